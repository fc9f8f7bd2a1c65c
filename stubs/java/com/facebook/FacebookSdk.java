// Stand-in for the Facebook SDK's FacebookSdk: keeps the debug-logging switch.
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean debugEnabled;

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
