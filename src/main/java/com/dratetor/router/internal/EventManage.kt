/*
 * One shared instance receives the channel SDK callbacks and passes each on. login stores the
 * account in ProxyPool and tells collection before any game message, so code reading the account
 * already sees the new one. Every game message is skipped when no game proxy tool is registered.
 */
package com.dratetor.router.internal

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * What the channel SDK reports to the game: its init, a login (kept as the account, told to the
 * collection components and raised as the router event "event_login") and a logout. The game's
 * listener hears each; the engine gets the answer to its dologin or doLogout.
 */
class EventManage private constructor() {

    fun initFinish(params: Params, success: Boolean) {
        ToolHelper.gameProxyTool()?.onProxyToGame("event_init_success", params.toString())
    }

    fun login(info: ChannelInfo) {
        ProxyPool.getInstance().accountInfo = info
        CollectionHelper.sdkLoginFinish(info)
        // fastjson turns the bean's getters into JSON keys, so the same account object feeds the
        // engine answer, the game event and the router event.
        val account = JSON.toJSON(info) as JSONObject
        ToolHelper.gameProxyTool()?.run {
            callUnity(createEventWithSuccess("dologin", account).toString())
            onProxyToGame("event_login_success", account.toString())
        }
        ComponentEventHelper.eventHandler("event_login", account.toString())
    }

    fun logout() {
        // A fresh empty ChannelInfo, not null, so readers of accountInfo still get an object after
        // logout.
        ProxyPool.getInstance().accountInfo = ChannelInfo()
        ToolHelper.gameProxyTool()?.run {
            callUnity(createEventWithSuccess("doLogout", "").toString())
            onProxyToGame("event_logout_success", "")
        }
    }

    companion object {
        private val instance = EventManage()

        @JvmStatic
        fun getInstance() = instance
    }
}
