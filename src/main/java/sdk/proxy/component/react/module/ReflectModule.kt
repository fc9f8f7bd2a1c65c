/*
 * Gives the React Native script layer reflective access to native code. Each @ReactMethod targets
 * one of three things: a class by name, a singleton that getInstanceObject finds for a class, or a
 * component that ComponentHelper looks up by title. It then calls a method or reads a field
 * through ReflectUtils and resolves the promise with the result's toString(). Class names go
 * through reflectClass, which refuses any name outside REACHABLE_PACKAGES. advancedReflect chains
 * lookups, and each intermediate object must pass reachable before the chain continues. Every
 * failure is swallowed and resolved as an empty string, so callers cannot tell a missing member
 * from a null result.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import sdk.proxy.component.react.config.ReflectBean

/**
 * 反射
 */
class ReflectModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        /** The packages whose classes the script layer may reach. */
        private val REACHABLE_PACKAGES = arrayOf("com.dratetor.", "com.jalvivel.", "com.obbedex.", "com.zaltador.", "sdk.proxy.")
    }

    /**
     * The script layer addresses the module by this name, so every caller depends on it staying
     * the same.
     */
    override fun getName(): String = "ReflectModule"

    /**
     * Calls a static method whose only argument is a context: the current activity when one is
     * attached, otherwise the context held by ProxyPool.
     */
    @ReactMethod
    fun invokeStaticMethodReturnString(className: String, methodName: String, promise: Promise) {
        var ret = ""
        try {
            val context = currentActivity ?: ProxyPool.getInstance().context
            // A null return becomes an empty string. Any exception, including reflectClass
            // refusing an out-of-reach class, is caught and leaves ret empty.
            ret = reflectClass(className).method(methodName, context).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        // The promise is resolved exactly once on every path and is never rejected.
        promise.resolve(ret)
    }

    /**
     * Same as the context-only variant, but secondParam is passed after the context, so the target
     * method must take a context followed by a String.
     */
    @ReactMethod
    fun invokeStaticMethodStringParamReturnString(className: String, methodName: String, secondParam: String, promise: Promise) {
        var ret = ""
        try {
            val context = currentActivity ?: ProxyPool.getInstance().context
            ret = reflectClass(className).method(methodName, context, secondParam).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     * Calls a static method with no arguments; no context is supplied.
     */
    @ReactMethod
    fun invokeStaticMethodNoParamsReturnString(className: String, methodName: String, promise: Promise) {
        var ret = ""
        try {
            ret = reflectClass(className).method(methodName).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    /**
     * Passes the single String as the only argument, with no context.
     */
    @ReactMethod
    fun invokeStaticMethodOneParamReturnString(className: String, methodName: String, params: String, promise: Promise) {
        var ret = ""
        try {
            ret = reflectClass(className).method(methodName, params).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    /**
     * Same as the String variant, but passes an Int argument.
     */
    @ReactMethod
    fun invokeStaticMethodIntParamReturnString(className: String, methodName: String, params: Int, promise: Promise) {
        var ret = ""
        try {
            ret = reflectClass(className).method(methodName, params).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     * Passes two String arguments in the given order, with no context.
     */
    @ReactMethod
    fun invokeStaticMethodTwoParamsReturnString(className: String, methodName: String, params1: String, params2: String, promise: Promise) {
        var ret = ""
        try {
            ret = reflectClass(className).method(methodName, params1, params2).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     * Instance variants first get a singleton through getInstanceObject. When none is found, the
     * promise resolves to an empty string and no call is attempted.
     */
    @ReactMethod
    fun invokeInstanceMethodReturnString(className: String, methodName: String, promise: Promise) {
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            val context = currentActivity ?: ProxyPool.getInstance().context
            ret = ReflectUtils.reflect(instanceObject).method(methodName, context).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    @ReactMethod
    fun invokeInstanceMethodStringParamReturnString(className: String, methodName: String, secondParam: String, promise: Promise) {
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            val context = currentActivity ?: ProxyPool.getInstance().context
            ret = ReflectUtils.reflect(instanceObject).method(methodName, context, secondParam).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    @ReactMethod
    fun invokeInstanceMethodNoParamsReturnString(className: String, methodName: String, promise: Promise) {
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }
        var ret = ""
        try {
            ret = ReflectUtils.reflect(instanceObject).method(methodName).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    @ReactMethod
    fun invokeInstanceMethodOneParamReturnString(className: String, methodName: String, params: String, promise: Promise) {
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }
        var ret = ""
        try {
            ret = ReflectUtils.reflect(instanceObject).method(methodName, params).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    @ReactMethod
    fun invokeInstanceMethodIntParamReturnString(className: String, methodName: String, params: Int, promise: Promise) {
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }
        var ret = ""
        try {
            ret = ReflectUtils.reflect(instanceObject).method(methodName, params).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    @ReactMethod
    fun invokeInstanceMethodTwoParamsReturnString(className: String, methodName: String, params1: String, params2: String, promise: Promise) {
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }
        var ret = ""
        try {
            ret = ReflectUtils.reflect(instanceObject).method(methodName, params1, params2).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    /**
     * Matches on prefixes of the fully qualified name. The trailing dot in each prefix means a
     * package such as sdk.proxyx does not match sdk.proxy. A null name is never in reach.
     */
    private fun inReach(className: String?) = className != null && REACHABLE_PACKAGES.any { className.startsWith(it) }

    /** A class of the SDK's own packages; any other is refused before it is loaded. */
    private fun reflectClass(className: String): ReflectUtils =
        if (inReach(className)) ReflectUtils.reflect(className) else throw IllegalArgumentException("$className is out of reach")

    /** A chain goes on only through objects of the SDK's own classes. */
    private fun reachable(ref: ReflectUtils): ReflectUtils =
        if (inReach(ref.get<Any?>()?.javaClass?.name)) ref else throw IllegalArgumentException("${ref.get<Any?>()} is out of reach")

    /**
     * Tries three singleton forms in order: a static getInstance(), a static INSTANCE field, then
     * getInstance() on a Companion field. Each later form is tried only when the earlier one
     * throws, so a getInstance() that returns null ends the search with null. An out-of-reach
     * class throws at every step and yields null.
     */
    private fun getInstanceObject(className: String): Any? {
        var obj: Any? = null
        try {
            obj = reflectClass(className).method("getInstance").get()
        } catch (e: Exception) {
            try {
                obj = reflectClass(className).field("INSTANCE").get()
            } catch (e: Exception) {
                try {
                    obj = reflectClass(className).field("Companion").method("getInstance").get()
                } catch (e: Exception) {
                    obj = null
                }
            }
        }
        return obj
    }


    /**
     *  调用组件方法传入String参数
     * @param componentTitle 组件标记
     * @param methodName 方法名
     * @param params 参数
     * @param promise promise 返回结果
     */
    @ReactMethod
    fun invokeComponentMethodWithStringParams(componentTitle: String, methodName: String, params: String, promise: Promise) {
        // The component is found by title, not by class name, so reflectClass's package check is
        // not applied to components.
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            ret = ReflectUtils.reflect(component).method(methodName, params).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    /**
     *  调用组件方法传入Params参数，Params.put("key": "value")
     * @param componentTitle 组件标记
     * @param methodName 方法名
     * @param paramsStr 参数
     * @param promise promise 返回结果
     */
    @ReactMethod
    fun invokeComponentMethodWithParams(componentTitle: String, methodName: String, paramsStr: String, promise: Promise) {
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            val params = Params()
            // Malformed JSON throws here, and the promise resolves to an empty string without the
            // method being called.
            val jsonObject: JSONObject = JSON.parseObject(paramsStr)
            params.params = jsonObject
            ret = ReflectUtils.reflect(component)?.method(methodName, params)?.get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     *  调用组件方法
     * @param componentTitle 组件标记
     * @param methodName 方法名
     * @param promise promise 返回结果
     */
    @ReactMethod
    fun invokeComponentMethodWithNoParams(componentTitle: String, methodName: String, promise: Promise) {
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            ret = ReflectUtils.reflect(component)?.method(methodName)?.get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     * 获取类中的字段
     * @param className 类名
     * @param fieldName 字段名
     * @param promise promise 返回结果
     */
    @ReactMethod
    fun getFieldForStaticClass(className: String, fieldName: String, promise: Promise) {
        // Reads a static field, with the same package check and empty-string fallback as the
        // static calls.
        var ret: String = ""
        try {
            ret = reflectClass(className).field(fieldName).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }

    @ReactMethod
    fun getFieldForInstanceObj(className: String, fieldName: String, promise: Promise) {
        // Reads a field of the singleton found by getInstanceObject.
        val instanceObject = getInstanceObject(className)
        if (instanceObject == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            ret = ReflectUtils.reflect(instanceObject).field(fieldName).get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     *  获取Component组件中的Field
     * @param componentTitle 组件标记
     * @param fieldName 字段名
     * @param promise promise 返回结果
     */
    @ReactMethod
    fun getFieldForComponentObjMethod(componentTitle: String, fieldName: String, promise: Promise) {
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        var ret = ""
        try {
            ret = ReflectUtils.reflect(component)?.field(fieldName)?.get<Any>()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(ret)
    }


    /**
     * 高级反射 可进行链式调用
     */
    @ReactMethod
    fun advancedReflect(json: String, promise: Promise) {
        // The resolved value is never null. It is a String, Int, Double or Boolean passed through
        // unchanged, or otherwise the value's toString().
        promise.resolve(reflect(json))
    }


    /**
     * Parses a ReflectBean and resolves its root class. It then evaluates the field chain and the
     * method chain separately, each starting from that same root. When both chains are present,
     * the method result replaces the field result. For example, className X with field a and
     * method b resolves to X.b(), not X.a.
     */
    private fun reflect(json: String): Any {
        var value: Any?
        try {
            val bean: ReflectBean = JSON.parseObject(json, ReflectBean::class.java)
            val reflect: ReflectUtils = reflectClass(bean.className)

            // Without a field chain, value starts as an empty string.
            value = bean.field?.let {
                recursionReflectMethodField(reflect, it, true)
            } ?: ""

            // A failure in the method chain is only logged, and the field chain's result is kept.
            try {
                bean.method?.let {
                    value = recursionReflectMethodField(reflect, it, false)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            // A failure in parsing, in the class check or in the field chain resets the result to
            // an empty string.
            e.printStackTrace()
            value = ""
        }
        if (value == null) {
            return ""
        }
        // These types cross the bridge as themselves; any other result is converted to a string.
        return if (value is String || value is Int || value is Double || value is Boolean) {
            value!!
        } else {
            value.toString()
        }
    }

    /**
     * Applies one field read or method call to reflect, then continues into a nested field or, if
     * there is none, a nested method. A node holding both follows only its field. Before each
     * continuation, the object just produced must belong to a reachable class. The final step's
     * value is returned without that check. For example, method a with nested field b checks a()'s
     * class, then returns a().b.
     */
    private fun recursionReflectMethodField(
        reflect: ReflectUtils,
        methodFieldBean: ReflectBean.MethodFieldBean,
        field: Boolean
    ): Any? {
        val ref: ReflectUtils
        if (field) {
            ref = reflect.field(methodFieldBean.name)
        } else {
            // Arguments are evaluated recursively through parseParams, and may themselves be
            // constructed objects or chain results.
            val params = parseParams(methodFieldBean.params, methodFieldBean.contextIndex)
            ref = reflect.method(methodFieldBean.name, *params)
        }
        return if (methodFieldBean.field != null) {
            recursionReflectMethodField(reachable(ref), methodFieldBean.field, true)
        } else if (methodFieldBean.method != null) {
            recursionReflectMethodField(reachable(ref), methodFieldBean.method, false)
        } else {
            ref.get()
        }
    }

    /**
     * Evaluates each nested ReflectBean into an argument, then inserts the ProxyPool context at
     * contextIndex, shifting later arguments right. A negative index inserts no context. For
     * example, two params with contextIndex 0 give [context, p0, p1]. An index greater than the
     * argument count makes add throw.
     */
    private fun parseParams(params: Array<ReflectBean>, contextIndex: Int): Array<Any?> {
        val arrays: MutableList<Any?> = ArrayList()
        for (param in params) {
            arrays.add(recursionReflect(param))
        }
        if (contextIndex >= 0) {
            arrays.add(contextIndex, ProxyPool.getInstance().context)
        }
        return if (arrays.isNotEmpty()) arrays.toTypedArray() else arrayOf()
    }

    /**
     * A literal value is returned as is. Otherwise the class goes through the package check and is
     * optionally constructed with its own evaluated params. Its field chain and method chain then
     * run, and the method result wins when both are set.
     */
    private fun recursionReflect(reflectBean: ReflectBean): Any? {
        if (reflectBean.value != null) {
            return reflectBean.value
        }
        var reflect = reflectClass(reflectBean.className)
        if (reflectBean.constructor) {
            val params: Array<Any?> = parseParams(reflectBean.params, reflectBean.contextIndex)
            reflect = reflect.newInstance(*params)
        }
        var value: Any? = null
        // chain only records whether any chain ran; when none did, the object that ReflectUtils
        // wraps is returned directly.
        var chain = 0
        if (reflectBean.field != null) {
            value = recursionReflectMethodField(reflect, reflectBean.field, true)
            chain += 1
        }
        if (reflectBean.method != null) {
            value = recursionReflectMethodField(reflect, reflectBean.method, false)
            chain += 1
        }

        //当链式调用小于1时，直接get值
        return if (chain < 1) reflect.get() else value
    }
}
