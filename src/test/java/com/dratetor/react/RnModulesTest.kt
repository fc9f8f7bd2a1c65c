/*
 * Drives the host's React Native bridge modules the way JS would. Each test starts the game
 * activity, takes the ReactInstanceManager from the component pool and calls module methods by
 * name with JSON argument arrays. Results are read back from logs kept by the test doubles: the
 * manager's jsLog, FirebaseAnalytics.LOG, AppEventsLogger.LOG and FirebaseMessaging.TOPICS. Each
 * read notes the log's size before the calls and drops that many entries afterwards, so entries
 * left by setup or earlier tests never count. Holder gives the reflection tests a class with known
 * static and instance members, and Collector keeps whatever reaches the collection protocol.
 */
package com.dratetor.react

import android.content.Context
import android.text.format.DateUtils
import com.GF.app.host.GameActivity
import com.dratetor.react.component.FacebookAdComponent
import com.dratetor.react.component.RnFcmComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.DefaultLogger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.facebook.react.ReactInstanceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.jalvivel.foundation.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Debugger's lines ("component: message") while running. */
fun debuggerLines(run: () -> Unit): List<String> {
    val lines = ArrayList<String>()
    // The current logger is saved so it can be put back. The finally block restores it even when
    // run throws; otherwise every later test would keep writing into this list.
    val logger = Debugger.logger
    Debugger.logger = object : DefaultLogger() {
        override fun log(level: String, component: String, message: String) {
            // The level is dropped; only component and message make up a line.
            lines.add("$component: $message")
        }
    }
    try {
        run()
    } finally {
        Debugger.logger = logger
    }
    return lines
}

/** The native modules as the host builds them: each call goes through the ReactInstanceManager. */
@RunWith(RobolectricTestRunner::class)
class RnModulesTest {

    /**
     * Set in startGame from the pool, so it is the same manager the freshly built activity uses.
     */
    private lateinit var rn: ReactInstanceManager

    @Before
    fun startGame() {
        Robolectric.buildActivity(GameActivity::class.java).setup()
        // The lookup key is the protocol's canonical name. The `as` casts throw if the pool
        // returns null or another type, which fails setup instead of a later call.
        rn = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol)
                .getReactInstanceManager() as ReactInstanceManager
    }

    /** Makes the calls (method to JSON args) and gives the values their promises resolved. */
    private fun resolved(module: String, vararg calls: Pair<String, String>): List<String> {
        // Only log entries added after this index belong to these calls. For example, with 4
        // entries before and two calls that each resolve once, drop(4) yields exactly two values.
        val from = rn.jsLog.size
        calls.forEach { (method, args) -> rn.callNative(module, method, args) }
        // Every new entry is taken to be a resolved promise. removePrefix leaves other entries
        // whole, so a rejection would show up as its full text and fail the comparison.
        return rn.jsLog.drop(from).map { it.removePrefix("promise: resolve ") }
    }

    @Test
    fun roleInfoModuleSetsAFieldClearsAndReadsByName() {
        // setRoleName's own promise is not read. getValue then answers the stored name by key, and
        // an unknown key resolves to an empty string rather than rejecting.
        rn.callNative("RoleInfoModule", "setRoleName", """["name-v"]""")
        assertEquals(listOf("name-v", ""), resolved("RoleInfoModule", "getValue" to """["name"]""", "getValue" to """["unknown"]"""))
        // After clearAll the same key resolves empty, so the earlier value is really gone.
        rn.callNative("RoleInfoModule", "clearAll", "")
        assertEquals(listOf(""), resolved("RoleInfoModule", "getValue" to """["name"]"""))
    }

    @Test
    fun reflectModuleCallsClassesInstancesComponentsFieldsAndChains() {
        // The size is taken first because one component call below, dofireBaseTrackSelfDefine,
        // logs to Firebase.
        val firebase = FirebaseAnalytics.LOG.size
        val holder = Holder::class.java.name
        // The expected values pair one to one with the sixteen calls, in order, with booleans and
        // ints returned as strings; for example, hex with 255 gives ff. Each advancedReflect
        // argument is one JSON chain: a className, then a method, constructor or field applied to
        // the previous result, with params that are literal values or nested chains. The second
        // chain builds a Holder from abc, calls echo with x to get abc x, and compares that with
        // same, giving true. contextIndex 0 supplies a Context, so packageOf yields the package
        // name.
        assertEquals(listOf("com.GF.app", "false", "true", "ff", "true", "tw", "true", "holder x",
                "true", "", "", "component_params", "1500", "Bob", "true", "com.GF.app"), resolved("ReflectModule",
                "invokeStaticMethodReturnString" to """["$holder","packageOf"]""",
                "invokeStaticMethodNoParamsReturnString" to """["com.jalvivel.foundation.bean.AppInfoData","isConnectGoogle"]""",
                "invokeStaticMethodOneParamReturnString" to """["com.jalvivel.foundation.utils.Utility","isJson","{}"]""",
                "invokeStaticMethodIntParamReturnString" to """["$holder","hex",255]""",
                "invokeStaticMethodTwoParamsReturnString" to """["$holder","same","a","a"]""",
                "invokeInstanceMethodNoParamsReturnString" to """["com.dratetor.router.pool.ProxyPool","getCurrentLanguageName"]""",
                "getFieldForInstanceObj" to """["com.dratetor.router.internal.Debugger","enableLog"]""",
                "invokeInstanceMethodOneParamReturnString" to """["$holder","echo","x"]""",
                "invokeComponentMethodWithNoParams" to """["project_tool","isFirstRun"]""",
                "invokeComponentMethodWithStringParams" to """["SetInformationComponent","roleName","Bob"]""",
                "invokeComponentMethodWithParams" to """["android_firebase","dofireBaseTrackSelfDefine","{\"selfEventName\":\"my_level\"}"]""",
                "getFieldForStaticClass" to """["com.dratetor.router.model.Common","COMPONENT_PARAMS"]""",
                "getFieldForComponentObjMethod" to """["project_tool","SPACE_TIME"]""",
                "advancedReflect" to chain("""{"className":"com.dratetor.router.pool.ProxyPool","method":{"name":"getInstance",""" +
                        """"method":{"name":"getRoleInfo","field":{"name":"name"}}}}"""),
                "advancedReflect" to chain("""{"className":"$holder","method":{"name":"same","params":[{"className":"$holder",""" +
                        """"constructor":true,"params":[{"value":"abc"}],"method":{"name":"echo","params":[{"value":"x"}]}},{"value":"abc x"}]}}"""),
                "advancedReflect" to chain("""{"className":"$holder","method":{"name":"packageOf","contextIndex":0}}""")))
        // Only the component call reached Firebase, logged as my_level with empty params.
        assertEquals(listOf("firebase: my_level {}"), FirebaseAnalytics.LOG.drop(firebase))
    }

    @Test
    fun reflectModuleResolvesEmptyWhenAClassMemberInstanceOrComponentIsMissingOrOutOfReach() {
        val holder = Holder::class.java.name
        // All eleven calls fail in different ways, yet each still resolves with an empty string
        // and none rejects. The failures cover a missing class, an Int passed where a Context is
        // needed, a class with no instance to call on, an unknown component title, a missing field
        // or member, and empty params. Classes outside the SDK's own packages, such as
        // java.lang.Integer and StringBuilder, are refused whether named directly, built as a
        // parameter or reached through getClass.
        assertEquals(List(11) { "" }, resolved("ReflectModule",
                "invokeStaticMethodNoParamsReturnString" to """["com.dratetor.no.Such","x"]""",
                "invokeStaticMethodIntParamReturnString" to """["$holder","packageOf",5]""",
                "invokeInstanceMethodNoParamsReturnString" to """["com.jalvivel.foundation.utils.Utility","isJson"]""",
                "invokeComponentMethodWithNoParams" to """["no_such_title","isFirstRun"]""",
                "getFieldForComponentObjMethod" to """["project_tool","noSuch"]""",
                "advancedReflect" to chain("""{"className":"$holder","field":{"name":"noSuch"}}"""),
                "invokeComponentMethodWithParams" to """["android_firebase","dofireBaseTrackSelfDefine",""]""",
                // Only the SDK's own classes are in reach, directly, as a parameter or along a chain.
                "invokeStaticMethodOneParamReturnString" to """["java.lang.Integer","parseInt","42"]""",
                "getFieldForStaticClass" to """["java.lang.Integer","MAX_VALUE"]""",
                "advancedReflect" to chain("""{"className":"$holder","method":{"name":"same","params":[{"className":""" +
                        """"java.lang.StringBuilder","constructor":true,"params":[{"value":"a"}]},{"value":"a"}]}}"""),
                "advancedReflect" to chain("""{"className":"com.dratetor.router.pool.ProxyPool","method":{"name":"getInstance",""" +
                        """"method":{"name":"getClass","method":{"name":"getName"}}}}""")))
    }

    /**
     * Escapes every double quote and wraps the text as a one-element JSON string array, so the
     * whole chain arrives as a single string argument. For example, {"a":1} becomes ["{\"a\":1}"].
     */
    private fun chain(json: String) = "[\"" + json.replace("\"", "\\\"") + "\"]"

    @Test
    fun facebookAdModuleExportsConstantsAndLogsThroughTheComponentsLogger() {
        // The module exports one constant per public field of AppEventsConstants, which is why the
        // two counts must match.
        val constants = rn.getConstants("FacebookAdModule")
        assertEquals(AppEventsConstants.EVENT_NAME_PURCHASED, constants["EVENT_NAME_PURCHASED"])
        assertEquals(AppEventsConstants::class.java.fields.size, constants.size)
        val from = AppEventsLogger.LOG.size
        // Per the expected line, the number 3 arrives as 3.0 and the null value as empty.
        rn.callNative("FacebookAdModule", "logEvent", """["purchased",{"level":3,"name":"x","none":null}]""")
        rn.callNative("FacebookAdModule", "logPurchase", """["9.99","USD"]""")
        (ComponentPool.getInstance().getComponent(FacebookAdComponent::class.java.canonicalName) as FacebookAdComponent)
                .appEventsLogger = null
        // With the component's logger cleared, this logPurchase completes but adds nothing to the
        // log.
        rn.callNative("FacebookAdModule", "logPurchase", """["1","USD"]""")
        assertEquals(listOf("facebook: logEvent purchased {level=3.0, name=x, none=}", "facebook: logPurchase 9.99 USD"),
                AppEventsLogger.LOG.drop(from))
    }

    @Test
    fun fcmModuleTakesTheTokenAndSubscribesToTheRoleServer() {
        val fcm = ComponentPool.getInstance().getComponent(RnFcmComponent::class.java.canonicalName) as RnFcmComponent
        // The server id must be known before enterGame, because the subscribed topic is built from
        // it: fcm-s1 gives server_fcm-s1.
        ComponentEventHelper.eventHandler("serverID", "fcm-s1")
        // init stores the messaging token in the component; enterGame then subscribes.
        rn.callNative("FcmModule", "init", "")
        rn.callNative("FcmModule", "enterGame", "")
        assertEquals(FirebaseMessaging.getInstance().token.result, fcm.token)
        assertEquals("server_fcm-s1", FirebaseMessaging.TOPICS.last())
    }

    @Test
    fun firebaseModuleExportsNamesLogsEventsAndCollects() {
        // Exported names join a prefix and the Firebase name, so Event_PURCHASE maps to purchase.
        val constants = rn.getConstants("FirebaseModule")
        assertEquals("purchase", constants["Event_PURCHASE"])
        assertEquals(FirebaseAnalytics.Param.METHOD, constants["Param_METHOD"])
        val records = ArrayList<CollectInfo>()
        // Registers the test's Collector as a component so that collectUpdate has a collector to
        // deliver to.
        initComponent(Collector(records), Int.MIN_VALUE, "rn_modules_test_collector")
        val from = FirebaseAnalytics.LOG.size
        rn.callNative("FirebaseModule", "sendFirebaseEvent", """["login","google"]""")
        // An empty method argument is left out, so tutorial_begin logs {}.
        rn.callNative("FirebaseModule", "sendFirebaseEvent", """["tutorial_begin",""]""")
        // Only the boolean, string and number survive as params. The nested map, the array and the
        // null are dropped, and 3 becomes 3.0.
        rn.callNative("FirebaseModule", "sendFirebaseEventForCustomParams",
                """["level_up",{"b":true,"s":"x","n":3,"m":{"a":1},"a":[1],"z":null}]""")
        // The record carries the event name in eb, the map's fields in ep, eone and au, and
        // FireBase in em.
        rn.callNative("FirebaseModule", "collectUpdate", """["purchase",{"ep":"p","eone":"1","au":"r1"}]""")
        assertEquals(listOf("firebase: login {method=google}", "firebase: tutorial_begin {}",
                "firebase: level_up {b=true, n=3.0, s=x}"), FirebaseAnalytics.LOG.drop(from))
        assertEquals(listOf("purchase p 1 r1 FireBase"), records.map { "${it.eb} ${it.ep} ${it.eone} ${it.au} ${it.em}" })
        // Three calls give only two values because settingGameFirstLoginTime resolves nothing.
        // With no time stored the check is true; after the time is stored it is false.
        assertEquals(listOf("true", "false"), resolved("FirebaseModule", "isUploadGameFirstLogin" to "",
                "settingGameFirstLoginTime" to "", "isUploadGameFirstLogin" to ""))
    }

    @Test
    fun firstGameLoginIsUploadedAgainOnlyAfter24Hours() {
        // A login time 25 hours back lies outside the 24 hour window, so the upload is due again.
        // The value is stored as a millisecond string.
        SpUtil.setStringValue(RuntimeEnvironment.getApplication(), "KEY_FIRST_GAME_LOGIN_TIME",
                (System.currentTimeMillis() - 25 * DateUtils.HOUR_IN_MILLIS).toString())
        assertEquals(listOf("true"), resolved("FirebaseModule", "isUploadGameFirstLogin" to ""))
    }

    /**
     * The private constructor is still reached by the constructor chain in the reflection test,
     * and instance calls answer holder x, the name getInstance supplies.
     */
    class Holder private constructor(private val name: String) {
        fun echo(text: String) = "$name $text"

        companion object {
            fun getInstance() = Holder("holder")
            @JvmStatic fun packageOf(context: Context) = context.packageName
            @JvmStatic fun hex(value: Int) = Integer.toHexString(value)
            /**
             * Compares a's string form, so any object whose toString equals b matches.
             */
            @JvmStatic fun same(a: Any, b: String) = a.toString() == b
        }
    }

    /**
     * Keeps every collected event in the given list. The network error and login callbacks do
     * nothing.
     */
    class Collector(private val records: MutableList<CollectInfo>) : ServiceComponent(), CollectionProtocol {
        override fun collectEvent(info: CollectInfo) {
            records.add(info)
        }

        override fun networkError(info: CollectInfo) {
        }

        override fun sdkLoginFinish(info: ChannelInfo) {
        }
    }
}
