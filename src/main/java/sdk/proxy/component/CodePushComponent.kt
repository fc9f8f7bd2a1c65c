/*
 * Manages React Native bundle patches. On attach it seeds a bundle directory from the app's assets
 * and prunes stale patch directories; later it takes update JSON from the JS layer, decides
 * whether an update is needed and how forceful it is, and downloads and installs the patch on an
 * IO coroutine. attachBaseContext must run first, because it sets the lateinit context and
 * managers that the other methods read. isForceUpdate is shared state: the judge methods set it,
 * addExtraData copies it into the package, and downloadAndInstall passes it to UpdateManager and
 * uses it to choose between a replaceBundles event and an init-success event.
 */
package sdk.proxy.component

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.SystemPropUtils
import com.dratetor.sdkaes.FileEncrypt
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.helper.TarUtils
import sdk.proxy.component.helper.ZipUtils
import sdk.proxy.component.manager.SettingsManager
import sdk.proxy.component.manager.UpdateManager
import sdk.proxy.component.model.PackageInfo
import sdk.proxy.module.CodepushReactPackageManager

class CodePushComponent : ExtendServiceComponent(), ReactCodePushProtocol, ReactBundleProtocol {

    companion object {
        const val TAG = "CodePushComponent"
    }

    private lateinit var codePushContext: CodePushContext

    private var reactHelperProtocol: ReactHelperProtocol? = null

    private lateinit var updateManager: UpdateManager
    private lateinit var settingsManager: SettingsManager

    /**
     * Holds "0" for a normal update or "1" for a forced one. The judge methods set it before
     * addExtraData and downloadAndInstall read it.
     */
    private var isForceUpdate = "0"

    init {
        inject(this)
    }

    /**
     * The context and managers must exist before checkIndexBundle runs, because it calls
     * updateManager.checkUnzipFiles and reads codePushContext paths.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        codePushContext = CodePushContext(this.context)
        updateManager = UpdateManager(codePushContext)
        settingsManager = SettingsManager(codePushContext)

        // 检查 IndexBundle 版本，不一致则更新
        checkIndexBundle()

        deleteUnuseBundle()

        deleteNativePathTemporary()
    }

    /**
     * 检查默认 bundle 版本，如果有变化的话（apk是第一次安装或者升级的情况下）
     * 则把 assets/dratetor 文件夹下的 bundle 包（bundle.zip、bundle.pkg 或 bundle.tar）复制到 code push 目录下，解密并解压
     */
    private fun checkIndexBundle() {
        val assets = context.assets
        // A null listing of the asset folder skips seeding entirely.
        val list = assets.list("dratetor") ?: return
        if (!(list.contains("bundle.zip") || list.contains("bundle.pkg") || list.contains("bundle.tar"))) {
            Debugger.info(message = "can't find dratetor/bundle.zip, dratetor/bundle.pkg or dratetor/bundle.tar", component = TAG)
            return
        }

        // The tar package takes precedence. When it is present, any earlier zip copy is deleted so
        // that only the tar copy remains on disk.
        val isTar = list.contains("bundle.tar")
        if (isTar) {
            codePushContext.bundleZipFile.takeIf { it.exists() }?.delete()
        }

        val bundleFile = if (isTar) codePushContext.bundleTarFile else codePushContext.bundleZipFile
        // This fingerprint of the asset package decides whether reseeding is needed. It is empty
        // when fileTool() is unavailable.
        val versionMd5 = when {
            list.contains("bundle.zip") -> fileTool()?.getFileMD5ToString(
                assets.open("dratetor/bundle.zip"))

            isTar -> fileTool()?.getFileMD5ToString(assets.open("dratetor/bundle.tar"))

            else -> fileTool()?.getFileMD5ToString(assets.open("dratetor/bundle.pkg"))
        } ?: ""

        // Reseeding is skipped only when the unpacked copy exists and the stored fingerprint
        // matches. An empty fingerprint always forces a reseed.
        if (bundleFile.exists() && (versionMd5.isNotEmpty() && versionMd5 == codePushContext.indexVersionFile.readText())) {
            return
        }

        // The index directory is cleared before copying, so no files from an older built-in bundle
        // survive next to the new ones.
        fileTool()?.deleteAllFilesOfDir(codePushContext.indexBundleDir)

        if (isTar) {
            assets.open("dratetor/bundle.tar").use { input ->
                codePushContext.bundleTarFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } else {
            val input = if (list.contains("bundle.zip")) assets.open("dratetor/bundle.zip") else assets.open(
                "dratetor/bundle.pkg")
            input.use { inputStream ->
                codePushContext.bundleZipFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }

        // The copied asset is encrypted. It is renamed aside, decrypted back under the plain
        // bundle name, and the encrypted copy is then removed.
        val encryptFile = if (isTar) codePushContext.encryptBundleTarFile else codePushContext.encryptBundleZipFile
        bundleFile.renameTo(encryptFile)
        FileEncrypt.decryptFile(encryptFile, bundleFile)
        encryptFile.delete()
        Debugger.info("decrypt finish", TAG)

        // The fingerprint is stored for the comparison above on the next launch.
        codePushContext.indexVersionFile.writeText(versionMd5)

        val files =
            if (isTar) TarUtils.extractFile(bundleFile, codePushContext.indexBundleDir) else ZipUtils.unzipFile(
                bundleFile,
                codePushContext.indexBundleDir)
        // Extraction counts as valid only with exactly one bundle file and a drawable entry. Any
        // other result throws out of attachBaseContext.
        val (bundleCount, hasDrawable) = updateManager.checkUnzipFiles(files)
        if (bundleCount != 1 || !hasDrawable) {
            throw Exception("${bundleFile.absolutePath}文件解压失败, bundleCount = $bundleCount, hasDrawable = $hasDrawable")
        }


        // 清理老补丁目录
        fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushPath))

        // 初始化本地补丁信息
        codePushContext.localPackageInfo = PackageInfo(JSONObject())
    }

    /**
     * 接收 JS 层传递过来的数据
     * @param updateData 补丁信息的json字符串
     */
    override fun update(updateData: String) {
        val jsonObj = JSON.parseObject(updateData)

        // resendEvents is removed so that it is not stored with the package, and it defaults to
        // "[]". It is forwarded later with the replaceBundles event.
        val resendEvents = jsonObj.remove("resendEvents")?.toString() ?: "[]"
        val currLocalPackageInfo = codePushContext.localPackageInfo
        // The currently installed patch name is stamped into the new package as previousPatchName.
        // The judge methods and deleteUnuseBundle later delete the directory named by
        // getPreviousPatchName.
        jsonObj["previousPatchName"] = currLocalPackageInfo.getPatchFileFullName()
        jsonObj["isCurrentBundleLoad"] = "0"
        val packageInfo = PackageInfo(jsonObj)

        // The presence of "mod" selects the newer decision rules; otherwise lastForceVersion rules
        // apply. A true result means the method has already emitted init success and nothing more
        // should happen.
        if (jsonObj.containsKey("mod")) {
            val flag = judgeUpdateModeNew(jsonObj, currLocalPackageInfo, packageInfo)
            if (flag) {
                return
            }
        } else {
            // 兼容老版本的flag
            val flag = judgeUpdateModeOld(jsonObj, currLocalPackageInfo, packageInfo)
            if (flag) {
                return
            }
        }

        addExtraData(packageInfo)

        // A non-empty patch URL makes this package the download target that UpdateManager works
        // from. With no URL, all patch files are deleted and init success is reported.
        if (packageInfo.getPatchUrl().isNotEmpty()) {
            codePushContext.downloadPackageInfo = packageInfo

            GlobalScope.launch(Dispatchers.IO) {
                downloadAndInstall(resendEvents)
                cancel()
            }
        } else {
            CodePushHelper.deleteFile(codePushContext.codePushPath)
            sendInitSuccessEvent()
        }
    }

    /**
     * 判断是否需要更新
     * @param jsonObj
     * @param currLocalPackageInfo 本地补丁信息
     * @param packageInfo jsonObj转换出来的信息
     * @return true 不需要更新；false 需要更新
     */
    private fun judgeUpdateModeNew(
        jsonObj: JSONObject,
        currLocalPackageInfo: PackageInfo,
        packageInfo: PackageInfo,
    ): Boolean {
        // An empty patch code means the server offers nothing.
        if (packageInfo.getPatchCode().isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", TAG)
            sendInitSuccessEvent()
            return true
        }
        // 卸载之前补丁包
        val previousPatchFileName = currLocalPackageInfo.getPreviousPatchName()
        // The previous patch directory is deleted unless it is the one being offered. bundleDirOf
        // yields null for names that resolve outside the bundles directory, so nothing there is
        // touched.
        if (previousPatchFileName.isNotEmpty() && previousPatchFileName != packageInfo.getPatchFileFullName()) {
            bundleDirOf(previousPatchFileName)?.let { ToolHelper.fileTool()?.deleteAllFilesOfDir(it) }
        }
        val mode = jsonObj.getString("mod") ?: "0"

        // An identical patch code means the offered patch is already installed.
        if (packageInfo.getPatchCode() == currLocalPackageInfo.getPatchCode()) {
            Debugger.info("无需更新，patchCode = ${packageInfo.getPatchCode()}, localPatchCode = ${currLocalPackageInfo.getPatchCode()}",
                TAG)
            sendInitSuccessEvent()
            return true
        }
        // Only mod "0" is a normal update; any other value, such as "1" or "2", forces. A null mod
        // counts as "0".
        isForceUpdate = if ("0" == mode) "0" else "1"
        return false
    }

    /**
     * 判断是否需要更新
     * @param jsonObj
     * @param currLocalPackageInfo 本地补丁信息
     * @param packageInfo jsonObj转换出来的信息
     */
    private fun judgeUpdateModeOld(
        jsonObj: JSONObject,
        currLocalPackageInfo: PackageInfo,
        packageInfo: PackageInfo,
    ): Boolean {
        val minVersionCode = jsonObj.getString("lastForceVersion")
        if (minVersionCode.isNullOrEmpty() || packageInfo.getPatchCode().isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", TAG)
            sendInitSuccessEvent()
            return true
        }

        // 卸载之前补丁包
        val previousPatchFileName = currLocalPackageInfo.getPreviousPatchName()
        if (previousPatchFileName.isNotEmpty() && previousPatchFileName != packageInfo.getPatchFileFullName()) {
            bundleDirOf(previousPatchFileName)?.let { ToolHelper.fileTool()?.deleteAllFilesOfDir(it) }
        }

        // The local patch is compared only when it was installed under the same app version name;
        // otherwise the decision falls to the block below. For example, local 5 with minimum 7
        // forces, while local 7 with minimum 5 and offer 9 gives a normal update. toInt throws on
        // non-numeric codes.
        if (currLocalPackageInfo.getPatchCode().isNotEmpty() && appTool()?.appVersionName == currLocalPackageInfo.getAppVersion()) {
            if (currLocalPackageInfo.getPatchCode()
                    .toInt() < minVersionCode.toInt()
            ) {  // 本地补丁版本低于最小的版本，则需要强制更新
                isForceUpdate = "1"
                return false
            }

            if (currLocalPackageInfo.getPatchCode().toInt() < packageInfo.getPatchCode().toInt()) {
                isForceUpdate = "0"
                return false
            }

            Debugger.info("无需更新，lastForceVersion = $minVersionCode, patchCode = ${packageInfo.getPatchCode()}, localPatchCode = ${currLocalPackageInfo.getPatchCode()}",
                TAG)
            sendInitSuccessEvent()
            return true
        }
        // With no usable local patch, an offer at or below the minimum forces. For example, offer
        // 6 with lastForceVersion 8 gives "1", and offer 10 gives "0".
        if (packageInfo.getPatchCode().toInt() <= minVersionCode.toInt()) {
            isForceUpdate = "1"
        } else {
            isForceUpdate = "0"
        }
        return false
    }

    private fun addExtraData(packageInfo: PackageInfo) {
        // The mode and app version go into the package's JSON, so the stored copy carries them.
        packageInfo.setUpdateMode(isForceUpdate)

        // The !! throws when appTool() returns null.
        val appVersion = appTool()?.appVersionName!!
        packageInfo.setAppVersion(appVersion)
    }

    // bundle 路径配置
    override fun getJsBundleFile(title: String): String? {
        return settingsManager.getJsBundlePath(title)
    }

    /**
     * 获取当前补丁的版本号
     */
    override fun getPatchVersionCode(): String {
        // The version is everything after the first underscore. For example, "bundle_12" gives
        // "12", "a_b_3" gives "b_3", and a name without an underscore gives "".
        val patchFullName = getCurrentPatchName()
        val index = patchFullName.indexOf("_")
        return if (index >= 0) patchFullName.substring(index + 1) else ""
    }

    override fun getReactPackage(): Any {
        return CodepushReactPackageManager()
    }

    private suspend fun downloadAndInstall(resendEvents: String) {
        // A result of 0 means success. Any other value leaves the current bundles in place and
        // reports init success.
        val result = updateManager.downloadPackage(isForceUpdate)
        Debugger.info(message = "result = $result", component = TAG)
        if (result != 0) {
            sendInitSuccessEvent()
            return
        }

        Debugger.info("download patch success", TAG)
        val installResult = updateManager.install(isForceUpdate)
        Debugger.info(message = "result = $installResult", component = TAG)
        if (installResult != 0) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("install patch success", TAG)


        // On a forced update, the downloaded package becomes the local package at once and JS is
        // asked to replace bundles, with the saved events resent.
        if ("1" == isForceUpdate) {
            codePushContext.localPackageInfo = codePushContext.downloadPackageInfo
            val collection =
                ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "")
            // 收集组件尚未就绪时稍等片刻再发送替换事件
            if (collection !is CollectionProtocol) {
                // It waits once for one second without checking again, then sends the event
                // whatever the collection state is.
                delay(1000)
            }
            ComponentEventHelper.eventHandler("replaceBundles", resendEvents)
        } else {
            sendInitSuccessEvent()
        }
    }

    private fun sendInitSuccessEvent() {
        val jsonObj = JSONObject()
        // The payload is {"eventName":"sendInitSuccessEvent"} on the "codePushEvent" channel.
        jsonObj["eventName"] = "sendInitSuccessEvent"
        RnHelper.emitEvent(reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
            "codePushEvent",
            jsonObj.toString())
    }

    fun getCurrentPatchName(): String {
        // getPatchVersionCode parses this name.
        return codePushContext.localPackageInfo.getPatchFileFullName()
    }

    private fun deleteNativePathTemporary() {
        try {
            // This debug system property is read on every attach. "1" deletes only the bundles
            // directory and "2" deletes the whole code push path. Failures are only printed.
            val prop = SystemPropUtils.getProp("debug.ft.remove.native.patch");
            if (prop == "1") {
                CodePushHelper.deleteFile(codePushContext.codePushBundlesPath)
            } else if (prop == "2") {
                CodePushHelper.deleteFile(codePushContext.codePushPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除冗余资源
     */
    private fun deleteUnuseBundle() {
        val previousPatchName = codePushContext.localPackageInfo.getPreviousPatchName()
        // With no previous patch recorded, there is nothing to prune.
        if (previousPatchName.isEmpty()) {
            return
        }
        bundleDirOf(previousPatchName)?.let { fileTool()?.deleteAllFilesOfDir(it) }
    }

    /**
     * 返回补丁目录下指定名称的子目录，名称不指向该目录内部时返回 null
     */
    private fun bundleDirOf(name: String): File? {
        // canonicalFile resolves ".." and symlinks. For example, with base /x/bundles, the name
        // "../other" becomes /x/other, fails the prefix test and yields null. An empty name
        // resolves to the base itself, which lacks the trailing separator, so it also yields null.
        val base = File(codePushContext.codePushBundlesPath).canonicalFile
        val dir = File(base, name).canonicalFile
        return if (dir.path.startsWith(base.path + File.separator)) dir else null
    }

    /**
     * bundleName and moduleName return the same identifier.
     */
    override fun bundleName(): String {
        return "dratetorCodepush"
    }

    override fun moduleName(): String {
        return "dratetorCodepush"
    }
}
