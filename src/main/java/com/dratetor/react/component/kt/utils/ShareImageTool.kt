package com.dratetor.react.component.kt.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.helper.ToolHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

class ShareImageTool private constructor() {
    /**
     * On failure, the default and local branches pass a short reason text, while writeImage and
     * the remote branch pass an empty string.
     */
    interface Callback {
        fun onGetImageSuccess(imagePath: String)
        fun onGetImageFail(errMsg: String)
    }

    companion object {
        @get:JvmName("instance")
        val instance: ShareImageTool by lazy { ShareImageTool() }
        fun getInstance() = instance
    }

    /**
     * This holds the last context given to doGetImage and is shared by all callers of the
     * singleton.
     */
    private var context: Context? = null

    /**
     * 获取图片
     * @param context {Context}
     * @param imagePath 图片路径
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun doGetImage(context: Context, imagePath: String, next: Callback) {
        this.context = context
        val publicPicturesDirectory =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // The directory is created up front so that the later FileOutputStream can open a file
        // inside it.
        publicPicturesDirectory.mkdirs()
        // If the string tool is null, the comparison is false, and the path is then treated as a
        // URL or a file path.
        if (ToolHelper.stringTool()?.isEmpty(imagePath) == true) {
            getImageFromDefault(context, next)
        } else {
            if (imagePath.contains("https://") || imagePath.contains("http://")) {
                getImageFromRemote(imagePath, next)
            } else {
                getImageFromLocal(imagePath, next)
            }
        }
    }

    //获取默认的图片
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getImageFromDefault(context: Context, next: Callback) {
        try {
            val iconName = ToolHelper.appTool()!!.getMetaData("bjm_icon_name")
            // The metadata value is turned into a drawable id, and the raw stream copies the
            // resource's stored bytes unchanged.
            val drawableID = ToolHelper.reflectTool()!!.getDrawableId(iconName)
            val inputStream: InputStream = context.resources.openRawResource(drawableID)
            // The file is named from the current time in milliseconds plus .png.
            val fileName =
                "${context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}" + File.separator + "${System.currentTimeMillis()}.png"
            val outputFile = File(fileName).toString()
            writeImage(inputStream, outputFile, next)
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
            next.onGetImageFail("Resources.NotFoundException")
        }
    }

    //从本地获取图片
    fun getImageFromLocal(imagePath: String, next: Callback) {
        try {
            val sdState: String = Environment.getExternalStorageState()
            // When storage is not mounted, the failure is delivered at once on the calling thread
            // rather than through callbackOnMainThread.
            if (sdState == Environment.MEDIA_MOUNTED) {
                val inputFile = File(imagePath)
                ShareLog.log("getImageFromLocal|input file|$inputFile")
                // A missing or unreadable file throws FileNotFoundException, which is reported by
                // that name.
                val inputStream: InputStream = FileInputStream(inputFile)
                val fileName =
                    "${context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}" + File.separator + "${System.currentTimeMillis()}.png"
                val outputFile = File(fileName)
                ShareLog.log("getImageFromLocal|output file|$outputFile")
                writeImage(inputStream, outputFile.toString(), next)
            } else {
                ShareLog.log("getImageFromLocal|sdcard not mount!!!")
                next.onGetImageFail("sdcard not mount!!!")
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            next.onGetImageFail("FileNotFoundException")
        }
    }

    //从远程获取图片
    fun getImageFromRemote(urlStr: String?, next: Callback) {
        // Download and decode run on the background executor, and the caught outcomes return
        // through callbackOnMainThread.
        ThreadExecutors.run(object : ExecRunnable() {
            override fun execute() {
                try {
                    val sdState: String = Environment.getExternalStorageState()
                    if (sdState == Environment.MEDIA_MOUNTED) {
                        val imageUrl = URL(urlStr)
                        // Data that is no image fails the fetch like a read error.
                        val bitmap: Bitmap = imageUrl.openStream().use { BitmapFactory.decodeStream(it) }
                            ?: throw IOException("not an image: $imageUrl")
                        ShareLog.log("getImageFromRemote|input file|$imageUrl")
                        val fileName =
                            "${context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}" + File.separator + "${System.currentTimeMillis()}.png"
                        val outputFile = File(fileName)
                        ShareLog.log("getImageFromRemote|output file|$outputFile")
                        writeImage(bitmap, outputFile.toString(), next)
                    } else {
                        ShareLog.log("getImageFromRemote|sdcard not mount!!!")
                        callbackOnMainThread(false, "", next)
                    }
                } catch (ex: MalformedURLException) {
                    ex.printStackTrace()
                    callbackOnMainThread(false, "", next)
                } catch (e: IOException) {
                    e.printStackTrace()
                    callbackOnMainThread(false, "", next)
                }
            }
        }, ThreadToken.BACKGROUND)
    }

    //输出图片
    fun writeImage(input: Any, outFileName: String, next: Callback) {
        var stream: FileOutputStream? = null
        try {
            val outputFile = File(outFileName)
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
            // FileOutputStream truncates an existing file at this path.
            stream = FileOutputStream(outputFile)
            if (input is Bitmap) {
                input.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            } else if (input is InputStream) {
                // The input stream is closed after the copy, also when a read or write throws.
                input.use {
                    // a zero-length buffer would make read() return 0 forever
                    val buffer = ByteArray(maxOf(input.available(), DEFAULT_BUFFER_SIZE))
                    var len = 0
                    // available() is only an estimate, so the buffer holds at least
                    // DEFAULT_BUFFER_SIZE (8192) bytes; each read copies len bytes until it
                    // returns -1 at end of stream.
                    while (input.read(buffer).also { len = it } != -1) {
                        stream.write(buffer, 0, len)
                    }
                }
            }
            // Success is posted before the finally block flushes and closes the stream.
            callbackOnMainThread(true, outFileName, next)
        } catch (ex: Exception) {
            ex.printStackTrace()
            callbackOnMainThread(false, "", next)
        } finally {
            try {
                stream?.flush()
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // A failed flush or close posts a failure as well, so one call can produce both a
                // success and a failure callback.
                callbackOnMainThread(false, "", next)
            }
        }
    }

    //回调
    fun callbackOnMainThread(isSucc: Boolean, outFileName: String, callback: Callback) {
        // isSucc selects the callback, and on failure outFileName carries the message, which every
        // caller here sets to an empty string.
        val runnable = object : ExecRunnable() {
            override fun execute() {
                if (isSucc) {
                    callback.onGetImageSuccess(outFileName)
                } else {
                    callback.onGetImageFail(outFileName)
                }
            }
        }
        ThreadExecutors.run(runnable, ThreadToken.UI)
    }

}
