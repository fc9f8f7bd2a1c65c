/*
 * Wraps one patch record's JSON object and reads or writes its keys directly. Changes made through
 * the setters show in getJsonObj and in any other PackageInfo built on the same object.
 */
package sdk.proxy.component.model

import com.alibaba.fastjson.JSONObject

/**
 * A patch as the server describes it. Everything is kept in its JSON, so the stored copy carries
 * every key: patchCode, patchUrl, patchFileFullName ("name_12": the folder it is unpacked into),
 * previousPatchName, isCurrentBundleLoad, updateMode, appVersion. A missing key reads as "".
 */
class PackageInfo(private val jsonObj: JSONObject) {

    fun getJsonObj(): JSONObject = jsonObj

    fun getPatchCode(): String = jsonObj.getString("patchCode") ?: ""

    fun getPatchUrl(): String = jsonObj.getString("patchUrl") ?: ""

    fun getPatchFileFullName(): String = jsonObj.getString("patchFileFullName") ?: ""

    fun getPreviousPatchName(): String = jsonObj.getString("previousPatchName") ?: ""

    /**
     * Unlike the other getters, a missing appVersion stays null.
     */
    fun getAppVersion(): String? = jsonObj.getString("appVersion")

    fun setAppVersion(appVersion: String) {
        jsonObj["appVersion"] = appVersion
    }

    fun setUpdateMode(updateMode: String) {
        jsonObj["updateMode"] = updateMode
    }
}
