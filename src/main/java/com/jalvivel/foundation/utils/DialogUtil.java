/*
 * Holds at most one ProgressDialog in a static field. Showing a new one first dismisses the old
 * one, and dismissing clears the field, so a second dismiss does nothing.
 */
package com.jalvivel.foundation.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog shown while a request runs. */
public class DialogUtil {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Dismissing first keeps two progress dialogs from stacking on screen.
        dismissProgressDialog();
        // The static field keeps the context the dialog was made with until the dialog is
        // dismissed.
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
