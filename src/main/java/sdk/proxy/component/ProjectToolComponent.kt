/*
 * Gathers project-level helpers for the proxy layer: click throttling, process exit, device and
 * emulator checks, first-run flags, OBB path building, system UI hiding and key-value storage.
 * Most methods work only from the component's context and the Android APIs they call. The storage
 * methods rely on the injected spTool, fileTool and stringTool, and getObbPath relies on appTool.
 * saveProxyInfo and getProxyInfoByKey work as a pair: values are written both to shared
 * preferences and to a JSON file, and reads fall back to the file when the preference value is
 * empty.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger

import java.util.Arrays

import kotlin.system.exitProcess

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/**
 * 项目相关组件，业务相关工具都在这里
 */
class ProjectToolComponent: ServiceComponent(), ProjectToolProtocol {

    /**
     * Time of the previous isFastClick call in milliseconds. Starting at 0 makes the first call
     * return false.
     */
    private var lastClickTime: Long = 0
    /**
     * Window in milliseconds within which a second click counts as fast.
     */
    private val SPACE_TIME: Long = 1500

    /**
     * These tools are set from outside and each may be null. The methods that use them fall back
     * to defaults through safe calls instead of failing.
     */
    var stringTool: StringToolProtocol? = null
    var appTool: AppToolProtocol? = null
    var fileTool: FileToolProtocol? = null
    var spTool: SPToolProtocol? = null

    override fun isFastClick(): Boolean {
        var  flag = false
        var curClickTime = System.currentTimeMillis()
        // Example: a previous call at 10000 and this one at 11400 gives 1400, which is within
        // 1500, so the result is true. The time is stored even for fast clicks, so tapping
        // steadily once a second keeps returning true.
        if ((curClickTime - lastClickTime) <= SPACE_TIME)
            flag = true
        lastClickTime = curClickTime
        return flag
    }

    override fun exitGame() {
        // exitProcess runs only if the kill has not already ended the process.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException is caught, so other
     * loading errors propagate to the caller.
     */
    override fun isClassFounded(className: String): Boolean {
        try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return false
        }
        return true
    }

    override fun <T> concat(first: Array<T>, second: Array<T>): Array<T> {
        // copyOf keeps the runtime element type of first and pads with nulls, which arraycopy then
        // overwrites. Joining [a, b] and [c] yields [a, b, c].
        val result = Arrays.copyOf(first, first.size + second.size)
        System.arraycopy(second, 0, result, first.size, second.size)
        return result
    }

    override fun dip2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive input to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so the result is 28.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun isExec(): Boolean {
        // True only when that class can be loaded in this process.
        return isClassFounded("sdk.roundtable.base.RTEvent")
    }

    override fun isEmulator(): Boolean {
        try {
            val url = "tel:" + "123456"
            val intent = Intent().apply {
                action = Intent.ACTION_DIAL
                data = Uri.parse(url)
            }

            // a device that cannot dial is treated as an emulator
            val canResolveDial = intent.resolveActivity(context.packageManager) != null
            // In this expression && binds tighter than ||, so the brand test and the device test
            // must both match together.
            val result = (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator") || Build.SERIAL.equals("unknown",true) || Build.SERIAL.equals("android", true) || Build.MODEL.contains("Android SDK built for x86")
                    || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                    || "google_sdk" == Build.PRODUCT)

            // When no build property matched, the operator name and the dial check decide the
            // result. Any exception makes the method return false.
            if(!result) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val operatorName: String = telephonyManager.networkOperatorName.toLowerCase()
                if (operatorName == "android" || !canResolveDial) {
                    return true
                }
            }
            return result;
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


    override fun isFirstRun(): Boolean {
        var sp = context.getSharedPreferences("ft_g_info", Context.MODE_PRIVATE)
        var editor = sp!!.edit()
        var isFirst = sp.getString("ft_g_first_start", "")
        // An empty stored string counts as not yet set. The first call writes "1" and returns
        // true, and later calls return false. apply writes to disk in the background.
        if ("" == isFirst) {
            editor.putString("ft_g_first_start", "1")
            editor.apply()
            return true
        }
        return false
    }

    /**
     * Follows the same pattern as isFirstRun but uses its own key in the same preferences file, so
     * the two flags are independent.
     */
    override fun isFristEnterGame(): Boolean {
        var sp = context.getSharedPreferences("ft_g_info", Context.MODE_PRIVATE)
        var editor = sp!!.edit()
        var isFirst = sp.getString("ft_g_first_enter_game", "")
        if ("" == isFirst) {
            editor.putString("ft_g_first_enter_game", "1")
            editor.apply()
            return true
        }
        return false
    }

    override fun getObbPath(): String {
        var path = ""
        try {
            // With no appTool the version code becomes 0, giving main.0. With version 12 the file
            // is main.12.<package>.obb inside the OBB directory.
            path =  context.obbDir.path + "/main.${appTool?.appVersionCode ?: 0}.${context.packageName}.obb"
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return path
    }

    override fun openPermissionSettingActivity(activity: Activity) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            // Errors such as no matching settings screen are printed and ignored.
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hideBottomUIMenu(activity: Activity, bIsJustHide: Boolean) {
        // Below KitKat only the visibility flags are replaced. From KitKat on, the bars are made
        // translucent and hidden in immersive sticky mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val decorView = activity.window.decorView
            val uiOptions = View.GONE
            decorView.systemUiVisibility = uiOptions
        }
        else
        {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            // The listener reapplies the hidden state whenever the fullscreen flag is cleared. It
            // replaces any earlier visibility listener on the decor view.
            if(!bIsJustHide) {
                activity.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                    if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    }
                }
            }
        }
    }

    override fun saveProxyInfo(key: String, value: String) {
        try {
            // The preference is written before the file, so if reading or parsing the file fails,
            // the value is kept in preferences only. A null parse result becomes a new object, and
            // the key is merged with the existing entries.
            spTool?.setString(key, value)
            val contentStr = fileTool?.readFile() ?: ""
            var jsonObj = JSON.parseObject(contentStr) ?: JSONObject()
            jsonObj[key] = value
            fileTool?.writeFile(jsonObj.toString())
        } catch (e: Exception) {
            Debugger.error("saveProxyInfo ${e.message}")
        }
    }

    override fun getProxyInfoByKey(key: String): String {
        var value = ""
        try {
            value = spTool?.getString(key) ?: ""
        } catch (e: Exception) {
            Debugger.error("getProxyInfoByKey ${e.message}")
            return value
        }
        try {
            // With no stringTool this comparison is still true, so the preference value is
            // returned even when empty. Otherwise an empty value triggers the file lookup, and a
            // key missing there gives "".
            if (stringTool?.isEmpty(value) != true) {
                return value
            }
            val contentStr = fileTool?.readFile() ?: ""
            val jsonObj = JSON.parseObject(contentStr) ?: JSONObject()
            value = jsonObj.getString(key) ?: ""
        } catch (e: Exception) {
            Debugger.error("getProxyInfoByKey ${e.message}")
            return value
        }
        return value
    }
}
