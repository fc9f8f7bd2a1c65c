package com.obbedex

import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.sdk.laoshuhui.config.LshCallback
import com.obbedex.sdk.laoshuhui.presenter.impl.InvitePresenterImpl
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.proxy.component.GameProxyToolComponent
import sdk.proxy.component.InvitePresenterListener
import sdk.proxy.component.waitFor
import stub.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class InviteTest {

    /**
     * Both getters reach their singletons on every access, so they always see the current
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val role get() = ProxyPool.getInstance().getRoleInfo()

    @Before
    fun start() = StandInServer.start()

    @After
    fun signOut() {
        // Only the uid is reset here; the role fields written by `player` stay on the `ProxyPool`
        // role object.
        BaseSdkTools.getInstance().currentPassPort.uid = ""
    }

    /**
     * Name and level default to empty, which is enough for requests that only need uid and role
     * id.
     */
    private fun player(uid: String, roleId: String, name: String = "", level: String = "") {
        BaseSdkTools.getInstance().currentPassPort.uid = uid
        role.id = roleId
        role.name = name
        role.level = level
    }

    /** Records every call on an LshCallback as "method arg arg...". */
    private inline fun <reified T> recorder(calls: MutableList<String>): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
                calls.add((listOf(method.name) + (args ?: emptyArray())).joinToString(" "))
                // Returning null means every recorded method must return void, because a primitive
                // return type cannot take null.
                null
            } as T

    @Test
    fun jsCallsTheFiveRequestsAndHearsTheirAnswers() {
        // Looks up the React helper under its canonical class name and casts down to the manager
        // that exposes `jsLog` and `callNative`.
        val manager = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName)
                as ReactHelperProtocol).getReactInstanceManager() as ReactInstanceManager
        // Notes the log size before the call and returns the first entry added after it, so an
        // older entry is never read. For example, with 3 entries before, it waits for a fourth and
        // returns `jsLog[3]`.
        fun js(method: String, args: String = ""): String {
            val before = manager.jsLog.size
            manager.callNative("RnLshModule", method, args)
            waitFor { manager.jsLog.size > before }
            return manager.jsLog[before]
        }
        // With an empty role id, the request still reaches the server, but the logged fields end
        // after `gamecode=1001`, so no roleid is sent, and JS gets `showError` for request 130.
        player("js-u1", "")
        assertTrue(js("getInviteInfo").startsWith("rn-event: showError {\"requestEvent\":\"130\""))
        assertTrue(StandInServer.LOG.last().contains("m=inviteinfo, uid=js-u1, gamecode=1001}"))
        player("js-u1", "js-r1", "Ann", "3")
        // Each row holds the JS method, its JSON argument, the server method fragment and the
        // expected rn-event prefix; the list's component1 to component4 feed the destructuring.
        listOf(
                listOf("getInviteInfo", "", "m=inviteinfo", "getInviteInfoSuccess {\"myInviteCode\":\"IV"),
                listOf("activeInviteEvent", "[\"NONE\"]", "m=active", "showError {\"requestEvent\":\"131\",\"msg\":\"invite code NONE is not valid\"}"),
                listOf("getAwardInfo", "", "m=awardinfo", "getAwardSuccess {\"num\":\"0\",\"active\":\"0\""),
                listOf("takeAwardEvent", "[\"1\"]", "m=takeaward", "showError {\"requestEvent\":\"133\""),
                listOf("getInvitedUsersInfoList", "", "m=queryDownList", "getInvitedUserList {\"obj\":\"[]\"}")
        ).forEach { (method, args, m, answer) ->
            assertTrue(method, js(method, args).startsWith("rn-event: $answer"))
            // The last server log line doubles as the failure message, so a mismatch shows what
            // was actually sent.
            assertTrue(StandInServer.LOG.last(), StandInServer.LOG.last().contains(m) && StandInServer.LOG.last().contains("roleid=js-r1"))
            assertTrue(StandInServer.REQUESTS.last().header("User-Agent").startsWith("com.GF.app/1.0.8 (Android "))
        }
    }

    @Test
    fun channelPresenterAnswersReachTheEngineAndTheGame() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        // Written with its full name because the other `InvitePresenterImpl` imported above has
        // the same simple name.
        val presenter = com.obbedex.ft_sdk_tw.presenter.Invite.impl.InvitePresenterImpl(activity, InvitePresenterListener(activity))
        val proxy = ToolHelper.gameProxyTool() as GameProxyToolComponent
        // A copy-on-write list lets `waitFor` iterate while the listener appends.
        val game = CopyOnWriteArrayList<Pair<String, JSONObject>>()
        val engine = ByteArrayOutputStream()
        val stdout = System.out
        proxy.gameListener = { event, data -> game.add(event to data as JSONObject) }
        // Engine answers are printed to stdout, so stdout is redirected into a buffer; autoflush
        // makes each line readable at once. Both hooks are undone in the outer `finally`.
        System.setOut(PrintStream(engine, true))
        /** Runs a request; gives the data of the game's event and checks the engine's event and code. */
        fun answer(gameEvent: String, engineEvent: String, code: String, request: () -> Unit): JSONObject {
            request()
            waitFor { game.any { it.first == gameEvent } }
            // Takes the newest "unity: " line that names the event. `doAwardTake` is answered
            // twice, first with 100 and then with 101, so picking the last line checks the later
            // answer.
            val unity = engine.toString().lines().last { it.startsWith("unity: ") && it.contains("\"$engineEvent\"") }
            assertEquals(code, JSON.parseObject(unity.removePrefix("unity: ")).getJSONObject("data").getString("code"))
            return game.last { it.first == gameEvent }.second.getJSONObject("data").getJSONObject("obj")
        }
        try {
            // Ann's invite code is redeemed by Bob, so Ann then has 1 invite and can take award 1
            // once; the second take fails with 101.
            player("tw-u1", "tw-r1", "Ann", "5")
            val code = answer("event_queryinvitecode_success", "doAwardInviteInfo", "100") {
                presenter.getInviteInfo(activity)
            }.getString("inviteCode")
            assertTrue(StandInServer.LOG.last().contains("uid=tw-u1, gamecode=1001, roleid=tw-r1"))
            player("tw-u2", "tw-r2", "Bob", "7")
            answer("event_activecode_success", "doAwardInviteActive", "100") {
                presenter.activeInviteEvent(activity, "tw-u2", "1001", "tw-r2", code, "7", "Bob")
            }
            assertTrue(StandInServer.LOG.last().contains("uid=tw-u2, gamecode=1001, roleid=tw-r2, invitecode=$code, grade=7, rolename=Bob"))
            player("tw-u1", "tw-r1", "Ann", "5")
            assertEquals("1", answer("event_queryreward_success", "doAwardInfo", "100") {
                presenter.getAwardInfo(activity, "tw-u1", "1001", "tw-r1")
            }.getString("invite"))
            assertEquals("1", answer("event_receivereward_success", "doAwardTake", "100") {
                presenter.takeAwardEvent(activity, "tw-u1", "1001", "tw-r1", "1")
            }.getString("num"))
            assertTrue(answer("event_invitereferrals_success", "doAwardInviteRole", "100") {
                presenter.getInvitedRoleInfoList(activity)
            }.getString("role_list").contains("\"roleid\":\"tw-r2\""))
            assertEquals("award 1 is already taken", answer("event_receivereward_failed", "doAwardTake", "101") {
                presenter.takeAwardEvent(activity, "tw-u1", "1001", "tw-r1", "1")
            }.getString("errmsg"))
            val project = ProxyPool.getInstance().projectInfo
            // The extra path makes the server answer 404, which the presenter reports as the
            // failed event with code 101. The inner `finally` strips the suffix again because
            // `projectInfo` is the shared `ProxyPool` instance.
            project.clientDomain += "/gone"
            try {
                assertTrue(answer("event_queryinvitecode_failed", "doAwardInviteInfo", "101") {
                    presenter.getInviteInfo(activity)
                }.getString("errmsg").startsWith("HTTP 404"))
            } finally {
                project.clientDomain = project.clientDomain.removeSuffix("/gone")
            }
        } finally {
            System.setOut(stdout)
            proxy.gameListener = null
        }
    }

    @Test
    fun answersGoToTheCallbackOfTheirRequestIdOrToShowError() {
        // A plain list is enough because `onSuccess` and `onError` are called directly on the test
        // thread.
        val calls = ArrayList<String>()
        val presenter = InvitePresenterImpl(app, recorder<LshCallback>(calls))
        val award = """{"num":"1","active":"0","desc":"d","invite":"2"}"""
        // Request ids 130 to 134 each select their own callback. Id 135 selects none, which the
        // final count of 8 confirms.
        presenter.onSuccess("""{"code":0,"obj":{"myInviteCode":"A","activeInviteCode":"B","desc":"d","shareDesc":"s"}}""", 130, "")
        presenter.onSuccess("""{"code":0,"obj":{"activeInviteCode":"A"}}""", 131, "")
        presenter.onSuccess("""{"code":0,"obj":$award}""", 132, "")
        presenter.onSuccess("""{"code":0,"obj":$award}""", 133, "")
        presenter.onSuccess("""{"code":0,"obj":[{"roleid":"r"}]}""", 134, "")
        presenter.onSuccess("""{"code":0,"obj":$award}""", 135, "")
        // A non-zero code routes to `showError` with the request id and the server's `msg`.
        presenter.onSuccess("""{"code":2,"msg":"refused"}""", 132, "")
        // A body that is not JSON fails to parse, and the parser's message is passed to
        // `showError`.
        presenter.onSuccess("<html>busy</html>", 133, "")
        // A transport error is reported with the exception's message under its request id.
        presenter.onError(null, "001", IOException("down"), 134, "")
        assertEquals(listOf("getInviteInfoSuccess A B d s", "inviteActiveSuccess {\"activeInviteCode\":\"A\"}",
                "getAwardSuccess 1 0 d 2", "takeAwardSuccess 1 0 d 2", "getInvitedUserList [{\"roleid\":\"r\"}]",
                "showError 132 refused"), calls.take(6))
        // Only the start of the message is checked because the rest is the parser's wording.
        assertTrue(calls[6], calls[6].startsWith("showError 133 syntax error"))
        assertEquals("showError 134 down", calls[7])
        assertEquals(8, calls.size)
    }
}
