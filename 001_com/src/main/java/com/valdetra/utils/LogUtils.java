/*
 * Gates log calls on three conditions: enabled, a minimum level, and a per-tag map where a tag
 * must be present and true. Levels are the android.util.Log constants, so the default 2 (VERBOSE)
 * passes every method; after setLogLevel(4) d (DEBUG, 3) and v are dropped while i (4) and e (6)
 * pass. Passing messages go to Log and LogPreview.show.
 */
package com.valdetra.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import com.valdetra.log.LogPreview;

public class LogUtils {
    public static final HashMap tags = new HashMap();
	public static boolean  enabled =false;
	public static int logLevel=2;//默认v
	public static void setEnable(boolean isEnabled){
		enabled=isEnabled;
	}
	public static void setLogLevel(int level){
		logLevel=level;
	}

	/**
	 * @param c 上下文对象
	 * @param sname 开关文件路径
	 */
	public static void setLogRecordSwitch(Context c,String sname){
		// Recording starts only if the switch file exists; otherwise nothing happens.
		if(new File(sname).exists()){//文件存在，开启日志记录
			LogRecorder.getInstance(c).start();
		}
	}

	public static void setShowSwitch(Context c,String sname){
		LogPreview.getInstance(c,sname);
	}

	public static void enableAll(boolean enable) {
		//设置标签，未实现
	}
	public static void enableTag(String... tagsName) {
		for (String tag : tagsName) {
			final Boolean status = (Boolean) tags.get(tag);
			if (status == null || !status.booleanValue()) {//没有此标签或者还没开启
				tags.put(tag, Boolean.TRUE);//把标签放进哈希表
			}
		}
	}

	public static void disEnableTag(String... tagsName) {
		for (String tag : tagsName) {
			if (tags.containsKey(tag)) {//有标签
				tags.remove(tag);
			}
		}
	}

	/**
	 * A tag never enabled, or removed by disEnableTag, reads as false even when logging is
	 * enabled.
	 */
	public static Boolean isTagEnabled(int level, String tag) {
		if (enabled&&logLevel<=level) {
			final Boolean status = (Boolean) tags.get(tag);
			return status == null ? false : status.booleanValue();
		}
		return Boolean.FALSE;
	}

	public static void v(String tag, String msg) {
		if (isTagEnabled(Log.VERBOSE,tag)) {
			Log.v(tag, msg);
			LogPreview.show(msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isTagEnabled(Log.INFO,tag)) {
			Log.i(tag, msg);
			LogPreview.show(msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isTagEnabled(Log.ERROR,tag)) {
			Log.e(tag, msg);
			LogPreview.show(msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isTagEnabled(Log.DEBUG,tag)) {
			// The message is logged at DEBUG level under the caller's tag and reaches LogPreview
			// once.
			Log.d(tag, msg);
			LogPreview.show(msg);
		}
	}
}
