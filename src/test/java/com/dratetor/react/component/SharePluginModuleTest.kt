/*
 * Calls SharePluginModule's native methods through the ReactInstanceManager and reads the JS
 * side's answers from jsLog, covering file copies, image downloads, app lookups and codes drawn
 * onto a picture. Before each test, start runs the local server, builds GameActivity so the React
 * helper component exists, and writes a fresh 200 by 150 blue PNG for the image tests to draw
 * onto.
 */
package com.dratetor.react.component

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stub.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SharePluginModuleTest {

    private val app = RuntimeEnvironment.getApplication()
    private val source = File(app.filesDir, "source.png")
    private lateinit var manager: ReactInstanceManager

    @Before
    fun start() {
        StandInServer.start()
        Robolectric.buildActivity(GameActivity::class.java).setup()
        // The React helper is looked up in the ComponentPool by its protocol's canonical name,
        // after the activity setup above.
        manager = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol)
                .getReactInstanceManager() as ReactInstanceManager
        source.outputStream().use { Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** What JS gets from the call, waiting for background work. */
    private fun js(method: String, args: String = ""): String {
        val before = manager.jsLog.size
        manager.callNative("SharePluginModule", method, args)
        // Polls up to 100 times, 50 ms apart, for about five seconds, and idles the main looper
        // each round so posted replies reach jsLog; it returns the newest entry.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (manager.jsLog.size > before) return manager.jsLog.last()
            Thread.sleep(50)
        }
        throw AssertionError("no answer to $method")
    }

    private fun imagePath(event: String) = JSON.parseObject(event.substringAfter("sharePluginEvent ")).getString("imagePath")

    @Test
    fun filesAreWrittenAndAppsLookedUp() {
        // A resolved copy answers with the new file's path after the prefix.
        val copy = js("copyFileToSdcard", """["${source.path}"]""").removePrefix("promise: resolve ")
        assertArrayEquals(source.readBytes(), File(copy).readBytes())
        // A missing source still resolves, with an empty path.
        assertEquals("promise: resolve ", js("copyFileToSdcard", """["/no/such.png"]"""))
        // The download answers through a sharePluginEvent whose imagePath names the saved file.
        assertTrue(File(imagePath(js("downloadImage", """["http://127.0.0.1:18765/applet/code"]"""))).length() > 0)
        // Adding the package to Robolectric's package manager is what lets isAppInstall answer
        // true.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        assertEquals("promise: resolve true", js("isAppInstall", """["com.whatsapp"]"""))
        assertEquals("promise: resolve false", js("isAppInstall", """["com.line"]"""))
        assertEquals("promise: resolve false", js("isKakaoInstall"))
    }

    @Test
    fun codesAreDrawnOntoTheSourceImage() {
        val qr = js("addQRCodeToImage", JSON.toJSONString(listOf("""{"shareType":1,"srcImage":"${source.path}",
            |"padding_h":0,"padding_v":0,"textCfg":{"content":"Scan","size":"12","color":"#FF0000","bg_color":"#FFFFFF",
            |"padding_h":"0.5","padding_v":"0.5"},"qrCodeCfg":{"width_and_height":60,"content":"hello","content_margin":"0",
            |"color_black_block":"#000000","color_white_block":"#FFFFFF","border_color":"#000000","border_width":0}}""".trimMargin())))
        val image = BitmapFactory.decodeFile(imagePath(qr))
        assertEquals(200, image.width)
        // the code's light margin lies over the blue source at the bottom left; the rest stays blue
        assertTrue(Color.red(image.getPixel(1, 149)) > 200)
        // A point near the top right, away from the code in the bottom left, stays blue.
        assertTrue(Color.red(image.getPixel(150, 10)) < 50)
        val code = js("addAppletCodeToImage", JSON.toJSONString(listOf("""{"shareType":2,"srcImage":"${source.path}",
            |"padding_h":0,"padding_v":0,"textCfg":{},"reqParams":{"url":"http://127.0.0.1:18765/applet/code",
            |"content":{"scene":"7"},"scale":0.5}}""".trimMargin())))
        // The applet code image keeps the source height of 150.
        assertEquals(150, BitmapFactory.decodeFile(imagePath(code)).height)
        assertTrue(StandInServer.LOG.contains("POST /applet/code {\"scene\":\"7\"}"))
        // shareType 3 answers with an empty imagePath.
        assertEquals("", imagePath(js("addQRCodeToImage", """["{\"shareType\":3}"]""")))
    }
}
