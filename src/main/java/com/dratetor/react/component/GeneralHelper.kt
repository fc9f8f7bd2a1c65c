/*
 * Copies a media file into a DCIM subfolder named after folderName and reports the outcome through
 * MoveFileListener. On Android 10 and later it inserts a MediaStore row, chooses the collection
 * and MIME type from the file extension, and streams the bytes into that row. On older versions it
 * writes a copy with a timestamp prefix under the external storage DCIM folder and asks the media
 * scanner to index it. The source file is left in place.
 */
package com.dratetor.react.component

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dratetor.router.internal.Debugger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object GeneralHelper {
    interface MoveFileListener {
        fun success()
        fun error()
    }
    /**
     * Opening the source throws when the file is missing. saveCaptureToPicture catches this and
     * reports failure.
     */
    @Throws(Exception::class)
    fun moveFileToDCIM(context: Context, url: String, folderName: String, moveFileListener: MoveFileListener) {
        val file = File(url)
        val fileInputStream = FileInputStream(file)
        val outPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = context.contentResolver
            val cv = ContentValues()
            // The display name is folderName followed by the current epoch milliseconds, with no
            // extension added.
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, folderName + System.currentTimeMillis())
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + folderName)
            var imageUri: Uri? = null
            // Extensions are matched case-insensitively, and only jpg, png, gif, mp4 and mp3 get a
            // row. Any other type leaves imageUri null, so the input is closed and error() is
            // called.
            if(url.endsWith(".jpg",true)){
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
            }else if(url.endsWith(".png",true)){
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
            }else if(url.endsWith(".gif",true)){
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif")
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
            }else if(url.endsWith(".mp4",true)){
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                imageUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv)
            }else if(url.endsWith(".mp3",true)){
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                imageUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv)
            }
            if (imageUri == null) {
                fileInputStream.close()
                moveFileListener.error()
                return
            }
            val outputStream = contentResolver.openOutputStream(imageUri!!)
            outputStream?.apply {
                fileInputStream.copyTo(this)
                flush()
                close()
            }
            fileInputStream.close()
            moveFileListener.success()
            return
        } else {
            // Builds the path as external storage root, then DCIM, then folderName. mkdirs creates
            // any missing levels.
            val outputPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + folderName
            val outFile = File(outputPath)
            outFile.mkdirs()
            outFile
        }
        // The output name is the epoch milliseconds followed by the original name, so shot.png
        // becomes <millis>shot.png inside that folder.
        val outFile = File(outPath, "" + System.currentTimeMillis() + file.name)
        val outputStream = FileOutputStream(outFile)
        Debugger.info("outPath:" + outFile.absolutePath)
        fileInputStream.copyTo(outputStream)
        fileInputStream.close()
        outputStream.flush()
        outputStream.close()
        // The outcome arrives asynchronously after the caller returns. success() is called only
        // when the scanner gives back a non-null content URI.
        MediaScannerConnection.scanFile(
                context,
                arrayOf(outFile.absolutePath),
                null,
        ) { _, uri ->
            if (uri != null) {
                moveFileListener.success()
            } else {
                moveFileListener.error()
            }
        }
    }
}
