/*
 * A plain bean for the logged-in account. Every field starts as an empty string, so a fresh
 * instance stands for no account, which is what logout stores. Its getters are what fastjson reads
 * when EventManage turns the account into JSON, so renaming a getter renames the key that the
 * engine and the router event receive.
 */
package com.dratetor.router.model;

/**
 * The account the channel SDK logged in: who it is and how it logged in.
 */
public class ChannelInfo {
    /**
     * The defaults are "" rather than null, but a setter given null stores null, so readers cannot
     * rely on non-null values after that.
     */
    private String uid = "";
    private String passport = "";
    private String password = "";
    private String token = "";
    private String loginType = "";
    private String pp = "";
    private String accountsType = "";
    private String designatedAccount = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getAccountsType() {
        return accountsType;
    }

    public void setAccountsType(String accountsType) {
        this.accountsType = accountsType;
    }

    public String getDesignatedAccount() {
        return designatedAccount;
    }

    public void setDesignatedAccount(String designatedAccount) {
        this.designatedAccount = designatedAccount;
    }
}
