/*
 * Stores typed values in one SharedPreferences file per app, named after the package with dots
 * replaced by underscores, so a.b.c becomes a_b_c. Every save and remove calls commit, which
 * writes synchronously before returning. Integer arrays are stored as string sets.
 */
package syu.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils(context: Context, mode: Int = 0) {
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(context.packageName.replace(".", "_"), mode)
    fun save(key: String, value: Float) {
        preferences.edit().putFloat(key, value).commit()
    }

    fun valueOfKey(key: String, def: Float): Float {
        return preferences.getFloat(key, def)
    }

    fun save(key: String, value: Int) {
        preferences.edit().putInt(key, value).commit()
    }

    fun valueOfKey(key: String, def: Int): Int {
        return preferences.getInt(key, def)
    }

    fun save(key: String, value: Long) {
        preferences.edit().putLong(key, value).commit()
    }

    fun valueOfKey(key: String, def: Long): Long {
        return preferences.getLong(key, def)
    }

    fun save(key: String, value: String) {
        preferences.edit().putString(key, value).commit()
    }

    fun valueOfKey(key: String, def: String? = null): String? {
        return preferences.getString(key, def)
    }

    fun save(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).commit()
    }

    fun valueOfKey(key: String, def: Set<String>? = null): MutableSet<String>? {
        return preferences.getStringSet(key, def)
    }

    fun save(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    fun valueOfKey(key: String, def: Boolean): Boolean {
        return preferences.getBoolean(key, def)
    }

    fun arrayOfKey(key: String, array: IntArray? = null): IntArray? {
        // A missing key yields an empty set and so an empty array. Any element that is not an
        // integer makes the whole result null. Element order follows the stored set, not the order
        // in which values were saved.
        val set: Set<String> = valueOfKey(key, LinkedHashSet<String>()) ?: LinkedHashSet()
        return try {
            set.map { it.toInt() }.toIntArray()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun remove(key: String) {
        preferences.edit().remove(key).commit()
    }

    fun savaArray(key: String, array: Array<Int>) {
        // Going through a set drops duplicates, so [3, 3, 5] is stored as {"3", "5"}.
        save(key, array.map { it.toString() }.toMutableSet())
    }
}
