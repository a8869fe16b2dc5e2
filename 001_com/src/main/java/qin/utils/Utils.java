/*
 * Static helpers for array index checks, conversion between bytes, unsigned ints, hex strings and
 * text, big-endian splitting and packing of ints, JSON array conversion, and Android system
 * properties. byteIndex splits an int into bytes, and make16Int, make24Int and make32Int put such
 * bytes back together. System properties are reached through ReflexMethod on
 * android.os.SystemProperties. Most helpers print and swallow parsing or encoding exceptions,
 * returning an empty, partial or null result instead of throwing.
 */
package qin.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import qin.reflex.ReflexMethod;

public class Utils {

    /**
     * 判断数组是否合法
     *
     * @param datas
     * @param index
     * @return
     */
    public static boolean checkIndex(byte[] datas, int index) {
        // True only for a non-null array with 0 <= index < length; for a 4-element array, index 3
        // passes and 4 or -1 fails.
        return datas == null ? false : (index >= 0 && datas.length > index);
    }

    /*判断下标是否合法*/
    public static boolean checkIndex(float[] array, int index) {
        return array == null ? false : (index >= 0 && array.length > index);
    }

    /*判断下标是否合法*/
    public static boolean checkIndex(int[] array, int index) {
        return array == null ? false : (index >= 0 && array.length > index);
    }

    /*判断下标是否合法*/
    public static <T> boolean checkIndex(T[] array, int index) {
        return array == null ? false : (index >= 0 && array.length > index);
    }

    /*创建数组*/
    public static int[] array(int len) {
        int[] datas = new int[len];
        for (int i = 0; i < len; i++) {
            datas[i] = 0;
        }
        return datas;
    }

    /**
     * 求出一个32位int的某个字节
     *
     * @param intValue int值
     * @param offset   从低到高
     * @return 0-0xff
     */
    public static int byteIndex(int intValue, int offset) {
        // offset counts bytes from the least significant: byteIndex(0x12345678, 0) is 0x78 and
        // offset 1 gives 0x56. The mask keeps negative inputs in 0 to 255, so byteIndex(-1, 3) is
        // 0xFF.
        int idx = 8 * offset;
        return (intValue >> idx) & 0xff;
    }

    /*字节数组转16进制字符串*/
    public static String[] bytes2Hex(byte... bytes) {
        // Hex strings are uppercase without zero padding, so byte 0x0A gives "A" and byte -1 gives
        // "FF"; an empty input returns null via ints2Hex.
        int[] s = bytes2Ints(bytes);
        return ints2Hex(s);
    }

    /*字节数组转int数组*/
    public static int[] bytes2Ints(byte... bs) {
        int[] s = new int[bs.length];
        for (int i = 0; i < s.length; i++) {
            // Masking reads each byte as unsigned, turning -1 into 255.
            s[i] = bs[i] & 0xff;
        }
        return s;
    }

    /*字节数组转字符串*/
    public static String bytes2str(byte[] datas, String charsetName) {
        String retStr = "";
        try {
            // An unknown charset name leaves the empty string as the result.
            retStr = new String(datas, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 字节数组转字符串
     *
     * @param bytes
     * @return
     */
    public static String bytes2utf8(byte[] bytes) {
        return bytes2str(bytes, "utf-8");
    }

    /**
     * 判断两个字符串是否相同
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean equals(String str1, String str2) {
        // A null or empty argument always gives false, so two null arguments are not equal.
        if (isEmptyStr(str1) || isEmptyStr(str2)) {
            return false;
        }

        return str1.equals(str2);
    }

    public static boolean getPropForBoolean(String key, boolean defalultValue) {
        Boolean retValue = null;
        try {
            // SystemProperties is loaded by name, and its getBoolean is invoked through
            // ReflexMethod with the key and default.
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");

            retValue = (Boolean) new ReflexMethod("getBoolean")
                    .setupClass(sysPropCls)
                    .params(key, defalultValue)
                    .call();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return retValue != null ? retValue : false;
    }

    /**
     * 获取系统配置int值
     *
     * @param key
     * @param defalult 默认值
     * @return
     */
    public static int getPropForInt(String key, int defalult) {
        Integer ret = null;

        try {
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");

            ret = (Integer) new ReflexMethod("getInt")
                    .setupClass(sysPropCls)
                    .params(key, defalult)
                    .call();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // A null result from the lookup, such as after ClassNotFoundException, falls back to the
        // default.
        if (ret == null) {
            ret = defalult;
        }

        return ret;
    }

    /**
     * 获取系统配置string值
     *
     * @param key
     * @param defalult 默认值
     * @return
     */
    public static String getPropForString(String key, String defalult) {
        String ret = null;
        try {
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");

            ret = (String) new ReflexMethod("get")
                    .setupClass(sysPropCls)
                    .params(key, defalult)
                    .call();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (ret == null) {
            ret = defalult;
        }
        return ret;
    }

    public static JSONArray intArrayToJson(int[] intArray) {
        JSONArray arry = new JSONArray();
        try {
            for (int i = 0; i < intArray.length; i++) {
                // Values are placed by index, so the JSON array keeps the order and length of
                // intArray.
                arry.put(i, intArray[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arry;
    }

    public static int[] ints(int len, int v) {
        // A length of zero or less is rejected with IllegalArgumentException, unlike array(len),
        // which returns an empty array for 0.
        if (len <= 0) {
            throw new IllegalArgumentException("len of array is 0 or < 0!!");
        }
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            array[i] = v;
        }

        return array;
    }

    /*int数组转字节数组*/
    public static byte[] ints2Bytes(int... ints) {
        byte[] bs = new byte[ints.length];
        for (int i = 0; i < bs.length; i++) {
            // Only the low 8 bits of each int survive: 300 becomes 44 (0x2C) and 256 becomes 0.
            bs[i] = (byte) (ints[i] & 0xff);
        }
        return bs;
    }

    /*int数组转16进制字符串*/
    public static String[] ints2Hex(int... s) {
        int len = s == null ? 0 : s.length;
        if (len > 0) {
            String[] hexs = new String[len];
            for (int i = 0; i < hexs.length; i++) {
                // toHexString treats negatives as unsigned 32-bit, so -1 gives "FFFFFFFF".
                String h = Integer.toHexString(s[i]);
                hexs[i] = h.toUpperCase();
            }

            return hexs;
        }
        return null;
    }

    public static String ints2utf8(int[] ints) {
        // Each int is cut to its low byte before UTF-8 decoding, so multi-byte characters must
        // arrive as one int per byte, as bytes2Ints produces.
        return bytes2utf8(ints2Bytes(ints));
    }

    /*字符串是否为空*/
    public static boolean isEmptyStr(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * json 数组字符串 转字符串数组
     *
     * @param jsonStringArray
     * @return
     */
    public static ArrayList<String> jsonToList(String jsonStringArray) {
        ArrayList<String> ids = new ArrayList<String>();
        try {
            JSONArray jsonIds = new JSONArray(jsonStringArray);
            // If parsing fails the list comes back empty; if a later element fails, the list keeps
            // the elements read before it.
            for (int i = 0, len = jsonIds.length(); i < len; i++) {
                ids.add(jsonIds.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * json 数组字符串 转字符串数组
     *
     * @param jsonStringArray
     * @return
     */
    public static String[] jsonToStrs(String jsonStringArray) {
        String[] jsonStrings = null;
        try {
            JSONArray jsonIds = new JSONArray(jsonStringArray);

            int len = jsonIds.length();
            // Returns null when the string doesn't parse; a failure inside the loop leaves the
            // remaining slots null.
            jsonStrings = new String[len];
            for (int i = 0; i < len; i++) {
                jsonStrings[i] = jsonIds.getString(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStrings;
    }

    public static JSONArray listToJson(List<String> list) {
        JSONArray arry = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                arry.put(i, list.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arry;
    }

    /**
     * 把两个单字节合成为一个16位整数
     * 注：只会考虑b1,b2的最底8bit位数字。
     *
     * @param b1
     * @param b2
     * @return
     */
    public static int make16Int(int b1, int b2) {
        // make16Int(0x1FF, 0x02) keeps only 0xFF from the first argument and gives 0xFF02.
        return ((b1 & 0xff) << 8) | (b2 & 0xff);
    }

    public static int make24Int(int b1, int b2, int b3) {
        return ((b1 & 0xff) << 16) | ((b2 & 0xff) << 8) | (b3 & 0xff);
    }

    /**
     * 把四个单字节转为一个int
     * 注：只会考虑b1~b4的最底8bit位数字。
     *
     * @param b1
     * @param b2
     * @param b3
     * @param b4
     * @return
     */
    public static int make32Int(int b1, int b2, int b3, int b4) {
        // The first argument becomes the top byte, so make32Int(0x80, 0, 0, 0) is negative
        // (Integer.MIN_VALUE). Applied to bytes 4 to 7 of a MemoryFileUtil header, it rebuilds the
        // data length written there.
        return ((b1 & 0xff) << 24) | ((b2 & 0xff) << 16) | ((b3 & 0xff) << 8) | (b4 & 0xff);
    }

    /**
     * 打印当前线程的调用栈到log
     */
    public static void methodStrack(String method) {
        String BASE_TAG = "Qin";
        Map<Thread, StackTraceElement[]> stackTraceMap = Thread.getAllStackTraces();
        // The trace comes from getAllStackTraces for the current thread, and each frame is logged
        // at error level under the tag Qin as file:method:(line).
        StackTraceElement[] stackStack = stackTraceMap.get(Thread.currentThread());

        Log.e(BASE_TAG, "========>>>> called method :" + method);
        for (StackTraceElement stackElement : stackStack) {
            Log.e(BASE_TAG, "========>>>>" + new StringBuffer()
                    .append(stackElement.getFileName() + ":").append(stackElement.getMethodName() + ":(").append(stackElement.getLineNumber() + ")")
                    .append("\n")
                    .toString());
        }
    }

    /**
     * 线程等待毫秒数
     *
     * @param time
     */
    public static void sleep(long time) {
        try {
            // An interrupt ends the sleep early; the exception is printed and not rethrown.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * json 数组字符串 转 int 数组
     *
     * @param jsonStringArray
     * @return
     */
    public static int[] stringToInts(String jsonStringArray) {
        int[] jsonInts = null;
        try {
            JSONArray jsonIds = new JSONArray(jsonStringArray);

            int len = jsonIds.length();
            // An element that getInt can't read leaves the rest of the array as zeros; a string
            // that doesn't parse returns null.
            jsonInts = new int[len];
            for (int i = 0; i < len; i++) {
                jsonInts[i] = jsonIds.getInt(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonInts;
    }

    /**
     * 创建制定大小字符串数组，初始化value相同
     *
     * @param len
     * @param v
     * @return
     */
    public static String[] strs(int len, String v) {
        // Every slot refers to the same v; a null v fills the array with null.
        if (len <= 0) {
            throw new IllegalArgumentException("len of array is 0 or < 0!!");
        }

        String[] array = new String[len];
        for (int i = 0; i < len; i++) {
            array[i] = v;
        }

        return array;
    }

    public static void writeSystemProperties(String key, String value) {
        try {
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");
            // Calls SystemProperties.set through ReflexMethod; if the class cannot be found, the
            // trace is printed and nothing is written.
            new ReflexMethod("set").setupClass(sysPropCls)
                    .params(key, value)
                    .call();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
