/*
 * Runs the share component through the router under Robolectric. Events go in through
 * ComponentEventHelper and the share dialog's GridView is clicked. Results are read from four
 * places: the activities Robolectric records as started, the toasts, the captured System.out and
 * the Recorder's collect events. start routes game callbacks to println and then redirects
 * System.out into out, so printed holds both the game callbacks and the program's own prints, and
 * restore puts the stream back. Recorder lives in the companion and is registered once, so its
 * records are cleared for every test.
 */
package com.dratetor.react.component

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.widget.GridView
import android.widget.TextView
import com.GF.app.host.GameActivity
import com.dratetor.react.component.share.R
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.CollectionProtocol
import com.jalvivel.foundation.utils.StringUtility
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sdk.proxy.component.GameProxyToolComponent
import stub.server.PatchHost
import stub.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private val app = RuntimeEnvironment.getApplication()
    private val out = ByteArrayOutputStream()
    private val stdout = System.out
    /**
     * Reads everything captured so far; out.reset starts the capture over.
     */
    private val printed get() = out.toString()
    /**
     * Always the latest dialog's grid; the !! fails the test if that dialog has no such view.
     */
    private val grid get() = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.grid_view)!!

    @Before
    fun start() {
        StandInServer.start()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        // Touching recorder also registers it on first use, before any share event is sent.
        recorder.records.clear()
        (ToolHelper.gameProxyTool() as GameProxyToolComponent).gameListener = { event, data -> println("game: $event $data") }
        System.setOut(PrintStream(out, true))
        event("setLanguage", """{"language":"cn"}""")
    }

    @After
    fun restore() = System.setOut(stdout)

    private fun event(name: String, data: String) {
        ComponentEventHelper.eventHandler(name, data)
        // Idling after each event lets the posted dialog and toasts appear before the assertions.
        ShadowLooper.idleMainLooper()
    }

    private fun click(position: Int) {
        grid.performItemClick(null, position, 0)
        ShadowLooper.idleMainLooper()
    }

    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    /** The next share the program started, waiting for background work. */
    private fun started(): Intent? {
        // Polls up to 50 times, 50 ms apart, for about 2.5 seconds. nextStartedActivity removes
        // what it returns, so successive calls give the activities in the order they started.
        repeat(50) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun setLanguageSetsTheLanguageOfTheItemsAndTheRouters() {
        // The expected labels mix English and Chinese, and the WeChat toast at position 2 comes in
        // English.
        event("setLanguage", """{"game_language":"en"}""")
        event("doShare", DO_SHARE)
        assertEquals(listOf("QQ", "QQ空间", "WeChat", "Moments", "微博", "好玩友"),
                (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textView)!!.text.toString() })
        click(2)
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun doShareOpensTheDialogAndAClickSharesToThatPlatform() {
        install("com.tencent.mobileqq")
        event("doShare", DO_SHARE)
        // All six platforms are listed, although only QQ is installed.
        assertEquals(6, grid.adapter.count)
        // six columns share the dialog's width; no column is asked to be 6 pixels wide
        assertEquals(6, grid.numColumns)
        assertEquals(0, grid.requestedColumnWidth)
        click(0)
        val intent = started()!!
        assertEquals("com.tencent.mobileqq", intent.`package`)
        // DO_SHARE's title and url are empty, yet the text has three lines: a first line, the msg,
        // and a link ending in 1001, the appId that RouterStartTest reads.
        assertEquals("Security\nJoin me\nhttp://127.0.0.1:18765/share/1001", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(printed.contains("game: event_share_success PT_UM"))
        // eb is the platform and em the stage: 1 when the share starts and 4 once it has
        // succeeded.
        assertEquals(listOf("QQ 1", "QQ 4"), recorder.records)
    }

    @Test
    fun directSharesReachTheirPlatformWithALinkOrAnImage() {
        install("com.facebook.katana", "com.twitter.android", "com.whatsapp")
        event("faceBookShare", """{"contentUrl":"https://127.0.0.1:18765/share/1001"}""")
        // Activities are taken in start order, and the first is the share carrying the link as its
        // text.
        assertEquals("https://127.0.0.1:18765/share/1001", started()!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("com.facebook.FacebookActivity", started()!!.component!!.className) // the channel's share dialog
        event("twitterShare", """{"title":"Hi","url":"","sharePath":"http://127.0.0.1:18765/applet/code"}""")
        val image = started()!!
        assertEquals("com.twitter.android", image.`package`)
        // The image at sharePath is downloaded and attached as a file in EXTRA_STREAM.
        assertTrue(File(image.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).length() > 0)
        event("event_set_extend", """{"extend_event":"extend_event_system_share","extend_param_share_title":"Hi",
            |"extend_param_share_url":"","extend_param_share_imagePath":"","extend_param_share_type":"0"}""".trimMargin())
        // The system share opens the dialog, where position 0 is WhatsApp.
        click(0)
        assertEquals("com.whatsapp", started()!!.`package`)
        // a Douyin share with no topic or album values reports the plain Douyin event
        install("com.ss.android.ugc.aweme")
        event("doDouyinShare", """{"title":"Clip","sourcePath":"clip.mp4","shareType":"3"}""")
        assertEquals("com.ss.android.ugc.aweme", started()!!.`package`)
        assertTrue(printed.contains("\"event\":\"doDouyinShare\""))
        // faceBookShare also reaches the channel (HWYTWComponent), which records its own start
        assertEquals(listOf("Facebook 1", "Facebook 1", "Facebook 4", "Twitter 1", "Twitter 4", "WhatsApp 1", "WhatsApp 4",
                "Douyin 1", "Douyin 4"), recorder.records)
    }

    @Test
    fun jumpMiniProgramLogsTheSignedParameters() {
        event("roleID", "r1")
        event("serverID", "s1")
        event("jumpMiniProgram", """{"activeId":"5","extParam":"x"}""")
        // Pulls out the map printed after "final params|" and splits its key=value pairs.
        val logged = Regex("final params\\|\\{(.*)}").find(printed)!!.groupValues[1]
                .split(", ").associate { it.substringBefore("=") to it.substringAfter("=") }
        assertEquals("1001", logged["productId"])
        // The secret is the md5 of the signed keys in alphabetical order (activeId, productId,
        // rid, sid, timestamp, uid), each as key=value, followed by the salt; extParam is left
        // out. For example, rid r1 and sid s1 come from the role and server events above.
        assertEquals(StringUtility.md5("activeId=5productId=1001rid=r1sid=s1timestamp=${logged["timestamp"]}" +
                "uid=${logged["uid"]}YOUR_SIGN_SALT"), logged["secret"])
    }

    @Test
    fun aPlatformNotInstalledToastsOrFailsTheShare() {
        // No package is installed here, so the WhatsApp item only shows a toast.
        event("doSystemShare", """{"title":"Hi","imagePath":"","url":"","shareType":"0"}""")
        click(0)
        assertEquals("未安装WhatsApp", ShadowToast.getTextOfLatestToast())
        assertTrue(printed.contains("game: event_share_failed"))
        // Reset so the next check sees only the Facebook share's output.
        out.reset()
        event("faceBookShare", """{"contentUrl":"https://127.0.0.1:18765/share/1001"}""")
        assertTrue(printed.contains("game: event_share_failed"))
        // Even a failed Facebook share starts the channel's Facebook activity, and nothing else is
        // started after it.
        assertEquals("com.facebook.FacebookActivity", shadowOf(app).nextStartedActivity.component!!.className) // the channel's
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anImageThatCannotBeReadFailsTheShare() {
        install("com.facebook.katana", "com.twitter.android")
        event("faceBookShare", """{"contentUrl":"/no/such/image.png"}""")
        // A missing file fails with the exception's name as msg and starts no activity.
        assertTrue(printed.contains("\"msg\":\"FileNotFoundException\""))
        assertTrue(printed.contains("game: event_share_failed"))
        assertNull(shadowOf(app).nextStartedActivity)
        // a link whose data is no image fails the share too (the decoder, as on a device, gives no bitmap)
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        out.reset()
        event("twitterShare", """{"title":"Hi","url":"","sharePath":"${PatchHost.put("share.txt", "no image".toByteArray())}"}""")
        // Waits up to about 2.5 seconds for the failure, which arrives only after the download.
        repeat(50) { if (!printed.contains("game: event_share_failed")) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertTrue(printed.contains("game: event_share_failed"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Keeps each CollectInfo as "eb em" and ignores the network and login callbacks.
     */
    class Recorder : ServiceComponent(), CollectionProtocol {
        val records = ArrayList<String>()

        override fun collectEvent(info: CollectInfo) {
            records.add("${info.eb} ${info.em}")
        }

        override fun networkError(info: CollectInfo) {}

        override fun sdkLoginFinish(info: ChannelInfo) {}
    }

    companion object {
        /**
         * An empty title and url with shareType 0, used by the dialog tests.
         */
        const val DO_SHARE = """{"title":"","msg":"Join me","url":"","imgUrlType":"0","shareType":"0","imgUrl":""}"""
        val recorder by lazy { Recorder().also { initComponent(it, Int.MIN_VALUE, "share_test_collection") } }
    }
}
