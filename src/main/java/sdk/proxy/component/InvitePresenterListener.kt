/*
 * Forwards invite and referral reward results from the invite view callbacks to the game side.
 * Each callback packs its arguments into a fastjson object. It then sends a success or failure
 * event string to Unity through callUnity, and after that passes a matching event to the game
 * through onProxyToGame, always in that order. Every call goes through ToolHelper.gameProxyTool(),
 * which must be non-null when a callback fires, because the !! operator throws
 * NullPointerException otherwise. No method here uses the activity passed to the constructor.
 */
package sdk.proxy.component

import android.app.Activity

import com.alibaba.fastjson.JSONObject

import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

class InvitePresenterListener(private val activity: Activity) : IInviteView {

    /**
     * The whole result string is stored unparsed as one value under role_list. Unity gets
     * doAwardInviteRole and the game gets event_invitereferrals_success.
     */
    override fun getInvitedRoleInfoList(result: String) {
        Debugger.info("InvitePresenterListener", "getInvitedRoleInfoList")
        val params = JSONObject().apply {
            put("role_list", result)
        }
        // callUnity
        ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithSuccess("doAwardInviteRole", params, "").toString())
        // onProxyToGame
        ToolHelper.gameProxyTool()!!.onProxyToGame("event_invitereferrals_success", ToolHelper.gameProxyTool()!!.createEventWithSuccess("event_invitereferrals_success", params, ""))
    }

    /**
     * Maps the numeric event id to a pair of failure event names, one for the game and one for
     * Unity, and puts the message under errmsg.
     */
    override fun showError(eventId: Int, message: String) {
        Debugger.info("InvitePresenterListener", "showError")
        val params = JSONObject().apply {
            put("errmsg", message)
        }
        var gameEvent = ""
        var unityEvent = ""
        // An id that is not listed, for example 57, matches no branch. Both names then stay empty,
        // and the failure events are still sent with those empty names.
        when(eventId) {
            62 -> {
                gameEvent = "event_invitereferrals_failed"
                unityEvent = "doAwardInviteRole"
            }
            53 -> {
                gameEvent = "event_queryinvitecode_failed"
                unityEvent = "doAwardInviteInfo"
            }
            54 -> {
                gameEvent = "event_activecode_failed"
                unityEvent = "doAwardInviteActive"
            }
            55 -> {
                gameEvent = "event_queryreward_failed"
                unityEvent = "doAwardInfo"
            }
            56 -> {
                gameEvent = "event_receivereward_failed"
                unityEvent = "doAwardTake"
            }
        }
        // callUnity
        ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithFail(unityEvent, params, "").toString())
        // onProxyToGame
        ToolHelper.gameProxyTool()!!.onProxyToGame(gameEvent, ToolHelper.gameProxyTool()!!.createEventWithFail(unityEvent, params, ""))
    }

    /**
     * This overload and showSuccess do nothing, so such calls reach neither Unity nor the game.
     */
    override fun showError(message: String) {
    }

    override fun showSuccess() {
    }

    /**
     * Reports a taken reward. Unity gets doAwardTake and the game gets
     * event_receivereward_success, both carrying num, active, desc and invite exactly as given.
     */
    override fun onTakeAwardSuccess(
        num: String,
        active: String,
        desc: String,
        invite: String
    ) {
        Debugger.info("InvitePresenterListener", "onTakeAwardSuccess")
        val params = JSONObject().apply {
            put("num", num)
            put("active", active)
            put("desc", desc)
            put("invite", invite)
        }
        // callUnity
        ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithSuccess("doAwardTake", params, "").toString())
        // onProxyToGame
        ToolHelper.gameProxyTool()!!.onProxyToGame("event_receivereward_success", ToolHelper.gameProxyTool()!!.createEventWithSuccess("event_receivereward_success", params, ""))
    }

    /**
     * Carries the same four fields as onTakeAwardSuccess, but reports them as the reward-info
     * query result through doAwardInfo and event_queryreward_success.
     */
    override fun onAwardIndoSuccess(
        num: String,
        active: String,
        desc: String,
        invite: String
    ) {
        Debugger.info("InvitePresenterListener", "onAwardIndoSuccess")
        val params = JSONObject().apply {
            put("num", num)
            put("active", active)
            put("desc", desc)
            put("invite", invite)
        }
        // callUnity
        ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithSuccess("doAwardInfo", params, "").toString())
        // onProxyToGame
        ToolHelper.gameProxyTool()!!.onProxyToGame("event_queryreward_success", ToolHelper.gameProxyTool()!!.createEventWithSuccess("event_queryreward_success", params, ""))
    }

    /**
     * The raw response string is passed through unparsed under the key response.
     */
    override fun onInviteActiveSuccess(response: String) {
        Debugger.info("InvitePresenterListener", "onInviteActiveSuccess")
        val params = JSONObject().apply {
            put("response", response)
        }
        // callUnity
        ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithSuccess("doAwardInviteActive", params, "").toString())
        // onProxyToGame
        ToolHelper.gameProxyTool()!!.onProxyToGame("event_activecode_success", ToolHelper.gameProxyTool()!!.createEventWithSuccess("event_activecode_success", params, ""))
    }

    /**
     * The caller's own code is stored under inviteCode, not under the parameter name myInviteCode,
     * so readers on the game side must use that key.
     */
    override fun onInviteInfoSuccess(
        myInviteCode: String,
        activeInviteCode: String,
        desc: String,
        shareDesc: String
    ) {
        Debugger.info("InvitePresenterListener", "onInviteInfoSuccess")
        val params = JSONObject().apply {
            put("inviteCode", myInviteCode)
            put("activeInviteCode", activeInviteCode)
            put("desc", desc)
            put("shareDesc", shareDesc)
        }
        // callUnity
        ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithSuccess("doAwardInviteInfo", params, "").toString())
        // onProxyToGame
        ToolHelper.gameProxyTool()!!.onProxyToGame("event_queryinvitecode_success", ToolHelper.gameProxyTool()!!.createEventWithSuccess("event_queryinvitecode_success", params, ""))
    }
}
