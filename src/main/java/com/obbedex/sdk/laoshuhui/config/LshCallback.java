package com.obbedex.sdk.laoshuhui.config;

/**
 * What the invite presenter reports: each request's result, or its failure with the request id
 * (130 invite info, 131 activate, 132 award info, 133 take award, 134 invited users).
 */
public interface LshCallback {

    void showError(int requestEvent, String msg);

    void getInviteInfoSuccess(String myInviteCode, String activeInviteCode, String desc, String shareDesc);

    void inviteActiveSuccess(String obj);

    void getAwardSuccess(String num, String active, String desc, String invite);

    void takeAwardSuccess(String num, String active, String desc, String invite);

    void getInvitedUserList(String obj);
}
