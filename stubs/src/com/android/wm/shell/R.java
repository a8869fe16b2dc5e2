/*
 * Resource ids of the window-manager shell stand-in: its layout and ids are in the launcher's
 * res/ (app_card_api33), pinned to these values by tools/android_build.py.
 */
package com.android.wm.shell;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static int overlay_window = 0x7f0a0b00;
        public static int task_root = 0x7f0a0b01;
    }

    public static final class layout {
        private layout() {}
        public static int app_card_api33 = 0x7f0d0b00;
    }
}
