// Stand-in for Google Play Billing: receives the result of acknowledging a purchase token.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
