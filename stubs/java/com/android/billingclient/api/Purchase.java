// Stand-in for Google Play Billing: a purchase as the store reports it, read from its JSON.
// Keys read: "purchaseToken" and "purchaseState", which here holds a PurchaseState value
// (1 PURCHASED, 2 PENDING; PURCHASED when absent). Tests build purchases with
// new Purchase(json, signature) and hand them to BillingClient's test hooks.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        this.signature = signature;
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    @Override
    public String toString() {
        return "Purchase{" + originalJson + ", signature=" + signature + "}";
    }
}
