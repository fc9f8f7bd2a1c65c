/*
 * A hand-written ReactPackage that does what NativeModulesPackage(::GooglePayModule) would: one
 * GooglePayModule per React context and no view managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes GooglePayModule to React Native; this package adds no view managers.
 */
class GooglePayPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module instance every time the host asks, so each React context gets its own.
        return listOf(GooglePayModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
