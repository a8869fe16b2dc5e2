/*
 * Creates the jME3 application in onCreate and stops it in onDestroy, so one instance lives
 * through view rebuilds, while each onCreateView call makes a new view from the application's
 * context. If creation fails, handleError receives the error, app stays null, and every later step
 * does nothing, including the view.
 */
package com.valdetra.lib3d;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jme3.app.Application;
import com.jme3.app.LegacyApplication;
import com.jme3.asset.AssetManager;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;
import com.jme3.system.JmeSystem;
import com.jme3.system.android.OGLESContext;

/**
 * androidx-Fragment host of a jME3 application (JME3Fragment is the framework-Fragment one): it
 * creates the application named by appClass, with the package's assets, starts it on jME3's
 * Android context and shows that context's view. Resume and pause reach the application as gained
 * and lost focus, on the application's own thread. Subclasses set appClass and frameRate in
 * config().
 */
public class Jme3Scene extends Fragment {
    private static final String TAG = "Jme3Scene";

    protected String appClass;
    protected int frameRate = -1;
    protected LegacyApplication app;

    public void config() {
    }

    public Application getJmeApplication() {
        return app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that a subclass's appClass and frameRate are in place before they are read
        // below.
        config();
        // Set before the asset manager is built, because CustomLocator reads assets through this
        // context.
        AndroidSystem.setAppContext(requireContext());
        try {
            app = (LegacyApplication) Class.forName(appClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            handleError("Cannot create " + appClass, e);
            return;
        }
        AppSettings settings = new AppSettings(true);
        settings.setFrameRate(frameRate);
        app.setSettings(settings);
        AssetManager assets = JmeSystem.newAssetManager(JmeSystem.getPlatformAssetConfigURL());
        assets.registerLocator("", CustomLocator.class);
        app.setAssetManager(assets);
        // Starting with a Display context creates the context that onCreateView later casts to
        // OGLESContext.
        app.start(JmeContext.Type.Display);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return app == null ? null : ((OGLESContext) app.getContext()).createView(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app != null) app.enqueue(app::gainFocus);
    }

    @Override
    public void onPause() {
        if (app != null) app.enqueue(app::loseFocus);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onCreate runs once per fragment instance, so once the application is stopped here only a
        // new fragment shows the scene again.
        if (app != null) app.stop();
        super.onDestroy();
    }

    /**
     * Only logs the error; subclasses can override this to react to a failed start.
     */
    public void handleError(String errorMsg, Throwable t) {
        Log.e(TAG, errorMsg, t);
    }
}
