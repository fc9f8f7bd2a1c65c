package com.dratetor.router

import android.app.Application
import com.dratetor.router.consumer.InstallGlobalConsumer

/**
 * The game's application: it installs the router before anything else runs.
 */
class RouterApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        InstallGlobalConsumer(this).install()
    }
}
