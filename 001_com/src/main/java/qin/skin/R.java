package qin.skin;

public final class R {
    private R() {

    }

    public static final class attr {

        private attr() {

        }

        public static int enable = 0x7f010160;
    }

    public static final class styleable {

        private styleable() {

        }

        public static int[] SkinAttr = {0x01010098, 0x01010099, 0x0101009a, 0x0101009b, 0x010100d4, 0x01010107,
                0x01010109, 0x01010119, 0x01010129, 0x0101013c};
        public static int   SkinAttr_android_textColor;
        public static int   SkinAttr_android_textColorHighlight = 1;
        public static int   SkinAttr_android_textColorHint = 2;
        public static int   SkinAttr_android_textColorLink = 3;
        public static int   SkinAttr_android_background = 4;
        public static int   SkinAttr_android_button = 5;
        public static int   SkinAttr_android_foreground = 6;
        public static int   SkinAttr_android_src = 7;
        public static int   SkinAttr_android_divider = 8;
        public static int   SkinAttr_android_progressDrawable = 9;

        public static int[] skin = {0x7f010160};
        public static int   skin_enable;

    }
}
