package com.obbedex.sdk.laoshuhui.model;

import android.content.Context;

import com.obbedex.http.callback.BaseResultCallbackListener;

/**
 * The invite service's requests.
 */
public interface IInviteModel {

    void getInviteInfo(Context context, BaseResultCallbackListener callbackListener);

    void activeInviteEvent(Context context, String inviteCode, BaseResultCallbackListener callbackListener);

    void getAwardInfo(Context context, BaseResultCallbackListener callbackListener);

    void takeAwardEvent(Context context, String taskId, BaseResultCallbackListener callbackListener);

    void getInvitedUsersInfoList(Context context, BaseResultCallbackListener callbackListener);
}
