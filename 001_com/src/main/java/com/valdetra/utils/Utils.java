/*
 * Static helpers for a device-side app: index checks on arrays, conversions between bytes,
 * unsigned ints, hex strings and UTF-8 text, packing bytes into 16-, 24- and 32-bit ints, ARGB
 * colour blending, org.json array conversions, and reading or writing android.os.SystemProperties
 * through ReflexMethod. The conversions chain together: bytes2Hex runs bytes2Ints then ints2Hex,
 * and ints2utf8 runs ints2Bytes then bytes2utf8. No state is shared between calls. Many helpers
 * catch checked failures, print the stack trace and return a default, empty or null result instead
 * of throwing.
 */
package com.valdetra.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import syu.reflex.ReflexMethod;

public class Utils {
	/**
	 * True only when the array is non-null and 0 <= index < length. The float, int and generic
	 * overloads below apply the same rule.
	 */
	public static boolean checkIndex(byte[] bs, int index) {
		if (bs == null) {
			return false;
		}
		if (index < 0 || bs.length <= index) {
			return false;
		}
		return true;
	}

	public static boolean checkIndex(float[] fs, int index) {
		if (fs == null) {
			return false;
		}
		if (index < 0 || fs.length <= index) {
			return false;
		}
		return true;
	}

	public static boolean checkIndex(int[] is, int index) {
		if (is == null) {
			return false;
		}
		if (index < 0 || is.length <= index) {
			return false;
		}
		return true;
	}

	public static<T> boolean checkIndex(T[] os, int index) {
		if (os == null) {
			return false;
		}
		if (index < 0 || os.length <= index) {
			return false;
		}
		return true;
	}

	/**
	 * Returns len zeros. A negative len makes the allocation throw NegativeArraySizeException.
	 */
	public static int[] array(int len) {
		int[] ii = new int[len];
		for (int i = 0; i < len; i++) {
			ii[i] = 0;
		}
		return ii;
	}

	/**
	 * The weight is precent = 256*cur/total, truncated, and each ARGB channel becomes (new*precent
	 * + old*(255-precent))/256. For example, cur=1 and total=2 give precent=128 and precent_=127,
	 * so a new channel of 255 over an old channel of 0 yields 255*128/256 = 127. With cur=0 an old
	 * channel of 255 comes out as 254.
	 */
	public static int blendColor(int old_color, int new_color, int cur, int total) {
		int precent = (int) ((256 * cur) / (float) total);
		int precent_ = 255 - precent;
		int alpha = ((((new_color >> 24) & 0xFF) * precent + ((old_color >> 24) & 0xFF) * precent_) / 256) & 0xFF;
		int red = ((((new_color >> 16) & 0xFF) * precent + ((old_color >> 16) & 0xFF) * precent_) / 256) & 0xFF;
		int green = ((((new_color >> 8) & 0xFF) * precent + ((old_color >> 8) & 0xFF) * precent_) / 256) & 0xFF;
		int blue = ((((new_color >> 0) & 0xFF) * precent + ((old_color >> 0) & 0xFF) * precent_) / 256) & 0xFF;
		return (alpha << 24) | (red << 16) | (green << 8) | (blue << 0);
	}

	public static int byteIndex(int resInt, int index) {
		// Index 0 is the lowest byte. For example, 0x12345678 with index 1 gives 0x56.
		return (resInt >> (index * 8)) & 0xFF;
	}
	
	public static String[] bytes2Hex(byte... bs) {
		return ints2Hex(bytes2Ints(bs));
	}
	
	public static int[] bytes2Ints(byte... bs) {
		final int len = bs.length;
		int[] datas = new int[len];
		for (int i = 0; i < len; i++) {
			// Masking turns each signed byte into 0..255, so (byte)0xF0, which is -16, becomes
			// 240.
			datas[i] = bs[i] & 0xFF;
		}
		return datas;
	}

	public static String bytes2str(byte[] bytes, String charsetName) {
		try {
			return new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String bytes2utf8(byte[] byteSource) {
		return bytes2str(byteSource, "utf-8");
	}
	
	public static boolean containsChinese(String str) {
		if (str == null) {
			return false;
		}
		// Matches any character in U+4E00..U+9FA5, and find() is true if at least one occurs
		// anywhere in the string.
		Pattern pat = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher matcher1 = pat.matcher(str);
		return matcher1.find();
	}

	public static boolean equals(String a, String b) {
		// Two nulls or two empty strings count as not equal here, unlike String.equals.
		if (isEmptyStr(a) || isEmptyStr(b)) {
			return false;
		}
		return a.equals(b);
	}

	public static boolean getPropForBoolean(String key, boolean def) {
		Boolean getBoolean = null;
		try {
			// Calls SystemProperties.getBoolean(key, def) by reflection. If the class is missing
			// or the call yields null, the result is false, not def.
			getBoolean = (Boolean) new ReflexMethod("getBoolean")
					.setupClass(Class.forName("android.os.SystemProperties"))
					.params(key, def)
					.call();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return getBoolean != null?getBoolean:false;
	}

	public static int getPropForInt(String key, int defaultValue) {
		Integer getInt = null;
		try {
			// Same reflective pattern with getInt. A null result falls back to defaultValue.
			getInt = (Integer) new ReflexMethod("getInt")
					.setupClass(Class.forName("android.os.SystemProperties"))
					.params(key, defaultValue)
					.call();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return getInt != null? getInt : defaultValue;
	}

	public static String getPropForString(String key, String def) {
		String getString = null;
		try {
			getString = (String) new ReflexMethod("get")
					.setupClass(Class.forName("android.os.SystemProperties"))
					.params(key, def)
					.call();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return getString != null? getString : def;
	}
	
	public static JSONArray intArrayToJson(int[] datas){
		JSONArray jdatas = new JSONArray();
		try {
			// Each value goes to its own index. A null array throws NullPointerException, which
			// the JSONException handler does not catch.
			for(int i = 0; i < datas.length; i ++) {
				jdatas.put(i, datas[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jdatas;
	}
	
	public static int[] ints(int len, int seed) {
		// Unlike array(), a len of 0 or less is rejected with IllegalArgumentException.
		if (len <= 0) {
			throw new IllegalArgumentException("len of array is 0 or < 0!!");
		}
		int[] ii = new int[len];
		for (int i = 0; i < len; i++) {
			ii[i] = seed;
		}
		return ii;
	}
	
	/**
	 * int[]转byte[]
	 * 
	 * @param source
	 *            int[]
	 * @return byte[]
	 */
	public static byte[] ints2Bytes(int... source) {
		final int len = source.length;
		byte[] byteDatas = new byte[len];
		for (int i = 0; i < len; i++) {
			// Only the low 8 bits survive, so 0x1FF becomes (byte)0xFF, which is -1.
			byteDatas[i] = (byte) (source[i] & 0xFF);
		}
		return byteDatas;
	}
	
	/**
	 * int 转为16进制 
	 * @param datas int类型数据
	 * @return 16进制字符串数组
	 */
	public static String[] ints2Hex(int... datas) {
		// Null or empty input returns null, not an empty array. There is no zero padding, so 10
		// gives "A", 255 gives "FF" and -1 gives "FFFFFFFF".
		final int len = datas == null?0:datas.length;
		if(len > 0){
			String[] hexDatas = new String[len];
			for(int i = 0; i < len; i ++){
				hexDatas[i] = Integer.toHexString(datas[i]).toUpperCase();
			}
			return hexDatas;
		}
		return null;
	}
	
	public static String ints2utf8(int[] byteDatas){
		// Each int is cut to its low byte before UTF-8 decoding.
		return bytes2utf8(ints2Bytes(byteDatas));
	}
	
	public static boolean isEmptyStr(final String str) {
		if (str == null || str.isEmpty()) {
			return true;
		}
		return false;
	}

	/** json 格式字符串 转 ArrayList **/
	public static ArrayList<String> jsonToList(String jsonStr) {
		// Invalid JSON or a null string returns an empty list. A failure partway through keeps
		// only the entries added before it.
		ArrayList<String> ListForBtn = new ArrayList<String>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0, len = jsonArry.length(); i < len; ++i) {
				ListForBtn.add(jsonArry.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ListForBtn;
	}

	/** json 格式字符串 转 string[] **/
	public static String[] jsonToStrs(String jsonStr) {
		// Stays null if parsing fails. A later element failure leaves the rest of the array as
		// nulls.
		String[] strs = null;
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			final int len = jsonArry.length();
			strs = new String[len];
			for (int i = 0; i < len; ++i) {
				strs[i] = jsonArry.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}

	public static JSONArray listToJson(List<String> list) {
		JSONArray rectJson = new JSONArray();
		try {
			for (int i = 0; i < list.size(); i++) {
				rectJson.put(i, list.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rectJson;
	}
	
	/**
	 * b1和b0转为int
	 * 
	 * @param b1
	 * @param b0
	 * @return int
	 */
	public static int make16Int(int b1, int b0) {
		// b1 is the high byte, and only the low 8 bits of each argument are used. For example,
		// (0x12, 0x34) gives 0x1234.
		return (b1 & 0xff) << 8 | (b0 & 0xff);
	}

	/**
	 * b2 b1 b0转为int, b2最高位
	 * 
	 * @param b2
	 * @param b1
	 * @param b0
	 * @return int
	 */
	public static int make24Int(int b2, int b1, int b0) {
		return (b2 & 0xff) << 16 | (b1 & 0xff) << 8 | (b0 & 0xff);
	}

	/**
	 * b3,b2,b1,b0转为int, b3为最高位
	 * 
	 * @param b3
	 * @param b2
	 * @param b1
	 * @param b0
	 * @return int
	 */
	public static int make32Int(int b3, int b2, int b1, int b0) {
		// The result is negative when b3 >= 0x80. For example, (0xFF, 0, 0, 0) gives 0xFF000000,
		// which is -16777216.
		return (b3 & 0xff) << 24 | (b2 & 0xff) << 16 | (b1 & 0xff) << 8 | (b0 & 0xff);
	}

	/** 追踪方法 **/
	public static void methodStrack(String Tag) {
		// Looks up the current thread in a snapshot of all live threads, then logs its frames at
		// error level under the tag "Qin". Frames come innermost first, one file:method:(line)
		// entry per log call, after a header line that carries Tag.
		final Thread thread = Thread.currentThread();
		Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
		StackTraceElement[] trace = allStackTraces.get(thread);
		Log.e("Qin", "========>>>> called method :" + Tag);
		for (StackTraceElement stackTraceElement : trace) {
			Log.e("Qin", "========>>>>" + new StringBuffer()
					.append(stackTraceElement.getFileName() + ":" + stackTraceElement.getMethodName() + ":(" + stackTraceElement.getLineNumber() + ")")
					.append("\n").toString());
		}
	}
	
	
	public static void sleep(long time){
		// An interrupt is printed and swallowed, so the sleep can end early. Thread.sleep has
		// already cleared the interrupt flag by then.
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	public static int[] stringToInts(String jsonStr) {
		// Returns null when the string is not a JSON array. A failing element leaves zeros from
		// that point on.
		int[] intsDatas = null;
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			final int len = jsonArry.length();
			intsDatas = new int[len];
			for (int i = 0; i < len; ++i) {
				intsDatas[i] = jsonArry.getInt(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intsDatas;
	}
	
	public static String[] strs(int len, String seed) {
		// Rejects len <= 0. Every slot holds the same seed reference, including a null seed.
		if (len <= 0) {
			throw new IllegalArgumentException("len of array is 0 or < 0!!");
		}
		String[] ss = new String[len];
		for (int i = 0; i < len; i++) {
			ss[i] = seed;
		}
		return ss;
	}
	
	
	//系统属性相关
	public static void writeSystemProperties(String key, String value) {
		// Calls SystemProperties.set(key, value) by reflection. A missing class is only printed,
		// so the caller gets no sign of whether the write happened.
		try {
			new ReflexMethod("set")
			.setupClass(Class.forName("android.os.SystemProperties"))
			.params(key, value)
			.call();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
