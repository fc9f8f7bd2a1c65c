/*
 * Passes each activity lifecycle callback to the components whose status is true, in the pool's
 * priority order, through one private loop. The loop runs over a copy of the pool, so a component
 * registered meanwhile waits for the next callback. A component that throws has its stack trace
 * printed and does not stop the rest.
 */
package com.dratetor.router.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * The game's activity hands its lifecycle here; every enabled component gets it.
 */
object LifecycleHelper {

    @JvmStatic
    fun attachBaseContext(context: Context) = each { it.attachBaseContext(context) }

    /** The program's context becomes the activity; each component gets it with the params sdk.xml gave it. */
    @JvmStatic
    fun onCreate(activity: Activity) {
        // Set before any component runs, so reading ProxyPool's lateinit context, or its
        // getString, inside onCreate sees this activity instead of throwing.
        ProxyPool.getInstance().context = activity
        // A component with no stored params gets a newly made Params rather than null.
        each { it.onCreate(activity, it.getParam(Common.COMPONENT_PARAMS) ?: Params()) }
    }

    @JvmStatic
    fun onStart() = each { it.onStart() }

    @JvmStatic
    fun onResume() = each { it.onResume() }

    @JvmStatic
    fun onPause() = each { it.onPause() }

    @JvmStatic
    fun onStop() = each { it.onStop() }

    @JvmStatic
    fun onDestroy() = each { it.onDestroy() }

    @JvmStatic
    fun onNewIntent(intent: Intent) = each { it.onNewIntent(intent) }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            each { it.onActivityResult(requestCode, resultCode, data) }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
            each { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }

    private fun each(call: (ServiceComponent) -> Unit) {
        ComponentPool.getInstance().allComponents.filter { it.status }.forEach {
            try {
                call(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
