package sdk.proxy.component

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.AdAppsFlyerProtocol
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.GdtProtocol
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.utils.Params
import com.zaltador.collect.info.impl.CreateInfo
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 数据采集：游戏与 SDK 的记录连同所属的项目、角色与地区发往采集服务器（sdkParams_ft_collection 的 collectDomain）
 */
class HWYCollectComponent : OverseasAdServiceComponent(), CollectionProtocol {

    private var gdtProtocol: GdtProtocol? = null
    private var appsflyerProtocol: AppsflyerProtocol? = null
    private var adAppsFlyerProtocol: AdAppsFlyerProtocol? = null
    private var hwyProtocol: HwyProtocol? = null

    /** The region the game set last; the records made after carry it. */
    private var region = ""
    private var deviceCollected = false

    /** After a login: the device's CPU and GPU, once a process. */
    fun openGPUAndCPU() {
        if (deviceCollected) return
        deviceCollected = true
        val gpu = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo
        send("device", mapOf("cpuAbi" to Build.SUPPORTED_ABIS.joinToString(","), "hardware" to Build.HARDWARE,
                "cpuCores" to Runtime.getRuntime().availableProcessors(), "glEsVersion" to gpu.glEsVersion))
    }

    fun gameReportEventToGam(params: Params) = send("gam", params.maps)

    fun gameCollectGameStart(params: Params) = send("gameStart", params.maps)

    fun gameCollectGameBehaviour(params: Params) = send("behaviour", params.maps)

    fun gameCollectGameDownload(params: Params) = send("download", params.maps)

    fun gameDoNetworkError(params: Params) = send("networkError", params.maps)

    fun gameCollectEvent(params: Params) = send("event", params.maps)

    fun screenShotCollect(params: Params) = send("screenShot", params.maps)

    fun logDataCollect(params: Params) = send("log", params.maps)

    fun gameRegion(gameRegion: String) {
        region = gameRegion
    }

    fun gameCollectReportData(params: Params) = send("reportData", params.maps)

    fun deviceInfoCollectReportData(params: Params) = send("device", params.maps)

    fun getSdkParams() {
        gameProxyTool()?.let { it.callUnity(it.createEventWithSuccess("SdkParams", project()).toJSONString()) }
    }

    override fun collectEvent(info: CollectInfo) = send("event", info)

    override fun networkError(info: CollectInfo) = send("networkError", info)

    override fun sdkLoginFinish(info: ChannelInfo) =
            send("login", mapOf("uid" to info.uid, "loginType" to info.loginType, "pp" to info.pp))

    override fun createRole(params: Params) =
            send("createRole", CreateInfo(accountInfo().uid, roleInfo().serverId, roleInfo().id, projectInfo().sdkVersion))

    private fun project() = JSONObject().apply {
        put("appId", projectInfo().appId)
        put("sdkVersion", projectInfo().sdkVersion)
        put("channel", projectInfo().channel)
        put("area", projectInfo().area)
        put("languageName", projectInfo().languageName)
        put("appVersion", appTool()?.appVersionName)
    }

    /** Sends the record with its project, role and region to the server's collect/<kind>, in order. */
    private fun send(kind: String, record: Any) {
        val body = JSONObject().apply {
            put("record", record)
            put("project", project())
            put("role", JSONObject().apply {
                put("id", roleInfo().id)
                put("serverId", roleInfo().serverId)
            })
            put("region", region)
        }.toJSONString()
        val request = Request.Builder().url("${getComponentParams("collectDomain")}/collect/$kind")
                .post(RequestBody.create(JSON_TYPE, body)).build()
        sender.execute {
            try {
                client.newCall(request).execute().close()
            } catch (e: IOException) {
                Debugger.error("$kind record not sent: $e", TAG)
            }
        }
    }

    companion object {
        const val TAG = "HWYCollectComponent"
        private val JSON_TYPE = MediaType.parse("application/json; charset=utf-8")
        private val client = OkHttpClient()

        /** One thread, so the records reach the server in the order they were made. */
        private val sender = Executors.newSingleThreadExecutor { Thread(it, "collect").apply { isDaemon = true } }
    }
}
