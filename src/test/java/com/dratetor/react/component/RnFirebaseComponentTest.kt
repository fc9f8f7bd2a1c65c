/*
 * Drives RnFirebaseComponent through the router as the game would: it builds GameActivity with
 * Robolectric, sends channel callbacks and game events, and checks two outputs. One is the lines
 * FirebaseAnalytics.LOG gained, the other is the CollectInfo records the collector stored.
 * FirebaseAnalytics.LOG keeps growing across tests, so logged takes only the new part, while
 * records starts empty for each test instance.
 */
package com.dratetor.react.component

import android.content.Context
import android.os.Looper
import com.GF.app.host.GameActivity
import com.alibaba.fastjson.JSON
import com.dratetor.react.RnModulesTest
import com.dratetor.react.debuggerLines
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ComponentEventHelper.eventHandler
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.process.initComponent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** RnFirebaseComponent as the router drives it: the game's activity, the channel's and the game's events. */
@RunWith(RobolectricTestRunner::class)
class RnFirebaseComponentTest {

    private val records = ArrayList<CollectInfo>()

    @Before
    fun collect() {
        // Registers a collector that appends every CollectInfo it receives to records, under the
        // title firebase_test_collector.
        initComponent(RnModulesTest.Collector(records), Int.MIN_VALUE, "firebase_test_collector")
    }

    /** The Firebase events logged while running. */
    private fun logged(run: () -> Unit): List<String> {
        val from = FirebaseAnalytics.LOG.size
        run()
        return FirebaseAnalytics.LOG.drop(from)
    }

    @Test
    fun predictionsAccountRoleLoginAndPurchaseAreLoggedAndRecorded() {
        // The prediction value must be in place before the activity is built, because
        // will_churn_android is the first line expected.
        FirebaseRemoteConfig.serveForTest(mapOf("will_churn_android" to "true"))
        val lines = try {
            logged {
                Robolectric.buildActivity(GameActivity::class.java).setup()
                shadowOf(Looper.getMainLooper()).idle()
                ChannelHelper.sdkAccountRegister(ChannelInfo().apply { accountsType = "google" })
                eventHandler("doCreateRole", "{}")
                eventHandler("doEnterGame", "{}")
                eventHandler("doPayFinish", """{"money":"4.99","currency":"USD","isSandbox":"1"}""")
            }
        } finally {
            FirebaseRemoteConfig.serveForTest(emptyMap())
        }
        // sdk_installs is filtered out because whether it appears depends on the version code
        // stored by earlier runs, which the next test covers.
        assertEquals(listOf("firebase: will_churn_android {}", "firebase: sign_up {method=google}", "firebase: createrole {}",
                "firebase: login {method=login}", "firebase: purchase {currency=USD, value=4.99}"),
                lines.filter { "sdk_installs" !in it })
        // dropLast(1) removes the purchase record, whose eb is a JSON body rather than a name and
        // is checked on its own below.
        assertEquals(listOf("register", "createrole", "login"), records.map { it.eb }.filter { it != "sdk_installs" }.dropLast(1))
        assertEquals(mapOf("value" to "4.99", "currency" to "USD"), JSON.parseObject(records.last().eb))
        assertEquals("purchase 1 FireBase", records.last().let { "${it.ep} ${it.eone} ${it.em}" })
    }

    @Test
    fun sdkInstallsIsSentOncePerAppVersionCode() {
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences(RnFirebaseComponent.SP_FILE, Context.MODE_PRIVATE)
        val sent = listOf("", "1081", "1080").map { stored ->
            sp.edit().putString(RnFirebaseComponent.SP_KEY, stored).commit()
            // Each round stores a value, builds a fresh activity and counts sdk_installs: a stored
            // "" gives 1, "1081" gives 0 and "1080" gives 1.
            logged { Robolectric.buildActivity(GameActivity::class.java).setup() }.count { it == "firebase: sdk_installs {}" }
        }
        assertEquals(listOf(1, 0, 1), sent)
        // After the last round the store holds 1081, so only a stored code different from that one
        // sends the event, and the stored code is then replaced.
        assertEquals("1081", sp.getString(RnFirebaseComponent.SP_KEY, ""))
    }

    @Test
    fun selfDefinedEventsOfTheFourExtendNamesTakeTheirExtendEventsAndOthersAreSentByName() {
        val names = listOf("tutorial_begin", "tutorial_complete", "level_start", "level_end")
        lateinit var lines: List<String>
        val debug = debuggerLines {
            lines = logged {
                names.forEach { eventHandler("dofireBaseTrackSelfDefine", """{"firebase_report_content":"$it"}""") }
                eventHandler("extend_event_firebase_report", """{"selfEventName":"guild_join"}""")
                names.forEach { eventHandler("extend_event_$it", "") }
            }
        }
        val extend = debug.filter { "FireBase Extend Event:" in it }.map { it.substringAfterLast(':') }
        assertEquals((names + "guild_join" + names).map { "firebase: $it {}" }, lines)
        // The extend lines come from the self-defined events and from the direct extend events,
        // four each, and guild_join adds none.
        assertEquals((names + names).map { "extend_event_$it" }, extend)
    }
}
