/*
 * Static helpers that read the app and device through ProxyPool's context and project info on
 * every call. The currency code is the exception: it is computed once, when the class loads.
 */
package com.jalvivel.foundation.bean;

import android.content.Context;

import com.dratetor.router.pool.ProxyPool;

import java.util.Currency;
import java.util.Locale;

/**
 * What the SDK knows of the app and the device: the game's product, the currency of the device's
 * region, whether the device reaches Google's store, and the game server's Google client id.
 */
public class AppInfoData {

    /** The ISO 4217 code of the device locale's currency, "" when its region has none. */
    public static String currencyCode = localeCurrencyCode();

    /**
     * Currency.getInstance throws IllegalArgumentException for a locale whose country is not a
     * supported ISO 3166 code, such as a locale with only a language; that case gives "". A later
     * locale change is not picked up.
     */
    private static String localeCurrencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The game's product id (game code): the app id of the settings. */
    public static String getProductId() {
        return ProxyPool.getInstance().getProjectInfo().getAppId();
    }

    /** Whether the Google Play Store, which the billing client talks to, is on the device. */
    public static boolean isConnectGoogle() {
        try {
            // When the package is absent, getPackageInfo throws NameNotFoundException and the
            // catch turns it into false. Any other exception also gives false.
            ProxyPool.getInstance().getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The game server's Google client id (the default_web_client_id resource). */
    public static String getGoogleServerClientId() {
        Context context = ProxyPool.getInstance().getContext();
        // The id is looked up by name at runtime. If the resource is absent, getIdentifier returns
        // 0 and getString throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier("default_web_client_id", "string", context.getPackageName()));
    }
}
