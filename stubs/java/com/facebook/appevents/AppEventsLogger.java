// Stand-in for the Facebook SDK's AppEventsLogger: no service here. Each logged event is printed and
// recorded in LOG as "facebook: logEvent NAME {params}" or "facebook: logPurchase AMOUNT CURRENCY".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppEventsLogger {
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        Objects.requireNonNull(context, "context");
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> sorted = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sorted.put(key, parameters.get(key));
            }
        }
        record("facebook: logEvent " + eventName + " " + sorted);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record("facebook: logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }

    private static void record(String line) {
        LOG.add(line);
        System.out.println(line);
    }
}
