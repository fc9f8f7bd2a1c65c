/*
 * Gathers the assorted host-side helpers that components call, from device and run checks to
 * screen and UI work, leaving the game, and a key-value store for proxy info.
 */
package sdk.proxy.protocol

import android.app.Activity

interface ProjectToolProtocol {

    fun isFastClick(): Boolean

    fun exitGame()

    fun showToast(msg: String)

    fun isClassFounded(className: String): Boolean

    fun <T> concat(first: Array<T>, second: Array<T>): Array<T>

    fun dip2px(dpValue: Float): Int

    fun isExec(): Boolean

    fun isEmulator(): Boolean

    fun isFirstRun(): Boolean

    fun isFristEnterGame(): Boolean

    fun getObbPath(): String

    fun openPermissionSettingActivity(activity: Activity)

    fun hideBottomUIMenu(activity: Activity, bIsJustHide: Boolean)

    fun saveProxyInfo(key: String, value: String)

    fun getProxyInfoByKey(key: String): String
}
