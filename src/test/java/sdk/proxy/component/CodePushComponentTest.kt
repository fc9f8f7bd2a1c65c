/*
 * Drives the code-push component as the game would. start() builds GameActivity under Robolectric,
 * and update and call then send native calls through the React instance manager and read its
 * answers and events from that manager's jsLog. The bundle files, read back through
 * CodePushContext, persist across the starts inside one test, so a test can check what a later
 * start keeps or removes. Patch archives are put on PatchHost and fetched over StandInServer, so
 * tests that wait on a download poll with await.
 */
package sdk.proxy.component

import android.content.ContextWrapper
import android.content.res.AssetManager
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.extra.gen.component.codePushComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.apache.commons.codec.digest.DigestUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.proxy.component.model.PackageInfo
import stub.server.PatchHost
import stub.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CodePushComponentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use builds a new CodePushContext instead of one object being kept across
     * the starts of a test.
     */
    private val files get() = CodePushContext(app)
    /**
     * Set by start(); update, call and inits read it, so every test that uses them calls start()
     * first.
     */
    private lateinit var js: ReactInstanceManager

    /** A start of the game: every component, code push too, gets the new activity's context. */
    private fun start() {
        Robolectric.buildActivity(GameActivity::class.java).setup()
        js = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName)
                as ReactHelperProtocol).getReactInstanceManager() as ReactInstanceManager
    }

    /**
     * An in-memory ZIP whose every entry holds its own name as bytes, e.g. zip("a.bundle",
     * "b.bundle") gives two entries; use closes the ZipOutputStream before toByteArray, since the
     * archive's central directory is written only on close.
     */
    private fun zip(vararg names: String) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> names.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) } }
    }.toByteArray()

    /**
     * Every patch holds one index.android.bundle and a drawable-mdpi folder; PatchHost.put's
     * result is what the tests pass as patchUrl.
     */
    private fun patch(name: String) = PatchHost.put(name, zip("index.android.bundle", "drawable-mdpi/a.png"))

    private fun update(code: String, url: String, name: String, extra: String) {
        // Values go in unescaped, so none may contain a quote; extra starts with a comma and
        // appends fields, e.g. ,"mod":"1".
        val json = """{"patchCode":"$code","patchUrl":"$url","patchFileFullName":"$name"$extra}"""
        // The JSON text is wrapped in a one-element list and serialized again, so the native
        // argument is a JSON array holding one string.
        js.callNative("dratetorCodepush", "update", JSON.toJSONString(listOf(json)))
    }

    private fun call(method: String, args: String): String {
        js.callNative("dratetorCodepush", method, args)
        // The newest log line is taken as the answer, so the method must resolve its promise
        // before callNative returns; last() throws on an empty log.
        return js.jsLog.last().removePrefix("promise: resolve ")
    }

    /**
     * The count is cumulative over the log, so tests compare it with a running total after each
     * update.
     */
    private fun inits() = js.jsLog.count { it == """rn-event: codePushEvent {"eventName":"sendInitSuccessEvent"}""" }

    private fun await(check: () -> Boolean) {
        // Polls every 50 ms for at most 10 seconds; the final assertTrue runs the check once more,
        // so a timeout fails the test.
        val end = System.currentTimeMillis() + 10000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(check())
    }

    @Test
    fun theShippedBundleIsUnpackedOnTheFirstStartOnly() {
        start()
        val md5 = app.assets.open("dratetor/bundle.zip").use { DigestUtils.md5Hex(it) }
        assertEquals(md5, files.indexVersionFile.readText())
        // A file the unpack never creates: it survives a start only when the bundle is not
        // unpacked again.
        val marker = File(files.indexBundleDir, "marker").apply { writeText("") }
        start()
        assertTrue(marker.exists())
        // A version that no longer matches the shipped archive's MD5 makes the next start clear
        // the folder and unpack again.
        files.indexVersionFile.writeText("other")
        start()
        assertFalse(marker.exists())
        assertTrue(File(files.indexBundleDir, "index.android.bundle").exists())
    }

    @Test
    fun aPackageWithoutOneBundleAndADrawableFolderStopsTheStart() {
        // Its bundle.zip has two .bundle entries and no drawable folder.
        val apk = File(app.cacheDir, "assets.apk")
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/dratetor/bundle.zip"))
            it.write(zip("a.bundle", "b.bundle"))
        }
        val assets = AssetManager::class.java.newInstance().apply { addAssetPath(apk.path) }
        val context = ProxyPool.getInstance().context
        // The swapped context serves only that APK's assets; finally restores the old one even
        // when attachBaseContext throws, so later tests see the normal assets.
        ProxyPool.getInstance().context = object : ContextWrapper(app) {
            override fun getAssets() = assets
        }
        val error = try {
            codePushComponent.attachBaseContext(app)
            // If attachBaseContext returns normally, error stays null and the !! below fails the
            // test.
            null
        } catch (e: Exception) {
            e.message
        } finally {
            ProxyPool.getInstance().context = context
        }
        assertTrue(error!!.endsWith("bundleCount = 2, hasDrawable = false"))
    }

    @Test
    fun aForcedPatchIsDownloadedMadeLocalAndReplacesTheBundles() {
        StandInServer.start()
        start()
        // A thread-safe list, as the listener may run off the test thread while await reads it.
        val events = CopyOnWriteArrayList<String>()
        (ToolHelper.gameProxyTool() as GameProxyToolComponent).gameListener = { event, data ->
            if (event == "replaceBundles") events.add(data.toString())
        }
        // Forced mode "1": the replaceBundles event carries the resendEvents list as its data.
        update("12", patch("t_12.zip"), "t_12", ""","mod":"1","resendEvents":["doInit"]""")
        await { events.isNotEmpty() }
        assertEquals("""["doInit"]""", events.removeAt(0))
        assertEquals("12", files.localPackageInfo.getPatchCode())
        assertTrue(File(files.codePushBundlesPath, "t_12/index.android.bundle").exists())
        // The forced path replaces the bundles instead of sending the init event.
        assertEquals(0, inits())
    }

    @Test
    fun anOptionalPatchAFailedDownloadOrNoNewPatchKeepTheBundleAndSendInit() {
        StandInServer.start()
        start()
        // Optional mode "0": the patch is downloaded, but the local patch code stays empty and
        // init is sent once.
        update("12", patch("o_12.zip"), "o_12", ""","mod":"0"""")
        await { inits() == 1 }
        assertEquals("", files.localPackageInfo.getPatchCode())
        // The next load of the bundle runs the optional patch: it is the local patch from then on.
        assertEquals(File(files.codePushBundlesPath, "o_12/index.android.bundle").path, call("getJsBundleFile", """["index"]"""))
        assertEquals("12", call("getPatchVersionCode", ""))
        // The same code again is no new patch, and init is sent before update returns (count 2),
        // so no await is needed.
        update("12", patch("o_12.zip"), "o_12", ""","mod":"0"""")
        assertEquals(2, inits())
        // A failing download also ends in init, but only after the failure, hence the await.
        update("13", "http://127.0.0.1:${StandInServer.PORT}/patch/missing.zip", "o_13", ""","mod":"1"""")
        await { inits() == 3 }
        // Empty code and url mean no patch: init at once, and the local code stays 12.
        update("", "", "", ""","mod":"1"""")
        assertEquals(4, inits())
        assertEquals("12", files.localPackageInfo.getPatchCode())
        // With local patch 14, an offer of 14 is not newer and gives init at once (5).
        files.localPackageInfo = PackageInfo(JSONObject(mapOf<String, Any>("patchCode" to "14")))
        update("14", patch("o_14.zip"), "o_14", ""","mod":"1"""")
        assertEquals(5, inits())
        // A newer code (15) with an empty url also ends in init (6).
        update("15", "", "o_15", ""","mod":"1"""")
        assertEquals(6, inits())
        assertFalse(File(files.codePushPath).exists())
    }

    @Test
    fun theCurrentPatchAnswersAndThePreviousFolderGoesOnTheNextStart() {
        StandInServer.start()
        start()
        assertEquals(File(files.indexBundleDir, "index.android.bundle").path, call("getJsBundleFile", """["index"]"""))
        update("12", patch("c_12.zip"), "c_12", ""","mod":"1"""")
        await { files.localPackageInfo.getPatchCode() == "12" }
        // Patch 15 over patch 12: the answers move to c_15, while the c_12 folder stays until the
        // next start.
        update("15", patch("c_15.zip"), "c_15", ""","mod":"1"""")
        await { files.localPackageInfo.getPatchCode() == "15" }
        assertEquals("15", call("getPatchVersionCode", ""))
        val bundles = files.codePushBundlesPath
        assertEquals(File(bundles, "c_15/index.android.bundle").path, call("getJsBundleFile", """["index"]"""))
        assertTrue(File(bundles, "c_12").exists())
        start()
        assertFalse(File(bundles, "c_12").exists())
        // A previousPatchName with parent-folder steps; the next start must leave indexBundleDir
        // in place and keep patch 15.
        files.localPackageInfo = PackageInfo(files.localPackageInfo.getJsonObj().fluentPut("previousPatchName", "../../index"))
        start()
        assertTrue(files.indexBundleDir.exists())
        assertEquals("15", call("getPatchVersionCode", ""))
    }

    /** The update mode judged for a patch, "" when none is downloaded. */
    private fun mode(local: String, remote: String): String {
        files.localPackageInfo = PackageInfo(JSON.parseObject(local))
        files.downloadPackageInfo = PackageInfo(JSONObject())
        // Calls the component directly with a plain object rather than update()'s array; the mode
        // is read right after, so it must be recorded before update returns.
        codePushComponent.update("""{"patchUrl":"http://127.0.0.1:${StandInServer.PORT}/patch/none.zip",$remote}""")
        return files.downloadPackageInfo.getJsonObj().getString("updateMode") ?: ""
    }

    @Test
    fun judgeUpdateModeOldForcesBelowLastForceVersion() {
        start()
        val version = ToolHelper.appTool()!!.getAppVersionName()
        val local = { code: String -> """{"patchCode":"$code","appVersion":"$version"}""" }
        // Local 5 is below lastForceVersion 7, so the mode is forced "1".
        assertEquals("1", mode(local("5"), """"patchCode":"9","lastForceVersion":"7""""))
        // Local 8 is not below 7, but remote 9 is newer, so the mode is optional "0".
        assertEquals("0", mode(local("8"), """"patchCode":"9","lastForceVersion":"7""""))
        // Remote 9 is not newer than local 9, so no mode is judged.
        assertEquals("", mode(local("9"), """"patchCode":"9","lastForceVersion":"7""""))
        // Without lastForceVersion, no mode is judged even for 9 over 5.
        assertEquals("", mode(local("5"), """"patchCode":"9""""))
        assertEquals("1", mode("""{"patchCode":"5","appVersion":"0.1"}""", """"patchCode":"7","lastForceVersion":"7""""))
        // With no local patch code, remote 8 with lastForceVersion 7 is optional "0".
        assertEquals("0", mode("{}", """"patchCode":"8","lastForceVersion":"7""""))
    }
}
