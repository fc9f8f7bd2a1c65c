/*
 * Lets a component declare its React package as a list of module constructors. It is open so
 * FirebasePackage and GeneralPackage can subclass it.
 */
package com.dratetor.reactnative

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** A ReactPackage of the native modules made by these constructors, with no view managers. */
open class NativeModulesPackage(private vararg val modules: (ReactApplicationContext) -> NativeModule) : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            modules.map { it(reactContext) }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
