/*
 * Process-wide start-up that runs once, before any activity is created.
 */
package com.dratetor.router

import android.app.Application
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.core.Util
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

/**
 * The game's application: it installs the router before anything else runs, then starts the
 * channel SDK on the params sdk.xml gives the channel.
 */
class RouterApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        InstallGlobalConsumer(this).install()
        // Without a channel component the SDK start is skipped; without params it gets an empty
        // Params.
        Util.getChannelComponent()?.let { it.initApplication(it.getParam(Common.COMPONENT_PARAMS) ?: Params()) }
    }
}
