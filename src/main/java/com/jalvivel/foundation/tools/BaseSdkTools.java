package com.jalvivel.foundation.tools;

import com.jalvivel.foundation.bean.PassPort;

/**
 * The SDK's shared state: the passport currently signed in.
 */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();

    private final PassPort currentPassPort = new PassPort();
    private boolean rnSdkRunning;

    public static BaseSdkTools getInstance() {
        return instance;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    /** Whether the game's React Native host runs; permission answers to other request codes are then its own. */
    public boolean isRNSdkRunning() {
        return rnSdkRunning;
    }

    public void setRNSdkRunning(boolean rnSdkRunning) {
        this.rnSdkRunning = rnSdkRunning;
    }
}
