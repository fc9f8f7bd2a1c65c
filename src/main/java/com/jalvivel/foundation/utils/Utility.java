/*
 * Holds static checks: whether a string parses as JSON with fastjson, whether a package is
 * installed, and whether a system pure-mode setting reads 0.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;

/** General helpers. */
public class Utility {

    /** Whether the text is valid JSON. */
    public static boolean isJson(String text) {
        return JSON.isValid(text);
    }

    /** Whether an app of that package is installed. */
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot see, which is
            // the false case; Android's package visibility rules can also make an installed app
            // invisible.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether HarmonyOS's pure mode is on: the system setting pure_mode_state is 0 then (absent elsewhere). */
    public static boolean isOpenHarmonyosPureMode(Context context) {
        // The default 1 is returned when the setting is absent, so a device without it reads as
        // pure mode off.
        return Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 1) == 0;
    }
}
