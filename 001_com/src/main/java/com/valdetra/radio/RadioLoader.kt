/*
 * Loads station lists from JSON and copies a database file, each on a background IO coroutine, so
 * callers return before the work finishes. Both parse overloads read a JsonResult, prefix
 * non-empty cover names with coverDirPath and insert the stations through the DAO. Failures are
 * swallowed, so callers get no result or error back.
 */
package com.valdetra.radio

import android.content.Context
import com.google.gson.Gson
import com.valdetra.radio.dao.RadioDao
import com.valdetra.radio.entities.RadioStation
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RadioLoader(
    val radioDao: RadioDao
) {

    /**
     * Prepended as-is with no separator, so "/covers/" plus "a.png" gives "/covers/a.png". It is
     * read when the coroutine runs, so set it before parsing.
     */
    var coverDirPath = ""

    /**
     * 从文件流中解析数据
     */
    fun parse(context: Context, inputStream: InputStream) {
        CoroutineScope(Dispatchers.IO).launch {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // Any parse or database exception ends the coroutine silently with nothing logged. A
            // JSON without a radios field leaves that list null, and it fails here too.
            try {
                val jsonObj = Gson().fromJson(bufferedReader, JsonResult::class.java)
                jsonObj.radios.forEach {
                    // Null and empty covers are both left unchanged.
                    if (it.cover?.isNotEmpty() == true) {
                        it.cover = coverDirPath + it.cover
                    }
                }
                radioDao.insertNoExists(*jsonObj.radios.toTypedArray())


            } catch (e: Exception) {

            }


        }

    }

    /**
     * 从本地json 数据解析
     */
    fun parse(context: Context, path: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // Opened inside the try, so a missing or unreadable file is caught like a bad one;
            // the reader is never closed.
            try {
                val bufferedReader = FileReader(path)
                val jsonObj = Gson().fromJson(bufferedReader, JsonResult::class.java)
                jsonObj.radios.forEach {
                    if (it.cover?.isNotEmpty() == true) {
                        it.cover = coverDirPath + it.cover
                    }
                }
                radioDao.insertNoExists(*jsonObj.radios.toTypedArray())


            } catch (e: Exception) {

            }


        }

    }

    /**
     * 拷贝数据库文件
     */
    fun copyDbFile(inputStream: InputStream, fileName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // An existing file is kept as it is and nothing is copied.
            val file = File(fileName)
            if (file.exists()) {
                return@launch
            }
            var fileOutputStream: FileOutputStream? = null
            try {
                fileOutputStream = FileOutputStream(file)
                // Copies in 1024-byte chunks. The read call returns -1 at the end of the stream,
                // which ends the loop.
                val buffer = ByteArray(1024)
                var temp = inputStream.read(buffer)
                while (temp != -1) {
                    fileOutputStream.write(buffer, 0, temp)
                    temp = inputStream.read(buffer)
                }
                fileOutputStream.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream.close()
                    fileOutputStream?.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }

        }

    }


    data class JsonResult(
        var version: String,
        var radios: MutableList<RadioStation>
    )
}
