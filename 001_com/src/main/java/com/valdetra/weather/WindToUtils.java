/*
 * Turns a wind bearing in degrees into a localized direction label, and a wind speed into a level
 * string. Both methods are static and keep no state, and the label language is read from the
 * persist.sys.locale system property on every call.
 */
package com.valdetra.weather;

import android.os.SystemProperties;

public class WindToUtils {
    /**
     * directArrCN and directArrEN are parallel arrays: the index from getWindDirection picks the
     * same direction in either one, so their orders must stay aligned.
     */
    private static final String[] directArrCN = {"北风", "东风", "南风", "西风", "东北风", "东南风", "西南风", "西北风"};
    private static final String[] directArrEN = {"North Wind", "East Wind", "South Wind", "West Wind","Northeast Wind", "Southeast Wind", "Southwest Wind", "Northwest Wind"};
    public static String getWindDirection(double value) {
        // Exactly 0, 90, 180, 270 or 360 gives a cardinal point, and the open quadrants give
        // intercardinal ones, so 45.0 picks index 4, Northeast Wind. Anything else, including 270
        // to 360, negatives, values above 360 and NaN, falls to index 7.
        int index;
        if (value == 0.0 || value == 360.0) {
            index = 0;
        } else if (value == 90.0) {
            index = 1;
        } else if (value == 180.0) {
            index = 2;
        } else if (value == 270.0) {
            index = 3;
        } else if (value > 0.0 && value < 90.0) {
            index = 4;
        } else if (value > 90.0 && value < 180.0) {
            index = 5;
        } else if (value > 180.0 && value < 270.0) {
            index = 6;
        } else {
            index = 7;
        }
        // Only the exact strings zh-CN and zh-Hans-CN select Chinese; an unset property defaults
        // to en-US and gets English.
        if(SystemProperties.get("persist.sys.locale","en-US").equals("zh-CN")||SystemProperties.get("persist.sys.locale","en-US").equals("zh-Hans-CN")){
            return directArrCN[index];
        }
        return directArrEN[index];
    }
    // Maps a wind speed to its Beaufort scale level (0-13).
    public static String getWindLevel(double speed) {
        // Each band includes its lower bound and excludes its upper, so 5.4 gives "4"; negative
        // speeds and NaN match no band and reach the final "0".
        if (speed >= 0.0 && speed < 0.2) {
            return "0";
        }
        if (speed >= 0.2 && speed < 1.5) {
            return "1";
        }
        if (speed >= 1.5 && speed < 3.3) {
            return "2";
        }
        if (speed >= 3.3 && speed < 5.4) {
            return "3";
        }
        if (speed >= 5.4 && speed < 7.9) {
            return "4";
        }
        if (speed >= 7.9 && speed < 10.7) {
            return "5";
        }
        if (speed >= 10.7 && speed < 13.8) {
            return "6";
        }
        if (speed >= 13.8 && speed < 17.1) {
            return "7";
        }
        if (speed >= 17.1 && speed < 20.7) {
            return "8";
        }
        if (speed >= 20.7 && speed < 24.4) {
            return "9";
        }
        if (speed >= 24.4 && speed < 28.4) {
            return "10";
        }
        if (speed >= 28.4 && speed < 32.6) {
            return "11";
        }
        if (speed >= 32.6 && speed < 37.0) {
            return "12";
        }
        if (speed >= 37.0) {
            return "13";
        }
        return "0";
    }
}
