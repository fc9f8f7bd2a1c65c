package com.dratetor.sdkpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions under a request code and tells the callback the outcome: at once
 * when all are granted already, else when the activity's result for that code is handed to
 * handleResult.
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

    /** Asks through the activity given to with(). */
    public void request() {
        requestPermissions((Activity) context, permissions, code);
    }

    public void requestPermissions(Activity activity, String[] permissions, int code) {
        this.code = code;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onBasicPermissionSuccess();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), code);
        }
    }

    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != code) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    callBack.onBasicPermissionFailedNeedRational();
                } else {
                    callBack.onBasicPermissionFailed();
                }
                return;
            }
        }
        callBack.onBasicPermissionSuccess();
    }
}
