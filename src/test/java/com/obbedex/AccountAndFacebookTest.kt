/*
 * Covers three areas with Robolectric and the local server: the account center's email and "more"
 * pages, account deletion for self, guest, Facebook and Google accounts, and the Facebook work of
 * both the channel component and the RnFacebookPackage module. Game callbacks are collected in
 * game and checked with heard, and engine messages are read from UnityPlayer.LOG. Facebook, share,
 * game-request and Google screens are ended by delivering activity results with their request
 * codes. start builds GameActivity, sets the operator and sends doInit. stop clears the listener,
 * the passport and the friends answer so that tests stay apart. Views are looked up in a showing
 * dialog before the account center.
 */
package com.obbedex

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.dratetor.router.extra.gen.component.hWYTWComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.ui.activity.BJMGFActivity
import com.jalvivel.foundation.ui.page.PageManager
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.ui.view.account_center.impl.DockModifyEmailPage
import com.obbedex.ft_sdk_tw.ui.view.account_center.impl.DockMorePage
import com.unity3d.player.UnityPlayer
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sdk.proxy.component.GameProxyToolComponent
import sdk.proxy.component.heard
import sdk.proxy.component.waitFor
import stub.server.StandInServer

/** The account center's pages, account deletion, and the Facebook jobs of the channel and of React Native. */
@RunWith(RobolectricTestRunner::class)
class AccountAndFacebookTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A copy-on-write list, so reads iterate a snapshot while the listener adds to it.
     */
    private val game = CopyOnWriteArrayList<String>()
    /**
     * Built once per test, on first use in start.
     */
    private val activity by lazy { Robolectric.buildActivity(GameActivity::class.java).setup().get() }
    private var center: Activity? = null
    private val passport get() = BaseSdkTools.getInstance().currentPassPort

    @Before
    fun start() {
        StandInServer.start()
        (ToolHelper.gameProxyTool() as GameProxyToolComponent).gameListener = { event, data -> game.add("$event $data") }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        activity
        // The operator is set before doInit is sent.
        ProxyPool.getInstance().projectInfo.operator = "hwy_googleplay"
        ComponentEventHelper.eventHandler("doInit", "")
        LoginManager.getInstance().logOut()
    }

    @After
    fun stop() {
        (ToolHelper.gameProxyTool() as GameProxyToolComponent).gameListener = null
        // A fresh PassPort drops the signed-in account before the next test.
        BaseSdkTools.getInstance().currentPassPort = PassPort()
        GraphRequest.answerForTest("me/friends", null)
    }

    private fun heard(event: String) = game.heard(event)

    /**
     * Takes the newest engine message that carries this event and returns its data object; it
     * throws if there is none.
     */
    private fun unity(event: String) = JSON.parseObject(UnityPlayer.LOG.last { "\"event\":\"$event\"" in it }).getJSONObject("data")

    /** The view of the latest dialog still showing, else of the account center. */
    private fun view(name: String): View = (ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window ?: center!!.window)
            .decorView.findViewById(id(name))!!

    /**
     * getIdentifier gives 0 for an unknown name, and the !! in view then fails.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /**
     * Waits until the latest dialog's content shows the text that ends a deletion.
     */
    private fun waitForTips() = waitFor { ShadowDialog.getLatestDialog().findViewById<TextView?>(id("ft_dialog_content"))?.text?.toString() == "帳號已刪除" }

    /**
     * Clicks in order, resolving each name only when its turn comes, so one click can open the
     * view that the next name lives in.
     */
    private fun click(vararg names: String) = names.forEach { view(it).performClick() }

    private fun text(name: String) = (view(name) as TextView).text.toString()

    /** A Facebook (64206), share (64207), game request (64210) or Google (9001) activity ends. */
    private fun result(requestCode: Int, resultCode: Int = Activity.RESULT_OK, on: Activity = activity) =
            shadowOf(on).callOnActivityResult(requestCode, resultCode, Intent())

    private fun signIn(type: String) {
        // Cleared so game holds only this sign-in's callbacks.
        game.clear()
        // Shows the Google login icon, which the Google branch clicks.
        BJMGFSdk.getDefault().setIsShowGoogleLoginIcon(true)
        ComponentEventHelper.eventHandler("dologin", "")
        // Facebook and Google sign-ins finish when their activity result, 64206 or 9001, is
        // delivered; every branch then waits for the login success.
        when (type) {
            "Self" -> {
                // Registers a new account named del plus the last six digits of nanoTime, so
                // repeated sign-ins get different names.
                click("bjmgf_sdk_splash_register_btn")
                (view("bjmgf_sdk_account_register_nameEditTextId") as TextView).text = "del" + System.nanoTime().toString().takeLast(6)
                (view("bjmgf_sdk_account_register_passwordEditTextId") as TextView).text = "secret42"
                click("bjmgf_sdk_account_register_buttonId")
            }
            "Guest" -> click("bjmgf_sdk_account_login_tryTextViewId")
            "Facebook" -> { click("bjmgf_sdk_splash_facebook_login"); result(64206) }
            else -> { click("bjmgf_sdk_google_login"); result(9001) }
        }
        heard("event_login_success")
    }

    /**
     * Keeps the built account center in center for view and the assertions.
     */
    private fun openCenter() = Robolectric.buildActivity(BJMGFActivity::class.java).setup().get().also { center = it }

    /** The delete dialog of the "more" page, with the text typed and delete clicked. */
    private fun delete(text: String) {
        // The dialog is opened from the more page only when none is showing, so a repeated delete
        // reuses the dialog that is already open.
        if (ShadowDialog.getShownDialogs().none { it.isShowing }) click("bjmgf_sdk_dock_account_more", "bjmgf_sdk_rlydeleteaccount")
        (view("bjmgf_sdk_find_pwd_nameEditTextId") as TextView).text = text
        click("bjmgf_sdk_account_close_account_sure")
    }

    @Test
    fun modifyEmailPageShowsTheEmailOpensTheBindPageWithoutPasswordAndGoesBack() {
        signIn("Self")
        openCenter()
        click("bjmgf_sdk_dock_account_email")
        // Before an email is bound, the bind page asks for a password; once it is bound,
        // confirming opens the page with the password field gone.
        assertEquals(View.VISIBLE, view("bjmgf_sdk_dock_bindemail_password").visibility)
        (view("bjmgf_sdk_dock_bindemail_email") as TextView).text = "ann@example.com"
        click("bjmgf_sdk_dock_bindemail_ok")
        // Waits until both the passport and the page show the new email.
        waitFor { passport.email == "ann@example.com" && text("bjmgf_sdk_dock_account_email") == passport.email }
        click("bjmgf_sdk_dock_account_email")
        assertEquals("ann@example.com", text("bjmgf_sdk_float_account_manager_bindemail_show"))
        click("bjmgf_sdk_floatWindow_accountManager_bindEmail_ok")
        assertEquals(View.GONE, view("bjmgf_sdk_dock_bindemail_password").visibility)
        center!!.onBackPressed()
        assertEquals("ann@example.com", text("bjmgf_sdk_float_account_manager_bindemail_show"))
        center!!.onBackPressed()
        click("bjmgf_sdk_dock_account_email", "bjmgf_sdk_float_account_manager_bindemail_backLlId", "bjmgf_sdk_dock_account_more")
        // A PageManager holding only the modify-email page, so its back button has no page to
        // return to and finishes the center.
        PageManager(center).let { it.addPage(DockModifyEmailPage(center, it, center as BJMGFActivity)) }
        click("bjmgf_sdk_float_account_manager_bindemail_backLlId")
        assertTrue(center!!.isFinishing)
    }

    @Test
    fun morePageTitlesTheDeleteEntryStepsBackOrQuitsAndOpensTheDeleteDialog() {
        signIn("Guest")
        openCenter()
        click("bjmgf_sdk_dock_account_more")
        // The delete entry is titled with the account type, here Guest.
        assertEquals("刪除Guest帳號", text("bjmgf_sdk_float_account_manager_deleteaccount"))
        center!!.onBackPressed()
        click("bjmgf_sdk_dock_account_more", "bjmgf_sdk_float_account_manager_backLlId", "bjmgf_sdk_dock_account_more", "bjmgf_sdk_rlydeleteaccount")
        assertEquals(View.VISIBLE, view("bjmgf_sdk_find_pwd_nameEditTextId").visibility)
        ShadowDialog.getLatestDialog().dismiss()
        // Same single-page setup as with the email page, so back finishes the center.
        PageManager(center).let { it.addPage(DockMorePage(center, it, center as BJMGFActivity)) }
        click("bjmgf_sdk_float_account_manager_backLlId")
        assertTrue(center!!.isFinishing)
    }

    @Test
    fun deleteDialogDeletesTheAccountAndItsTipsButtonLogsOutOrToastsTheServerError() {
        signIn("Self")
        openCenter()
        // A stale token makes the server refuse the delete, and its error text shows as a toast.
        passport.token = "stale"
        delete("DELETE")
        waitFor { ShadowToast.getTextOfLatestToast() == "token is not valid" }
        // Signing in again gives a valid token for the second delete.
        signIn("Self")
        delete("DELETE")
        waitForTips()
        game.clear()
        click("ft_dialog_negative")
        // The tips' negative button logs out with empty data and closes the center.
        assertEquals("", heard("event_logout_success"))
        assertTrue(center!!.isFinishing)
    }

    @Test
    fun deleteNeedsExactlyDelete() {
        signIn("Self")
        openCenter()
        val sent = StandInServer.LOG.size
        listOf("", "delete").forEach {
            delete(it)
            assertEquals("請輸入DELETE以刪除帳號", ShadowToast.getTextOfLatestToast())
        }
        // Neither an empty text nor a lowercase delete sends a request.
        assertEquals(sent, StandInServer.LOG.size)
    }

    @Test
    fun guestFacebookAndGoogleAccountsAreDeletedWithTheirCredential() {
        // Each type is paired with the expected tail of its delete request: the guest sends an
        // empty type and third token, Facebook sends type 1 and Google type 2, each followed by
        // its token.
        listOf("Guest" to "type=, thirdtoken=}", "Facebook" to "type=1, thirdtoken=", "Google" to "type=2, thirdtoken=security-server-client-id`")
                .forEach { (type, sent) ->
                    signIn(type)
                    val user = passport.passport.substringAfter("_")
                    openCenter()
                    delete("DELETE")
                    // Facebook and Google deletes wait for their login result, which is delivered
                    // on the center.
                    if (type != "Guest") result(if (type == "Facebook") 64206 else 9001, on = center!!)
                    waitForTips()
                    val request = StandInServer.LOG.last { "m=deleteAccount" in it }
                    // For Facebook and Google, the request ends with the type, then the passport's
                    // user part, a colon, and a last part read back from the request itself.
                    assertTrue(request, request.endsWith(if (type == "Guest") sent else "$sent$user:" + request.substringAfterLast(":")))
                    val ok = view("ft_dialog_negative")
                    val sdkDialog = BJMGFSdk.getDefault().dialog.apply { show() }
                    ok.performClick()
                    // For Facebook and Google the button closes the center and leaves the SDK
                    // dialog showing; for a guest it closes the SDK dialog and the center stays
                    // open.
                    assertEquals(type != "Guest", center!!.isFinishing)
                    assertEquals(type != "Guest", sdkDialog.isShowing)
                    // Dismissing the dialog and finishing the center reset the screens for the
                    // next type.
                    sdkDialog.dismiss()
                    center!!.finish()
                }
    }

    @Test
    fun rnFacebookModuleReachesFacebookAndResolves() {
        val rn = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol)
                .getReactInstanceManager() as ReactInstanceManager
        // Calls a native method and, when ends is given, delivers that result with code 64206 for
        // the login and 64207 otherwise. It then idles the main looper and returns the JS lines
        // this call added.
        fun call(method: String, args: String = "", ends: Int? = null): List<String> {
            val from = rn.jsLog.size
            rn.callNative("RnFacebookPackage", method, args)
            ends?.let { result(if (method == "loginWithFaceBookLogin") 64206 else 64207, it) }
            ShadowLooper.idleMainLooper()
            return rn.jsLog.drop(from)
        }
        call("facebookInit")
        assertTrue(FacebookSdk.isFullyInitialized())
        // A result of OK gives shareSuccess and a cancel gives shareCancel; an argument that is
        // not a link, with no result delivered, gives shareFailed.
        assertEquals(listOf("shareSuccess", "shareCancel", "shareFailed"), listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED, null).map {
            call("facebookShare", if (it == null) "[\"no link\"]" else "[\"https://example.com\"]", it).single().removePrefix("promise: resolve ")
        })
        // Each of these three resolves with an empty value.
        assertEquals(List(3) { "promise: resolve " }, listOf("initFaceBookLogin", "initFaceBookLoginWithBind", "logout").flatMap { call(it) })
        call("initFaceBookLogin")
        call("loginWithFaceBookLogin", "[\"public_profile\"]", Activity.RESULT_OK)
        // The login reaches JS later, so the test waits for its event; the game then hears a
        // Facebook login.
        waitFor { rn.jsLog.any { "\"event\":\"login\"" in it } }
        assertEquals("Facebook", JSON.parseObject(heard("event_login_success"))["accountsType"])
        GraphRequest.answerForTest("me/friends", """{"data":[{"id":"f1","name":"Bo"}]}""")
        val friends = JSON.parseObject(call("requestFriendList").single().substringAfter("facebookEvent ")).getJSONObject("data")
        // The friends arrive as a JSON string under obj, which is parsed here as an array.
        assertEquals("f1", JSON.parseArray(friends.getString("obj")).getJSONObject(0)["id"])
        assertTrue(call("getFacebookAccountInfo").single().contains(AccessToken.getCurrentAccessToken().token))
        call("logout")
        // logout clears the current access token.
        assertEquals(null, AccessToken.getCurrentAccessToken())
    }

    @Test
    fun channelShareInviteFriendListAndLoginReachTheGameAndEngine() {
        // Sends an extend event by its name, with the extra JSON fields appended inside the same
        // object.
        fun extend(name: String, more: String = "") =
                ComponentEventHelper.eventHandler("event_set_extend", """{"gf_tw_extend_event_name":"$name"$more}""")
        val invite = ""","extend_param_invite_linkurl":"https://example.com/game""""
        extend("extend_event_invite", invite)
        // With no Facebook user yet, the invite fails and the engine gets code 101.
        assertEquals("101", unity("inviteFbFriends")["code"])
        extend("extend_event_friendlist")
        // The friend list also fails before a Facebook login.
        assertEquals("event_fb_friendlist_fail", heard("event_fb_friendlist_fail"))
        extend("extend_event_fblogin") // a Facebook user to invite and list the friends of
        result(64206)
        listOf(Activity.RESULT_OK to "100", Activity.RESULT_CANCELED to "102").forEach { (resultCode, code) ->
            extend("extend_event_invite", invite)
            // 64210 ends the game request: OK gives code 100 and cancel gives 102.
            result(64210, resultCode)
            assertEquals(code, unity("inviteFbFriends")["code"])
        }
        assertEquals("event_invite_success", heard("event_invite_success"))
        GraphRequest.answerForTest("me/friends", """{"data":[{"id":"f2"}]}""")
        extend("extend_event_friendlist")
        // The friend list goes to the game as the raw data array and to the engine under
        // obj.info_list.
        assertEquals("""[{"id":"f2"}]""", heard("event_fb_friendlist"))
        assertEquals("""[{"id":"f2"}]""", unity("requestFbFriendList").getJSONObject("obj")["info_list"])
        val image = File(app.cacheDir, "poster.png").apply { writeBytes(byteArrayOf(1)) }
        ComponentEventHelper.eventHandler("faceBookShare", """{"shareType":"1","contentUrl":"${image.path}"}""")
        // An image share (shareType 1) that ends OK is reported to the game as event_blog_result
        // with PT_UM.
        result(64207)
        assertEquals("PT_UM", heard("event_blog_result"))
        ComponentEventHelper.eventHandler("faceBookShare", """{"shareType":"0","contentUrl":"https://example.com"}""")
        result(64207, Activity.RESULT_CANCELED)
        // A canceled link share reports event_share_failed with the event name as its data.
        assertTrue(game.contains("event_share_failed event_share_failed"))
        extend("extend_event_share", ""","extend_param_share_contenturl":"no link"""")
        // A content url that is not a link fails before Facebook is reached, with the reason as
        // data.
        assertEquals("not a link: no link", heard("event_share_failed"))
        // Facebook's error without a message still ends the share, for the game and the engine.
        val played = UnityPlayer.LOG.size
        game.clear()
        // Reads the private facebookCallback field by reflection so an error can be delivered to
        // it directly.
        val callback = hWYTWComponent.javaClass.getDeclaredField("facebookCallback").apply { isAccessible = true }
        (callback.get(hWYTWComponent) as FacebookCallback<*>).onError(FacebookException(null))
        assertEquals(listOf("event_share_failed event_share_failed"), game)
        // The engine gets exactly one message, and it carries code 101.
        assertEquals("101", JSON.parseObject(UnityPlayer.LOG.drop(played).single()).getJSONObject("data")["code"])
    }
}
