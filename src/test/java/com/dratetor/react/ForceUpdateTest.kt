package com.dratetor.react

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.obbedex.ft_tipsdialog.R
import com.unity3d.player.UnityPlayer
import java.io.File
import org.apache.commons.codec.digest.DigestUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stub.server.PatchHost
import stub.server.StandInServer

/** Update prompts as JS starts them through ForceUpdateModule, and as the game hands its version check in. */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {

    /**
     * A fresh nonce for each test instance keeps one test's package names, messages and records
     * apart from another's.
     */
    private val nonce = System.nanoTime().toString()
    private val bytes = "package $nonce".toByteArray()
    private lateinit var url: String
    private lateinit var rn: ReactInstanceManager

    @Before
    fun startGame() {
        StandInServer.start()
        // Registered only once, since records and collector live in the companion object and
        // outlive each test instance.
        if (collector !in ComponentPool.getInstance().allComponents) initComponent(collector, Int.MIN_VALUE, "update_test_collector")
        Robolectric.buildActivity(GameActivity::class.java).setup()
        rn = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol)
                .getReactInstanceManager() as ReactInstanceManager
        // Serves the bytes under a per-test name and keeps the url for the update calls.
        url = PatchHost.put("update-$nonce.apk", bytes)
        // Drains the activities started during setup so installed() sees only the installs this
        // test causes.
        installs()
    }

    /**
     * The arguments go to startUpdate as one JSON array in the order type, url, md5, message.
     */
    private fun update(type: String, url: String, md5: String, message: String = "m$nonce") =
            rn.callNative("ForceUpdateModule", "startUpdate", JSON.toJSONString(listOf(type, url, md5, message)))

    private fun dialog() = ShadowDialog.getLatestDialog()

    private fun <T : View> view(id: Int): T = dialog().findViewById<T>(id)!!

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Idling runs the work the click posted before the test checks its effects.
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // Polls up to 100 times at 50 ms, about five seconds, idling the looper each time so
        // callbacks from download threads are delivered.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    /** The package installs started since the last call. */
    private fun installs() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .filter { it.type == "application/vnd.android.package-archive" }.toList()

    private fun installed(): Intent {
        var found: Intent? = null
        // installs() consumes the started intents, so the last one found is kept in found instead
        // of being read again.
        waitFor("install") { installs().lastOrNull()?.also { found = it } != null }
        return found!!
    }

    /**
     * Gives ep and eb of the newest record, such as "force_update update_button".
     */
    private fun lastRecord() = records.last().run { "$ep $eb" }

    @Test
    fun forcedUpdateShowsOneButtonThatRecordsAndInstallsTheDownloadedPackage() {
        update("1", url, DigestUtils.md5Hex(bytes), "Update $nonce")
        assertEquals("Update $nonce", text(R.id.ft_dialog_content))
        // Type "1" hides the positive button, and after the click the dialog is still showing.
        assertEquals(View.GONE, view<View>(R.id.ft_dialog_positive).visibility)
        click(R.id.ft_dialog_negative)
        assertEquals("force_update update_button", lastRecord())
        assertArrayEquals(bytes, File(installed().data!!.path!!).readBytes())
        assertTrue(dialog().isShowing)
    }

    @Test
    fun packageMd5DecidesTheInstallAndADownloadErrorToasts() {
        // With an empty md5 the download still installs.
        update("1", url, "")
        click(R.id.ft_dialog_negative)
        installed()

        // Passes a digest other than md5Hex(bytes); the test waits for a record with askType "128"
        // and expects no install.
        update("1", url, "0123456789abcdef0123456789abcdef")
        click(R.id.ft_dialog_negative)
        waitFor("md5 error") { records.last().askType == "128" }
        assertEquals(emptyList<Intent>(), installs())

        // The server does not serve this url, and the toast text starts with the HTTP status.
        update("1", "$url-missing", "")
        click(R.id.ft_dialog_negative)
        waitFor("toast") { ShadowToast.getTextOfLatestToast()?.startsWith("HTTP 404") == true }
    }

    @Test
    fun optionalUpdateCancelsOrClosesAfterStartingTheDownload() {
        update("2", url, "")
        // In type "2" the positive button cancels: it records the choice, sends 0 to JS and closes
        // the dialog.
        click(R.id.ft_dialog_positive)
        assertEquals("optional_update cancel", lastRecord())
        assertEquals("rn-event: dratetorYcForceUpdate 0", rn.jsLog.last())
        assertFalse(dialog().isShowing)

        update("2", url, "")
        // The negative button sends 1, closes the optional prompt and still downloads and
        // installs.
        click(R.id.ft_dialog_negative)
        assertEquals("rn-event: dratetorYcForceUpdate 1", rn.jsLog.last())
        assertFalse(dialog().isShowing)
        installed()
    }

    @Test
    fun webUpdatesOpenTheBrowserOrToastWithoutOne() {
        // Type "3" opens the url through ACTION_VIEW.
        update("3", "http://127.0.0.1:18765/page-$nonce", "")
        click(R.id.ft_dialog_negative)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1:18765/page-$nonce", opened.action to opened.dataString)

        // With checkActivities(true), startActivity throws for intents that no activity resolves,
        // which is how the no-browser case is reached; finally turns it off again for later tests.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        try {
            update("4", "http://127.0.0.1:18765/page-$nonce", "")
            click(R.id.ft_dialog_negative)
            assertEquals(ProxyPool.instance.getString("yc_update_install_browser"), ShadowToast.getTextOfLatestToast())
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        }
    }

    @Test
    fun taptapChannelsGetTheExtraPanelWithTheSameResults() {
        // Uses the existing channel component or registers one, then swaps in the adCode tied to
        // the extra panel and restores the old one in finally.
        val channel = Util.getChannelComponent() ?: ExtendChannelComponent().also { initComponent(it, Int.MIN_VALUE, "update_test_channel") }
        val adCode = channel.adCode
        channel.adCode = "taptap"
        try {
            update("1", url, "")
            click(R.id.ft_dialog_negative)
            assertEquals("rn-event: dratetorYcForceUpdate 1", rn.jsLog.last())
            // The extra panel reports the same listener results, and a forced panel stays open.
            assertTrue(dialog().isShowing)
            update("2", url, "")
            click(R.id.ft_dialog_positive)
            assertEquals("rn-event: dratetorYcForceUpdate 0", rn.jsLog.last())
            assertFalse(dialog().isShowing)
            // No request for this test's package reached the server, so neither choice on the
            // panel started a download here.
            assertTrue(StandInServer.LOG.none { "update-$nonce" in it })
        } finally {
            channel.adCode = adCode
        }
    }

    @Test
    fun hwyChannelsTitleWithTheImageUnlessTheirSdkVersionIsExcluded() {
        val info = ProxyPool.instance.projectInfo
        // Both fields are changed below and put back in finally.
        val (operator, version) = info.operator to info.sdkVersion
        fun title(): String {
            update("2", url, "")
            val image = view<View>(R.id.ft_dialog_image_title).visibility == View.VISIBLE
            return if (image) "image" else text(R.id.ft_dialog_title)
        }
        try {
            val text = ProxyPool.instance.getString("yc_update_title")
            // With the project's own operator and sdkVersion the image title shows; either
            // sdkVersion value below, or another operator, gives the text title.
            assertEquals("image", title())
            info.sdkVersion = "9.9.9.0731"
            assertEquals(text, title())
            info.sdkVersion = "0.0.0.1024-b"
            assertEquals(text, title())
            info.sdkVersion = version
            info.operator = "other"
            assertEquals(text, title())
        } finally {
            info.operator = operator
            info.sdkVersion = version
        }
    }

    @Test
    fun moduleKeepsTheUuidResolvesRetryAndRecordsCheckErrors() {
        rn.callNative("ForceUpdateModule", "setUuid", """["u$nonce"]""")
        // The uuid set just before appears in the module's constants beside gameVersionCode.
        assertEquals(mapOf("uuid" to "u$nonce", "gameVersionCode" to "1081"), rn.getConstants("ForceUpdateModule"))
        rn.callNative("ForceUpdateModule", "showRetryDialog", "")
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The retry dialog's negative button resolves the JS promise with "retry".
        assertEquals("promise: resolve retry", rn.jsLog.last())
        rn.callNative("ForceUpdateModule", "collectError", """["v$nonce","500","down"]""")
        // collectError's three arguments land in url, errorCode and errorInfo of a record with
        // askType "124".
        assertEquals("124 v$nonce 500 down", records.last().run { "$askType $url $errorCode $errorInfo" })
    }

    /**
     * Reads the newest message sent to Unity as "event code obj", such as "doReqCheckVersion 100
     * 0".
     */
    private fun answer() = JSON.parseObject(UnityPlayer.LOG.last()).run { "${get("event")} ${getJSONObject("data")["code"]} ${getJSONObject("data")["obj"]}" }

    @Test
    fun gameVersionChecksPromptAtInitOrOnRequestAndAnswerTheGame() {
        // When no update is needed, the game gets success with obj "0" right away.
        ComponentEventHelper.eventHandler("doReqCheckVersion", """{"isForceUpdate":"0"}""")
        assertEquals("doReqCheckVersion 100 0", answer())
        val shown = ShadowDialog.getShownDialogs().size
        ComponentEventHelper.eventHandler("doInit", "{}")
        // doInit without isForceUpdate shows no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        ComponentEventHelper.eventHandler("doInit", """{"isForceUpdate":"2","forceUpdateUrl":"$url","updateMsg":"init$nonce"}""")
        assertEquals("init$nonce", text(R.id.ft_dialog_content))
        // Closing the optional prompt answers the game with success and obj "2".
        click(R.id.ft_dialog_positive)
        assertEquals("doReqCheckVersion 100 2", answer())
        // HarmonyOS's pure mode (pure_mode_state 0) in China replaces the message with a notice.
        val info = ProxyPool.instance.projectInfo
        val area = info.area
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        fun message(): CharSequence {
            ComponentEventHelper.eventHandler("doReqCheckVersion", """{"isForceUpdate":"2","forceUpdateUrl":"$url","updateMsg":"msg"}""")
            // Each call shows a new prompt and closes it, so the next call reads a fresh dialog.
            return view<TextView>(R.id.ft_dialog_content).text.also { click(R.id.ft_dialog_positive) }
        }
        try {
            Settings.Secure.putInt(resolver, "pure_mode_state", 0)
            // Before the area is set to "cn", pure mode alone leaves the message as given.
            assertEquals("msg", message().toString())
            info.area = "cn"
            // Its last line is a link to the help page, recorded for the update's mode.
            val notice = message() as Spanned
            assertTrue(notice.startsWith("亲爱的玩家"))
            val content = view<TextView>(R.id.ft_dialog_content)
            assertTrue(content.movementMethod is LinkMovementMethod)
            // Clicking the link's single span opens a WebView as the first child of the activity's
            // content.
            notice.getSpans(0, notice.length, ClickableSpan::class.java).single().onClick(content)
            val page = view<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            assertEquals("https://cdn.gameportal.example/mobile/hongmeng/index.html", shadowOf(page).lastLoadedUrl)
            assertEquals("optional_update harmonyOs_tips", lastRecord())
            // Closing the dialog that now shows the page records the back step.
            dialog().dismiss()
            ShadowLooper.idleMainLooper()
            assertEquals("harmonyOs_tips back", lastRecord())
            // With pure mode off, the message is shown as given even in "cn".
            Settings.Secure.putInt(resolver, "pure_mode_state", 1)
            assertEquals("msg", message().toString())
        } finally {
            info.area = area
            Settings.Secure.putInt(resolver, "pure_mode_state", 1)
        }
    }

    /**
     * Adds every collected and network-error event to the shared list and ignores login results.
     */
    class Collector : ServiceComponent(), CollectionProtocol {
        override fun collectEvent(info: CollectInfo) {
            records.add(info)
        }

        override fun networkError(info: CollectInfo) {
            records.add(info)
        }

        override fun sdkLoginFinish(info: ChannelInfo) {
        }
    }

    companion object {
        /**
         * Static so records survive across test instances; tests read only the newest entries, so
         * older ones do no harm.
         */
        private val records = ArrayList<CollectInfo>()
        private val collector = Collector()
    }
}
