package com.obbedex.sdk.laoshuhui.model.entity;

/**
 * The award answer (award info and take award): awards taken, whether the role activated a code,
 * a description, and how many roles it invited.
 */
public class AwardInfoData {
    private String num;
    private String active;
    private String desc;
    private String invite;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }
}
