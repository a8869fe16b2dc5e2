/*
 * Contract for a window that hosts another app's activity: launching or replacing it by package
 * and class, showing and hiding, focus and touch handling, and the list of apps offered for it.
 */
package syu.base;

import java.util.List;

public interface PipWindow {
    int overlayWindow();

    void startAppInWindow(String pkg, String clazz);

    void replaceForWindow(String pkg, String clazz);

    void removeTask();

    void onShowWindow();

    void onHideWindow();

    void onFocusChanged(boolean focus);

    void setAppForWindow(String clazz);

    void interceptTouch(boolean enable);

    void expandAvailableApps();

    void closeAvailableApps();

    void setAvailableApps(List<String> apps);

    /**
     * The first three keys use the persist. prefix of Android system properties, which are kept
     * across reboots.
     */
    String EMBEDDED_APP = "persist.launcher.embedded_pkg";
    String EMBEDDED_WINDOW_STATE = "persist.launcher.embedded_window";
    String EMBEDDED_WINDOW_NOTOUCH = "persist.launcher.embedded_notouch";
    String EMBEDDED_APP_KEY = "embedded_app";
    String EMBEDDED_CLAZZ_KEY = "embedded_class";
}
