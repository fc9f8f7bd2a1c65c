// Stand-in for Google Play Billing's Kotlin extensions: the suspending product details query and
// its result. It answers from the products a test set with BillingClient.setProductsForTest,
// filtered by the requested id and type, on the calling coroutine's thread.
package com.android.billingclient.api

/**
 * No billingResult here, unlike Play Billing's result class.
 */
class ProductDetailsResult(val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    ProductDetailsResult(if (isConnected()) BillingClient.productsFor(params) else null)
