package sdk.proxy.component.manager

import android.util.Log
import com.dratetor.sdkaes.FileEncrypt
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.helper.ZipUtils

/**
 * Downloads the patch named by downloadPackageInfo into codePushPath/patch and installs it into
 * codePushBundlesPath/<patchFileFullName>. Both block: the caller runs them off the main thread.
 */
class UpdateManager(private val codePushContext: CodePushContext) {

    companion object {
        const val TAG = "UpdateManager"
    }

    /**
     * Counts the JS bundles (*.bundle files) among unpacked files and tells whether a drawable
     * resource folder (drawable, drawable-mdpi, ...) is among them.
     */
    fun checkUnzipFiles(files: List<File>): Pair<Int, Boolean> {
        val bundleCount = files.count { it.isFile && it.name.endsWith(".bundle") }
        val hasDrawable = files.any {
            (if (it.isDirectory) it else it.parentFile)?.name?.startsWith("drawable") == true
        }
        return Pair(bundleCount, hasDrawable)
    }

    /**
     * Fetches the patch url. 0 on success; 1 no usable url or file name, 2 the server did not answer
     * 200, 3 the transfer failed.
     */
    fun downloadPackage(mode: String): Int {
        val info = codePushContext.downloadPackageInfo
        val target = patchFileOf(info.getPatchFileFullName())
        if (target == null || info.getPatchUrl().isEmpty()) return 1
        Log.i(TAG, "download ${info.getPatchUrl()} (updateMode $mode)")
        return try {
            val connection = URL(info.getPatchUrl()).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return 2
                target.parentFile?.mkdirs()
                val part = File(target.path + ".part")
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                if (part.renameTo(target)) 0 else 3
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.w(TAG, "download failed", e)
            3
        }
    }

    /**
     * Decrypts and unpacks the downloaded zip into the patch's bundle folder. 0 on success; 1 nothing
     * downloaded, 2 the package is not exactly one bundle with drawables, 3 it could not be unpacked.
     * On failure the folder is removed; the downloaded file is removed either way.
     */
    fun install(mode: String): Int {
        val name = codePushContext.downloadPackageInfo.getPatchFileFullName()
        val zip = patchFileOf(name)
        val dir = bundleDirOf(name)
        if (zip == null || dir == null || !zip.exists()) return 1
        Log.i(TAG, "install $name (updateMode $mode)")
        val encrypt = File(zip.path + ".encrypt")
        val result = try {
            dir.deleteRecursively()
            zip.renameTo(encrypt)
            FileEncrypt.decryptFile(encrypt, zip)
            val (bundleCount, hasDrawable) = checkUnzipFiles(ZipUtils.unzipFile(zip, dir))
            if (bundleCount == 1 && hasDrawable) 0 else 2
        } catch (e: Exception) {
            Log.w(TAG, "install failed", e)
            3
        } finally {
            zip.delete()
            encrypt.delete()
        }
        if (result != 0) dir.deleteRecursively()
        return result
    }

    /** The folder a patch unpacks into: a direct child of the bundles folder, else null. */
    private fun bundleDirOf(name: String): File? {
        val base = File(codePushContext.codePushBundlesPath).canonicalFile
        val dir = File(base, name).canonicalFile
        return if (dir.parentFile == base) dir else null
    }

    private fun patchFileOf(name: String): File? {
        return bundleDirOf(name)?.let { File(File(codePushContext.codePushPath, "patch"), "$name.zip") }
    }
}
