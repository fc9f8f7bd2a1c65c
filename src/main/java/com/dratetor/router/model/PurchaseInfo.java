/*
 * A bean for a finished payment; money is kept as text, not a number, so its format is whatever
 * the setter was given, and the defaults are empty strings and a non-sandbox purchase.
 */
package com.dratetor.router.model;

/**
 * A finished payment: its amount, currency and whether it was a sandbox purchase.
 */
public class PurchaseInfo {
    private String money = "";
    private String currency = "";
    private boolean isSandbox = false;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    public void setSandbox(boolean isSandbox) {
        this.isSandbox = isSandbox;
    }
}
