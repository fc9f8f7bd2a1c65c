package com.dratetor.react.component.permission.kt

import android.app.Activity
import android.os.Build

/** Android 13 or later, for an app that targets it: media permissions take the place of storage ones. */
fun inAndroid33OrHigher(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                activity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
