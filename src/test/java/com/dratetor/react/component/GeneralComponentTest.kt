/*
 * Starts the game activity under Robolectric, sends GeneralComponent's jobs as game events through
 * eventHandler, and checks what came out: events emitted to JS, answers to the engine in
 * UnityPlayer.LOG, started activities, shown dialogs and stored media. The js and engine helpers
 * both note a log's size, run the block and keep only the new entries. answer plays back a
 * permission result through the activity's result dispatch. Tests that replace a shared listener
 * put it back in finally.
 */
package com.dratetor.react.component

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ComponentEventHelper.eventHandler
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.zaltador.foundation.BJMFoundationHelpler
import sdk.proxy.component.GameProxyToolComponent
import java.io.File

/** GeneralComponent's jobs, sent as the game's events to the game's activity. */
@RunWith(RobolectricTestRunner::class)
class GeneralComponentTest {

    private lateinit var controller: ActivityController<GameActivity>
    /**
     * Read through the controller each time, so it always names the activity the current test
     * built.
     */
    private val activity get() = controller.get()

    @Before
    fun startGame() {
        controller = Robolectric.buildActivity(GameActivity::class.java).setup()
    }

    /** What reaches JS while running. */
    private fun js(run: () -> Unit): List<String> {
        // The manager the host built; its jsLog gathers everything emitted to JS.
        val rn = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol)
                .getReactInstanceManager() as ReactInstanceManager
        val from = rn.jsLog.size
        run()
        return rn.jsLog.drop(from)
    }

    /** The codes of the answers the engine gets while running. */
    private fun engine(run: () -> Unit): List<String> {
        val from = UnityPlayer.LOG.size
        run()
        // Each engine entry is JSON, reduced to the event name and data.code, for example
        // doCloseBrowser 100.
        return UnityPlayer.LOG.drop(from).map { JSON.parseObject(it).let { e -> e["event"].toString() + " " + e.getJSONObject("data")["code"] } }
    }

    /** Answers the last permission request the way the system does. */
    private fun answer(result: Int, rationale: Boolean = false) {
        // Only the latest request is answered, so call this once per request.
        val request = shadowOf(activity).lastRequestedPermission
        // The rationale flag is set before dispatch so that it is in place when the result is
        // handled; this is what separates the two denial outcomes.
        request.requestedPermissions.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        // Delivers the result the way the framework does for requestPermissions, giving every
        // requested permission the same result.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result }))
    }

    @Test
    fun requestPermissionEmitsGrantedDeniedAndDeniedWithRationale() {
        // Three rounds of granted, denied without rationale and denied with rationale, which are
        // expected to emit 0, 1 and 2 in that order.
        val emitted = listOf(PackageManager.PERMISSION_GRANTED to false, PackageManager.PERMISSION_DENIED to false,
                PackageManager.PERMISSION_DENIED to true).flatMap { (result, rationale) ->
            js {
                eventHandler("requestPermission", """["${Manifest.permission.CAMERA}"]""")
                // Checked inside each round because every round makes a fresh request.
                assertEquals(GeneralComponent.REQUEST_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
                answer(result, rationale)
            }
        }
        assertEquals((0..2).map { "rn-event: sdk_permission_event $it" }, emitted)
    }

    @Test
    fun onAndroid13StoragePermissionsBecomeMediaImagesAndAnEmptiedListIsGrantedAtOnce() {
        eventHandler("requestPermission", """["${Manifest.permission.WRITE_EXTERNAL_STORAGE}","${Manifest.permission.READ_EXTERNAL_STORAGE}",""" +
                """"${Manifest.permission.CAMERA}"]""")
        // Write and read storage merge into a single READ_MEDIA_IMAGES placed after CAMERA, with
        // no duplicate.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // WRITE alone maps to nothing left to request, so the emptied list is answered as granted
        // (0) at once.
        assertEquals(listOf("rn-event: sdk_permission_event 0"),
                js { eventHandler("requestPermission", """["${Manifest.permission.WRITE_EXTERNAL_STORAGE}"]""") })
    }

    @Test
    fun appDetailPageOpensAndOnlyTheNextResumeEmits3() {
        val emitted = js {
            eventHandler("goAppDetailPage", "")
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
            // The settings intent carries a package: URI naming the app.
            assertEquals("package:com.GF.app", intent.dataString)
            // There are two pause and resume cycles, yet only one 3 is expected: only the resume
            // that follows opening the page emits.
            controller.pause().resume().pause().resume()
        }
        assertEquals(listOf("rn-event: sdk_permission_event 3"), emitted)
    }

    @Test
    fun browserShowsThePageAndClosesOnBackOnlyWhenAllowed() {
        val proxy = ToolHelper.gameProxyTool() as GameProxyToolComponent
        val listener = proxy.gameListener
        val game = ArrayList<String>()
        // The proxy tool is shared, so its listener is swapped to record event names here and
        // restored in finally.
        proxy.gameListener = { event, _ -> game.add(event) }
        try {
            val answers = engine {
                // canBackKey 1 lets back close the page and 0 keeps it open. That is why the
                // engine gets a single doCloseBrowser and the game a single close event.
                listOf("1", "0").forEach { canBack ->
                    eventHandler("openBrowser", """{"openUrl":"https://example.org/$canBack","canBackKey":"$canBack",""" +
                            """"orientation":"${ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}","themeColor":"#336699"}""")
                    val page = ShadowDialog.getLatestDialog()
                    // The WebView is expected to be the first child of the dialog's content view.
                    val web = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
                    assertEquals("https://example.org/$canBack", shadowOf(web).lastLoadedUrl)
                    assertEquals(Color.parseColor("#336699"), page.window!!.statusBarColor)
                    // The orientation value from the JSON is applied to the activity, not just to
                    // the dialog.
                    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
                    page.onBackPressed()
                    // Runs any main-thread work queued by back before isShowing is read.
                    shadowOf(Looper.getMainLooper()).idle()
                    assertEquals(canBack == "0", page.isShowing)
                }
            }
            assertEquals(listOf("doCloseBrowser 100"), answers)
            assertEquals(listOf("event_sdk_close_browser"), game)
        } finally {
            proxy.gameListener = listener
        }
    }

    @Test
    fun simulatorIsAnsweredByTheBuildAndLaunchStartsAViewIntent() {
        val answers = engine {
            eventHandler("doSimulator", "")
            // The first call, with the default build, is answered 101; after the fingerprint is
            // replaced, the same call is answered 100.
            ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys")
            eventHandler("doSimulator", "")
        }
        assertEquals(listOf("doSimulator 101", "doSimulator 100"), answers)
        // launchUrl becomes the data of an ACTION_VIEW intent started from the activity.
        eventHandler("doLaunchApp", """{"launchUrl":"market://details?id=com.example"}""")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.example", intent.dataString)
    }

    @Test
    fun persistentDataStoresAValueAndAnswersIt() {
        val from = UnityPlayer.LOG.size
        // setData sends nothing to the engine, so the single new entry is getData's answer,
        // carrying the stored value in data.obj.backValue.
        eventHandler("doPersistentData", """{"opreation":"setData","keyStr":"lastServer","valueStr":"s7"}""")
        eventHandler("doPersistentData", """{"opreation":"getData","keyStr":"lastServer"}""")
        val answer = JSON.parseObject(UnityPlayer.LOG.drop(from).single())
        assertEquals("doPersistentData", answer["event"])
        assertEquals("s7", answer.getJSONObject("data").getJSONObject("obj")["backValue"])
    }

    @Test
    fun screenCaptureCopiesTheFileIntoDcimAndAnswersGameAndEngine() {
        // A real file in the cache dir; the second call points at a path that does not exist.
        val shot = File(activity.cacheDir, "shot.png").apply { writeText("png bytes") }
        val from = BJMFoundationHelpler.LOG.size
        val answers = engine {
            eventHandler("doScreenCapture", """{"url":"${shot.path}"}""")
            eventHandler("doScreenCapture", """{"url":"${shot.path}.missing"}""")
        }
        assertEquals(listOf("doScreenCapture 100", "doScreenCapture 101"), answers)
        // Each capture is also reported to BJMFoundationHelpler as true or false.
        assertEquals(listOf("doScreenCapture true", "doScreenCapture false"), BJMFoundationHelpler.LOG.drop(from))
        val columns = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA)
        // The last MediaStore image row must be the copy: relative path DCIM/Security, png MIME
        // type, and a DATA file whose content equals the source.
        activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)!!.use {
            assertTrue(it.moveToLast())
            assertEquals(listOf("DCIM/Security", "image/png", "png bytes"),
                    listOf(it.getString(0), it.getString(1), File(it.getString(2)).readText()))
        }
    }
}
