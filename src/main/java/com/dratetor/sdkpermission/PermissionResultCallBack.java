package com.dratetor.sdkpermission;

/** The outcome of a permission request. */
public interface PermissionResultCallBack {
    void onBasicPermissionSuccess();

    void onBasicPermissionFailed();

    /** Refused, and the user should be told why the permission is needed. */
    void onBasicPermissionFailedNeedRational();
}
