/*
 * Shows text in a Toast; the two-argument form passes isLong as false, so it gets the short
 * duration.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a message as a toast. */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, false);
    }

    public static void showMessage(Context context, String message, boolean isLong) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
