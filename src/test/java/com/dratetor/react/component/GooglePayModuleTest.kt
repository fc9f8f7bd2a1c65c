/*
 * Exercises GooglepayModule through the ReactInstanceManager against a BillingClient test double;
 * the test sets its products, owned purchases, next purchase result and connection state. Every
 * outcome is read back as GooglePay events in jsLog. events() idles the main looper and polls
 * until enough new events arrive, and read counts those already returned, so each test sees its
 * events in order exactly once. BillingClient is reset before the activity starts and after each
 * test, so products and purchases never carry over. Most paths need connect() first, which sends
 * init and drains its event.
 */
package com.dratetor.react.component

import android.content.pm.PackageInfo
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.GF.app.host.GameActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GooglePayModuleTest {

    private lateinit var manager: ReactInstanceManager
    /**
     * Count of GooglePay events already handed out by events(). It only grows, so each call sees
     * only the new ones.
     */
    private var read = 0

    @Before
    fun setUp() {
        BillingClient.resetForTest()
        Robolectric.buildActivity(GameActivity::class.java).setup()
        manager = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName)
                as ReactHelperProtocol).getReactInstanceManager() as ReactInstanceManager
    }

    @After
    fun tearDown() = BillingClient.resetForTest()

    private fun call(method: String, args: String = "") = manager.callNative("GooglepayModule", method, args)

    /** The next n "GooglePay" events, "NAME DATA" each, after the queued and background work ran. */
    private fun events(n: Int): List<String> {
        // Billing answers may come from background work, so the loop idles and rescans for up to
        // five seconds. On timeout it returns whatever arrived, and the caller's assertEquals
        // shows the shortfall.
        val deadline = System.currentTimeMillis() + 5000
        var all: List<String>
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // Each payload is reduced to eventName and eventData joined by a space, for example
            // PAY_STATE_INIT_SUCCESS init success.
            all = manager.jsLog.filter { it.startsWith("rn-event: GooglePay ") }
                    .map { JSON.parseObject(it.substringAfter("GooglePay ")).run { "${getString("eventName")} ${getString("eventData")}" } }
        } while (all.size < read + n && System.currentTimeMillis() < deadline)
        // Returns everything new, which can be more than n, and marks all of it read.
        return all.drop(read).also { read = all.size }
    }

    /**
     * The state defaults to PURCHASED, so only pending purchases need the argument.
     */
    private fun purchase(product: String, token: String, state: Int = Purchase.PurchaseState.PURCHASED) =
            Purchase("""{"productId":"$product","purchaseToken":"$token","purchaseState":$state}""", "sig")

    /**
     * priceAmountMicros is the price times a million, for example 1990000 for 1.99.
     */
    private fun inapp(id: String, currency: String, formatted: String, micros: Long) = ProductDetails("""{"productId":"$id",
        "productType":"inapp","oneTimePurchaseOfferDetails":{"priceCurrencyCode":"$currency","formattedPrice":"$formatted","priceAmountMicros":$micros}}""")

    /**
     * A subscription with one offer, whose token is o- plus the id, and a single pricing phase at
     * 4.99 USD.
     */
    private fun subs(id: String) = ProductDetails("""{"productId":"$id","productType":"subs","subscriptionOfferDetails":[{"offerToken":"o-$id",
        "pricingPhases":[{"priceCurrencyCode":"USD","formattedPrice":"$4.99","priceAmountMicros":4990000}]}]}""")

    /**
     * Installs the Play Store package; until then the shop item query fails with not connect
     * google.
     */
    private fun playStore() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.android.vending" })

    private fun connect() {
        call("init")
        // Drains the init success event so that later events(n) calls start at the test's own
        // results.
        events(1)
    }

    /**
     * Symbol table for getAllShopItemsParams: finalsymbol replaces the base symbol, so $1.99
     * becomes US$1.99 with symbol US$.
     */
    private val usd = """{"USD":{"basesymbol":"$","finalsymbol":"US$"}}"""

    @Test
    fun initConnectsAndADroppedConnectionFails() {
        call("init")
        assertEquals(listOf("PAY_STATE_INIT_SUCCESS init success"), events(1))
        // A dropped connection is reported as an init failure naming onBillingServiceDisconnected.
        BillingClient.disconnectForTest()
        assertEquals(listOf("PAY_STATE_INIT_FAIL onBillingServiceDisconnected "), events(1))
    }

    @Test
    fun queryPurchaseReportsPurchasedItemsOnlyAndErrors() {
        val owned = purchase("gem", "t1")
        // Only the PURCHASED gem is reported and the pending coin is left out; a second success
        // event with empty data is expected after it.
        BillingClient.setPurchasesForTest(ProductType.INAPP, owned, purchase("coin", "t2", Purchase.PurchaseState.PENDING))
        connect()
        call("queryPurchase")
        assertEquals(listOf("PAY_STATE_QUERY_PURCHASE_SUCCESS ${owned.originalJson}", "PAY_STATE_QUERY_PURCHASE_SUCCESS "), events(2))
        BillingClient.disconnectForTest()
        // Drains the disconnect's init-fail event so the next assertion sees only the query
        // result.
        events(1)
        call("queryPurchase")
        assertEquals(listOf("PAY_STATE_QUERY_PURCHASE_FAIL service disconnected"), events(1))
    }

    @Test
    fun googlePayReportsHowThePurchaseEnded() {
        BillingClient.setProductsForTest(inapp("gem", "USD", "$1.99", 1990000))
        connect()
        val bought = purchase("gem", "t1")
        // Four rounds on one connection. OK with a purchase succeeds, no set result reads as a
        // cancel, ITEM_ALREADY_OWNED is reported as such, and OK without a purchase fails with
        // purchase is null. Each round first announces the launch.
        val results = listOf(
                { BillingClient.setNextPurchaseResultForTest(BillingResponseCode.OK, bought) } to "PAY_STATE_PAY_SUCCESS ${bought.originalJson}",
                { } to "PAY_STATE_PAY_CANCEL payCancel",
                { BillingClient.setNextPurchaseResultForTest(BillingResponseCode.ITEM_ALREADY_OWNED) } to "PAY_STATE_ITEM_ALREADY_OWNED item already owned",
                { BillingClient.setNextPurchaseResultForTest(BillingResponseCode.OK) } to "PAY_STATE_PAY_FAIL purchase is null")
        for ((set, outcome) in results) {
            set()
            call("googlePay", """[{"item":"gem","type":"inapp","accountId":"acc","orderNo":"order1"}]""")
            assertEquals(listOf("PAY_STATE_LAUNCH_PAY_SUCCESS launchpaysuccess ", outcome), events(2))
        }
    }

    @Test
    fun googlePayBeforeInitOrOfAnUnknownOrMissingItemOrAccountFailsToLaunch() {
        BillingClient.setProductsForTest(inapp("gem", "USD", "$1.99", 1990000))
        // Before init the billing client is unset, and the exception message is passed through as
        // the failure text.
        call("googlePay", """[{"item":"gem","type":"inapp","accountId":"acc","orderNo":"order1"}]""")
        assertEquals(listOf("PAY_STATE_LAUNCH_PAY_FAIL lateinit property mBillingClient has not been initialized"), events(1))
        connect()
        call("googlePay", """[{"item":"nope","type":"inapp","accountId":"acc","orderNo":"order1"}]""")
        assertEquals(listOf("PAY_STATE_LAUNCH_PAY_FAIL skulist is empty"), events(1))
        // A missing item key fails with the key's name as the message, and a null accountId fails
        // with the exception's class name.
        call("googlePay", """[{"type":"inapp","accountId":"acc","orderNo":"order1"}]""")
        assertEquals(listOf("PAY_STATE_LAUNCH_PAY_FAIL item"), events(1))
        call("googlePay", """[{"item":"gem","type":"inapp","accountId":null,"orderNo":"order1"}]""")
        assertEquals(listOf("PAY_STATE_LAUNCH_PAY_FAIL java.lang.NullPointerException"), events(1))
    }

    @Test
    fun shopItemsNeedGoogleAndCarryEachProductOwnPriceAndSymbol() {
        BillingClient.setProductsForTest(inapp("gem", "USD", "$1.99", 1990000), inapp("coin", "TWD", "NT$30", 30000000))
        connect()
        call("getAllShopItemsParams", """["gem","inapp",""]""")
        // Without the Play Store installed the query fails before billing is asked.
        assertEquals(listOf("PAY_STATE_SKU_DETAIL_FAIL current devices is not connect google"), events(1))
        playStore()
        // Items are joined with |, and the symbol table goes in as a JSON string, so it is encoded
        // twice.
        call("getAllShopItemsParams", """["gem|coin","inapp",${JSON.toJSONString(usd)}]""")
        val event = events(1).single()
        assertEquals("PAY_STATE_SKU_DETAIL_SUCCESS", event.substringBefore(" "))
        val items = JSON.parseObject(event.substringAfter(" ")).getJSONObject("shopItems")
        // price is micros divided by a million: 1990000 gives 1.99 and 30000000 gives 30.0. TWD is
        // not in the table, so it keeps the formatted price and takes its NT$ prefix as the
        // symbol.
        assertEquals(JSON.parseObject("""{"priceStr":"US$1.99","currency":"USD","symbol":"US$","price":1.99}"""), items.getJSONObject("gem"))
        assertEquals(JSON.parseObject("""{"priceStr":"NT$30","currency":"TWD","symbol":"NT$","price":30.0}"""), items.getJSONObject("coin"))
        call("getAllShopItemsParams", """["nope","inapp",""]""")
        assertEquals(listOf("PAY_STATE_SKU_DETAIL_FAIL skulit is empty"), events(1))
    }

    @Test
    fun consumeAndAcknowledgeEchoTheCallerOrSendTheError() {
        BillingClient.setPurchasesForTest(ProductType.INAPP, purchase("gem", "t1"), purchase("coin", "t2"))
        connect()
        val gem = """{"purchaseToken":"t1","orderId":"o1"}"""
        // The same token is consumed twice: the first call echoes the caller's JSON and the second
        // fails because the purchase is gone. The request without a token and the acknowledge of
        // {} emit nothing, so six calls give four events.
        call("consumeAsync", JSON.toJSONString(listOf(gem)))
        call("consumeAsync", JSON.toJSONString(listOf(gem)))
        call("consumeAsync", JSON.toJSONString(listOf("""{"orderId":"o1"}""")))
        call("acknowledgePurchase", JSON.toJSONString(listOf("""{"purchaseToken":"t2"}""")))
        call("acknowledgePurchase", JSON.toJSONString(listOf("""{"purchaseToken":"t9"}""")))
        call("acknowledgePurchase", JSON.toJSONString(listOf("{}")))
        assertEquals(listOf("PAY_STATE_CONSUME_SUCCESS $gem", "PAY_STATE_CONSUME_FAIL no purchase with this token",
                """PAY_STATE_ACKNOWLEDGE_SUCCESS {"purchaseToken":"t2"}""", "PAY_STATE_ACKNOWLEDGE_FAIL no purchase with this token"), events(4))
    }

    @Test
    fun subscriptionsAreBoughtWithTheirOfferListedAndReplaced() {
        BillingClient.setProductsForTest(subs("vip"), subs("vip2"))
        playStore()
        connect()
        val vip = purchase("vip", "s1")
        // The result must be set before googlePay, because the purchase flow takes it during the
        // launch.
        BillingClient.setNextPurchaseResultForTest(BillingResponseCode.OK, vip)
        call("googlePay", """[{"item":"vip","type":"subs","accountId":"acc","orderNo":"order1"}]""")
        assertEquals(listOf("PAY_STATE_LAUNCH_PAY_SUCCESS launchpaysuccess ", "PAY_STATE_PAY_SUCCESS ${vip.originalJson}"), events(2))
        val vip2 = purchase("vip2", "s2")
        BillingClient.setNextPurchaseResultForTest(BillingResponseCode.OK, vip2)
        // oldPurchaseToken s1 makes vip2 replace vip, so the later query lists only vip2.
        call("googlePay", """[{"item":"vip2","type":"subs","accountId":"acc","orderNo":"order2","oldPurchaseToken":"s1"}]""")
        events(2)
        call("queryPurchase")
        assertEquals(listOf("PAY_STATE_QUERY_PURCHASE_SUCCESS ", "PAY_STATE_QUERY_PURCHASE_SUCCESS ${vip2.originalJson}"), events(2))
        // A subscription's price comes from its offer's pricing phase, so 4990000 micros gives
        // 4.99.
        call("getAllShopItemsParams", """["vip","subs",${JSON.toJSONString(usd)}]""")
        assertEquals("""{"shopItems":{"vip":{"priceStr":"US$4.99","currency":"USD","symbol":"US$","price":4.99}}}""".let(JSON::parseObject),
                JSON.parseObject(events(1).single().substringAfter("PAY_STATE_SKU_DETAIL_SUCCESS ")))
    }
}
