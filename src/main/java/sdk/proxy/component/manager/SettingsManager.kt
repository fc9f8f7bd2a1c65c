/*
 * Chooses which unpacked JS bundle to run from the code push context's package records, and may
 * promote the downloaded record to the local one on the way.
 */
package sdk.proxy.component.manager

import java.io.File
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.model.PackageInfo

class SettingsManager(private val codePushContext: CodePushContext) {

    /**
     * The JS bundle to load: the local patch's when its folder holds one, else the default package's, else null.
     * A downloaded patch still marked isCurrentBundleLoad "0" (an optional one) whose bundle is unpacked
     * becomes the local patch here, marked "1": it runs from this load on.
     */
    fun getJsBundlePath(title: String): String? {
        val download = codePushContext.downloadPackageInfo
        var local = codePushContext.localPackageInfo
        if (download.getJsonObj().getString("isCurrentBundleLoad") == "0" &&
            download.getPatchFileFullName() != local.getPatchFileFullName() &&
            bundleOf(download) != null
        ) {
            // fluentPut changes the download record's own JSON object and returns it, so both
            // records then share one object.
            local = PackageInfo(download.getJsonObj().fluentPut("isCurrentBundleLoad", "1"))
            codePushContext.localPackageInfo = local
        }
        // Falls back to indexBundleDir when the local record names no folder or its folder holds
        // no bundle; returns null when neither place has one.
        return (bundleOf(local) ?: bundleIn(codePushContext.indexBundleDir))?.absolutePath
    }

    private fun bundleOf(info: PackageInfo): File? {
        val patchName = info.getPatchFileFullName()
        return if (patchName.isEmpty()) null else bundleIn(File(codePushContext.codePushBundlesPath, patchName))
    }

    /** The *.bundle file in dir (a package holds exactly one). */
    private fun bundleIn(dir: File): File? = dir.walk().firstOrNull { it.isFile && it.name.endsWith(".bundle") }
}
