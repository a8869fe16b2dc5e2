/*
 * Wraps java.io calls for checking, deleting and creating files and for copying bytes, and formats
 * byte counts for display. Each public copy overload checks its endpoints and then passes both
 * streams to copyStream. copyStream closes both streams, so a stream handed to copy cannot be used
 * afterwards.
 */
package syu.utils

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 功能: 文件工具类
 */
object FileUtils {
    /**
     * These are binary units: each constant is 1024 times the one before, so MB is 1,048,576
     * bytes.
     */
    const val KB:Long=1024
    const val MB: Long=KB*KB
    const val GB:Long= MB* KB
    const val TB:Long= GB* KB
    fun exists(path: String):Boolean{return File(path).exists()}

    /**
     * 删除文件
     */
    fun deleteFile(path: String):Boolean{
        val file=File(path)
        // Returns false both when the file is missing and when the delete fails.
        return if(file.exists()) file.delete() else false
    }
    fun isDirectory(path: String):Boolean{return File(path).isDirectory}

    @Throws(IOException::class)
    fun newFile(path: String):Boolean{
        val file=File(path)
        return file.createNewFile()
    }

    /**
     * 拷贝文件,source为目录是返回false
     * @param source 目标源文件路径
     * @param dest 目标文件路径
     */
    fun copy(source:String,dest:String):Boolean{
        if(!exists(source)|| isDirectory(source)) return false

        // createNewFile returns false when dest already exists, so the copy never overwrites an
        // existing file and reports false instead.
        if(!newFile(dest)) return false
        copyStream(BufferedInputStream(FileInputStream(source)), BufferedOutputStream(FileOutputStream(dest)))
        return true
    }
    /**
     * 拷贝文件,source为目录是返回false
     * @param source 目标源文件路径
     * @param outers 字节流输出流
     */
    @Throws(IOException::class)
    fun copy(source: String, outers: java.io.OutputStream): Boolean{
        if(!exists(source)|| isDirectory(source)) return false
        copyStream(BufferedInputStream(FileInputStream(source)), outers)
        return true
    }
    @Throws(IOException::class)
    fun copy(ios: InputStream,dest: String):Boolean{
        if(!newFile(dest)) return false
        copyStream(ios, BufferedOutputStream(FileOutputStream(dest)))
        return true
    }
    fun makeAppDirPath(context: Context,fileName:String):String{return context.filesDir.absolutePath+"/"+fileName}
    /**
     * 拷贝数据流,完成后关闭两个流
     * @param input 字节流输入流
     * @param output 字节流输出流
     */
    @Throws(IOException::class)
    private fun copyStream(input: InputStream,output: OutputStream){
        // The nested use blocks close input first and then output. The loop ends when read returns
        // -1 at end of stream.
        output.use { output ->
            input.use { input ->
                val buffer=ByteArray(256)
                var read: Int
                while(input.read(buffer).apply { read=this }>0)output.write(buffer,0,read)
            }
            output.flush()
        }
    }
    /**
     * 计算文件大小
     */
    fun fileSize(size:Long):String{
        val retSize=size.toFloat()
        // Picks the largest unit the size reaches. For example, 1536 is below MB, so 1536/1024
        // gives "1.50 K". String.format uses the default locale, so the decimal separator may be a
        // comma.
        return when{
            size<KB->"$size B"
            size<MB->"${String.format("%.2f", retSize/KB)} K"
            size<GB->"${String.format("%.2f", retSize/MB)} M"
            size<TB->"${String.format("%.2f", retSize/GB)} G"
            else->"${String.format("%.2f", retSize/TB)} T"
        }
    }
}
