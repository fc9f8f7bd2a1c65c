// Stand-in for the Facebook SDK's FacebookSdk: keeps whether the SDK was fully initialised.
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean fullyInitialized;

    private FacebookSdk() {
    }

    /**
     * Ignored here; the SDK turns on debug logging.
     */
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
