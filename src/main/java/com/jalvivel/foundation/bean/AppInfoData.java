package com.jalvivel.foundation.bean;

import com.dratetor.router.pool.ProxyPool;

/**
 * The game's product as the SDK knows it.
 */
public class AppInfoData {

    /** The game's product id (game code): the app id of the settings. */
    public static String getProductId() {
        return ProxyPool.getInstance().getProjectInfo().getAppId();
    }
}
