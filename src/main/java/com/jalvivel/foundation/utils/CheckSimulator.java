/*
 * Reports an emulator when any one of several android.os.Build values matches a known emulator
 * pattern, such as a fingerprint starting with "generic" or hardware named "goldfish" or "ranchu".
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Build;

/** Tells an emulator from a device by what its build reports. */
public class CheckSimulator {

    public static boolean isSimulator(Context context) {
        // The tests are case-sensitive: "Emulator" is looked for in MODEL and "emulator" in
        // FINGERPRINT, each only in that case.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }
}
