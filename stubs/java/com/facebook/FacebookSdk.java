// Stand-in for the Facebook SDK's FacebookSdk: keeps the debug-logging switch and whether the SDK was
// fully initialised.
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean debugEnabled;
    private static volatile boolean fullyInitialized;

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
