/*
 * Turns an ISO 4217 code into its symbol with java.util.Currency.
 */
package com.jalvivel.foundation.utils;

import java.util.Currency;

/** Currency helpers. */
public class CurrencyUtils {

    /** The symbol of an ISO 4217 currency code in the device locale, e.g. "$" for USD in en_US. */
    public static String getCurrencySymbol(String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for an unknown code and
        // NullPointerException for null.
        return Currency.getInstance(currencyCode).getSymbol();
    }
}
