/*
 * Holds one process-wide context in a static field. getAppContext returns null until setAppContext
 * runs, and only the application context is ever stored.
 */
package com.valdetra.lib3d;

import android.content.Context;

/**
 * The application context whose assets CustomLocator reads; Jme3Scene sets it.
 */
public class AndroidSystem {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
