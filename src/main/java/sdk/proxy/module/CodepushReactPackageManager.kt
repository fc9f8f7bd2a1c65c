/*
 * Registers one native module with React Native so JS can reach the code push component. update
 * forwards the update data, and the two getters answer through promises.
 */
package sdk.proxy.module

import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes the code push module to React Native; this package adds no view managers.
 */
class CodepushReactPackageManager : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(CodepushModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}

/** What JS calls on the code push component: the patch update and the current patch's code and bundle. */
class CodepushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Set by inject(this) at construction; while it is null, update does nothing and both promises
     * resolve with null.
     */
    private var codePush: ReactCodePushProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        // JS finds this module in NativeModules by this name, so renaming it breaks the JS side.
        return "dratetorCodepush"
    }

    @ReactMethod
    fun update(updateData: String) {
        codePush?.update(updateData)
    }

    @ReactMethod
    fun getPatchVersionCode(promise: Promise) {
        promise.resolve(codePush?.getPatchVersionCode())
    }

    @ReactMethod
    fun getJsBundleFile(title: String, promise: Promise) {
        // title is passed through unchanged to choose the bundle.
        promise.resolve(codePush?.getJsBundleFile(title))
    }
}
