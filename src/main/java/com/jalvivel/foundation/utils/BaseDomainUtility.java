package com.jalvivel.foundation.utils;

import android.content.Context;

import com.dratetor.router.pool.ProxyPool;

/**
 * The hosts of the SDK's services, from the settings.
 */
public class BaseDomainUtility {
    private static final BaseDomainUtility instance = new BaseDomainUtility();

    public static BaseDomainUtility getInstance() {
        return instance;
    }

    /** The invite service: the game's client domain (sdk.xml clientDomain). */
    public String getInviteServiceDomain(Context context) {
        return ProxyPool.getInstance().getProjectInfo().getClientDomain();
    }
}
