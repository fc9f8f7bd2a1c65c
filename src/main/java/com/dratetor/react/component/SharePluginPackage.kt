/*
 * Builds one SharePluginModule per React context for the host, which gets this package through
 * RnShareComponent.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes SharePluginModule to React Native; this package adds no view managers.
 */
class SharePluginPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A fresh module per call, tied to the context it is given.
        return listOf(SharePluginModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
