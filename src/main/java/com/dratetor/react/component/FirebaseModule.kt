/*
 * Exposes Firebase Analytics and a first-login timer to React Native. getConstants mirrors the
 * Firebase Event and Param field values. Two send methods turn script arguments into a Bundle for
 * FirebaseAnalytics.logEvent, and collectUpdate hands map fields to CollectionHelper.
 * isUploadGameFirstLogin reads a millisecond timestamp stored under KEY_FIRST_GAME_LOGIN_TIME, and
 * settingGameFirstLoginTime overwrites it with the current time.
 */
package com.dratetor.react.component

import android.os.Bundle
import android.text.TextUtils

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.utils.DateUtil
import com.jalvivel.foundation.utils.SpUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo

import java.util.Date

class FirebaseModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val TAG: String = "Firebase"

    val KEY_FIRST_GAME_LOGIN_TIME = "KEY_FIRST_GAME_LOGIN_TIME";

    override fun getName(): String {
        return "FirebaseModule"
    }

    override fun getConstants(): MutableMap<String, Any> {
        val constant = mutableMapOf<String, Any>()
        // The prefixes keep names apart where Event and Param both declare a field of the same
        // name. Each field is read as static through get(null).
        FirebaseAnalytics.Event::class.java.fields.forEach {
            constant["Event_" + it.name] = it.get(null)
        }
        FirebaseAnalytics.Param::class.java.fields.forEach {
            constant["Param_" + it.name] = it.get(null)
        }
        return constant
    }

    @ReactMethod
    @Throws(Exception::class)
    fun isUploadGameFirstLogin(promise: Promise) {
        // The empty default means nothing was ever stored, and in that case the promise resolves
        // true.
        val lastLoginTimeStr = SpUtil.getStringValue(reactApplicationContext, KEY_FIRST_GAME_LOGIN_TIME, "");
        var suc = true;
        if (!TextUtils.isEmpty(lastLoginTimeStr)) {
            // The stored text is the epoch-millisecond string written by
            // settingGameFirstLoginTime. Text that is not a whole number makes toLong throw.
            val lastLoginTime = Date(lastLoginTimeStr.toLong())
            val currentTime = Date(System.currentTimeMillis())
            // The promise resolves the opposite of DateUtil.isIn24Hour for the stored time and the
            // current time.
            suc = !DateUtil.isIn24Hour(lastLoginTime, currentTime)
        }
        promise.resolve(suc)
    }

    @ReactMethod
    fun settingGameFirstLoginTime() {
        SpUtil.setStringValue(reactApplicationContext, KEY_FIRST_GAME_LOGIN_TIME, System.currentTimeMillis().toString())
    }


    @ReactMethod
    fun sendFirebaseEvent(event: String, params: String) {
        val bundle = Bundle()
        // A non-empty string goes in as the single METHOD parameter. An empty one logs the event
        // with an empty bundle.
        if (!params.isEmpty()) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, params)
        }
        FirebaseAnalytics.getInstance(reactApplicationContext).logEvent(event, bundle)
    }

    @ReactMethod
    fun collectUpdate(eb: String, readableMap: ReadableMap?) {
        val info = CollectInfo()
        info.eb = eb
        info.ep = ReactMapUtils.getMapStringValue(readableMap, "ep")
        // The source tag is always the fixed text FireBase, and the other three fields come from
        // the map by key.
        info.em = "FireBase"
        info.eone = ReactMapUtils.getMapStringValue(readableMap, "eone")
        info.au = ReactMapUtils.getMapStringValue(readableMap, "au")
        CollectionHelper.collectEvent(info)
    }

    @ReactMethod
    fun sendFirebaseEventForCustomParams(event: String, readableMap: ReadableMap) {
        Debugger.info("logEventWithName $event" + "value:" + readableMap, TAG);
        val bundle = Bundle()
        val iterator: ReadableMapKeySetIterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key: String = iterator.nextKey()
            val type = readableMap.getType(key)
            // Only Boolean, String and Number values are copied, so Null, Map and Array entries
            // are dropped.
            when (type) {
                ReadableType.Boolean -> {
                    bundle.putBoolean(key, readableMap.getBoolean(key))
                }
                ReadableType.String -> {
                    bundle.putString(key, readableMap.getString(key))
                }
                ReadableType.Number -> {
                    // Every number goes in as a double, so a script value of 5 arrives as 5.0.
                    bundle.putDouble(key, readableMap.getDouble(key))
                }
            }
        }
        Debugger.info("logEventWithName eventname:$event,bundle:$bundle", TAG);
        FirebaseAnalytics.getInstance(reactApplicationContext).logEvent(event, bundle)
    }
}
