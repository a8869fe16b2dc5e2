/*
 * Holds rows in memory as maps from column name to value and exposes them through the Android
 * Cursor API, so code that reads cursors can consume them. Rows are appended with push or addAll
 * and keyed by insertion index, and AbstractCursor's position selects the row each getter reads.
 * Typed getters look up the column name, then return the stored value only if it already has
 * exactly that boxed type, with no conversion; otherwise they return that type's MIN_VALUE.
 */
package com.valdetra.utils

import android.database.AbstractCursor
import java.util.HashMap

class MessageCursor(private val columnNames: Array<String> = emptyArray()) : AbstractCursor() {
    /**
     * Keys must run from 0 to size-1, because push uses the current size as the next key and the
     * getters read the entry at the cursor position.
     */
    private var updatedRows: HashMap<Int, Map<String, Any?>> = HashMap()

    var mUpdatedRows: HashMap<Int, Map<String, Any?>>
        get() = updatedRows
        set(value) {
            // A map whose keys have gaps makes later push calls overwrite rows: keys {0, 2} give
            // size 2, so the next push replaces row 2.
            updatedRows = value
        }

    val mColumnNames: Array<String>
        get() = columnNames

    fun addAll(list: List<Map<String, Any?>>) {
        list.forEach {
            push(it)
        }
    }

    fun push(data: Map<String, Any?>) {
        updatedRows[updatedRows.size] = data
    }

    fun clear() {
        updatedRows.clear()
    }

    override fun getColumnNames(): Array<out String> {
        // Returns a copy so callers cannot change the array the getters index into.
        return columnNames.clone()
    }

    override fun getCount(): Int {
        return updatedRows.size
    }

    override fun getDouble(column: Int): Double {
        val columnName = if (column >= 0 && column < columnNames.size) columnNames[column] else null
        return if (columnName == null) {
            Double.MIN_VALUE
        } else {
            // An Int stored under this column still yields Double.MIN_VALUE, since only a stored
            // Double passes the check; a missing row or value does too.
            updatedRows[position]?.get(columnName).let {
                if (it is Double) {
                    it
                } else Double.MIN_VALUE
            }
        }
    }

    override fun getFloat(column: Int): Float {
        val columnName = if (column >= 0 && column < columnNames.size) columnNames[column] else null
        return if (columnName == null) {
            Float.MIN_VALUE
        } else {
            updatedRows[position]?.get(columnName).let {
                if (it is Float) {
                    it
                } else Float.MIN_VALUE
            }
        }
    }

    override fun getInt(column: Int): Int {
        val columnName = if (column >= 0 && column < columnNames.size) columnNames[column] else null
        return if (columnName == null) {
            Int.MIN_VALUE
        } else {
            updatedRows[position]?.get(columnName).let {
                if (it is Int) {
                    it
                } else Int.MIN_VALUE
            }
        }
    }

    override fun getLong(column: Int): Long {
        val columnName = if (column >= 0 && column < columnNames.size) columnNames[column] else null
        return if (columnName == null) {
            Long.MIN_VALUE
        } else {
            updatedRows[position]?.get(columnName).let {
                if (it is Long) {
                    it
                } else Long.MIN_VALUE
            }
        }
    }

    override fun getShort(column: Int): Short {
        val columnName = if (column >= 0 && column < columnNames.size) columnNames[column] else null
        return if (columnName == null) {
            Short.MIN_VALUE
        } else {
            updatedRows[position]?.get(columnName).let {
                if (it is Short) {
                    it
                } else Short.MIN_VALUE
            }
        }
    }

    override fun getString(column: Int): String {
        val columnName =
            if (column < 0 || column >= columnNames.size) return "" else columnNames[column]
        // A missing row gives an empty string, but an existing row whose value is absent or null
        // gives the text "null" from Kotlin's nullable toString.
        return updatedRows[position]?.let { it[columnName].toString() } ?: ""
    }

    override fun isNull(column: Int): Boolean {
        // True for a bad column, a missing row, or a missing or null stored value.
        return column !in columnNames.indices || updatedRows[position]?.get(columnNames[column]) == null
    }
}
