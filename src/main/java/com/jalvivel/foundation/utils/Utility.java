package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utility {

    private Utility() {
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
