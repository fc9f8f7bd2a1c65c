/*
 * A single shared instance hands out the invite service's host, read on each call from the
 * ProxyPool's project info. It also hands out a fixed list of channel ad codes whose updates go
 * through their store's panel.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.dratetor.router.pool.ProxyPool;

/**
 * The hosts of the SDK's services, from the settings.
 */
public class BaseDomainUtility {
    private static final BaseDomainUtility instance = new BaseDomainUtility();

    /** The ad codes of the channels that update through their store's panel rather than the SDK's dialog. */
    private static final List<String> TAPTAP_UPDATE_ADCODES = Collections.singletonList("taptap");

    public static BaseDomainUtility getInstance() {
        return instance;
    }

    /** The invite service: the game's client domain (sdk.xml clientDomain). */
    public String getInviteServiceDomain(Context context) {
        // The value comes from ProxyPool each time and is not cached in this class.
        return ProxyPool.getInstance().getProjectInfo().getClientDomain();
    }

    public List<String> getUseTaptapUpdateAdcode() {
        return TAPTAP_UPDATE_ADCODES;
    }
}
