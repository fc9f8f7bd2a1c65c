package com.jalvivel.foundation.bean;

/**
 * An account the SDK has signed in: its uid ("" until a sign-in).
 */
public class PassPort {
    private String uid = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
