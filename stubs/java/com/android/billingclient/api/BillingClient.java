// Stand-in for Google Play Billing: the client that GooglePayModule connects, queries, buys,
// consumes and acknowledges through. It answers unpaid: no products, no purchases, and every
// purchase flow ends as USER_CANCELED. Only a test's own call to one of the *ForTest methods sets
// products, owned purchases, the next purchase result or a disconnection.
// Threading: every answer is given synchronously on the caller's thread, except the outcome of a
// purchase flow, which is posted to the main looper (it comes after launchBillingFlow returns).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /**
     * Only five of the library's response codes are defined here, with the library's values.
     */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    // What the store holds; set only by the test hooks below and by purchases a test let succeed.
    private static List<ProductDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static final List<BillingClient> connectedClients = new ArrayList<>();
    private static int nextPurchaseCode = BillingResponseCode.USER_CANCELED;
    private static List<Purchase> nextPurchases = null;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener stateListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here, while the library's builder throws when no context is given.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The params are ignored and the call is not recorded, while the library requires this
         * call before build.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even without a listener or pending purchases, while the library's build throws in
         * both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        synchronized (BillingClient.class) {
            stateListener = listener;
            if (!connectedClients.contains(this)) connectedClients.add(this);
        }
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    /** Closes this client's connection; its listener is not told. */
    public void endConnection() {
        synchronized (BillingClient.class) {
            connectedClients.remove(this);
        }
    }

    boolean isConnected() {
        synchronized (BillingClient.class) {
            return connectedClients.contains(this);
        }
    }

    /** The set products matching a requested id and type (for the queryProductDetails extension). */
    static synchronized List<ProductDetails> productsFor(QueryProductDetailsParams params) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : products) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Any feature name gives OK while connected, while the library can answer
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return isConnected() ? result(BillingResponseCode.OK, "") : disconnected();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isConnected()) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(ownedOf(params.getProductType()));
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    /**
     * No purchase screen is shown and the activity is ignored, while the library shows the store's
     * purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isConnected()) return disconnected();
        String type = params.getProductDetailsParamsList().get(0).getProductDetails().getProductType();
        final int code;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            code = nextPurchaseCode;
            purchases = nextPurchases;
            nextPurchaseCode = BillingResponseCode.USER_CANCELED;
            nextPurchases = null;
            if (code == BillingResponseCode.OK) {
                // a subscription update replaces the old subscription
                BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
                if (update != null) findOwned(update.getOldPurchaseToken(), true);
                if (purchases != null) ownedOf(type).addAll(purchases);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(code, code == BillingResponseCode.USER_CANCELED ? "user canceled" : ""), purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        listener.onConsumeResponse(ownedTokenResult(token, true), token);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(ownedTokenResult(params.getPurchaseToken(), false));
    }

    private BillingResult ownedTokenResult(String token, boolean remove) {
        if (!isConnected()) return disconnected();
        return findOwned(token, remove) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
    }

    /** Whether a purchase with this token is owned; removes it when asked. */
    private static synchronized boolean findOwned(String token, boolean remove) {
        for (List<Purchase> purchases : owned.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(token)) {
                    if (remove) purchases.remove(purchase);
                    return true;
                }
            }
        }
        return false;
    }

    private static List<Purchase> ownedOf(String productType) {
        List<Purchase> list = owned.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(productType, list);
        }
        return list;
    }

    static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "service disconnected");
    }

    // ---- test hooks ----

    /** The products the store sells (replaces the previous set). */
    public static synchronized void setProductsForTest(ProductDetails... details) {
        products = new ArrayList<>(Arrays.asList(details));
    }

    /** The purchases owned for a product type (ProductType.INAPP or SUBS; replaces the previous ones). */
    public static synchronized void setPurchasesForTest(String productType, Purchase... purchases) {
        owned.put(productType, new ArrayList<>(Arrays.asList(purchases)));
    }

    /**
     * How the next purchase flow ends. With OK the purchases are delivered and become owned under
     * the launched product's type; no purchases deliver a null list. One flow only, then back to
     * USER_CANCELED.
     */
    public static synchronized void setNextPurchaseResultForTest(int responseCode, Purchase... purchases) {
        nextPurchaseCode = responseCode;
        nextPurchases = purchases.length == 0 ? null : new ArrayList<>(Arrays.asList(purchases));
    }

    /** Drops every connection: each connected client's listener gets onBillingServiceDisconnected. */
    public static void disconnectForTest() {
        List<BillingClient> clients;
        synchronized (BillingClient.class) {
            clients = new ArrayList<>(connectedClients);
            connectedClients.clear();
        }
        for (BillingClient client : clients) client.stateListener.onBillingServiceDisconnected();
    }

    /** Back to the unpaid state: no products, no purchases, no connections, flows end canceled. */
    public static synchronized void resetForTest() {
        products = new ArrayList<>();
        owned.clear();
        connectedClients.clear();
        nextPurchaseCode = BillingResponseCode.USER_CANCELED;
        nextPurchases = null;
    }
}
