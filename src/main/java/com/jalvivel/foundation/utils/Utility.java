package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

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
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
