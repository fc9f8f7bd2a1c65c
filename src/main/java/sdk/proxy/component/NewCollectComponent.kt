/*
 * Posts each page/button press as a small JSON record to the collect/sdkEvent endpoint under the
 * project's proxyDomain. The request is enqueued on OkHttp's own threads, so collectSdkEvent
 * returns at once; a failure is only logged.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.NewCollectionProtocol
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 新埋点系统：SDK 页面上按下的按钮（页面、按钮）发往 SDK 服务器（sdkParamsDomain）的 collect/sdkEvent
 */
class NewCollectComponent : ServiceComponent(), NewCollectionProtocol {

    private val client = OkHttpClient()

    override fun collectSdkEvent(pageId: String, buttonId: String) {
        val body = JSONObject().apply {
            // record nests the pair as an object, giving
            // {"record":{"pageId":…,"buttonId":…},"appId":…}.
            put("record", mapOf("pageId" to pageId, "buttonId" to buttonId))
            put("appId", projectInfo().appId)
        }.toJSONString()
        client.newCall(Request.Builder().url("${projectInfo().proxyDomain}/collect/sdkEvent")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build())
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) = Debugger.error("sdk event not sent: $e", "NewCollectComponent")

                    // Closing releases the connection; the status and body are never read.
                    override fun onResponse(call: Call, response: Response) = response.close()
                })
    }
}
