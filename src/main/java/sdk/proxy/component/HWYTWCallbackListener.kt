/*
 * Takes numbered events from the SDK and turns each into a call on the project's event, channel,
 * collection or game-proxy helpers. Several branches fill a ChannelInfo from the current passport
 * held by BaseSdkTools and hand it on. Other branches build a JSON payload with code "100", an
 * empty obj and an empty msg, then send it to Unity through the game proxy tool. The activity
 * given at construction is used only to read the current passport type.
 */
package sdk.proxy.component

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.jalvivel.foundation.event.SdkListenter
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.utils.Params

class HWYTWCallbackListener(private val activity: Activity) : SdkListenter {

    /**
     * Every event is logged first. Ids without a branch do nothing more, and ids 4 and 8 both end
     * in the same logout call.
     */
    override fun onBJMGFEvent(eventId: Int, eventValue: String) {
        Debugger.info("BJMEngine", "event throw,eventId=$eventId,eventValue=$eventValue")
        when (eventId) {
            3 -> //callback
            {
                // The token fills both password and token, while passport is set to an empty
                // string and eventValue becomes the loginType.
                val token = BaseSdkTools.getInstance().currentPassPort.token

                val channelInfo = ChannelInfo()

                channelInfo.passport = ""
                channelInfo.password = token
                channelInfo.uid = BaseSdkTools.getInstance().currentPassPort.uid
                channelInfo.token = token
                channelInfo.loginType = eventValue
                channelInfo.pp = BaseSdkTools.getInstance().currentPassPort.pp

                channelInfo.accountsType = BJMGFSDKTools.getInstance().getCurrentPassportType(activity)


                // designatedAccount is set only when sp is non-empty, so an empty sp leaves
                // ChannelInfo's default in place.
                if (!TextUtils.isEmpty(BaseSdkTools.getInstance().currentPassPort.sp)) {
                    channelInfo.designatedAccount = BaseSdkTools.getInstance().currentPassPort.sp
                }
                EventManage.getInstance().login(channelInfo)
            }
            4 ->
                EventManage.getInstance().logout()
            5 -> {
                Debugger.info("BJMEngine", "exit game")
                // The `!!` throws NullPointerException if projectTool() returns null, and the
                // gameProxyTool() calls below behave the same way.
                ToolHelper.projectTool()!!.exitGame()
            }
            7 ->
                EventManage.getInstance().login(ChannelInfo())
            8 ->
                EventManage.getInstance().logout()
            42 -> {
                Debugger.info("BJMEngine", "try change succes,$eventValue")
                // Unlike branch 3, only uid, loginType and pp are set, and the result goes to
                // CollectionHelper.sdkLoginFinish rather than EventManage.login.
                val channelInfo = ChannelInfo()
                channelInfo.uid = BaseSdkTools.getInstance().currentPassPort.uid
                channelInfo.loginType = eventValue
                channelInfo.pp = BaseSdkTools.getInstance().currentPassPort.pp
                CollectionHelper.sdkLoginFinish(channelInfo)
            }
            43 -> {
                Debugger.info("HWYTWCallbackListener", "onFbOnlyLogin")
                val json = JSONObject()
                json["code"] = "100"
                json["obj"] = JSONObject()
                json["msg"] = ""
                // The payload is wrapped under this event name, serialized with toString for
                // Unity, and then a separate proxy notice follows.
                val event = ToolHelper.gameProxyTool()!!.createEvent("doForeignFBLoginCallBack", json)
                ToolHelper.gameProxyTool()!!.callUnity(event.toString())
                ToolHelper.gameProxyTool()!!.onProxyToGame("event_fblogin_success", "event_fblogin_success")
            }
            10 -> {
                Debugger.info("BJMEngine", "app register success")
                val channelInfo = ChannelInfo()
                // Both fields take the passport type read through the activity, and eventValue is
                // not used here.
                channelInfo.loginType = BJMGFSDKTools.getInstance().getCurrentPassportType(activity)
                channelInfo.accountsType = BJMGFSDKTools.getInstance().getCurrentPassportType(activity)
                ChannelHelper.sdkAccountRegister(channelInfo)

                // 安装包注册回调
                val data = JSONObject()
                data["code"] = "100"
                data["obj"] = JSONObject()
                data["msg"] = ""

                val event = ToolHelper.gameProxyTool()!!.createEvent("doRegister", data)
                ToolHelper.gameProxyTool()!!.callUnity(event.toString())
            }
            15 -> {
                Debugger.info("HWYTWCallbackListener", "initSuccess")
                // Initialization is reported with an empty Params and the success flag set to
                // true.
                EventManage.getInstance().initFinish(Params(), true)
            }
            51 -> {
                //重新打开客服页面
                ToolHelper.gameProxyTool()!!.onProxyToGame("reopen_customer_url", "")
                // The proxy notice goes out before the Unity event, which is built with empty
                // strings.
                val doReOpenSmartService = ToolHelper.gameProxyTool()!!.createEventWithSuccess("doReOpenSmartService", "", "")
                ToolHelper.gameProxyTool()!!
                        .callUnity(doReOpenSmartService.toString())
            }
        }
    }
}
