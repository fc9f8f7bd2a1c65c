/*
 * Keeps one request's permissions and request code. Callers build it with with, set permissions
 * and code, then call request. The activity's permission result must then be passed to
 * handleResult, which ignores other codes and reports exactly one of three outcomes to the
 * callback. BaseSdkTools can hold the pending helper so that the result can reach it.
 */
package com.dratetor.sdkpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the activity for runtime permissions and tells the callback how the request it made was
 * answered.
 */
public class EasyPermission {
    private final Context context;
    private final PermissionResultCallBack callBack;
    private String[] permissions = new String[0];
    private int code;

    private EasyPermission(Context context, PermissionResultCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public static EasyPermission with(Context context, PermissionResultCallBack callBack) {
        return new EasyPermission(context, callBack);
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public EasyPermission code(int code) {
        this.code = code;
        return this;
    }

    /** Asks for the permissions set with permissions(...) under code(n); the context is the activity. */
    public void request() {
        // The stored context is cast, so a context that is not an Activity throws
        // ClassCastException.
        requestPermissions((Activity) context, permissions, code);
    }

    public void requestPermissions(Activity activity, String[] permissions, int code) {
        // Storing the code here lets handleResult match requests made by calling this method
        // directly too.
        this.code = code;
        activity.requestPermissions(permissions, code);
    }

    /**
     * The answer to this helper's request code: all granted, or a denied one the activity should
     * explain, or denied (also when the request was interrupted and nothing came back).
     */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != code) {
            return;
        }
        // An empty result array, as after an interrupted request, counts as denied.
        boolean denied = grantResults.length == 0;
        boolean rational = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // Rationale is gathered from every denied permission. With two permissions, the
                // first denied with rationale true and the second denied with rationale false, the
                // outcome is NeedRational.
                rational |= activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (!denied) {
            callBack.onBasicPermissionSuccess();
        } else if (rational) {
            callBack.onBasicPermissionFailedNeedRational();
        } else {
            callBack.onBasicPermissionFailed();
        }
    }
}
