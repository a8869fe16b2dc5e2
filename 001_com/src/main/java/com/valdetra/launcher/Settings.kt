/*
 * Persists launcher preferences in the private "car_launcher" SharedPreferences file: three
 * boolean switches exposed as properties, plus app lists stored as JSON array strings of objects
 * with a "pkg" field and, for components, a "clazz" field. Each list getter parses the stored
 * string and falls back to an empty list when the key is absent or unparsable. Each list setter
 * rebuilds the whole array and overwrites the key. The boolean and common-app setters write
 * synchronously with commit, while the embedded-app and keyed component setters use apply.
 */
package com.valdetra.launcher

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Settings(val context: Context) {

    companion object {
        /**
         * 嵌入开关名称
         */
        val KEY_EMBEDDED_NAME = "embedded_enable"

        /**
         * 嵌入界面应用key名称
         */
        val KEY_EMBEDDED_APPS_NAME = "embedded_apps"

        /**
         * 常用应用启用开关
         */
        val KEY_COMMON_ENABLE_NAME = "common_app_enable"

        /**
         * 常用应用key名称
         */
        val KEY_COMMON_APPS_NAME = "common_apps"

        /**
         * 媒体是否展开
         */
        val KEY_MEDIA_EXPAND = "media_expand"
    }


    /**
     * Created on first access, so the Context must be usable by the first read or write.
     */
    val mSp: SharedPreferences by lazy {
        context.getSharedPreferences("car_launcher", Context.MODE_PRIVATE)
    }

    /**
     * 是否嵌入模式
     */
    var isEmbeddedEnable: Boolean
        get() = mSp.getBoolean(KEY_EMBEDDED_NAME, false)
        set(value) {
            val editor = mSp.edit()
            editor.putBoolean(KEY_EMBEDDED_NAME, value)
            editor.commit()
        }

    /**
     * 是否启用常用应用
     */
    var isCommonAppEnable: Boolean
        get() = mSp.getBoolean(KEY_COMMON_ENABLE_NAME, false)
        set(value) {
            mSp.edit().putBoolean(KEY_COMMON_ENABLE_NAME, value).commit()
        }

    /**
     * 媒体是否展开
     */
    var isMediaExpand: Boolean
        get() = mSp.getBoolean(KEY_MEDIA_EXPAND, false)
        set(value) {
            val editor = mSp.edit()
            editor.putBoolean(KEY_MEDIA_EXPAND, value)
            editor.commit()
        }

    fun getCommonApps(): List<ComponentName> {
        // An absent key yields "", which JSONArray rejects, so the catch below returns the empty
        // list.
        val json = mSp.getString(KEY_COMMON_APPS_NAME, "")
        val result = mutableListOf<ComponentName>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                // Entries missing either field are skipped; an element that is not an object
                // throws, ending the loop but keeping the entries already added.
                if (item.has("pkg") && item.has("clazz")) {
                    result.add(ComponentName(item.getString("pkg"), item.getString("clazz")))
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    fun setCommonApps(list: List<ComponentName>) {
        val array = JSONArray()
        for (componentName in list) {
            val o = JSONObject()
            o.put("pkg", componentName.packageName)
            o.put("clazz", componentName.className)
            array.put(o)
        }
        val edit = mSp.edit()
        edit.putString(KEY_COMMON_APPS_NAME, array.toString())
        edit.commit()
    }

    fun getEmbeddedApps(): List<String> {
        val json = mSp.getString(KEY_EMBEDDED_APPS_NAME, "")
        val result = mutableListOf<String>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                if (item.has("pkg")) {
                    val pkg = item.getString("pkg")
                    result.add(pkg)
                }
            }
        } catch (e: Exception) {
        }
        // Duplicates are dropped through a HashSet, so the stored order is lost; for example,
        // stored ["a","b","a"] comes back as two entries in hash order.
        return ArrayList(result.toHashSet())
    }

    @Throws(JSONException::class)
    fun setEmbeddedApps(list: List<String>) {
        val array = JSONArray()
        list.forEach {
            val item = JSONObject()
            item.put("pkg", it)
            array.put(item)
        }
        val edit = mSp.edit()
        edit.putString(KEY_EMBEDDED_APPS_NAME, array.toString())
        // apply returns before the write reaches disk, unlike the commit calls above, though later
        // reads through mSp already see the new value.
        edit.apply()
    }

    /**
     * Same format and parsing as getCommonApps, but for a key chosen by the caller, so passing
     * KEY_COMMON_APPS_NAME reads the list that setCommonApps writes.
     */
    fun getComponentNames(key: String): List<ComponentName> {
        val json = mSp.getString(key, "")
        val result = mutableListOf<ComponentName>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                if (item.has("pkg") && item.has("clazz")) {
                    result.add(ComponentName(item.getString("pkg"), item.getString("clazz")))
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    fun setComponentNames(key: String, list: List<ComponentName>) {
        val array = JSONArray()
        list.forEach {
            val item = JSONObject()
            item.put("pkg", it.packageName)
            item.put("clazz", it.className)
            array.put(item)
        }
        val edit = mSp.edit()
        edit.putString(key, array.toString())
        // Replaces whatever was stored under the key; an empty list stores "[]", which reads back
        // as an empty list.
        edit.apply()
    }
}
