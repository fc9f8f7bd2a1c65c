/*
 * Forwards game lifecycle callbacks to Firebase Analytics and mirrors most of them to an internal
 * collector through CollectionHelper, tagged "FireBase". onCreate sets up Remote Config, fetches
 * and activates it, then logs one analytics event for each listed flag that reads true, and sends
 * "sdk_installs" once per app version. Registration, role creation, login, purchase and
 * custom-event callbacks each log a Firebase event, mostly through sendFirebaseEvent. The install
 * check keeps the last seen version code in SharedPreferences, and the `!!` on getActivity() and
 * appTool() means both must be set before onCreate runs.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dratetor.react.component.firebase.R
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

/**
 * Exposed as a React bundle with the module name "FirebaseComponent" and a null bundle name; its
 * native package comes from getReactPackage.
 */
class RnFirebaseComponent : OverseasAdServiceComponent(), ReactBundleProtocol {

    companion object {
        //设备是否安装的SP文件名称
        const val SP_FILE = "firebase_sdk_install_sp"

        //记录是否安装的KEY
        const val SP_KEY = "af_install_versioncode"
        val TAG: String = RnFirebaseComponent::class.java.simpleName
        /**
         * Remote Config keys checked after each fetch. Each key that reads true is logged as an
         * analytics event with the same name and an empty bundle.
         */
        val PARAMETERS = arrayOf(
                "will_tutorial_complete_android",
                "will_churn_android",
                "will_spend_android"
        )
    }

    override fun moduleName(): String {
        return "FirebaseComponent"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): FirebasePackage {
        return FirebasePackage()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        try {
            val configSettings = FirebaseRemoteConfigSettings.Builder().build()
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            remoteConfig.setConfigSettingsAsync(configSettings)
            // The XML defaults give getBoolean a value when no fetched config has been activated,
            // so the loop below still runs on a failed fetch.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            val fetchAndActivate: Task<Boolean> = remoteConfig.fetchAndActivate()
            // The listener is bound to the activity, so the Tasks API drops it when the activity
            // stops. A null activity throws at `!!`; the outer catch then skips the install check
            // as well.
            fetchAndActivate.addOnCompleteListener(getActivity()!!, OnCompleteListener<Boolean?> { task: Task<Boolean?>? ->
                try {
                    Debugger.info("task.isSuccessful() = " + task!!.isSuccessful, TAG)
                    // A failed fetch has no result; the activated or default values are read below.
                    Debugger.info("task.getResult() = " + (if (task.isSuccessful) task.result else task.exception), TAG)
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(
                            getContext()
                    )
                    val bundle = Bundle()
                    for (parameter in PARAMETERS) {
                        Debugger.info("parameter = $parameter", TAG)
                        if (remoteConfig.getBoolean(parameter)) {
                            firebaseAnalytics.logEvent(parameter, bundle)
                        }
                    }
                } catch (e: Exception) {
                    // Failures inside the callback are only printed, so one bad flag read stops
                    // the remaining flags from being logged.
                    e.printStackTrace()
                }
            })

            if (!isJapanGame()) {
                return
            }
            // isSdkInstall writes the current version as a side effect, so "sdk_installs" fires
            // once per version code. For example, stored "12" and current "13" gives true and
            // stores "13"; the next launch then returns false.
            if (isSdkInstall()) {
                sendFirebaseEvent("sdk_installs", "")
                //内部事件上报
                collectUpdate("sdk_installs")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun init(params: Params) {
        try {
            //需要采集的等级
            val fireBaseNeedCollectLevel = params.getString("gf_tw_appsflyer_lv").split("`")
            Debugger.debug("FireBase 需要采集的等级:" + fireBaseNeedCollectLevel.joinToString(), TAG)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sdkAccountRegister(info: ChannelInfo) {
        // The account type goes into the METHOD parameter; sendFirebaseEvent leaves it out when it
        // is null or empty.
        sendFirebaseEvent("sign_up", info.accountsType);
        //内部事件上报
        collectUpdate("register")
    }

    override fun createRole(params: Params) {
        if (!isJapanGame()) {
            return
        }
        sendFirebaseEvent("createrole", "")
        //内部事件上报
        collectUpdate("createrole")
    }

    override fun enterGame(params: Params) {
        sendFirebaseEvent("login", "login")
        //内部事件上报
        collectUpdate("login")
    }

    /**
     * Logs the standard Firebase PURCHASE event with value and currency. The internal record
     * differs from collectUpdate: eb holds JSON such as {"value":..,"currency":..}, ep holds the
     * event name, eone is "1" only for sandbox purchases, and au carries the role id.
     */
    override fun zhifuFinish(info: PurchaseInfo) {
        if (!isJapanGame()) {
            return
        }
        val params = Bundle()
        params.putDouble(FirebaseAnalytics.Param.VALUE, info.money.toDouble())
        params.putString(FirebaseAnalytics.Param.CURRENCY, info.currency)
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.PURCHASE, params)
        //内部事件上报
        val json = JSONObject()
        json["value"] = info.money
        json["currency"] = info.currency
        val collectInfo = CollectInfo()
        collectInfo.eb = json.toString()
        collectInfo.ep = "purchase"
        collectInfo.em = "FireBase"
        collectInfo.eone = if (info.isSandbox) "1" else ""
        collectInfo.au = proxyPool().getRoleInfo().id
        CollectionHelper.collectEvent(collectInfo)
    }

    /**
     * tutorial_begin
     */
    private fun extend_event_tutorial_begin() {
        Debugger.debug("FireBase Extend Event:extend_event_tutorial_begin", TAG)
        sendFirebaseEvent("tutorial_begin", "")
        //内部事件上报
        collectUpdate("tutorial_begin")
    }

    /**
     * tutorial_complete
     */
    private fun extend_event_tutorial_complete() {
        Debugger.debug("FireBase Extend Event:extend_event_tutorial_complete", TAG)
        sendFirebaseEvent("tutorial_complete", "")
        //内部事件上报
        collectUpdate("tutorial_complete")
    }

    /**
     * level_start
     * 开始新关卡事件
     */
    private fun extend_event_level_start() {
        Debugger.debug("FireBase Extend Event:extend_event_level_start", TAG)
        sendFirebaseEvent("level_start", "")
        //内部事件上报
        collectUpdate("level_start")
    }

    /**
     * level_end
     * 关卡结束事件
     */
    private fun extend_event_level_end() {
        Debugger.debug("FireBase Extend Event:extend_event_level_end", TAG)
        sendFirebaseEvent("level_end", "")
        //内部事件上报
        collectUpdate("level_end")
    }

    /**
     * 自定义事件上报
     */
    fun dofireBaseTrackSelfDefine(params: Params) {
        val selfEventName = params.getString("firebase_report_content", "selfEventName")
        Debugger.debug("firebase 自定义事件:$selfEventName", TAG)
        // The four known names go to their private helpers, which add a debug line and then send.
        // The early returns stop the generic path below from sending the same event a second time.
        when (selfEventName) {
            "tutorial_begin" -> {
                extend_event_tutorial_begin()
                return
            }
            "tutorial_complete" -> {
                extend_event_tutorial_complete()
                return
            }
            "level_start" -> {
                extend_event_level_start()
                return
            }
            "level_end" -> {
                extend_event_level_end()
                return
            }
        }
        // For any other name, the event is dropped when isJapanGame is false unless the name
        // contains "level". For example, "level_up" passes either way, while "shop_open" needs
        // isJapanGame.
        if (!selfEventName.contains("level") && !isJapanGame()) {
            return
        }
        // The raw name from params is used as the Firebase event name and as the collector's eb.
        sendFirebaseEvent(selfEventName, "")
        //内部事件上报
        collectUpdate(selfEventName)
    }

    /**
     * 发送FireBase事件
     */
    private fun sendFirebaseEvent(eventType: String, eventParams: String?) {
        Debugger.debug("FireBase Send Message:EventType:$eventType\nEventParams:$eventParams", TAG)
        val bundle = Bundle()
        // TextUtils.isEmpty treats null and "" alike, so callers that pass "" get an empty bundle
        // with no METHOD key.
        if (!TextUtils.isEmpty(eventParams)) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, eventParams)
        }
        FirebaseAnalytics.getInstance(getContext()).logEvent(eventType, bundle)
    }

    /**
     * eb carries the bare event name here, while zhifuFinish puts JSON in eb and the name in ep.
     */
    private fun collectUpdate(eb: String) {
        val collectInfo = CollectInfo()
        collectInfo.eb = eb
        collectInfo.em = "FireBase"
        CollectionHelper.collectEvent(collectInfo)
    }

    /**
     * 判断当前版本是否第一次安装启动
     * true表示当前版本第一次启动
     * false表示当前版本非第一次启动
     */
    private fun isSdkInstall(): Boolean {
        val sp = getContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
        val versionCode = appTool()!!.getAppVersionCode()
        val spCode = sp.getString(SP_KEY, "")
        // An empty stored value means no version has been recorded yet. Otherwise a plain string
        // match with the current version code means the install was already reported.
        if (!TextUtils.isEmpty(spCode) && spCode == versionCode) {
            return false
        }
        //获取编辑对象
        val editor = sp.edit()
        editor.putString(SP_KEY, versionCode)
        //提交事务
        editor.apply()
        return true
    }

    private fun isJapanGame(): Boolean {
        return true
    }
}
