/*
 * Collects the integer codes for button, gesture and status messages, with three nested constant
 * classes and no behavior. Button codes start at KEY_CODE_BASE 220 and run without gaps through
 * the air, radio and reserve keys to 272. LEARN_CODES lists some of those codes together with
 * others outside that range, and the nested classes number the gesture kinds, action types and
 * gesture phases.
 */
package bsp;

public class FinalBsp {
    public static final int C_ARM_BAND = 1;
    public static final int C_HDMI_ONOFF = 0;
    public static final int GUESTURE_CODE_UP = 0;
    public static final int KEY_AIR_AC = 250;
    public static final int KEY_AIR_CYCLE = 248;
    public static final int KEY_AIR_FOOTHEADBODY = 249;
    public static final int KEY_AIR_TEMP_MINUS = 246;
    public static final int KEY_AIR_TEMP_PLUS = 247;
    public static final int KEY_AIR_WIND_MINUS = 244;
    public static final int KEY_AIR_WIND_PLUS = 245;
    public static final int KEY_BLACK_SCREEN = 252;
    public static final int KEY_CODE_ALL_APPS = 230;
    public static final int KEY_CODE_BACK = 226;
    public static final int KEY_CODE_BAND = 241;
    /**
     * KEY_CODE_BASE equals KEY_CODE_POWER, so the power key sits at offset 0; KEY_CODE_HOME 225,
     * for example, is base plus 5.
     */
    public static final int KEY_CODE_BASE = 220;
    public static final int KEY_CODE_CAMERA = 237;
    public static final int KEY_CODE_DIM = 234;
    public static final int KEY_CODE_DVD = 242;
    public static final int KEY_CODE_EJECT = 231;
    public static final int KEY_CODE_HOME = 225;
    public static final int KEY_CODE_MENU = 229;
    public static final int KEY_CODE_MODE = 222;
    public static final int KEY_CODE_MUTE = 232;
    public static final int KEY_CODE_NAVI = 221;
    public static final int KEY_CODE_NEXT = 224;
    public static final int KEY_CODE_PANORAMA = 243;
    public static final int KEY_CODE_PHONE = 238;
    public static final int KEY_CODE_PLAYPAUSE = 236;
    public static final int KEY_CODE_POWER = 220;
    public static final int KEY_CODE_PREV = 223;
    public static final int KEY_CODE_RECENT_TASK = 235;
    /**
     * Each reserve code is KEY_CODE_RESERVE_BEGAIN (253) plus its index, so RESERVE_10 is 263 and
     * RESERVE_19 is 272, and BEGAIN and RESERVE_0 share 253.
     */
    public static final int KEY_CODE_RESERVE_0 = 253;
    public static final int KEY_CODE_RESERVE_1 = 254;
    public static final int KEY_CODE_RESERVE_10 = 263;
    public static final int KEY_CODE_RESERVE_11 = 264;
    public static final int KEY_CODE_RESERVE_12 = 265;
    public static final int KEY_CODE_RESERVE_13 = 266;
    public static final int KEY_CODE_RESERVE_14 = 267;
    public static final int KEY_CODE_RESERVE_15 = 268;
    public static final int KEY_CODE_RESERVE_16 = 269;
    public static final int KEY_CODE_RESERVE_17 = 270;
    public static final int KEY_CODE_RESERVE_18 = 271;
    public static final int KEY_CODE_RESERVE_19 = 272;
    public static final int KEY_CODE_RESERVE_2 = 255;
    public static final int KEY_CODE_RESERVE_3 = 256;
    public static final int KEY_CODE_RESERVE_4 = 257;
    public static final int KEY_CODE_RESERVE_5 = 258;
    public static final int KEY_CODE_RESERVE_6 = 259;
    public static final int KEY_CODE_RESERVE_7 = 260;
    public static final int KEY_CODE_RESERVE_8 = 261;
    public static final int KEY_CODE_RESERVE_9 = 262;
    public static final int KEY_CODE_RESERVE_BEGAIN = 253;
    public static final int KEY_CODE_TONE_MINUS = 240;
    public static final int KEY_CODE_TONE_PLUS = 239;
    public static final int KEY_CODE_VA = 233;
    public static final int KEY_CODE_VOL_DOWN = 228;
    public static final int KEY_CODE_VOL_UP = 227;
    public static final int KEY_RADIO = 251;
    /**
     * MODULE_CODE_BSP, GUESTURE_CODE_UP and C_HDMI_ONOFF all equal 0, so a bare 0 does not show
     * which of them is meant.
     */
    public static final int MODULE_CODE_BSP = 0;
    /**
     * The U_ codes use 0 and 2 through 10 once each, and no U_ field is 1.
     */
    public static final int U_AUDIO_FOCUS = 8;
    public static final int U_AUDIO_STATUS = 0;
    public static final int U_BACK_CAR = 4;
    public static final int U_BUTTON_EVENT = 2;
    public static final int U_BUTTON_FEEDBACK = 6;
    public static final int U_GUESTURE = 7;
    public static final int U_MEDIASERVER_DIED = 10;
    public static final int U_SET_VOL_STREAM = 3;
    public static final int U_TOUCH_STATUS = 5;
    public static final int U_TOUCH_VOLUME = 9;
    /**
     * Holds 53 unsorted entries, so membership needs a linear scan or a sorted copy, because
     * Arrays.binarySearch requires ascending order. The first 16 entries are the named codes 239
     * to 254, while 181 to 197 and 320 to 339 have no named constant here.
     */
    public static final int[] LEARN_CODES = {245, 246, 247, 248, 249, 250, 251, 252, 253, 239, 240, 241, 242, 243, 244, 254, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 320, 321, 322, 323, 324, 325, 326, 327, 328, 329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339};

    /**
     * Moves are numbered up 3, down 4, left 5, right 6, unlike the right, left, up, down order in
     * Gestrue, so no fixed offset maps one onto the other.
     */
    public static class ActionType {
        public static final int G_LONG_RESS = 7;
        public static final int G_MOVE_DOWN = 4;
        public static final int G_MOVE_LEFT = 5;
        public static final int G_MOVE_RIGHT = 6;
        public static final int G_MOVE_UP = 3;
        public static final int G_TAP = 2;
        public static final int G_ZOOM_IN = 8;
        public static final int G_ZOOM_OUT = 9;
    }

    /**
     * Each value from 0 to 32 is used once. A tap is 7 plus the finger count (two fingers 9, five
     * fingers 12), and a zoom in is 21 plus twice the finger count, with zoom out one higher
     * (three fingers give 27 and 28). Swipes come in blocks of four ordered right, left, up, down:
     * two fingers 1 to 4, three 5 to 8, four 17 to 20, five 21 to 24.
     */
    public static class Gestrue {
        public static final int FIVE_DOWN = 24;
        public static final int FIVE_LEFT = 22;
        public static final int FIVE_LONG_PRESS = 13;
        public static final int FIVE_RIGHT = 21;
        public static final int FIVE_TAP = 12;
        public static final int FIVE_UP = 23;
        public static final int FIVE_ZOOM_IN = 31;
        public static final int FIVE_ZOOM_OUT = 32;
        public static final int FOUR_DOWN = 20;
        public static final int FOUR_LEFT = 18;
        public static final int FOUR_LONG_PRESS = 16;
        public static final int FOUR_RIGHT = 17;
        public static final int FOUR_TAP = 11;
        public static final int FOUR_UP = 19;
        public static final int FOUR_ZOOM_IN = 29;
        public static final int FOUR_ZOOM_OUT = 30;
        public static final int NONE = 0;
        public static final int THREE_DOWN = 8;
        public static final int THREE_LEFT = 6;
        public static final int THREE_LONG_PRESS = 15;
        public static final int THREE_RIGHT = 5;
        public static final int THREE_TAP = 10;
        public static final int THREE_UP = 7;
        public static final int THREE_ZOOM_IN = 27;
        public static final int THREE_ZOOM_OUT = 28;
        public static final int TWO_DOWN = 4;
        public static final int TWO_LEFT = 2;
        public static final int TWO_LONG_PRESS = 14;
        public static final int TWO_RIGHT = 1;
        public static final int TWO_TAP = 9;
        public static final int TWO_UP = 3;
        public static final int TWO_ZOOM_IN = 25;
        public static final int TWO_ZOOM_OUT = 26;
    }

    /**
     * Phases are numbered in the order they occur.
     */
    public static class GestrueAction {
        public static final int END = 2;
        public static final int MOVE = 1;
        public static final int START = 0;
    }
}
