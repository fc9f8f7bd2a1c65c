/*
 * Exposes native sharing helpers to React Native JavaScript: it saves remote or local images into
 * the app's external Pictures folder, checks whether other apps are installed, and composes share
 * images by drawing a QR code or a server-supplied code image and optional text onto a source
 * picture. The two image-producing calls run on a background IO coroutine and report back through
 * a single JS event rather than a promise, emitting it on the main thread. The copy and install
 * checks answer synchronously through promises instead. All file output goes to millisecond-named
 * files, and any failure produces an empty path instead of an error.
 */
package com.dratetor.react.component

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.Utility
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.Hashtable

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class SharePluginModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * Every asynchronous result (download or composed image) is emitted under this one name
         * with type "getImage", so JS must treat an empty imagePath as failure.
         */
        private const val RN_EVENT_NAME = "sharePluginEvent"
        private val TAG = "SharePluginModule"
    }

    /**
     * Resolved once at construction; when null or not a ReactInstanceManager provider, the
     * event-emitting methods return without ever emitting.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    init {
        // Looks the helper up by its interface's canonical name, and the safe cast leaves the
        // field null if the pool holds nothing compatible.
        reactHelperProtocol =
                ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
    }

    @ReactMethod
    fun downloadImage(imgUrl: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // Without an instance manager no event can be sent, so the coroutine's job is
            // cancelled and the block exits immediately.
            val reactManager = reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager ?: cancel().run {
                return@launch
            }
            val params = Arguments.createMap()
            params.putString("type", "getImage")
            try {
                // The network read and file write happen on Dispatchers.IO, and `use` closes the
                // URL stream even if writing throws.
                val inputStream = URL(imgUrl).openStream()
                inputStream.use { stream ->
                    val targetFolder =
                            reactApplicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    targetFolder?.mkdirs()
                    val targetFile =
                            File(targetFolder, System.currentTimeMillis().toString() + ".jpg")
                    writeInputToFile(stream, targetFile)
                    params.putString("imagePath", targetFile.absolutePath)
                    // Event emission is switched to the main thread after the file is fully
                    // written, so JS only receives a complete file path.
                    withContext(Dispatchers.Main) {
                        RnHelper.emitEvent(reactManager, RN_EVENT_NAME, params)
                    }
                }
            } catch (error: Exception) {
                error.printStackTrace()
                // Any download, folder or write failure is reported as an empty path under the
                // same event, never as an exception to JS.
                params.putString("imagePath", "")
                withContext(Dispatchers.Main) {
                    RnHelper.emitEvent(reactManager, RN_EVENT_NAME, params)
                }
            }
            cancel()
        }
    }

    @ReactMethod
    fun copyFileToSdcard(imagePath: String, promise: Promise) {
        try {
            val targetFolder =
                    reactApplicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            targetFolder?.mkdirs()
            // The copy gets a fresh millisecond timestamp name, so the source file is never
            // modified and the resolved path always points into the app's Pictures folder.
            val targetFile = File(targetFolder, System.currentTimeMillis().toString() + ".jpg")
            val inputStream = File(imagePath).inputStream()
            inputStream.use {
                writeInputToFile(it, targetFile)
            }
            promise.resolve(targetFile.absolutePath)
        } catch (error: Exception) {
            error.printStackTrace()
            // Failure resolves with an empty string instead of rejecting, so callers must check
            // the value rather than catch.
            promise.resolve("")
        }
    }

    @ReactMethod
    fun isAppInstall(packageName: String, promise: Promise) {
        promise.resolve(Utility.isAppInstall(reactApplicationContext, packageName))
    }

    @ReactMethod
    fun isKakaoInstall(promise: Promise) {
        // Probes for any activity that accepts ACTION_SEND with this scheme; MATCH_DEFAULT_ONLY
        // limits results to activities that can handle an implicit intent.
        val uri = Uri.parse("storylink://posting")
        val intent = Intent(Intent.ACTION_SEND, uri)
        val activities = reactApplicationContext.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        )
        promise.resolve(activities.isNotEmpty())
    }

    @ReactMethod
    fun addQRCodeToImage(qrCodeInfo: String) {
        Debugger.info("addQRCodeToImage:qrCodeInfo:$qrCodeInfo")
        GlobalScope.launch(Dispatchers.IO) {
            val reactManager = reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager ?: cancel().run {
                return@launch
            }
            val params = Arguments.createMap()
            params.putString("type", "getImage")
            try {
                // Expected keys: shareType, srcImage (a local file path), padding_h and padding_v
                // as fractions of the source size, textCfg, plus qrCodeCfg or reqParams depending
                // on shareType.
                val jQrCodeInfo = JSON.parseObject(qrCodeInfo)
                val shareType = jQrCodeInfo.getIntValue("shareType")
                val bitmapSrcImage = jQrCodeInfo.getString("srcImage")
                val bitmapPaddingH = jQrCodeInfo.getFloatValue("padding_h")
                val bitmapPaddingV = jQrCodeInfo.getFloatValue("padding_v")
                val textCfg = jQrCodeInfo.getJSONObject("textCfg")

                val qrCodeBitmap : Bitmap
                // Type 1 draws a QR code locally from qrCodeCfg; type 2 fetches a code image over
                // HTTP, which blocks this IO coroutine; any other value throws and ends in the
                // empty-path event.
                if(shareType == 1){
                    val qrCodeCfg = jQrCodeInfo.getJSONObject("qrCodeCfg")
                    qrCodeBitmap = createQRCode(qrCodeCfg)
                }else if (shareType == 2 ){
                    val reqParams = jQrCodeInfo.getString("reqParams")
                    qrCodeBitmap = creatAppletCode(reqParams)
                }else{
                    throw RuntimeException("share type error")
                }

                val sourceBitmap = BitmapFactory.decodeFile(bitmapSrcImage)
                val targetBitmap =
                    addQrCodeAndTextToSrcImg(sourceBitmap, qrCodeBitmap, bitmapPaddingH, bitmapPaddingV, textCfg)
                val targetFolder =
                        reactApplicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                targetFolder?.mkdirs()
                val targetFile = File(
                        targetFolder,
                        "${System.currentTimeMillis()}_target.jpg"
                )
                val outputStream = targetFile.outputStream()
                outputStream.use {
                    // JPEG at quality 100; `use` closes the file stream even if compression fails.
                    targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                params.putString("imagePath", targetFile.absolutePath)
                withContext(Dispatchers.Main) {
                    RnHelper.emitEvent(reactManager, RN_EVENT_NAME, params)
                }
            } catch (error: Exception) {
                error.printStackTrace()
                params.putString("imagePath", "")
                withContext(Dispatchers.Main) {
                    RnHelper.emitEvent(reactManager, RN_EVENT_NAME, params)
                }
            }
            cancel()
        }
    }

    @ReactMethod
    fun addAppletCodeToImage(appletCodeInfo : String){
        // Shares the same implementation, so the JSON's shareType, not which method JS calls,
        // decides between a local QR code and a fetched code image.
        addQRCodeToImage(appletCodeInfo)
    }

    private fun addQrCodeAndTextToSrcImg(
            srcImg: Bitmap?, qrCode: Bitmap?,
            paddingH: Float?, paddingV: Float?, textCfg: JSONObject): Bitmap {
        //得到源图片的宽、高
        val width = srcImg?.width
        // The target bitmap copies these dimensions, so the output always has the source image's
        // size and anything drawn past its edges is clipped.
        val height = srcImg?.height

        //得到二维码的宽、高
        val qrWidth = qrCode?.width
        val qrHeight = qrCode?.height

        //创建目标图片，大小与源图片一致
        val target = Bitmap.createBitmap(width!!, height!!, Bitmap.Config.ARGB_8888)
        //创建画布对象
        val canvas = Canvas(target)
        //将源图片画在画布上是，画在左上角
        canvas.drawBitmap(srcImg, 0f, 0f, null)
        //计算水平方向要拼接图片的起始位置
        val startLeft = width * paddingH!!
        //计算竖直方向要拼接图片的起始位置（距底部的距离）
        val startSurface = height * paddingV!!
        //将二维码画到画布的起始位置
        canvas.drawBitmap(qrCode!!, 0f + startLeft, height - qrHeight!! - startSurface, null)
        // Text values arrive as strings and are converted here; an empty textCfg skips text
        // entirely.
        if (!textCfg.isEmpty()) {
            val content = textCfg.getString("content")
            val size = textCfg.getString("size").toFloat()
            val color = textCfg.getString("color")
            val bgColor = textCfg.getString("bg_color")
            // Text placement is also fractional: with width 1000, height 2000, padding_h 0.1 and
            // padding_v 0.05, the baseline starts at x 100 and y 2000 - 100 = 1900, measured up
            // from the bottom.
            val padding_h = textCfg.getString("padding_h").toFloat()
            val padding_v = textCfg.getString("padding_v").toFloat()
            val p = Paint()
            p.typeface = Typeface.DEFAULT
            p.textSize = size
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on
            // anything else, which the caller turns into an empty-path event.
            p.color = Color.parseColor(color)
            canvas.drawText(
                content,
                0f + width * padding_h,
                height - height * padding_v,
                p
            )
        }
        //保存绘图
        canvas.save()
        canvas.restore()
        return target
    }

    private fun createQRCode(qrCodeCfg: JSONObject): Bitmap {
        // fastjson's getIntValue and getFloatValue return 0 for missing keys, so an absent
        // border_width means no border.
        val width_and_height = qrCodeCfg.getIntValue("width_and_height")
        val content = qrCodeCfg.getString("content")
        val content_margin = qrCodeCfg.getString("content_margin")
        val color_black_block = qrCodeCfg.getString("color_black_block")
        val color_white_block = qrCodeCfg.getString("color_white_block")
        val border_color = qrCodeCfg.getString("border_color")
        val border_width = qrCodeCfg.getFloatValue("border_width")

        val hst = Hashtable<EncodeHintType, String>()
        hst[EncodeHintType.CHARACTER_SET] = Charsets.UTF_8.toString()
        // The quiet-zone margin is passed in its string form, and the matrix includes it, so the
        // requested width_and_height covers code plus margin.
        hst[EncodeHintType.MARGIN] = content_margin
        val matrix = MultiFormatWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            width_and_height,
            width_and_height,
            hst
        )
        val width = matrix.width
        val height = matrix.height

        val pixels = IntArray(width * height)

        val blackBlockColor = Color.parseColor(color_black_block)
        val whiteBlockColor = Color.parseColor(color_white_block)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (matrix[x, y]) {
                    // Pixels are stored row by row: with width 300, module (x 5, y 2) lands at
                    // index 2 * 300 + 5 = 605, matching the stride given to setPixels.
                    pixels[y * width + x] = blackBlockColor
                } else {
                    pixels[y * width + x] = whiteBlockColor
                }
            }
        }
        var qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        qrCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        // The border is drawn onto the same bitmap instance, so the QR code keeps its size and the
        // border covers its outer pixels.
        if (border_width != 0f) {
            qrCodeBitmap = setBitmapBorder(qrCodeBitmap, border_color, border_width)
        }
        return qrCodeBitmap
    }

    private fun creatAppletCode(reqParams: String): Bitmap {
        val jReqParams = JSON.parseObject(reqParams)

        val client = OkHttpClient().newBuilder()
            .build()
        // The request body is the raw "content" string from reqParams, posted to its "url" with a
        // JSON content type.
        val mediaType = MediaType.parse("application/json")
        val body =
            RequestBody.create(mediaType, jReqParams.getString("content"))
        val request = Request.Builder()
            .url(
                jReqParams.getString("url")
            )
            .method("POST", body)
            .addHeader("Content-Type", "application/json")
            .build()
        val response = client.newCall(request).execute()
        val contentType = response.headers().get("Content-Type").orEmpty()
        // Only responses whose Content-Type mentions "image" are decoded; anything else is treated
        // as a server error and raised with the body text.
        if (contentType.contains("image")) {
            var bitmap: Bitmap? = null
            val byteArray = response.body()?.bytes()
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray!!.size)

            //calculate how much to scale
            var scale = jReqParams.getFloatValue("scale")

            //Use a matrix for scaling
            val matrix = Matrix()
            // Uniform scaling: a 430x430 image with scale 0.5 becomes 215x215 before it is placed
            // on the source image.
            matrix.postScale(scale, scale)

            //Create the scaled bitmap using the matrix of scale
            bitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            return bitmap
        } else {
            // string() reads the server's error and closes the response
            throw RuntimeException("creatAppletCode error ${response.body()?.string()}")
        }

    }


    /**
     * 为bitmap设置边框
     *
     * @param srcBitmap 原bitmap
     * @return 加好边框的bitmap
     */
    private fun setBitmapBorder(
        srcBitmap: Bitmap,
        borderColorStr: String,
        borderWidth: Float
    ): Bitmap {
        //创建画布
        val canvas = Canvas(srcBitmap)
        val mPaint = Paint()
        mPaint.color = Color.parseColor(borderColorStr)
        mPaint.style = Paint.Style.STROKE
        // A stroke is centred on the rectangle's edge, so with clip bounds equal to the bitmap
        // only half the stroke width is visible, for example 4 px of an 8 px border.
        mPaint.strokeWidth = borderWidth
        //绘制边框
        canvas.drawRect(canvas.clipBounds, mPaint)
        canvas.save()
        canvas.restore()
        return srcBitmap
    }

    /**
     * Closes only the output file; the caller owns the input stream and closes it through its own
     * `use` block.
     */
    private fun writeInputToFile(
            inputStream: InputStream,
            targetFile: File
    ) {
        val fileOutputStream = targetFile.outputStream()
        fileOutputStream.use { targetStream ->
            inputStream.copyTo(targetStream, bufferSize = 1024)
        }
    }

    /**
     * JavaScript reaches these methods through this module name in NativeModules.
     */
    override fun getName(): String {
        return "SharePluginModule"
    }
}
