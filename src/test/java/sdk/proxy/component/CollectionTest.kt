/*
 * Sends game events through ComponentEventHelper.eventHandler and checks what arrives at
 * /collect/<kind>, as captured in CollectionHandler.RECORDS. Each captured entry holds the path,
 * an envelope with project, role and region, and the event's own fields under "record". RECORDS is
 * shared by every test, so a nonce in the role id and payload keys picks out this test's records.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ProxyPool
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.CollectionHandler
import stub.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CollectionTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own nonce.
     */
    private val nonce = System.nanoTime().toString()

    @Before
    fun start() {
        StandInServer.start()
        ComponentEventHelper.eventHandler("roleID", "r$nonce")
        ComponentEventHelper.eventHandler("serverID", "s1")
    }

    /** The record sent to /collect/<kind> whose own fields match, waiting for it to arrive. */
    private fun record(kind: String, match: (JSONObject) -> Boolean): JSONObject {
        // Up to 100 polls 50 ms apart, about 5 seconds; lastOrNull picks the newest match, and
        // return leaves record from inside the lambda.
        repeat(100) {
            CollectionHandler.RECORDS.lastOrNull { it["path"] == "/collect/$kind" && match(it.getJSONObject("record")) }
                    ?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no record at /collect/$kind")
    }

    /**
     * Counts over every path without waiting, so callers first wait for the records they expect.
     */
    private fun count(match: (JSONObject) -> Boolean) = CollectionHandler.RECORDS.count { match(it.getJSONObject("record")) }

    @Test
    fun gameEventsSendOneRecordEachWithProjectRoleAndRegion() {
        // Two event names can share a kind (both reportData names, both device names), so records
        // are told apart by key, not by path.
        val kinds = mapOf("reportEventToGam" to "gam", "collectGameStart" to "gameStart",
                "collectGameBehaviour" to "behaviour", "collectGameDownload" to "download", "doNetworkError" to "networkError",
                "doPageEvent" to "event", "doScreenShotCollect" to "screenShot", "doLogDataCollect" to "log",
                "doGameCollectReportData" to "reportData", "event_gameCollect_reportData" to "reportData",
                "doCollectGameQuality" to "device", "event_CollectGameQuality" to "device")
        ComponentEventHelper.eventHandler("gameRegion", "EU")
        kinds.keys.forEach { ComponentEventHelper.eventHandler(it, """{"key":"$it$nonce"}""") }
        kinds.forEach { (key, kind) ->
            val sent = record(kind) { it["key"] == "$key$nonce" }
            assertEquals("1001", sent.getJSONObject("project")["appId"])
            assertEquals("r$nonce", sent.getJSONObject("role")["id"])
            assertEquals("EU", sent["region"])
        }
        // Exactly one record per event: twelve events give twelve records holding the nonce.
        assertEquals(kinds.size, count { nonce in it.getString("key").orEmpty() })

        ComponentEventHelper.eventHandler("SdkParams", "")
        // SdkParams is answered to Unity: the newest UnityPlayer.LOG entry is a JSON message
        // naming the event.
        val answer = JSON.parseObject(UnityPlayer.LOG.last())
        assertEquals("SdkParams", answer["event"])
        assertEquals("1.0.8", answer.getJSONObject("data").getJSONObject("obj")["sdkVersion"])
    }

    @Test
    fun loginsRecordTheDeviceOnce() {
        ComponentEventHelper.eventHandler("dologin", "")
        ComponentEventHelper.eventHandler("event_login", "")
        // Sent after both logins and waited for before counting.
        ComponentEventHelper.eventHandler("collectGameStart", """{"key":"after$nonce"}""")
        record("gameStart") { it["key"] == "after$nonce" }
        // Two login events yield a single record carrying cpuCores.
        assertEquals(1, count { it.containsKey("cpuCores") })
    }

    @Test
    fun roleCreationSendsACreateInfo() {
        ProxyPool.getInstance().accountInfo.uid = "u$nonce"
        ComponentEventHelper.eventHandler("doCreateRole", "{}")
        // record returns the whole captured entry, so the event's fields are read from its
        // "record" object.
        val created = record("createRole") { it["userId"] == "u$nonce" }.getJSONObject("record")
        assertEquals(listOf("r$nonce", "s1", "1.0.8"), listOf(created["roleId"], created["serverId"], created["sdkVersion"]))
    }
}
