package com.obbedex.sdk.laoshuhui.presenter;

import android.content.Context;

/**
 * The invite requests a page or module starts; the results go to its LshCallback.
 */
public interface IInvitePresenter {

    void getInviteInfo(Context context);

    void activeInviteEvent(Context context, String inviteCode);

    void getAwardInfo(Context context);

    void takeAwardEvent(Context context, String taskId);

    void getInvitedUsersInfoList(Context context);
}
