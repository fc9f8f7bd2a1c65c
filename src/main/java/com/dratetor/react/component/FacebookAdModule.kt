/*
 * Exposes Facebook app-event logging to React Native. getConstants publishes the String constants
 * of AppEventsConstants, and logEvent and logPurchase forward to the appEventsLogger of the
 * FacebookAdComponent held in ComponentPool.
 */
package com.dratetor.react.component

import android.os.Bundle

import com.facebook.appevents.AppEventsConstants
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.pool.ComponentPool

import java.math.BigDecimal
import java.util.Currency

class FacebookAdModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    // 导出常量
    override fun getConstants(): MutableMap<String, Any> {
        val constant = mutableMapOf<String, Any>()

        // Each public field is read as a static field through get(null), and fields whose value is
        // not a String are left out.
        AppEventsConstants::class.java.fields.forEach {
            val value = it.get(null)
            if (value is String) {
                constant[it.name] = value
            }
        }

        return constant
    }

    // 导出到RN的模块名
    override fun getName(): String {
        return "FacebookAdModule"
    }

    @ReactMethod
    fun logEvent(event: String, params: ReadableMap) {
        val bundle = Bundle()
        params.entryIterator.forEach {
            val key: String = it.key
            val value: Any? = it.value
            // Every value is stored as text through toString, and a null value becomes an empty
            // string.
            bundle.putString(key, value?.toString() ?: "")
        }
        (ComponentPool.instance.getComponent(FacebookAdComponent::class.java.canonicalName ?: "") as? FacebookAdComponent)
                ?.appEventsLogger?.logEvent(event, bundle)
    }


    /**
     * When no logger is found nothing is parsed or logged, since the safe call skips its
     * arguments. Otherwise a non-numeric money throws NumberFormatException, and an unknown
     * currency code makes Currency.getInstance throw.
     */
    @ReactMethod
    fun logPurchase(money: String, currency: String) {
        (ComponentPool.instance.getComponent(FacebookAdComponent::class.java.canonicalName ?: "") as? FacebookAdComponent)
                ?.appEventsLogger?.logPurchase(BigDecimal.valueOf(money.toDouble()), Currency.getInstance(currency))
    }
}
