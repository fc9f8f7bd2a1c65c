/*
 * The two steps are tied only by the zip path built from patchFileFullName, so install must run
 * after downloadPackage with the same downloadPackageInfo. Each step catches its own exceptions
 * and answers with a status code.
 */
package sdk.proxy.component.manager

import com.dratetor.router.internal.Debugger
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
        // A file counts by its parent folder's name and a folder by its own, so
        // res/drawable-hdpi/a.png counts.
        val hasDrawable = files.any {
            (if (it.isDirectory) it else it.parentFile)?.name?.startsWith("drawable") == true
        }
        return Pair(bundleCount, hasDrawable)
    }

    /**
     * Fetches the patch url. 0 on success; 1 no url, 2 the server did not answer 200, 3 the transfer
     * failed.
     */
    fun downloadPackage(mode: String): Int {
        val info = codePushContext.downloadPackageInfo
        val target = File(codePushContext.codePushPath, "patch/${info.getPatchFileFullName()}.zip")
        // Checked before any connection is made, so an empty url touches nothing on disk.
        if (info.getPatchUrl().isEmpty()) return 1
        Debugger.info("download ${info.getPatchUrl()} (updateMode $mode)", TAG)
        return try {
            val connection = URL(info.getPatchUrl()).openConnection() as HttpURLConnection
            try {
                // A return inside try still runs the finally block, so the connection is closed on
                // every path.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return 2
                // An existing file of the same name is overwritten.
                target.parentFile?.mkdirs()
                connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                0
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Debugger.error("download failed: $e", TAG)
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
        val zip = File(codePushContext.codePushPath, "patch/$name.zip")
        val dir = File(codePushContext.codePushBundlesPath, name)
        if (!zip.exists()) return 1
        Debugger.info("install $name (updateMode $mode)", TAG)
        val encrypt = File(zip.path + ".encrypt")
        val result = try {
            // Removes an earlier unpack of this patch so its files are not mixed in.
            dir.deleteRecursively()
            // The download is moved aside so decryptFile can write the plain zip back to the
            // original path, which unzipFile then reads.
            zip.renameTo(encrypt)
            FileEncrypt.decryptFile(encrypt, zip)
            val (bundleCount, hasDrawable) = checkUnzipFiles(ZipUtils.unzipFile(zip, dir))
            // Requires exactly one bundle and at least one drawable folder; two bundles or none
            // give 2.
            if (bundleCount == 1 && hasDrawable) 0 else 2
        } catch (e: Exception) {
            Debugger.error("install failed: $e", TAG)
            3
        } finally {
            // Both the plain and the encrypted zip are deleted in every case, so a failed install
            // needs a fresh download.
            zip.delete()
            encrypt.delete()
        }
        if (result != 0) dir.deleteRecursively()
        return result
    }
}
