package sdk.proxy.component

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import sdk.proxy.component.model.PackageInfo

/**
 * Where code push keeps its files, all under filesDir/dratetor:
 * - bundle.zip / bundle.tar: the default package copied from assets (".encrypt" while it is decrypted),
 *   index.version: its MD5, index/: the package unpacked;
 * - codepush/ (codePushPath): the patches, i.e. bundles/<patchFileFullName>/ (codePushBundlesPath),
 *   the downloads in patch/, and the package infos local.json and download.json. Removing this folder
 *   removes every patch and its infos with it.
 */
class CodePushContext(context: Context) {

    private val rootDir = File(context.filesDir, "dratetor").apply { mkdirs() }

    val bundleZipFile = File(rootDir, "bundle.zip")
    val bundleTarFile = File(rootDir, "bundle.tar")
    val encryptBundleZipFile = File(rootDir, "bundle.zip.encrypt")
    val encryptBundleTarFile = File(rootDir, "bundle.tar.encrypt")
    val indexVersionFile = File(rootDir, "index.version")
    val indexBundleDir = File(rootDir, "index")

    val codePushPath: String = File(rootDir, "codepush").path
    val codePushBundlesPath: String = File(codePushPath, "bundles").path

    /** The patch the app runs (or runs from the next start on); empty when it runs the default package. */
    var localPackageInfo: PackageInfo
        get() = read("local.json")
        set(value) = write("local.json", value)

    /** The patch last offered by the server for download. */
    var downloadPackageInfo: PackageInfo
        get() = read("download.json")
        set(value) = write("download.json", value)

    private fun read(name: String): PackageInfo {
        val file = File(codePushPath, name)
        val json = if (file.exists()) runCatching { JSON.parseObject(file.readText()) }.getOrNull() else null
        return PackageInfo(json ?: JSONObject())
    }

    private fun write(name: String, info: PackageInfo) {
        File(codePushPath).mkdirs()
        File(codePushPath, name).writeText(info.getJsonObj().toJSONString())
    }
}
