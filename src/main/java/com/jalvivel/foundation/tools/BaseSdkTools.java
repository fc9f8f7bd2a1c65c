package com.jalvivel.foundation.tools;

import com.jalvivel.foundation.bean.PassPort;

/**
 * The SDK's shared state: the passport currently signed in.
 */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();

    private final PassPort currentPassPort = new PassPort();

    public static BaseSdkTools getInstance() {
        return instance;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }
}
