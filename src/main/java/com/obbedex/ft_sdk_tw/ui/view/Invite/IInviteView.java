/*
 * The callbacks that InvitePresenterImpl drives: one per successful invite request, plus two forms
 * of showError. The presenter uses only the form with an event id, and it never calls showSuccess.
 */
package com.obbedex.ft_sdk_tw.ui.view.Invite;

/**
 * Where the invite presenter's results go. A failed request comes with its id: 53 invite info,
 * 54 activate, 55 award info, 56 take award, 62 invited roles.
 */
public interface IInviteView {

    void showError(String message);

    void showSuccess();

    void showError(int eventId, String message);

    void onInviteInfoSuccess(String myInviteCode, String activeInviteCode, String desc, String shareDesc);

    void onInviteActiveSuccess(String response);

    void onAwardIndoSuccess(String num, String active, String desc, String invite);

    void onTakeAwardSuccess(String num, String active, String desc, String invite);

    void getInvitedRoleInfoList(String result);
}
