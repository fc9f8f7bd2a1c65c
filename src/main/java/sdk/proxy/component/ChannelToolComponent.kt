package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent

/**
 * 渠道工具：渠道包的设置（assets/channel.json）
 */
class ChannelToolComponent : ServiceComponent() {

    private val settings: JSONObject by lazy {
        try {
            context.assets.open("channel.json").use { JSON.parseObject(String(it.readBytes())) } ?: JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /** The channel's value under key (an array or object as JSON text), null when absent. */
    fun get(key: String): String? = settings.getString(key)
}
