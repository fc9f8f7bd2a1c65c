/*
 * Builds the ReactInstanceManager that gathers the React packages of all enabled
 * ReactBundleProtocol components, and forwards the activity's resume and destroy to it. The
 * package list is fixed at build time, so a component enabled later joins only at the next build.
 */
package com.dratetor.react.component

import android.app.Activity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.dratetor.router.utils.Params
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.jalvivel.foundation.tools.BaseSdkTools

/**
 * The channel's React Native host: one ReactInstanceManager running the packages of every enabled
 * component that brings React Native modules.
 */
class RnChannelHwyTwComponent : ExtendServiceComponent(), ReactHelperProtocol, ReactSdkProtocol {

    private var reactInstanceManager: ReactInstanceManager? = null

    /**
     * Builds on first request when no host exists yet; FaceBookUtil reaches the host through here.
     */
    override fun getReactInstanceManager(): Any = reactInstanceManager ?: build()

    /**
     * Every enabled ReactBundleProtocol must return a ReactPackage, or the cast throws; each build
     * also stores the manager and sets isRNSdkRunning.
     */
    private fun build() = ReactInstanceManager(context, ComponentPool.getInstance().allComponents
            .filter { it.status && it is ReactBundleProtocol }
            .map { (it as ReactBundleProtocol).getReactPackage() as ReactPackage })
            .also { reactInstanceManager = it; BaseSdkTools.getInstance().isRNSdkRunning = true }

    /** Each new game activity gets a new host running the packages enabled now. */
    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        build().onHostResume(activity)
    }

    override fun onResume() {
        // Resumes only an existing host, with the activity from the last onCreate; before any
        // build nothing happens.
        activity?.let { reactInstanceManager?.onHostResume(it) }
    }

    override fun onDestroy() {
        reactInstanceManager?.onHostDestroy()
    }
}
