/*
 * A plain holder of an account's string fields. Each field starts as "", so a PassPort that was
 * never filled reads as empty, not null. Setters store what they are given, null included, without
 * checks.
 */
package com.jalvivel.foundation.bean;

/**
 * An account the SDK has signed in, as the account server answers it: its uid, name (passport),
 * passport type (Self, Guest, Facebook or Google), login token, the credential that signs it in
 * again (pp), its designated account (sp) and bound email. All "" until a sign-in.
 */
public class PassPort {
    private String uid = "";
    private String passport = "";
    private String type = "";
    private String token = "";
    private String pp = "";
    private String sp = "";
    private String email = "";

    public String getUid() {
        return uid;
    }

    /**
     * Setters change this object in place, so every holder of it, including the current passport
     * in BaseSdkTools, sees the new value at once.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
