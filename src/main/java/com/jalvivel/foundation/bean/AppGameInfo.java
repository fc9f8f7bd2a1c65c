/*
 * A single shared instance that stores nothing. Each getter reads the role ProxyPool holds at that
 * moment, so a role the game sets later is seen at once.
 */
package com.jalvivel.foundation.bean;

import com.dratetor.router.model.RoleInfo;
import com.dratetor.router.pool.ProxyPool;

/**
 * The game role the SDK reports: the role the game set in the router.
 */
public class AppGameInfo {
    private static final AppGameInfo instance = new AppGameInfo();

    public static AppGameInfo getInstance() {
        return instance;
    }

    private RoleInfo role() {
        return ProxyPool.getInstance().getRoleInfo();
    }

    /** Null while the game has set no role. */
    public String getRoleId() {
        // An empty id becomes null. The pool is read twice, once to test the id and once to return
        // it.
        return role().getId().isEmpty() ? null : role().getId();
    }

    public String getRoleLevel() {
        return role().getLevel();
    }

    public String getRoleName() {
        return role().getName();
    }
}
