// Stand-in for Google Play Billing's Kotlin extensions: the suspending product details query and
// its result. It answers from the products a test set with BillingClient.setProductsForTest,
// filtered by the requested id and type, on the calling coroutine's thread.
package com.android.billingclient.api

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    if (isConnected()) {
        ProductDetailsResult(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), BillingClient.productsFor(params))
    } else {
        ProductDetailsResult(BillingClient.disconnected(), null)
    }
