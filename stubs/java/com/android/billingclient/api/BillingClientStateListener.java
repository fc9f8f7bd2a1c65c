// Stand-in for Google Play Billing: told when BillingClient.startConnection has connected and when
// the connection drops (BillingClient.disconnectForTest).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
