/*
 * Runs the channel SDK inside a Robolectric `GameActivity`: the test sends game events through
 * `ComponentEventHelper.eventHandler`, and the SDK talks to StandInServer. Results are read from
 * four places: game-listener lines ("EVENT DATA"), engine lines in `UnityPlayer.LOG`, dialog views
 * found by resource name, and toasts or permission requests. Every test starts from an initialised
 * SDK, because `start` hooks the listener, installs the store package, builds the activity, picks
 * the operator, sends `doInit` and waits for `event_init_success`. `stop` resets the listener, the
 * network env and the passport. The top-level `waitFor` and `heard` are shared with the invite
 * tests.
 */
package sdk.proxy.component

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Process
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.DefaultLogger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.config.NetWorkEnvConstants
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper
import com.jalvivel.sdkrule.R
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.unity3d.player.UnityPlayer
import java.security.Permission
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import stub.server.CollectionHandler
import stub.server.StandInServer

/** Runs the main looper and waits until the check holds (5 s at most). */
fun waitFor(check: () -> Boolean) {
    // 250 rounds of 20 ms give the 5 s budget. Each round lets main-looper callbacks run and gives
    // background work time to finish.
    repeat(250) {
        // The check runs before idling, so a condition that already holds returns without running
        // the looper.
        if (check()) return
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    fail("no answer")
}

/** The data of the game's last event of that name ("EVENT DATA" lines), waiting for it. */
fun List<String>.heard(event: String): String {
    // Matching on the name plus a space means only lines for exactly that event count. A line such
    // as "event_logout_success " yields empty data.
    waitFor { any { it.startsWith("$event ") } }
    // The newest matching line wins when the event was heard more than once.
    return last { it.startsWith("$event ") }.removePrefix("$event ")
}

@RunWith(RobolectricTestRunner::class)
class ChannelSdkTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val proxy get() = ToolHelper.gameProxyTool() as GameProxyToolComponent
    private val sdk get() = BaseSdkTools.getInstance()
    private val game = CopyOnWriteArrayList<String>()
    /**
     * Lazy, so the activity is built on first access in `start`; every later `activity` call
     * reuses the same controller.
     */
    private val controller by lazy { Robolectric.buildActivity(GameActivity::class.java).setup() }
    private val activity get() = controller.get()

    @Before
    fun start() {
        StandInServer.start()
        proxy.gameListener = { event, data -> game.add("$event $data") }
        // Registers a package with that name on the shadow package manager before init runs.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        // Forces the lazy controller, so the activity exists before `doInit` is sent.
        controller
        // The operator is read at init; it reappears as `channel=hwy_googleplay` in the logged
        // init request.
        ProxyPool.getInstance().projectInfo.operator = "hwy_googleplay"
        event("doInit")
        heard("event_init_success")
    }

    @After
    fun stop() {
        proxy.gameListener = null
        // Undoes the https switch made in the init test, so the next test starts on HTTP.
        BaseSdkTools.setNetWorkProxyEnv(NetWorkEnvConstants.HTTP)
        sdk.currentPassPort = PassPort()
    }

    private fun heard(event: String) = game.heard(event)

    /** The result the engine got last for that event. */
    private fun unity(event: String) = JSON.parseObject(UnityPlayer.LOG.last { "\"event\":\"$event\"" in it }).getJSONObject("data")

    private fun event(name: String, data: String = "") = ComponentEventHelper.eventHandler(name, data)

    /**
     * Searches only the latest dialog still showing; both `!!` fail the test at once if there is
     * no dialog or no such id.
     */
    private fun view(name: String): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
            .findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName))!!

    private fun click(name: String) = view(name).performClick()

    /**
     * Arguments alternate view name and text, so there must be an even number of them, or `it[1]`
     * fails on the last chunk.
     */
    private fun type(vararg pairs: String) = pairs.toList().chunked(2).forEach { (view(it[0]) as TextView).text = it[1] }

    /** The account the game hears after the action logs in. */
    private fun login(action: () -> Unit): Map<String, Any> {
        // Clearing first makes `heard` return the login caused by this action, not an earlier one.
        game.clear()
        action()
        return JSON.parseObject(heard("event_login_success"))
    }

    /** The sign-in activity just started ends with this result. */
    private fun signInResult() = shadowOf(activity).receiveResult(generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component != null }.intent, Activity.RESULT_OK, Intent())

    private fun guest() = login { event("dologin"); click("bjmgf_sdk_account_login_tryTextViewId") }

    @Test
    fun initStartsTheSdkOnTheAccountServerInTheChosenEnv() {
        // `endsWith` fixes both the values and the order of the init parameters.
        assertTrue(StandInServer.LOG.last { "m=init" in it }.endsWith("p1=1001, p2=key1001, channel=hwy_googleplay, orientation=1, sdktype=1}"))
        assertTrue(BJMGFSdk.getDefault().isShowGoogleIcon)
        assertEquals("http://127.0.0.1:18765", sdk.sdkDomain)
        ProxyPool.getInstance().projectInfo.apply {
            operator = "hwy"
            proDomain = "http://127.0.0.1:1" // a closed port: the server stand-in speaks no https
            sitDomain = proDomain
        }
        event("doInit", """{"is_use_https":"1"}""")
        assertFalse(BJMGFSdk.getDefault().isShowGoogleIcon)
        assertEquals("https://127.0.0.1:1", sdk.sdkDomain)
    }

    @Test
    fun welcomePageLogsInEachWayThroughTheAccountServer() {
        event("dologin")
        // With no saved account yet, the first login page hides the back button.
        assertEquals(View.GONE, view("bjmgf_sdk_back").visibility)
        assertEquals(View.VISIBLE, view("bjmgf_sdk_google_login").visibility)
        val guest = login { click("bjmgf_sdk_account_login_tryTextViewId") }
        // The guest account reuses its token as the password.
        assertEquals(listOf(sdk.currentPassPort.uid, sdk.currentPassPort.token, sdk.currentPassPort.token, "tryLogin", "Guest"),
                listOf("uid", "token", "password", "loginType", "accountsType").map { guest[it] })

        event("dologin")
        click("bjmgf_sdk_splash_register_btn")
        type("bjmgf_sdk_account_register_nameEditTextId", "alice01", "bjmgf_sdk_account_register_passwordEditTextId", "secret42")
        // Remembers the engine log size so only lines written by the registration are searched.
        val engine = UnityPlayer.LOG.size
        val self = login { click("bjmgf_sdk_account_register_buttonId") }
        assertEquals(listOf("register", "Self"), listOf(self["loginType"], self["accountsType"]))
        assertTrue(UnityPlayer.LOG.drop(engine).any { "\"doRegister\"" in it && "\"100\"" in it })
        // Registering asks for a permission with request code 3155; granting it and delivering the
        // result leads to the expected toast.
        assertEquals(3155, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(3155, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("已儲存至相簿"))

        event("dologin")
        // Once accounts exist, the back button is shown.
        assertEquals(View.VISIBLE, view("bjmgf_sdk_back").visibility)
        click("bjmgf_sdk_splash_haved_btn")
        type("bjmgf_sdk_account_login_nameEditTextId", "alice01", "bjmgf_sdk_account_login_passwordEditTextId", "secret42")
        assertEquals(self["uid"], login { click("bjmgf_sdk_account_login_buttonId") }["uid"])
        event("dologin")
        click("bjmgf_sdk_back")
        // The account list holds the guest and the registered account.
        assertEquals(2, (view("bjmgf_sdk_account_login_listId") as ListView).adapter.count)

        event("dologin")
        // Both social logins finish when `signInResult` answers the sign-in activity they started.
        assertEquals("Facebook", login { click("bjmgf_sdk_splash_facebook_login"); signInResult() }["accountsType"])
        event("dologin")
        assertEquals("Google", login { click("bjmgf_sdk_google_login"); signInResult() }["accountsType"])
    }

    @Test
    fun logoutAndExitReachTheGame() {
        // Seeding uid "u1" makes the clearing checked below visible.
        ProxyPool.getInstance().accountInfo = ChannelInfo().apply { uid = "u1" }
        event("doLogout")
        assertEquals("", heard("event_logout_success"))
        assertEquals("100", unity("doLogout")["code"])
        assertEquals("", ProxyPool.getInstance().accountInfo.uid)
        val manager = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every other permission check leaves only exit blocked.
            override fun checkPermission(perm: Permission) {}
            // Turns `System.exit` into a SecurityException, so the test JVM keeps running.
            override fun checkExit(status: Int) {
                throw SecurityException("exit $status")
            }
        })
        try {
            event("doExitGame")
        } finally {
            // The previous security manager is restored even if the event throws.
            System.setSecurityManager(manager)
        }
        // The process kill is recorded by `ShadowProcess` instead of really happening.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun roleLifecycleAndResultsReachTheSdk() {
        val log = CopyOnWriteArrayList<String>()
        // Keeps only messages logged under that one component; the default logger is put back in
        // `finally`.
        Debugger.logger = object : DefaultLogger() {
            override fun log(level: String, component: String, message: String) {
                if (component == "BJMGFSdk") log.add(message)
            }
        }
        try {
            guest()
            // Each role field is sent as its own event, with the value as the event data.
            mapOf("serverID" to "s1", "serverName" to "North", "roleID" to "r1", "roleName" to "Ann", "roleLevel" to "7",
                    "rolePartyId" to "p9", "roleParty" to "Owls", "roleProfession" to "mage").forEach { (key, value) -> event(key, value) }
            event("doEnterGame")
            waitFor { log.any { it.startsWith("enterGame -> {\"msg\":\"ok\"") } }
            assertTrue(StandInServer.LOG.last { "m=enterGame" in it }.endsWith("serverid=s1, servername=North, roleid=r1, " +
                    "rolename=Ann, level=7, partyid=p9, party=Owls, profession=mage}"))

            // This cycle produces the onPause, onStop, onStart and onResume lines checked at the
            // end.
            controller.pause().stop().restart().resume()
            // The extend event starts a sign-in activity, which `signInResult` then answers with
            // `RESULT_OK` (-1 in the log).
            event("event_set_extend", """{"gf_tw_extend_event_name":"extend_event_fblogin"}""")
            signInResult()
            assertEquals("100", unity("doForeignFBLoginCallBack")["code"])
            assertEquals("event_fblogin_success", heard("event_fblogin_success"))
            val permissions = ArrayList<Int>()
            sdk.permission = EasyPermission.with(activity, object : PermissionResultCallBack {
                override fun onBasicPermissionSuccess() {}
                // The callback adds the constant 3156 whatever the request code, so `listOf(3156)`
                // at the end means it ran exactly once in the two denials.
                override fun onBasicPermissionFailed() { permissions.add(3156) }
                override fun onBasicPermissionFailedNeedRational() {}
            })
            listOf(3156, 3157).forEach {
                sdk.permission.requestPermissions(activity, arrayOf(CAMERA), it)
                activity.onRequestPermissionsResult(it, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
            }
            event("dologin")
            // The login dialog opened just before must be gone once the activity is destroyed.
            controller.pause().stop().destroy()
            assertEquals(listOf(3156), permissions)
            assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
            assertEquals(listOf("onPause", "onStop", "onStart", "onResume", "onActivityResult 64206 -1", "onPause", "onStop", "onDestroy"),
                    log.filter { it.startsWith("on") })
        } finally {
            Debugger.logger = DefaultLogger()
        }
    }

    @Test
    fun passportTypeAndFacebookAppAnswerTheGame() {
        val channel = ComponentHelper.getComponentByTitle("pg_googleplay") as HWYTWComponent
        // The type strings are used with the case shown: "Facebook" sets the Facebook flag, and
        // "google" sets the Google flag.
        listOf("Facebook" to listOf("1", "0"), "google" to listOf("0", "1")).forEach { (type, answers) ->
            sdk.currentPassPort.type = type
            assertEquals(answers, listOf(channel.isFacebookLogin(), channel.isGoogleLogin()))
        }
        val facebook = ComponentName("com.facebook.katana", "com.facebook.katana.Main")
        // The first pass runs before a launcher activity is registered for that package and
        // expects "0"; the second runs after and expects "1".
        listOf("0", "1").forEach {
            event("doFBIsInstalled")
            assertEquals(it, unity("doFBIsInstalled").getJSONObject("obj")["isFBInstalled"])
            shadowOf(app.packageManager).addActivityIfNotPresent(facebook)
            shadowOf(app.packageManager).addIntentFilterForActivity(facebook, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    @Test
    fun extendEventsReachTheInvitePresenterWithAccountAndRole() {
        val uid = guest()["uid"]
        event("roleID", "r6")
        // `more` is spliced in after the name field, so `extend("event_award_take",
        // ",\"taskId\":\"1\"")` gives
        // `{"gf_tw_extend_event_name":"event_award_take","taskId":"1"}`.
        fun extend(name: String, more: String = "") = "event_set_extend" to """{"gf_tw_extend_event_name":"$name"$more}"""
        listOf(extend("event_award_invite_info") to "inviteinfo", extend("event_award_invite_active", ",\"inviteCode\":\"NO\"") to "active",
                extend("event_award_info") to "awardinfo", extend("event_award_take", ",\"taskId\":\"1\"") to "takeaward",
                extend("event_award_offline_role_list") to "queryDownList", ("doAwardInviteActive" to "{\"inviteCode\":\"NO\"}") to "active",
                ("doAwardTake" to "{\"taskId\":\"1\"}") to "takeaward"
        ).forEach { (call, m) ->
            val (sent, engine) = StandInServer.LOG.size to UnityPlayer.LOG.size
            game.clear()
            event(call.first, call.second)
            waitFor { game.isNotEmpty() && UnityPlayer.LOG.size > engine }
            // `single` requires exactly one invite request per event.
            val request = StandInServer.LOG.drop(sent).single { "invite.do" in it }
            // Only the `queryDownList` request is exempt from carrying the uid and game code.
            assertTrue(request, "m=$m" in request && "roleid=r6" in request && (m == "queryDownList" || "uid=$uid, gamecode=1001" in request))
        }
        // `game` is cleared on every round, so this sees only the last call, the repeated take of
        // award 1, which fails.
        assertTrue(game.single().startsWith("event_receivereward_failed "))
    }

    @Test
    fun listenerEventIdsReachTheGame() {
        val listener = HWYTWCallbackListener(activity)
        ProxyPool.getInstance().accountInfo = ChannelInfo().apply { uid = "u3" }
        listener.onBJMGFEvent(8, "")
        // Joining the event data and the uid checks both at once: the logout event carries no
        // data, and the account uid is cleared.
        assertEquals("", heard("event_logout_success") + ProxyPool.getInstance().accountInfo.uid)
        listener.onBJMGFEvent(7, "")
        assertEquals("", JSON.parseObject(heard("event_login_success"))["uid"])
        listener.onBJMGFEvent(42, "change")
        // Event 42 with "change" leads to a `/collect/login` record whose loginType is "change".
        waitFor { CollectionHandler.RECORDS.any { it["path"] == "/collect/login" && it.getJSONObject("record")["loginType"] == "change" } }
        listener.onBJMGFEvent(51, "")
        assertEquals("100", unity("doReOpenSmartService")["code"])
        assertEquals("", heard("reopen_customer_url"))
        game.clear()
        listener.onBJMGFEvent(99, "")
        // This is checked at once, without waiting, after an id that none of the above used.
        assertEquals(emptyList<String>(), game)
    }

    @Test
    fun registerRulesRefuseWithTheirMessages() {
        // A "/" splits each key into account and password; keys without one use "secret42" as the
        // password.
        mapOf("" to R.string.ft_sdk_rule_login_dialog_invalid_account, "abc" to R.string.ft_sdk_rule_login_dialog_invalid_account_length,
                "alice_01" to R.string.ft_sdk_rule_login_dialog_invalid_account_special_symbol,
                "aaaaaaa" to R.string.ft_sdk_rule_login_dialog_invalid_account_same_letter,
                "1234567" to R.string.ft_sdk_rule_login_dialog_invalid_account_no_letter,
                "alice01/" to R.string.ft_sdk_rule_login_dialog_invalid_password,
                "alice01/secret42secret42secret42" to R.string.ft_sdk_rule_login_dialog_invalid_password_length,
                "alice01/secret 42" to R.string.ft_sdk_rule_login_dialog_invalid_password_special_symbol,
                "alice01/1111111" to R.string.ft_sdk_rule_login_dialog_invalid_password_same_letter,
                "alice01/alice01" to R.string.ft_sdk_rule_login_dialog_account_unequal_password
        ).forEach { (pair, message) ->
            assertFalse(pair, allowed(pair.substringBefore("/"), if ("/" in pair) pair.substringAfter("/") else "secret42"))
            // Each refused pair must leave its own message as the latest toast.
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }
        val toasts = ShadowToast.shownToastCount()
        assertTrue(allowed("Alice01", "123456"))
        // An accepted pair adds no toast.
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /**
     * `&&` stops after a refused account, so the password rule only runs, and only toasts, when
     * the account is allowed.
     */
    private fun allowed(account: String, password: String) = AccountAndPassportRuleHelper.isAccountAllowed(app, account, password) &&
            AccountAndPassportRuleHelper.isPasswordAllowed(app, account, password)
}
