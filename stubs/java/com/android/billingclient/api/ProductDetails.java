// Stand-in for Google Play Billing: the details of a product the store sells, read from a JSON
// whose keys are the getter names, for example
//   {"productId":"gem","productType":"inapp","oneTimePurchaseOfferDetails":
//     {"priceCurrencyCode":"USD","formattedPrice":"$1.99","priceAmountMicros":1990000}}
//   {"productId":"vip","productType":"subs","subscriptionOfferDetails":[{"offerToken":"t1",
//     "pricingPhases":[{"priceCurrencyCode":"USD","formattedPrice":"$4.99","priceAmountMicros":4990000}]}]}
// Tests build them with new ProductDetails(json) and hand them to BillingClient.setProductsForTest.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the product id, the type, the one-time price and the subscription offers with their
 * tokens and pricing phases. Play Billing's ProductDetails also carries title, name and
 * description, and its pricing phases have a billing period, cycle count and recurrence mode; this
 * stub holds none of these. The shared Price base class exists only in this stub and has no
 * counterpart in Play Billing.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public ProductDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        productId = object.getString("productId");
        productType = object.getString("productType");
        JSONObject oneTime = object.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
        JSONArray offers = object.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            subscriptionOfferDetails = null;
        } else {
            subscriptionOfferDetails = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(JSONObject object) throws JSONException {
            super(object);
        }
    }

    public static class PricingPhase extends Price {
        PricingPhase(JSONObject object) throws JSONException {
            super(object);
        }
    }

    /** What a one-time offer and a pricing phase both carry. */
    public abstract static class Price {
        private final String priceCurrencyCode;
        private final String formattedPrice;
        private final long priceAmountMicros;

        Price(JSONObject object) throws JSONException {
            priceCurrencyCode = object.getString("priceCurrencyCode");
            formattedPrice = object.getString("formattedPrice");
            priceAmountMicros = object.getLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject object) throws JSONException {
            offerToken = object.getString("offerToken");
            pricingPhases = new PricingPhases(object.getJSONArray("pricingPhases"));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) {
                pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }
}
