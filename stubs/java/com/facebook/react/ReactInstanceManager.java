// Stand-in for React Native's ReactInstanceManager (old bridge). There is no JS engine here, so this
// class also plays the JS side: it builds the native modules of its packages once (on first use),
// calls a module's @ReactMethod with JSON arguments (callNative), hands out its constants
// (getConstants), and records and prints what JS receives, one line each:
// "promise: resolve VALUE" and "rn-event: NAME DATA" (maps as JSON).
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReactInstanceManager {
    private final List<ReactPackage> packages;
    private final List<String> jsLog = new CopyOnWriteArrayList<>();
    private final ReactApplicationContext reactContext;
    private Map<String, NativeModule> modules;

    /**
     * React Native builds this class through a builder, not through a public constructor like this
     * one.
     */
    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.packages = new ArrayList<>(packages);
        this.reactContext = new ReactApplicationContext(context) {
            @Override
            public <T> T getJSModule(Class<T> jsInterface) {
                if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
                    return super.getJSModule(jsInterface);
                }
                DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                        (name, data) -> toJs("rn-event: " + name + " " + data);
                return jsInterface.cast(emitter);
            }
        };
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public void onHostResume(Activity activity) {
        reactContext.onHostResume(activity);
    }

    public void onHostDestroy() {
        reactContext.onHostDestroy();
    }

    /** What JS has received so far, in order: the lines printed for promises and events. */
    public List<String> getJsLog() {
        return jsLog;
    }

    /** The constants JS reads from a module; empty when it exports none. */
    public Map<String, Object> getConstants(String module) {
        NativeModule target = module(module);
        Map<String, Object> constants = target instanceof ReactContextBaseJavaModule
                ? ((ReactContextBaseJavaModule) target).getConstants() : null;
        return constants == null ? Collections.emptyMap() : constants;
    }

    /**
     * A JS call MODULE.METHOD(args): argsJson is a JSON array (blank for none) holding one value per
     * parameter except a Promise, which this manager supplies. Strings, ints, doubles, booleans and
     * ReadableMaps (from JSON objects) are passed; anything else is refused.
     */
    public void callNative(String module, String method, String argsJson) {
        NativeModule target = module(module);
        Method found = null;
        // An overloaded name takes whichever @ReactMethod getMethods lists first, in no set order;
        // React Native refuses two @ReactMethods with one name.
        for (Method each : target.getClass().getMethods()) {
            if (each.getName().equals(method) && each.isAnnotationPresent(ReactMethod.class)) {
                found = each;
                break;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no @ReactMethod " + module + "." + method);
        }
        List<Object> json = argsJson == null || argsJson.trim().isEmpty()
                ? Collections.emptyList() : JSON.parseArray(argsJson);
        Class<?>[] types = found.getParameterTypes();
        int expected = 0;
        for (Class<?> type : types) {
            expected += type == Promise.class ? 0 : 1;
        }
        if (json.size() != expected) {
            throw new IllegalArgumentException(module + "." + method + " got " + json.size()
                    + " arguments, expected " + expected);
        }
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            // A Promise may sit at any position here; React Native takes it only as the last
            // parameter.
            args[i] = types[i] == Promise.class ? newPromise() : fromJs(json.get(next++), types[i]);
        }
        try {
            // Runs at once on the caller's thread; React Native queues @ReactMethod calls on its
            // native-modules thread.
            found.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized NativeModule module(String name) {
        if (modules == null) {
            Map<String, NativeModule> made = new LinkedHashMap<>();
            for (ReactPackage reactPackage : packages) {
                for (NativeModule each : reactPackage.createNativeModules(reactContext)) {
                    if (made.put(each.getName(), each) != null) {
                        throw new IllegalStateException("two native modules named " + each.getName());
                    }
                }
            }
            modules = made;
        }
        NativeModule found = modules.get(name);
        if (found == null) {
            throw new IllegalArgumentException("no native module named " + name);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJs(Object value, Class<?> type) {
        if (type == String.class && (value == null || value instanceof String)) {
            return value;
        } else if ((type == int.class || type == Integer.class) && value instanceof Number) {
            return ((Number) value).intValue();
        } else if ((type == double.class || type == Double.class) && value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if ((type == boolean.class || type == Boolean.class) && value instanceof Boolean) {
            return value;
        } else if (type == ReadableMap.class && (value == null || value instanceof Map)) {
            return value == null ? null : Arguments.makeNativeMap((Map<String, Object>) value);
        }
        // Arrays, callbacks and floats, which React Native can pass to a @ReactMethod, are refused
        // here.
        throw new IllegalArgumentException("cannot pass " + JSON.toJSONString(value) + " as " + type.getSimpleName());
    }

    /** A promise settles once; later calls are ignored. */
    private Promise newPromise() {
        AtomicBoolean settled = new AtomicBoolean();
        return value -> {
            if (settled.compareAndSet(false, true)) {
                toJs("promise: resolve " + value);
            }
        };
    }

    private void toJs(String line) {
        jsLog.add(line);
        System.out.println(line);
    }
}
