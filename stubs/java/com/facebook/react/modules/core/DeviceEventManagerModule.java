// Stand-in for React Native's DeviceEventManagerModule: only its JS module interface, through which
// native code emits device events (ReactContext.getJSModule(RCTDeviceEventEmitter.class).emit).
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
