package sdk.proxy.component.manager

import java.io.File
import sdk.proxy.component.CodePushContext

class SettingsManager(private val codePushContext: CodePushContext) {

    /**
     * The JS bundle to load: the local patch's when its folder holds one, else the default
     * package's, else null. A patch installed but not loaded yet ("isCurrentBundleLoad" "0", the
     * optional updates) becomes the local patch here: the next load of the bundle (a restart or
     * a reload) takes it.
     */
    fun getJsBundlePath(title: String): String? {
        val pending = codePushContext.downloadPackageInfo
        val pendingBundle = bundleIn(patchDirOf(pending.getPatchFileFullName()), title)
        if (pending.getJsonObj().getString("isCurrentBundleLoad") == "0" && pendingBundle != null) {
            pending.getJsonObj()["isCurrentBundleLoad"] = "1"
            codePushContext.downloadPackageInfo = pending
            codePushContext.localPackageInfo = pending
        }
        val patchBundle = bundleIn(patchDirOf(codePushContext.localPackageInfo.getPatchFileFullName()), title)
        return (patchBundle ?: bundleIn(codePushContext.indexBundleDir, title))?.absolutePath
    }

    private fun patchDirOf(name: String): File? {
        return if (name.isEmpty()) null else File(codePushContext.codePushBundlesPath, name)
    }

    /** The *.bundle file in dir, the one named title when there are several. */
    private fun bundleIn(dir: File?, title: String): File? {
        val bundles = dir?.walk()?.filter { it.isFile && it.name.endsWith(".bundle") }?.toList()
            ?: return null
        return bundles.firstOrNull { it.name == title } ?: bundles.firstOrNull()
    }
}
