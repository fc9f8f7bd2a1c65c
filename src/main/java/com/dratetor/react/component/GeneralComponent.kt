/*
 * Serves React Native and game callers with runtime permission requests, a shortcut to the app's
 * system settings page, a web view, emulator detection, URL launching, key-value storage and
 * saving a captured file to the gallery. Permission outcomes go back as codes on the
 * sdk_permission_event React event: 0 from the success callback, 1 from the failure callback, 2
 * when a rationale is needed, and 3 on return from the settings page. requestPermission2 and
 * doScreenCapture set the shared easyPermission and permissionActivity fields.
 * onRequestPermissionsResult later hands the system result to that easyPermission and then clears
 * the activity. Game-facing methods answer through gameProxyTool() with success or fail events
 * passed to callUnity.
 */
package com.dratetor.react.component

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.SpUtil
import com.obbedex.common.webview.FTWebviewHelper
import com.dratetor.react.component.permission.kt.inAndroid33OrHigher
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import kotlin.reflect.KClass

class GeneralComponent : ExtendServiceComponent(), ReactBundleProtocol {

    private var easyPermission: EasyPermission? = null
    private var permissionActivity: Activity? = null
    /**
     * Set when the settings page is opened, so that only the next onResume emits code 3, and only
     * once.
     */
    private var isGoAppDetail = false

    /**
     * Uses the component's current activity and does nothing when it is null.
     */
    fun requestPermission(permissions: Array<String>) {
        activity?.let { requestPermission2(it, permissions) }
    }

    /**
     * 请求权限
     *
     */
    fun requestPermission2(activity: Activity, permissions: Array<String>) {
        var requested = permissions
        // On Android 13 and higher the storage permissions are rewritten: WRITE_EXTERNAL_STORAGE
        // is dropped and READ_EXTERNAL_STORAGE becomes READ_MEDIA_IMAGES. For example, [READ,
        // WRITE] turns into [READ_MEDIA_IMAGES], and [WRITE] alone turns into an empty list.
        if (inAndroid33OrHigher(activity)) {//android13
            val ps: MutableList<String> = permissions.toMutableList()
            ps.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ps.remove(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ps.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            // When nothing is left to ask for, code 0 is emitted at once and no permission request
            // is made.
            if (ps.isEmpty()) {
                emitEvent(0)
                return
            }
            requested = ps.toTypedArray()
        }

        // Stored before the request so that onRequestPermissionsResult can route the result back
        // to the callback below.
        permissionActivity = activity
        easyPermission = EasyPermission.with(activity, object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() {
                emitEvent(0)
            }

            override fun onBasicPermissionFailed() {
                emitEvent(1)
            }

            override fun onBasicPermissionFailedNeedRational() {
                emitEvent(2)
            }
        })
        easyPermission?.requestPermissions(activity, requested, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 在运行RN的情况下，忽略非本sdk的权限请求。
        if (BaseSdkTools.getInstance().isRNSdkRunning && requestCode != REQUEST_CODE) return
        val activity = permissionActivity
        val easyPermission = easyPermission
        if (activity != null && easyPermission != null) {
            easyPermission.handleResult(activity, requestCode, permissions, grantResults)
        }
        // Cleared after each result, so a later callback finds a null activity and skips
        // handleResult. easyPermission is kept.
        permissionActivity = null
    }


    /**
     * 去应用详情页
     *
     */
    fun goAppDetailPage() {
        // Casts the proxy pool context with as, so any context that is not an Activity throws
        // ClassCastException.
        goAppDetailPage2(ProxyPool.getInstance().context as Activity)
    }

    /**
     * 去应用详情页
     * @param activity Activity
     */
    fun goAppDetailPage2(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
        isGoAppDetail = true
    }

    override fun onResume() {
        if (isGoAppDetail) {
            isGoAppDetail = false
            emitEvent(3)
        }
    }

    private fun emitEvent(code: Int) {
        // Looks the helper up by the protocol's canonical name. If it is absent or does not
        // implement ReactHelperProtocol, the event is dropped without error.
        val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        val reactHelperProtocol = component as? ReactHelperProtocol ?: return
        RnHelper.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?, PERMISSION_EVENT, code)
    }

    override fun getReactPackage(): Any = GeneralPackage()

    override fun bundleName(): String? = null

    override fun moduleName(): String = "GeneralComponent"

    fun openBrowser(params: Params) {
        val activity = activity ?: return
//当参数canBackKey为1时，表示用户可以点击返回关闭webview，为0时表示用户不能返回关闭。
        val canBackKeyValue = params.getString("canBackKey")
        // An empty canBackKey means false, and only the exact value "1" turns it on, so "2" or
        // "true" also give false.
        val canBackKey = if (canBackKeyValue.isNotEmpty()) canBackKeyValue == "1" else false
        // orientation must be a numeric string, or toInt throws NumberFormatException before the
        // web view opens.
        val orientation: Int = params.getString("orientation").toInt()
        val themeColor: String = params.getString("themeColor")
        // The trailing lambda sends a doCloseBrowser success event to Unity and
        // event_sdk_close_browser to the game proxy whenever FTWebviewHelper invokes it.
        FTWebviewHelper.openWebview(activity, params.getString("openUrl"), orientation, themeColor, canBackKey) {
            val gameProxyToolProtocol = gameProxyTool()
            if (gameProxyToolProtocol != null) {
                val result: String =
                        gameProxyToolProtocol.createEventWithSuccess("doCloseBrowser", "doCloseBrowser").toString()
                gameProxyToolProtocol.callUnity(result)
                gameProxyToolProtocol.onProxyToGame("event_sdk_close_browser", "")
            }
        }
    }

    fun doSimulator() {
        // An emulator is reported as a doSimulator success event and a real device as a fail
        // event. Nothing is sent if there is no game proxy.
        val isSimulator = CheckSimulator.isSimulator(context)

        val gameProxyToolProtocol = gameProxyTool()
        if (gameProxyToolProtocol != null) {
            if (isSimulator) {
                val result: String = gameProxyToolProtocol.createEventWithSuccess("doSimulator", "").toString()
                gameProxyToolProtocol.callUnity(result)
            } else {
                val result: String = gameProxyToolProtocol.createEventWithFail("doSimulator", "").toString()
                gameProxyToolProtocol.callUnity(result)
            }
        }
    }

    fun doLaunchApp(params: Params) {
        val launchUrl: String = params.getString("launchUrl")
        Debugger.debug("doLaunchApp,url$launchUrl")
        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl))
        // The launch is skipped when there is no activity. The URL string is parsed as given.
        activity?.startActivity(intent)

    }

    fun doPersistentData(params: Params) {
        activity?.apply {
            // The key is read from "opreation" exactly as spelled. Unknown values and a missing
            // activity do nothing.
            when (params.getString("opreation")) {
                "getData" -> {
                    val gameProxyToolProtocol = gameProxyTool()
                    if (gameProxyToolProtocol != null) {
                        // A JSONObject is used as the map, so the reply payload carries backValue,
                        // with "" passed as the fallback value to SpUtil.
                        val pa: MutableMap<String, Any> = JSONObject()
                        pa["backValue"] = SpUtil.getStringValue(this, params.getString("keyStr"), "")
                        val result: String = gameProxyToolProtocol.createEventWithSuccess("doPersistentData", pa, "").toString()
                        gameProxyToolProtocol.callUnity(result)
                    }
                }
                "setData" -> {
                    // setData only writes and sends nothing back to the game.
                    SpUtil.setStringValue(this, params.getString("keyStr"), params.getString("valueStr"))
                }
            }
        }
    }

    fun doScreenCapture(params: Params) {
        // From Android 10 the file is saved through MediaStore with no permission request. Earlier
        // versions first request WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveCaptureToPicture(params)
            return
        }
        val activity = activity ?: return
        easyPermission = EasyPermission.with(activity, object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() {
                saveCaptureToPicture(params)
            }

            override fun onBasicPermissionFailed() {
                Debugger.debug("doScreenCapture,onBasicPermissionFailed")
                notifyScreenCaptureResultToGame(false)
            }

            override fun onBasicPermissionFailedNeedRational() {
                Debugger.debug("doScreenCapture,onBasicPermissionFailedNeedRational")
                notifyScreenCaptureResultToGame(false)
            }
        })
        // Uses the same fields and REQUEST_CODE as requestPermission2, so
        // onRequestPermissionsResult delivers the result to whichever of the two requests ran
        // last.
        permissionActivity = activity
        easyPermission?.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
    }

    private fun saveCaptureToPicture(data: Params) {
        try {
            val activity = activity
            val info: ApplicationInfo? = activity?.applicationInfo
            // The folder name is the app label when the app has a label resource, and otherwise
            // projectInfo().appTitle.
            val name = activity?.run { if (resources == null || info == null || info.labelRes == 0) null else resources.getString(info.labelRes) }
                    ?: projectInfo().appTitle
            GeneralHelper.moveFileToDCIM(context, data.getString("url"), name, object : GeneralHelper.MoveFileListener {
                override fun success() {
                    notifyScreenCaptureResultToGame(true)
                }

                override fun error() {
                    notifyScreenCaptureResultToGame(false)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            notifyScreenCaptureResultToGame(false)
        }
    }

    /**
     * Each result goes to Unity as a doScreenCapture success or fail event. It is also passed to
     * the engine's doScreenCapture method as a single Boolean argument.
     */
    private fun notifyScreenCaptureResultToGame(result: Boolean) {
        val gameProxyToolProtocol = gameProxyTool()
        if (gameProxyToolProtocol != null) {
            if (result) {
                val jsonObjS: String = gameProxyToolProtocol.createEventWithSuccess(SCREEN_CAPTURE_EVENT, "").toString()
                gameProxyToolProtocol.callUnity(jsonObjS)
            } else {
                val jsonObjS: String = gameProxyToolProtocol.createEventWithFail(SCREEN_CAPTURE_EVENT, "").toString()
                gameProxyToolProtocol.callUnity(jsonObjS)
            }
            // 通知原生 BJMFoundationHelpler 的 doScreenCapture 截图结果
            gameProxyToolProtocol.onProxyToEngine("org.zaltador.foundation.BJMFoundationHelpler", "doScreenCapture",
                    arrayOf<KClass<*>>(Boolean::class), result)
        }
    }


    companion object {
        // 权限动态申请code
        const val REQUEST_CODE = 77

        /**ReactNative通信EventName*/
        private const val PERMISSION_EVENT = "sdk_permission_event"

        private const val SCREEN_CAPTURE_EVENT = "doScreenCapture"
    }
}
