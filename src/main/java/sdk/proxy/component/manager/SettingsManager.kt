package sdk.proxy.component.manager

import java.io.File
import sdk.proxy.component.CodePushContext

class SettingsManager(private val codePushContext: CodePushContext) {

    /** The JS bundle to load: the local patch's when its folder holds one, else the default package's, else null. */
    fun getJsBundlePath(title: String): String? {
        val patchName = codePushContext.localPackageInfo.getPatchFileFullName()
        val patchBundle = if (patchName.isEmpty()) null else bundleIn(File(codePushContext.codePushBundlesPath, patchName))
        return (patchBundle ?: bundleIn(codePushContext.indexBundleDir))?.absolutePath
    }

    /** The *.bundle file in dir (a package holds exactly one). */
    private fun bundleIn(dir: File): File? = dir.walk().firstOrNull { it.isFile && it.name.endsWith(".bundle") }
}
