package com.dratetor.sdkpermission;

/** How the user answered a permission request. */
public interface PermissionResultCallBack {

    /** Every permission was granted. */
    void onBasicPermissionSuccess();

    /** A permission was denied. */
    void onBasicPermissionFailed();

    /** A permission was denied and the system advises telling the user why it is needed. */
    void onBasicPermissionFailedNeedRational();
}
