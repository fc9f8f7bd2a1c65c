/*
 * Routes share requests from the game to per-platform share components and then hands them to the
 * matching helper in ShareYcHelper or ShareCocos2dHelper. Each share entry point follows the same
 * steps: it clears the shared shareMap, registers only the components that are non-null, and
 * optionally runs initPlugins to write app keys into the request's Params. It then gives the
 * helper a language, falling back to Language.CN, along with the map, and calls doShare.
 * attachBaseContext builds the list of components that later receive onNewIntent and
 * onActivityResult, so it must run before those callbacks matter.
 */
package sdk.proxy.component

import android.content.Context
import android.content.Intent

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.jalvivel.foundation.utils.StringUtility
import com.dratetor.react.component.kt.core.ShareCocos2dHelper
import com.dratetor.react.component.kt.core.ShareYcHelper
import com.dratetor.react.component.kt.ui.ShareItemFactory
import com.dratetor.react.component.kt.utils.ShareCommonTool
import com.dratetor.react.component.kt.utils.ShareLog
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Language
import com.dratetor.router.protocol.function.ShareProtocol
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.utils.Params

/**
 * 分享路由组件：把游戏发来的分享请求分发给对应平台的分享组件
 */
class ShareRouterComponent : ExtendServiceComponent(), ShareProtocol {

    companion object {
        /**
         * 可能一些内容写在 json 中
         */
        lateinit var extShareData: String
    }

    private var douyinShareProtocol: ServiceComponent? = null
    private var facebookProtocol: ServiceComponent? = null
    private var hwyShareProtocol: ServiceComponent? = null
    private var kakaoShareProtocol: ServiceComponent? = null
    private var lineShareProtocol: ServiceComponent? = null
    private var qqShareProtocol: ServiceComponent? = null
    private var taptapShareProtocol: ServiceComponent? = null
    private var twitterProtocol: ServiceComponent? = null
    private var wbShareProtocol: ServiceComponent? = null
    private var whatsAppProtocol: ServiceComponent? = null
    private var wxShareProtocol: ServiceComponent? = null

    /**
     * 已存在的分享组件，用于转发 onNewIntent / onActivityResult
     */
    private val serviceComponentList: MutableList<ServiceComponent> = mutableListOf()

    /**
     * A single map is shared by every share method and rebuilt on each call, so it only holds the
     * platforms of the most recent request; the linked map keeps entries in insertion order.
     */
    private val shareMap: MutableMap<SharePlatformType, ServiceComponent> =
        linkedMapOf<SharePlatformType, ServiceComponent>()

    /**
     * An empty value means setLanguage has not been called; every share method then falls back to
     * Language.CN.
     */
    private var language: String = ""

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Clearing first keeps a repeated attach from adding the same component twice.
        serviceComponentList.clear()
        // Only non-null components are added, and this order is the order in which forwarded
        // intents and activity results reach them.
        wxShareProtocol?.let { serviceComponentList.add(it) }
        qqShareProtocol?.let { serviceComponentList.add(it) }
        wbShareProtocol?.let { serviceComponentList.add(it) }
        hwyShareProtocol?.let { serviceComponentList.add(it) }
        facebookProtocol?.let { serviceComponentList.add(it) }
        twitterProtocol?.let { serviceComponentList.add(it) }
        whatsAppProtocol?.let { serviceComponentList.add(it) }
        lineShareProtocol?.let { serviceComponentList.add(it) }
        kakaoShareProtocol?.let { serviceComponentList.add(it) }
        douyinShareProtocol?.let { serviceComponentList.add(it) }
        taptapShareProtocol?.let { serviceComponentList.add(it) }

        extShareData = ShareCommonTool.getInstance()
            .getJsonFileData(context, "hwy_share_ext.json")
        ShareLog.log("attachBaseContext")
    }

    /**
     * Stores the language in this component and in ShareItemFactory; it always returns null.
     */
    fun setLanguage(dataFromGame: String?): String? {
        val obj: JSONObject? = JSON.parseObject(dataFromGame)
        val params = Params()
        params.setParams(obj)
        language = params.getString("language", "game_language")
        ShareItemFactory.language = language
        ShareLog.log("before_setLanguage|current language is|$language")
        return null
    }


    /**
     * Writes each present plugin's key into the caller's params and calls init with that same
     * object. Because the keys build up, a later plugin sees the earlier keys too: wx init
     * receives p1 as well as p2 and p4. The mutated params then travel on to doShare.
     */
    private fun initPlugins(params: Params) {
        qqShareProtocol?.let {
            // The named key is used only when appTool() is non-null and useSdkJson() returns true;
            // a null appTool falls back to the short p-style key.
            val qqAppId: String = if (appTool()?.useSdkJson() == true)
                getComponentParams("qqAppId")
            else
                getComponentParams("p1")
            ShareLog.log("initPlugins|p1|$qqAppId")
            params.set("p1", qqAppId)
            it.init(params)
        }
        wxShareProtocol?.let {
            val wxAppId: String = if (appTool()?.useSdkJson() == true)
                getComponentParams("wxAppId")
            else
                getComponentParams("p2")

            ShareLog.log("initPlugins|p2|$wxAppId")
            val wxAppSecret: String = if (appTool()?.useSdkJson() == true)
                getComponentParams("wxAppSecret")
            else
                getComponentParams("p4")

            ShareLog.log("initPlugins|p4|$wxAppSecret")
            params.set("p2", wxAppId)
            params.set("p4", wxAppSecret)
            wxShareProtocol?.init(params)
        }
        wbShareProtocol?.let {
            val wbKey: String = if (appTool()?.useSdkJson() == true)
                getComponentParams("wbKey")
            else
                getComponentParams("p6")
            ShareLog.log("initPlugins|p6|$wbKey")
            params.set("p6", wbKey)
            wbShareProtocol?.init(params)
        }
        douyinShareProtocol?.let {
            val dyKey: String = if (appTool()?.useSdkJson() == true)
                getComponentParams("dyKey")
            else
                getComponentParams("p8")
            ShareLog.log("initPlugins|p8|$dyKey")
            params.set("p8", dyKey)
            douyinShareProtocol?.init(params)
        }
    }


    fun ycDoShare(params: Params) {
        ShareLog.log("ycDoShare|params|$params")

        // Both qq and wx are registered under two platform types, so the same component serves
        // both entries. With every component present, the map holds 7 entries.
        shareMap.clear()
        qqShareProtocol?.let {
            shareMap[SharePlatformType.qq] = it
            shareMap[SharePlatformType.qq_f] = it
        }
        wxShareProtocol?.let {
            shareMap[SharePlatformType.wx] = it
            shareMap[SharePlatformType.wx_f] = it
        }
        wbShareProtocol?.let { shareMap[SharePlatformType.wb] = it }
        hwyShareProtocol?.let { shareMap[SharePlatformType.hwy] = it }
        taptapShareProtocol?.let { shareMap[SharePlatformType.taptap] = it }
        // Runs before doShare so the plugins are initialised and params already carries their keys
        // when the helper uses them.
        initPlugins(params)
        ShareYcHelper.doShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doShare.setShareMap(shareMap)
        ShareYcHelper.doShare.doShare(context, params)
    }

    fun ycDoDouyinShare(params: Params) {
        ShareLog.log("ycDoDouyinShare|params|$params")

        shareMap.clear()
        // Only the tiktok entry is registered, but initPlugins still initialises every present
        // plugin.
        douyinShareProtocol?.let { shareMap[SharePlatformType.tiktok] = it }
        initPlugins(params)
        ShareYcHelper.doDouyinShare.language =
            if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doDouyinShare.setShareMap(shareMap)
        ShareYcHelper.doDouyinShare.doShare(context, params)
    }

    fun jumpMiniProgram(params: Params) {
        ShareLog.log("jumpwechatmini|params|$params")

        // The map stays empty here, so doDouyinShare receives no platform components for this
        // call.
        shareMap.clear()
        initPlugins(params)
        ShareYcHelper.doDouyinShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doDouyinShare.setShareMap(shareMap)
        ShareYcHelper.doDouyinShare.doShare(context, params)

        // The request map is built after doShare has run; in the code shown it is only logged.
        val map = mutableMapOf<String, Any>()
        map["shareType"] = "2"
        map["productId"] = projectInfo().appId
        map["rid"] = roleInfo().id
        map["sid"] = roleInfo().serverId
        // The signature reads the timestamp and uid back from this map, so it always matches what
        // is stored here.
        map["timestamp"] = System.currentTimeMillis().toString()
        map["uid"] = accountInfo().uid
        map["m"] = "createToken"
        map["extParam"] = params["extParam"].toString()

        // activeId comes straight from params, while the other signed values are read back from
        // the request map so that both agree.
        val signMap = mutableMapOf<String, Any>()
        signMap["productId"] = map["productId"].toString()
        signMap["activeId"] = params["activeId"].toString()
        signMap["rid"] = map["rid"].toString()
        signMap["sid"] = map["sid"].toString()
        signMap["timestamp"] = map["timestamp"].toString()
        signMap["uid"] = map["uid"].toString()

        // 按 key 排序拼接 key=value，加盐后做 md5 签名
        var sign = ""
        // Sorted keys give activeId, productId, rid, sid, timestamp, uid. With values 7, 100, 5,
        // 2, 1000 and 42 the string is activeId=7productId=100rid=5sid=2timestamp=1000uid=42, with
        // no separators, before the salt is appended.
        signMap.keys.sorted().forEach {
            sign += it + "=" + signMap[it]
        }
        val secret = StringUtility.md5(sign + "YOUR_SIGN_SALT")
        map["secret"] = secret

        ShareLog.log("jumpwechatmini final params|$map")
    }

    fun ycDoKakaoShare(params: Params) {
        ShareLog.log("ycDoKakaoShare|params|$params")

        // Unlike the yc share and douyin paths, this path never calls initPlugins, so params
        // reaches the helper without the p-style keys.
        shareMap.clear()
        kakaoShareProtocol?.let { shareMap[SharePlatformType.kakao] = it }
        ShareYcHelper.doKakaoShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doKakaoShare.setShareMap(shareMap)
        ShareYcHelper.doKakaoShare.doShare(context, params)
    }

    fun ycDoSystemShare(params: Params) {
        ShareLog.log("ycDoSystemShare|params|$params")

        shareMap.clear()
        // WhatsApp and Line are each added only when present, so the map can be empty if neither
        // exists.
        whatsAppProtocol?.let { shareMap[SharePlatformType.whatsapp] = it }
        lineShareProtocol?.let { shareMap[SharePlatformType.line] = it }
        ShareYcHelper.doSystemShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doSystemShare.setShareMap(shareMap)
        ShareYcHelper.doSystemShare.doShare(context, params)
    }

    fun faceBookShare(params: Params) {
        ShareLog.log("ycFaceBookShare|params|$params")

        shareMap.clear()
        // The !! throws NullPointerException when facebookProtocol is null, so a Facebook
        // component must exist before this is called.
        shareMap[SharePlatformType.facebook] = facebookProtocol!!
        ShareYcHelper.faceBookShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.faceBookShare.setShareMap(shareMap)
        ShareYcHelper.faceBookShare.doShare(context, params)
    }

    fun twitterShare(params: Params) {
        ShareLog.log("ycTwitterShare|params|$params")

        shareMap.clear()
        // The !! throws NullPointerException when twitterProtocol is null.
        shareMap[SharePlatformType.twitter] = twitterProtocol!!
        ShareYcHelper.twitterShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.twitterShare.setShareMap(shareMap)
        ShareYcHelper.twitterShare.doShare(context, params)
    }

    /**
     * Registers the same platforms as ycDoShare except taptap, then sends the request through the
     * Cocos2d event helper instead.
     */
    fun cocos2dShare(params: Params) {
        ShareLog.log("cocos2dShare|params|$params")
        shareMap.clear()

        qqShareProtocol?.let {
            shareMap[SharePlatformType.qq] = it
            shareMap[SharePlatformType.qq_f] = it
        }
        wxShareProtocol?.let {
            shareMap[SharePlatformType.wx] = it
            shareMap[SharePlatformType.wx_f] = it
        }
        wbShareProtocol?.let { shareMap[SharePlatformType.wb] = it }
        hwyShareProtocol?.let { shareMap[SharePlatformType.hwy] = it }
        initPlugins(params)
        ShareCocos2dHelper.event_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.event_share.setShareMap(shareMap)
        ShareCocos2dHelper.event_share.doShare(context, params)
    }

    fun eventSetExtend(params: Params) {
        // Any extend_event value that matches none of the three branches is ignored without
        // logging.
        when (params.getString("extend_event")) {
            "extend_event_facebook_share" -> {
                cocos2dFacebookShare(params)
            }
            "extend_event_twitter_share" -> {
                cocos2dTwitterShare(params)
            }
            "extend_event_system_share" -> {
                cocos2dSystemShare(params)
            }
        }
    }

    private fun cocos2dFacebookShare(params: Params) {
        ShareLog.log("cocos2dFacebookShare|params|$params")

        shareMap.clear()
        // Like faceBookShare, this throws when facebookProtocol is null.
        shareMap[SharePlatformType.facebook] = facebookProtocol!!
        ShareCocos2dHelper.extend_event_facebook_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.extend_event_facebook_share.setShareMap(shareMap)
        ShareCocos2dHelper.extend_event_facebook_share.doShare(context, params)
    }

    private fun cocos2dTwitterShare(params: Params) {
        ShareLog.log("cocos2dTwitterShare|params|$params")

        shareMap.clear()
        // This throws when twitterProtocol is null.
        shareMap[SharePlatformType.twitter] = twitterProtocol!!
        ShareCocos2dHelper.extend_event_twitter_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.extend_event_twitter_share.setShareMap(shareMap)
        ShareCocos2dHelper.extend_event_twitter_share.doShare(context, params)
    }

    private fun cocos2dSystemShare(params: Params) {
        ShareLog.log("cocos2dSystemShare|params|$params")

        shareMap.clear()
        // Uses the same platform set as ycDoSystemShare but sends the request through the Cocos2d
        // extend-event helper.
        whatsAppProtocol?.let { shareMap[SharePlatformType.whatsapp] = it }
        lineShareProtocol?.let { shareMap[SharePlatformType.line] = it }
        ShareCocos2dHelper.extend_event_system_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.extend_event_system_share.setShareMap(shareMap)
        ShareCocos2dHelper.extend_event_system_share.doShare(context, params)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ShareLog.log("onNewIntent")

        // Only components collected in attachBaseContext receive the intent; a component assigned
        // after that call is not in the list.
        serviceComponentList.forEach {
            it.onNewIntent(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareLog.log("onActivityResult")
        // Every listed component receives each result, whatever the requestCode, so each one must
        // filter out codes that are not its own.
        serviceComponentList.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

}
