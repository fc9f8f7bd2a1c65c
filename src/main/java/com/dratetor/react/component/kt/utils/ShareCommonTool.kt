/*
 * Three stateless helpers are reached through one lazily built shared instance. One checks whether
 * a package is installed, delegating to Utility. One reports whether any activity answers a send
 * intent with a fixed URI. One joins an asset file's lines into one string.
 */
package com.dratetor.react.component.kt.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.jalvivel.foundation.utils.Utility
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class ShareCommonTool private constructor() {

    companion object {

        /**
         * Renaming the getter avoids a JVM signature clash with getInstance() below.
         */
        @get:JvmName("instance")
        val instance: ShareCommonTool by lazy { ShareCommonTool() }
        fun getInstance() = instance
    }

    /**
     * 是否安装某应用
     * @param packageName 包名
     */
    fun isApkInstalled(context: Context, packageName: String): Boolean {
        return Utility.isAppInstall(context, packageName)
    }

    /**
     * 是否存在该intent
     * @param context {Context}
     * @return {boolean}
     */
    fun isAvailableIntent(context: Context): Boolean {
        val uri = Uri.parse("storylink://posting")
        val intent = Intent(Intent.ACTION_SEND, uri)
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, so true means
        // at least one such handler exists.
        val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.isNotEmpty()
    }

    /**
     * 读取assets下的json文件
     * @param context {Context}
     * @param fileName {String}
     * @return {String}
     */
    fun getJsonFileData(context: Context, fileName: String?): String {
        val sb = StringBuilder()
        var istream: InputStream? = null
        var reader: InputStreamReader? = null
        var br: BufferedReader? = null
        try {
            // Any failure is caught below, including the !! on a null name or a missing asset, and
            // the text gathered so far is returned, possibly empty.
            istream = context.assets.open(fileName!!)
            reader = InputStreamReader(istream)
            br = BufferedReader(reader)
            var line = br.readLine()
            while (line != null) {
                // readLine drops line terminators, so the lines "{" and "}" join as "{}".
                sb.append(line)
                line = br.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                istream?.close()
                reader?.close()
                br?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return sb.toString()
    }
}
