package com.valdetra.radio.lib;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f060023;
        public static int purple_200 = 0x7f0600ca;
        public static int purple_500 = 0x7f0600cb;
        public static int purple_700 = 0x7f0600cc;
        public static int teal_200 = 0x7f0600e1;
        public static int teal_700 = 0x7f0600e2;
        public static int white = 0x7f0600eb;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f0800d9;
        public static int ic_launcher_foreground = 0x7f0800da;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0d001c;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f10001f;
    }

    public static final class style {
        private style() {}

        public static int Theme_SmartAuto = 0x7f1101e0;
    }
}
