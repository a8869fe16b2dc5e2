/*
 * Integer codes for gestures and gesture settings: Type numbers the gesture kinds, Option numbers
 * operations, and the top-level constants add further setting and store values. There is no logic
 * or state. Type and Option are inner classes that hold only compile-time constants, so they are
 * read as Gesture.Type.SENSE_UP without any instance. Values in different groups overlap, for
 * example Option.CLEAR and TOUCH_GESTURE_ENABLE are both 2, so a code only has meaning inside its
 * own group.
 */
package module.gesture;

public class Gesture {
    public final class Type {
        /**
         * Zero is the unknown kind, kept under the name as spelled. The SENSE_ codes take 1 to 9
         * and the finger codes start at 21, so no name here has a value from 10 to 20.
         */
        public final static int UNKWON = 0;

        public final static int SENSE_UP = 1;
        public final static int SENSE_DOWN = 2;
        public final static int SENSE_LEFT = 3;
        public final static int SENSE_RIGHT = 4;
        public final static int SENSE_FORWARD = 5;
        public final static int SENSE_BACKWARD = 6;
        public final static int SENSE_CLOCK_WISE = 7;
        public final static int SENSE_REVERSE_CLOCK_WISE = 8;
        public final static int SENSE_SWING = 9;

        /**
         * Two- and three-finger swipes take 21 to 28, in the order up, down, left, right.
         */
        public final static int TWO_FINGER_UP = 21;
        public final static int TWO_FINGER_DOWN = 22;
        public final static int TWO_FINGER_LEFT = 23;
        public final static int TWO_FINGER_RIGHT = 24;
        public final static int THREE_FINGER_UP = 25;
        public final static int THREE_FINGER_DOWN = 26;
        public final static int THREE_FINGER_LEFT = 27;
        public final static int THREE_FINGER_RIGHT = 28;
        //触摸屏
        public final static int TWO_FINGER_TAP = 29;
        public final static int THREE_FINGER_TAP = 30;
        public final static int FOUR_FINGER_TAP = 31;
        public final static int FIVE_FINGER_TAP = 32;
        public final static int TWO_FINGER_TAP_DOUBLE = 33;
        public final static int THREE_FINGER_TAP_DOUBLE = 34;
        public final static int FOUR_FINGER_TAP_DOUBLE = 35;
        public final static int FIVE_FINGER_TAP_DOUBLE = 36;
        public final static int TWO_FINGER_TAP_THREE = 37;
        public final static int THREE_FINGER_TAP_THREE = 38;
        public final static int FOUR_FINGER_TAP_THREE = 39;
        public final static int FIVE_FINGER_TAP_THREE = 40;
        public final static int FIVE_FINGER_LONG = 41;
        /**
         * In each zoom pair the IN code is one below OUT, even though OUT is declared first. For
         * example, TWO_FINGER_ZOOM_IN is 42 and TWO_FINGER_ZOOM_OUT is 43.
         */
        public final static int TWO_FINGER_ZOOM_OUT = 43;
        public final static int TWO_FINGER_ZOOM_IN = 42;
        public final static int THREE_FINGER_ZOOM_OUT = 45;
        public final static int THREE_FINGER_ZOOM_IN = 44;
        public final static int THREE_FINGER_LONG = 46;
        public final static int FOUR_FINGER_ZOOM_OUT = 48;
        public final static int FOUR_FINGER_ZOOM_IN = 47;
        /**
         * FOUR_FINGER_LONG is 60, the last value, and sits after TWO_FINGER_LONG 59 rather than
         * next to the other four-finger codes. Across the finger gestures, each value from 21 to
         * 60 is used exactly once.
         */
        public final static int FOUR_FINGER_LONG = 60;
        public final static int FOUR_FINGER_UP = 49;
        public final static int FOUR_FINGER_DOWN = 50;
        public final static int FOUR_FINGER_LEFT = 51;
        public final static int FOUR_FINGER_RIGHT = 52;
        public final static int FIVE_FINGER_ZOOM_OUT = 54;
        public final static int FIVE_FINGER_ZOOM_IN = 53;
        public final static int FIVE_FINGER_UP = 55;
        public final static int FIVE_FINGER_DOWN = 56;
        public final static int FIVE_FINGER_LEFT = 57;
        public final static int FIVE_FINGER_RIGHT = 58;
        public final static int TWO_FINGER_LONG = 59;
    }

    public final class Option {
        /**
         * Option values run from 0 to 5 with no gaps.
         */
        public final static int ENABLE_GESTURE = 0;
        public final static int LEARN_GESTURE = 1;
        public final static int CLEAR = 2;
        public final static int SAVE =3;
        public final static int ENABLE_TOUCH_GESTURE =4;
        public final static int GESTURE_EVENT = 5;
    }


    /**
     * TOUCH_GESTURE_ENABLE is 2 while Option.ENABLE_TOUCH_GESTURE is 4, so these two similar names
     * are not interchangeable.
     */
    public final static int TOUCH_GESTURE_ENABLE = 2;
    public final static int DEF_ACTION_READ = 3;

    /**
     * FUNC_FLAG_STORE is 1 and ENABLE_FLAG_STORE is 0.
     */
    public final static int FUNC_FLAG_STORE = 1;
    public final static int ENABLE_FLAG_STORE = 0;
}
