/*
 * Connects the Play Billing client to React Native. Scripts call init first, then queryPurchase,
 * googlePay, getAllShopItemsParams, consumeAsync or acknowledgePurchase, and every outcome comes
 * back as an event rather than a return value: a map with eventName and eventData, emitted under
 * eventTag through RnHelper.emitEvent. A single BillingClient, created by init and held in
 * mBillingClient, is shared by all billing methods, so most of them fail if init has not run.
 * Purchases finished in the billing screen reach mPurchasesUpdatedListener, which init attaches to
 * the client, not googlePay itself. Product lookups run on an IO coroutine and switch to the main
 * thread before they launch the billing flow or emit results, while getCurrencyCode alone answers
 * through a Promise.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.CurrencyUtils
import com.jalvivel.foundation.utils.Utility
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor only hands the context to the base class; the billing client does not exist
 * until init runs.
 */
class GooglePayModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Looked up once, at construction, from ComponentPool by the protocol's canonical class name,
     * and null if the pool returns nothing of that type. Most emits cast getReactInstanceManager()
     * with a plain as, so a null here makes them throw, while getAllShopItemsParams uses a safe
     * cast and drops the event instead.
     */
    val reactHelperProtocol: ReactHelperProtocol? =
        ComponentPool.instance.getComponent(
            ReactHelperProtocol::class.java.canonicalName ?: ""
        ) as? ReactHelperProtocol

    /**
     * The same tag is used for every event from this module, so only eventName in the payload
     * tells the events apart.
     */
    val eventTag = "GooglePay"
    /**
     * Assigned only in init; because it is lateinit, any read before the first init throws.
     */
    private lateinit var mBillingClient: BillingClient

    /**
     * Scripts reach the module by this string, not by the class name, so renaming it breaks every
     * caller on the script side.
     */
    override fun getName(): String {
        return "GooglepayModule"
    }

    @ReactMethod
    fun init() {
        // A repeated init closes the old client's connection before replacing it, so only the
        // newest client stays connected.
        if (::mBillingClient.isInitialized) mBillingClient.endConnection()
        // Needs a current activity; with none, let yields null and the !! throws out of init,
        // after any previous client has already been closed.
        mBillingClient = currentActivity?.let {
            // Pending purchases are enabled for one-time products, and mPurchasesUpdatedListener
            // is bound to this client here, so every purchase update for it goes to that listener.
            BillingClient.newBuilder(it).enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().enableOneTimeProducts()
                    .build()
            ).setListener(mPurchasesUpdatedListener).build()
        }!!
        // The connection is asynchronous: init returns at once and the result arrives later as
        // PAY_STATE_INIT_SUCCESS or PAY_STATE_INIT_FAIL.
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                RnHelper.emitEvent(
                    reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                    eventTag,
                    getWritableMap("PAY_STATE_INIT_SUCCESS", "init success")
                )
            }

            // Fires when a connection drops; nothing here reconnects, so a new connection needs
            // another init call.
            override fun onBillingServiceDisconnected() {
                RnHelper.emitEvent(
                    reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                    eventTag,
                    getWritableMap("PAY_STATE_INIT_FAIL", "onBillingServiceDisconnected ")
                )
            }
        })
    }

    /**
     * Sends two independent async queries for owned items, in-app first and then subscriptions if
     * supported; each listener emits its own events, so one call can produce several
     * PAY_STATE_QUERY_PURCHASE_SUCCESS events.
     */
    @ReactMethod
    fun queryPurchase() {
        Debugger.info("GooglePay component queryPurchases")
        val queryInAppPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
        mBillingClient.queryPurchasesAsync(
            queryInAppPurchasesParams.build(),
            mInappPurchasesResponseListener
        )
        // When subscriptions are unsupported, the second query is skipped and no event says so.
        if (isSubscriptionsSupported()) {
            mBillingClient.queryPurchasesAsync(
                queryPurchasesParams.build(),
                mSubsPurchasesResponseListener
            )
        }
    }

    /**
     * Emits one PAY_STATE_QUERY_PURCHASE_SUCCESS per PURCHASED item, with its original JSON as
     * eventData. An empty list gives one success event with empty eventData, meaning nothing is
     * owned. A non-empty list with no PURCHASED item emits nothing: one PURCHASED and one PENDING
     * purchase give exactly one event.
     */
    private val mInappPurchasesResponseListener =
        PurchasesResponseListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isNotEmpty()) {
                    for (purchase in purchases) {
                        Debugger.info("purchase:" + purchase.originalJson)
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            RnHelper.emitEvent(
                                reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                                eventTag,
                                getWritableMap(
                                    "PAY_STATE_QUERY_PURCHASE_SUCCESS",
                                    purchase.originalJson
                                )
                            )
                        }
                    }
                } else {
                    RnHelper.emitEvent(
                        reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                        eventTag,
                        getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", "")
                    )
                }
            } else {
                // Failure carries the library's debugMessage as eventData, with no response code.
                Debugger.info("querypurchse fail:$billingResult")
                RnHelper.emitEvent(
                    reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                    eventTag,
                    getWritableMap("PAY_STATE_QUERY_PURCHASE_FAIL", billingResult.debugMessage)
                )
            }
        }

    /**
     * Follows the same event rules as the in-app listener but does not log each purchase. Both
     * listeners share event names, so only the purchase JSON tells a subscription result from an
     * in-app one.
     */
    private val mSubsPurchasesResponseListener =
        PurchasesResponseListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isNotEmpty()) {
                    for (purchase in purchases) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            RnHelper.emitEvent(
                                reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                                eventTag,
                                getWritableMap(
                                    "PAY_STATE_QUERY_PURCHASE_SUCCESS",
                                    purchase.originalJson
                                )
                            )
                        }
                    }
                } else {
                    RnHelper.emitEvent(
                        reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                        eventTag,
                        getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", "")
                    )
                }
            } else {
                RnHelper.emitEvent(
                    reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                    eventTag,
                    getWritableMap("PAY_STATE_QUERY_PURCHASE_FAIL", billingResult.debugMessage)
                )
            }
        }

    /**
     * A synchronous check on the current client; any response code other than OK counts as
     * unsupported.
     */
    private fun isSubscriptionsSupported(): Boolean {
        val billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Debugger.info("current devices don't support subs")
        }
        return billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Receives results of billing flows launched by googlePay. OK with purchases emits
     * PAY_STATE_PAY_SUCCESS for each PURCHASED item, pending items emit nothing, and OK with a
     * null or empty list is reported as PAY_STATE_PAY_FAIL. Nothing here consumes or acknowledges;
     * the emitted JSON carries the purchaseToken that consumeAsync and acknowledgePurchase read.
     */
    private val mPurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, list ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (list != null && list.isNotEmpty()) {
                        for (purchase in list) {
                            Debugger.info("purchase:$purchase")
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                RnHelper.emitEvent(
                                    reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                                    eventTag,
                                    getWritableMap("PAY_STATE_PAY_SUCCESS", purchase.originalJson)
                                )
                            }
                        }
                    } else {
                        RnHelper.emitEvent(
                            reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                            eventTag,
                            getWritableMap("PAY_STATE_PAY_FAIL", "purchase is null")
                        )
                    }
                }
                // The user closed the billing screen without paying.
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    RnHelper.emitEvent(
                        reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                        eventTag,
                        getWritableMap("PAY_STATE_PAY_CANCEL", "payCancel")
                    )
                }
                // The product is still owned, typically because an earlier one-time purchase was
                // never consumed; consumeAsync on that purchase makes it buyable again.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    RnHelper.emitEvent(
                        reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                        eventTag,
                        getWritableMap("PAY_STATE_ITEM_ALREADY_OWNED", "item already owned")
                    )
                }
                else -> {
                    // Every other response code is reported as PAY_STATE_PAY_FAIL, with the
                    // library's debug message as eventData.
                    RnHelper.emitEvent(
                        reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                        eventTag,
                        getWritableMap("PAY_STATE_PAY_FAIL", billingResult.debugMessage)
                    )
                }
            }
        }

    /**
     * Reads item as the product id, type as the product type string passed straight to the query,
     * accountId and orderNo as identifiers attached to the billing flow, and an optional
     * oldPurchaseToken.
     */
    @ReactMethod
    fun googlePay(params: ReadableMap) {
        Debugger.info("googlePayJava: $params")
        try {
            val itemSku = params.getString("item")
            val type = params.getString("type")
            // Stays empty when the key is absent and becomes null when the key holds null; both
            // cases later take the ordinary purchase path.
            var oldPurchaseToken: String? = ""
            if (params.hasKey("oldPurchaseToken"))
                oldPurchaseToken = params.getString("oldPurchaseToken")

            // Both values are required; a missing one makes !! throw, which the catch below turns
            // into PAY_STATE_LAUNCH_PAY_FAIL.
            val accountId = params.getString("accountId")!!
            val payInfo = params.getString("orderNo")!!

            val skuDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(itemSku!!)
                        .setProductType(type!!).build()
                )
            ).build()
            // The catch around this block sees only errors from reading params and building the
            // query, since the coroutine body runs later on another thread. A missing "item",
            // "type", "accountId" or "orderNo", or a call before init(), fails here and reaches the
            // catch as PAY_STATE_LAUNCH_PAY_FAIL.
            val billingClient = mBillingClient
            // The query uses the client captured above, but launchBillingFlow below reads
            // mBillingClient again, so an init call in between would launch on the newer client.
            GlobalScope.launch(Dispatchers.IO) { // 启动一个新的协程
                val productDetailsResult = billingClient.queryProductDetails(skuDetailsParams)
                // 切换到主线程
                withContext(Dispatchers.Main) {
                    // The query names a single id, so only the first result is used, and an
                    // unknown or mistyped id leads to the else branch and
                    // PAY_STATE_LAUNCH_PAY_FAIL.
                    if (productDetailsResult.productDetailsList != null && productDetailsResult.productDetailsList!!.isNotEmpty()) {
                        val productDetailsParamsList = mutableListOf<BillingFlowParams.ProductDetailsParams>()
                        var productDetailsParams : BillingFlowParams.ProductDetailsParams? = null
                        // A subscription needs an offer token, and the token of the first entry in
                        // subscriptionOfferDetails is taken, so the order of offers the library
                        // returns decides which offer is bought.
                        when (productDetailsResult.productDetailsList!![0].productType) {
                            BillingClient.ProductType.SUBS -> {
                                 productDetailsParams =
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetailsResult.productDetailsList!![0])
                                        .setOfferToken(productDetailsResult.productDetailsList!![0].subscriptionOfferDetails!![0].offerToken)
                                        .build() // 获取 ProductDetails 对象并创建 ProductDetailsParams
                            }
                            else -> {
                                 // One-time products are bought without an offer token.
                                 productDetailsParams =
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetailsResult.productDetailsList!![0]) // 获取 ProductDetails 对象
                                        .build()
                            }
                        }
                        productDetailsParamsList.add(productDetailsParams)
                        // A non-blank oldPurchaseToken makes this purchase replace that existing
                        // subscription, while null, empty or blank starts an ordinary purchase;
                        // for example "  " is blank, so the else branch runs.
                        var billingFlowParams: BillingFlowParams?
                        if (oldPurchaseToken != null && oldPurchaseToken.isNotBlank()) {
                            // Only the old token is set; no replacement mode is chosen here.
                            val subscriptionUpdateParams =
                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldPurchaseToken(oldPurchaseToken)
                                    .build()
                            billingFlowParams = BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(accountId)
                                .setSubscriptionUpdateParams(subscriptionUpdateParams)
                                .setObfuscatedProfileId(payInfo)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                        } else {
                             billingFlowParams = BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(accountId)
                                .setObfuscatedProfileId(payInfo)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                        }
                        // Runs on the main thread because of the withContext switch, and needs a
                        // current activity at this moment, not just when googlePay was called.
                        val result =
                            mBillingClient.launchBillingFlow(currentActivity!!, billingFlowParams)
                        // OK only means the billing screen opened; the payment result arrives
                        // later through mPurchasesUpdatedListener as a PAY_STATE_PAY_* event.
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            Debugger.info("launchBillingFlow success")
                            RnHelper.emitEvent(
                                reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                                eventTag,
                                getWritableMap("PAY_STATE_LAUNCH_PAY_SUCCESS", "launchpaysuccess ")
                            )
                        } else {
                            Debugger.info("launchBillingFlow fail,errorcode:" + result.responseCode)
                            RnHelper.emitEvent(
                                reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                                eventTag,
                                getWritableMap(
                                    "PAY_STATE_LAUNCH_PAY_FAIL",
                                    result.debugMessage
                                )
                            )
                        }
                    } else {
                        // Reached when the library returned no details, for example for an id
                        // unknown to the store or a wrong type.
                        Debugger.info("skulist is empty or sku not exists")
                        RnHelper.emitEvent(
                            reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                            eventTag,
                            getWritableMap("PAY_STATE_LAUNCH_PAY_FAIL", "skulist is empty")
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Covers only the synchronous part described above; failures inside the coroutine
            // never reach this handler.
            e.printStackTrace()
            RnHelper.emitEvent(
                reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                eventTag,
                getWritableMap(
                    "PAY_STATE_LAUNCH_PAY_FAIL",
                    e.localizedMessage ?: e.toString()
                )
            )
        }
    }

    /**
     * Resolves with AppInfoData.currencyCode as it stands, without asking the billing client.
     */
    @ReactMethod
    fun getCurrencyCode(promise: Promise) {
        promise.resolve(AppInfoData.currencyCode)
    }

    /**
     * Fetches details for several products of a single type and emits one
     * PAY_STATE_SKU_DETAIL_SUCCESS whose JSON maps each product id to its price fields. An
     * optional config can replace the currency symbol in the displayed price.
     */
    @ReactMethod
    fun getAllShopItemsParams(
        productIdString: String,
        productType: String,
        symbolConfigItmes: String
    ) {
        try {
            Debugger.info("getAllShopItemsParams, productIdString = $productIdString,productType = $productType,symbolConfigItmes =$symbolConfigItmes")
            // Ids are separated by pipes: "gem_10|gem_50" gives two products, and an empty string
            // gives one product with an empty id.
            val productIdList = productIdString.split("|").toMutableList()
            Debugger.info("productIdList,$productIdList")
            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            // Every product in the query gets the same productType.
            productIdList.forEach {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                        .setProductType(productType)
                        .build()
                )
            }
            Debugger.info("productList,$productList")

            val productDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            Debugger.info("productDetailsParams,$productDetailsParams")
            // Queries only when AppInfoData.isConnectGoogle() is true; otherwise
            // PAY_STATE_SKU_DETAIL_FAIL is emitted at once and mBillingClient is never read.
            if (AppInfoData.isConnectGoogle()) {
                val billingClient = mBillingClient
                GlobalScope.launch(Dispatchers.IO) { // 启动一个新的协程
                    val productDetailsResult = billingClient.queryProductDetails(productDetailsParams)
                    // 切换到主线程
                    withContext(Dispatchers.Main) {
                        // An empty result gives PAY_STATE_SKU_DETAIL_FAIL rather than a success
                        // with an empty map.
                        if (productDetailsResult.productDetailsList != null && productDetailsResult.productDetailsList!!.isNotEmpty()) {
                            val shopItems = JSONObject()
                            // Each product is built inside its own try below, so a product whose
                            // fields fail to read is left out while the others are still sent.
                            for (productDetail in productDetailsResult.productDetailsList!!) {
                                var symbol = ""
                                var price = ""
                                val itemInfo = JSONObject()
                                // The config is a JSON object keyed by currency code, each value
                                // holding basesymbol and finalsymbol. For example
                                // {"USD":{"basesymbol":"$","finalsymbol":"US$"}} with
                                // formattedPrice "$4.99" gives price "US$4.99" and symbol "US$".
                                // The config is parsed again for every product.
                                if (!symbolConfigItmes.isNullOrEmpty() && Utility.isJson(symbolConfigItmes)) {
                                    try {
                                        val jsonObject = JSON.parse(symbolConfigItmes) as Map<String, JSONObject>
                                        for ((k, v) in jsonObject) {
                                            // Subscriptions take their currency and price from the
                                            // first pricing phase of the first offer, both here
                                            // and below.
                                            if (productDetail.productType == BillingClient.ProductType.SUBS) {
                                                if (k == productDetail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode) {
                                                    symbol =
                                                        v.getString("finalsymbol")
                                                    price = productDetail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice.replace(
                                                        v.getString("basesymbol"),
                                                        v.getString("finalsymbol")
                                                    )
                                                }
                                            } else {
                                                if (k == productDetail.oneTimePurchaseOfferDetails!!.priceCurrencyCode) {
                                                    symbol = v.getString("finalsymbol")
                                                    price = productDetail.oneTimePurchaseOfferDetails!!.formattedPrice.replace(
                                                        v.getString("basesymbol"),
                                                        v.getString("finalsymbol")
                                                    )
                                                }

                                            }
                                        }
                                    } catch (e: Exception) {
                                        // A failed parse leaves symbol and price empty, so the
                                        // defaults below apply.
                                        e.printStackTrace()
                                    }
                                }
                                try {
                                    when (productDetail.productType) {
                                        BillingClient.ProductType.INAPP -> {
                                            // With no config match, the symbol comes from
                                            // CurrencyUtils for the currency code and priceStr is
                                            // the library's formattedPrice unchanged.
                                            if (symbol.isNullOrEmpty() || price.isNullOrEmpty()) {
                                                symbol =
                                                    CurrencyUtils.getCurrencySymbol(productDetail.oneTimePurchaseOfferDetails!!.priceCurrencyCode)
                                                itemInfo.put(
                                                    "priceStr",
                                                    productDetail.oneTimePurchaseOfferDetails!!.formattedPrice
                                                )
                                            } else {
                                                itemInfo.put(
                                                    "priceStr",
                                                    price
                                                )
                                            }
                                            itemInfo.put(
                                                "currency",
                                                productDetail.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                                            )
                                            itemInfo.put("symbol", symbol)
                                            // Micros divided by one million give the plain amount:
                                            // 4990000 micros becomes 4.99.
                                            itemInfo.put(
                                                "price",
                                                productDetail.oneTimePurchaseOfferDetails!!.priceAmountMicros.toDouble() / 1000000
                                            )
                                        }
                                        else -> {
                                            // Any product type other than INAPP is read as a
                                            // subscription here.
                                            if (symbol.isNullOrEmpty() || price.isNullOrEmpty()) {
                                                symbol =
                                                    CurrencyUtils.getCurrencySymbol(
                                                        productDetail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                                    )
                                                itemInfo.put(
                                                    "priceStr",
                                                    productDetail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                                                )
                                            } else {
                                                itemInfo.put(
                                                    "priceStr",
                                                    price
                                                )
                                            }
                                            itemInfo.put(
                                                "currency",
                                                productDetail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                            )
                                            itemInfo.put("symbol", symbol)
                                            // Uses the same micros conversion as the in-app
                                            // branch, applied to the first pricing phase.
                                            itemInfo.put(
                                                "price",
                                                (productDetail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros.toDouble() / 1000000)
                                            )
                                        }
                                    }
                                    // The entry is added only after all four fields were read
                                    // without an exception.
                                    shopItems.put(productDetail.productId, itemInfo)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                            // The final shape is
                            // {"shopItems":{productId:{"priceStr","currency","symbol","price"}}}.
                            val items = JSONObject()
                            items.put("shopItems", shopItems)
                            val json = JSON.toJSONString(items)
                            Debugger.info("back to game sku list:$json")
                            // The string is parsed back and printed again before sending. If no
                            // ReactInstanceManager is available, the safe cast returns from
                            // withContext and the event is dropped.
                            RnHelper.emitEvent(
                                reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager ?: return@withContext,
                                eventTag,
                                getWritableMap(
                                    "PAY_STATE_SKU_DETAIL_SUCCESS",
                                    JSON.parse(json).toString()
                                )
                            )
                        } else {
                            // Uses the same safe cast as above, so a missing manager drops this
                            // event too.
                            RnHelper.emitEvent(
                                reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager ?: return@withContext,
                                eventTag,
                                getWritableMap("PAY_STATE_SKU_DETAIL_FAIL", "skulit is empty")
                            )
                        }
                    }
                }
            } else {
                // Here the safe cast returns from the whole method, because it sits outside the
                // coroutine.
                RnHelper.emitEvent(
                    reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager ?: return,
                    eventTag,
                    getWritableMap(
                        "PAY_STATE_SKU_DETAIL_FAIL",
                        "current devices is not connect google"
                    )
                )
            }
        } catch (e: Exception) {
            // Errors here are only printed, so a malformed call produces no event.
            e.printStackTrace()
        }
    }


    /**
     * Expects a purchase JSON such as the eventData of PAY_STATE_PAY_SUCCESS and reads only
     * purchaseToken. Consuming ends ownership so a one-time product can be bought again. Without a
     * token nothing is sent and no event is emitted, and unparseable JSON is caught and printed
     * without an event.
     */
    @ReactMethod
    fun consumeAsync(json: String) {
        try {
            val token: String? =
                JSON.parseObject(json).getString("purchaseToken")

            var consumeParams: ConsumeParams? = null
            if (token != null) {
                consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
            }
            if (consumeParams != null) {
                mBillingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // 处理 consumeAsync 成功
                        Debugger.info("consume success")
                        // Echoes the caller's JSON so scripts can match the result to the purchase
                        // they consumed.
                        RnHelper.emitEvent(
                            reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                            eventTag,
                            getWritableMap(
                                "PAY_STATE_CONSUME_SUCCESS",
                                json
                            )
                        )
                    } else {
                        // 处理 consumeAsync 失败
                        Debugger.info("consume fail,errorcode:" + billingResult.debugMessage)
                        // Failure reports only the debug message, without the token, so scripts
                        // must keep track of which consume is still waiting.
                        RnHelper.emitEvent(
                            reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                            eventTag,
                            getWritableMap(
                                "PAY_STATE_CONSUME_FAIL",
                                billingResult.debugMessage
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same token handling as consumeAsync, but acknowledging keeps the item owned, which
     * suits subscriptions and products that are not used up; a missing token or bad JSON again
     * yields no event.
     */
    @ReactMethod
    fun acknowledgePurchase(json: String) {
        try {
            val token: String? =
                JSON.parseObject(json).getString("purchaseToken")
            var acknowledgePurchaseParams: AcknowledgePurchaseParams? = null
            if (token != null) {
                acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
            }
            if (acknowledgePurchaseParams != null) {
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                    if (it.responseCode == BillingClient.BillingResponseCode.OK) {

                        // 处理 acknowledgePurchase 成功
                        Debugger.info("ACKNOWLEDGE_SUCCESS")
                        // Echoes the caller's JSON, as the consume success event does.
                        RnHelper.emitEvent(
                            reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                            eventTag,
                            getWritableMap(
                                "PAY_STATE_ACKNOWLEDGE_SUCCESS",
                                json
                            )
                        )
                    } else {
                        // 处理 acknowledgePurchase 失败
                        Debugger.info("ACKNOWLEDGE fail,errorcode:" + it.debugMessage)
                        // Like the consume failure, this carries only the debug message.
                        RnHelper.emitEvent(
                            reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager,
                            eventTag,
                            getWritableMap(
                                "PAY_STATE_ACKNOWLEDGE_FAIL",
                                it.debugMessage
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every event payload holds exactly these two string keys. eventData is a purchase or price
     * JSON for some event names, and plain text or an empty string for others.
     */
    fun getWritableMap(eventName: String, eventData: String): WritableMap {
        val map = Arguments.createMap()
        map.putString("eventName", eventName)
        map.putString("eventData", eventData)
        return map
    }

}
