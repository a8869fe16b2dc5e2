/*
 * Gates logcat output by a global switch, a minimum level and a per-tag allow map, and mirrors
 * each message that passes to LogPreview.show. Each of v, d, i and e asks isLoggable with its own
 * Android level. Nothing is printed until setEnable(true) has been called and the tag has been
 * added with enableTag.
 */
package qin.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import com.valdetra.log.LogPreview;

public class LogUtils {
    public static final HashMap enabledTags = new HashMap();
    public static boolean enabled = false;
    public static int logLevel = Log.VERBOSE;

    /**
     * A message passes only if all three hold: enabled is true, level is at or above logLevel, and
     * the tag maps to true. With logLevel set to Log.INFO, d (Log.DEBUG) fails the level test
     * while e (Log.ERROR) passes for an enabled tag; an unknown tag returns false.
     */
    public static Boolean isLoggable(int level, String tag) {
        if (enabled && logLevel <= level) {
            Boolean b = (Boolean) enabledTags.get(tag);
            return b == null ? false : b.booleanValue();
        }
        return false;
    }

    public static void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG, tag)) {
            Log.d(tag, msg);
            LogPreview.show(msg);
        }
    }

    public static void disEnableTag(String... tags) {
        for (String tag : tags) {
            if (enabledTags.containsKey(tag)) {
                enabledTags.remove(tag);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable(Log.ERROR, tag)) {
            Log.e(tag, msg);
            LogPreview.show(msg);
        }
    }

    public static void enableAll(boolean debug) {
    }

    public static void enableTag(String... tags) {
        for (String tag : tags) {
            Boolean b = (Boolean) enabledTags.get(tag);
            if (b == null || b == false) {
                enabledTags.put(tag, true);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(Log.INFO, tag)) {
            Log.i(tag, msg);
            LogPreview.show(msg);
        }
    }

    public static void setEnable(boolean en) {
        enabled = en;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * The existence of a file at path is the switch: recording starts only when that file is
     * already present.
     */
    public static void setLogRecordSwitch(Context context, String path) {
        File logFile = new File(path);
        if (logFile.exists()) {
            LogRecorder.getInstance(context).start();
        }
    }

    public static void setShowSwitch(Context context, String path) {
        LogPreview.getInstance(context, path);
    }

    public static void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE, tag)) {
            Log.v(tag, msg);
            LogPreview.show(msg);
        }
    }
}
