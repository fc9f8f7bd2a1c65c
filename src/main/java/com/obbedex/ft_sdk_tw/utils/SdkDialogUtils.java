/*
 * Static pass-through to the foundation's DialogUtil for closing its progress dialog.
 */
package com.obbedex.ft_sdk_tw.utils;

import com.jalvivel.foundation.utils.DialogUtil;

public class SdkDialogUtils {

    /** Closes the progress dialog, when one shows. */
    public static void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }
}
