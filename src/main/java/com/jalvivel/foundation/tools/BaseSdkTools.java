/*
 * One shared instance carries the SDK's mutable state; only the network scheme is static.
 * getSdkDomain combines three pieces: ProxyPool's pre status picks the test or production list,
 * the first entry of that list is taken, and its scheme is swapped for the current env.
 */
package com.jalvivel.foundation.tools;

import com.dratetor.router.pool.ProxyPool;
import com.dratetor.sdkpermission.EasyPermission;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.config.NetWorkEnvConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shared state: the passport currently signed in, the channel's params, the account
 * server's addresses with the network env they are reached in, the pending permission request and
 * whether the React Native host runs.
 */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();
    /**
     * This field is static, so it applies to every caller. It is HTTP until setNetWorkProxyEnv
     * runs.
     */
    private static String netWorkProxyEnv = NetWorkEnvConstants.HTTP;

    private PassPort currentPassPort = new PassPort();
    private final Map<String, Object> params = new HashMap<>();
    /**
     * Both lists start empty, so getSdkDomain gives "" until the matching setter runs. The setters
     * keep the caller's array, not a copy.
     */
    private String[] produceUrls = new String[0];
    private String[] testUrls = new String[0];
    private EasyPermission permission;
    private boolean rnSdkRunning;

    public static BaseSdkTools getInstance() {
        return instance;
    }

    /** The scheme the account server is reached with (NetWorkEnvConstants). */
    public static void setNetWorkProxyEnv(String env) {
        netWorkProxyEnv = env;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort passPort) {
        currentPassPort = passPort;
    }

    /** Keeps the channel's params. */
    public void initParams(Map<String, Object> params) {
        // Merges: keys from a later call replace equal keys and all other keys stay. Nothing ever
        // removes a key.
        this.params.putAll(params);
    }

    public void setSdkFirstRequestUrlsForProduce(String[] urls) {
        produceUrls = urls;
    }

    public void setSdkFirstRequestUrlsForTest(String[] urls) {
        testUrls = urls;
    }

    /**
     * The account server: the first production address, or the first test address while the game
     * is in its pre status, in the scheme of the network env.
     */
    public String getSdkDomain() {
        String[] urls = ProxyPool.getInstance().isPreStatus() ? testUrls : produceUrls;
        return urls.length == 0 ? "" : urls[0].replaceFirst("^\\w+://", netWorkProxyEnv + "://");
    }

    public EasyPermission getPermission() {
        return permission;
    }

    public void setPermission(EasyPermission permission) {
        this.permission = permission;
    }

    /** Whether the game's React Native host runs; permission answers to other request codes are then its own. */
    public boolean isRNSdkRunning() {
        return rnSdkRunning;
    }

    public void setRNSdkRunning(boolean rnSdkRunning) {
        this.rnSdkRunning = rnSdkRunning;
    }
}
