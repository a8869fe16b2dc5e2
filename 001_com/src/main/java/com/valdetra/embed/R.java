package com.valdetra.embed;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static int Index = 0x7f010b00;
        public static int handleTouch = 0x7f010b01;
    }

    public static final class id {
        private id() {}
        public static int embed_task = 0x7f0a0b02;
        public static int face_mask = 0x7f0a0b03;
        public static int overlay_window = 0x7f0a0b00;
    }

    public static final class layout {
        private layout() {}
        public static int embed_layout = 0x7f0d0b01;
    }

    public static final class styleable {
        private styleable() {}
        public static int[] EmbeddedTaskView = new int[]{0x7f010b00, 0x7f010b01};
        public static int EmbeddedTaskView_Index = 0;
        public static int EmbeddedTaskView_handleTouch = 1;
    }
}
