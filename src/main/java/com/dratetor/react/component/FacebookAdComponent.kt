/*
 * Ties a Facebook app events logger to the component lifecycle. It also hands FacebookAdPackage to
 * the React Native host while the component is enabled.
 */
package com.dratetor.react.component

import android.app.Activity
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.facebook.appevents.AppEventsLogger

/**
 * Facebook app events: FacebookAdModule logs through this component's logger, made when the
 * game's activity is created.
 */
class FacebookAdComponent : OverseasAdServiceComponent(), ReactBundleProtocol {

    /**
     * Null until onCreate runs, so anything reading it earlier gets null.
     */
    var appEventsLogger: AppEventsLogger? = null

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // Made after super.onCreate, so the activity is already stored when the logger is created.
        appEventsLogger = AppEventsLogger.newLogger(context)
    }

    override fun getReactPackage(): Any = FacebookAdPackage()

    override fun bundleName(): String? = null

    override fun moduleName(): String = "FacebookAdComponent"
}
