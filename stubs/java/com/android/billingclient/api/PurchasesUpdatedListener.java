// Stand-in for Google Play Billing: receives the outcome of a purchase flow (null purchases when
// none were made).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
