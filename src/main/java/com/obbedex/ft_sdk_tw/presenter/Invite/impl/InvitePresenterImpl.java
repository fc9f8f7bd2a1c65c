/*
 * Adapts the laoshuhui invite presenter to an IInviteView. Each public method forwards to the
 * inner presenter, which calls back on this object through LshCallback. Each callback passes its
 * answer straight to the view, and errors first have their request id mapped through VIEW_IDS.
 */
package com.obbedex.ft_sdk_tw.presenter.Invite.impl;

import android.content.Context;

import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.obbedex.sdk.laoshuhui.config.LshCallback;

/**
 * The channel SDK's invite presenter: the invite service's requests of the laoshuhui presenter,
 * with the answers handed to an IInviteView and the request ids 130 to 134 turned into the view's
 * ids. The uid, app id and role its callers pass are the router's copies of the passport, product
 * and role those requests read themselves.
 */
public class InvitePresenterImpl implements LshCallback {
    /** The view's id of each request id from 130 on. */
    private static final int[] VIEW_IDS = {53, 54, 55, 56, 62};

    private final IInviteView inviteView;
    /**
     * Fully qualified because it shares this class's simple name. It is given this object as its
     * callback, so results come back through the overrides below.
     */
    private final com.obbedex.sdk.laoshuhui.presenter.impl.InvitePresenterImpl presenter;

    public InvitePresenterImpl(Context context, IInviteView inviteView) {
        this.inviteView = inviteView;
        presenter = new com.obbedex.sdk.laoshuhui.presenter.impl.InvitePresenterImpl(context, this);
    }

    public void getInviteInfo(Context context) {
        presenter.getInviteInfo(context);
    }

    public void activeInviteEvent(Context context, String uid, String appId, String roleId, String inviteCode,
                                  String level, String name) {
        // Only the invite code reaches the inner request; the level and name given here go no
        // further.
        presenter.activeInviteEvent(context, inviteCode);
    }

    public void getAwardInfo(Context context, String uid, String appId, String roleId) {
        presenter.getAwardInfo(context);
    }

    public void takeAwardEvent(Context context, String uid, String appId, String roleId, String taskId) {
        presenter.takeAwardEvent(context, taskId);
    }

    public void getInvitedRoleInfoList(Context context) {
        // The inner call asks for invited users, and its answer returns through
        // getInvitedUserList.
        presenter.getInvitedUsersInfoList(context);
    }

    @Override
    public void showError(int requestEvent, String msg) {
        // The index is requestEvent - 130, so 130 gives 53 and 134 gives 62. An id outside 130 to
        // 134 throws ArrayIndexOutOfBoundsException here.
        inviteView.showError(VIEW_IDS[requestEvent - 130], msg);
    }

    @Override
    public void getInviteInfoSuccess(String myInviteCode, String activeInviteCode, String desc, String shareDesc) {
        inviteView.onInviteInfoSuccess(myInviteCode, activeInviteCode, desc, shareDesc);
    }

    @Override
    public void inviteActiveSuccess(String obj) {
        inviteView.onInviteActiveSuccess(obj);
    }

    @Override
    public void getAwardSuccess(String num, String active, String desc, String invite) {
        inviteView.onAwardIndoSuccess(num, active, desc, invite);
    }

    @Override
    public void takeAwardSuccess(String num, String active, String desc, String invite) {
        inviteView.onTakeAwardSuccess(num, active, desc, invite);
    }

    @Override
    public void getInvitedUserList(String obj) {
        inviteView.getInvitedRoleInfoList(obj);
    }
}
