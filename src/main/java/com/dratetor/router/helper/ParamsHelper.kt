/*
 * Reads sdk.xml settings held in a Params; setDefaultParams runs first so an absent gameAssetsType
 * reads as "0".
 */
package com.dratetor.router.helper

import com.dratetor.router.utils.Params

object ParamsHelper {

    /** What sdk.xml gives when it leaves a setting out. */
    private val defaults = mapOf("gameAssetsType" to "0")

    /** The sdk.xml setting, "" when absent. */
    fun getSdkXmlProperty(key: String, sdkXmlParams: Params): String = sdkXmlParams.getString(key)

    /** Fills in the settings sdk.xml left out. */
    fun setDefaultParams(sdkXmlParams: Params) {
        // A key is written only when getString gives an empty string for it, so a non-empty value
        // from sdk.xml is kept.
        defaults.forEach { (key, value) -> if (sdkXmlParams.getString(key).isEmpty()) sdkXmlParams[key] = value }
    }
}
