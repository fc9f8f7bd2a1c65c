/*
 * Connects the invite UI callbacks in LshCallback to InviteModelImpl. Each request method forwards
 * to the model with this object as the listener, and the replies come back through onSuccess and
 * onError. onSuccess parses the body as a BackResultBean, shows a nonzero code as an error and
 * otherwise dispatches on the event number (130 to 134) to the matching LshCallback method.
 * Network errors and parsing failures also end in showError.
 */
package com.obbedex.sdk.laoshuhui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obbedex.http.bean.BackResultBean;
import com.obbedex.http.callback.BaseResultCallbackListener;
import com.obbedex.sdk.laoshuhui.config.LshCallback;
import com.obbedex.sdk.laoshuhui.model.IInviteModel;
import com.obbedex.sdk.laoshuhui.model.entity.AwardInfoData;
import com.obbedex.sdk.laoshuhui.model.entity.InviteInfoData;
import com.obbedex.sdk.laoshuhui.model.impl.InviteModelImpl;
import com.obbedex.sdk.laoshuhui.presenter.IInvitePresenter;

import okhttp3.Call;

public class InvitePresenterImpl implements IInvitePresenter ,BaseResultCallbackListener {
    private final String TAG = "InvitePresenterImpl";
    private IInviteModel iInviteModel;
    private LshCallback mLshCallback;
    private Context mContext;


    public InvitePresenterImpl(Context context,LshCallback lshCallback){
        this.mContext = context;
        this.mLshCallback = lshCallback;
        // Each presenter creates and keeps its own model instance.
        iInviteModel = new InviteModelImpl();
    }

    @Override
    public void onSuccess(Object backObj, int requestEvent, String apiName) {
        try {
            // The cast holds because the model passes the response body as a String.
            BackResultBean backResultBean = JSON.parseObject((String) backObj,BackResultBean.class);
            // Only code 0 reaches the switch; any other code shows the server's message under the
            // same event number.
            if(backResultBean.getCode() != 0){
                mLshCallback.showError(requestEvent,backResultBean.getMsg());
            }else {
                switch (requestEvent){
                    case 130:
                        // The obj field is itself JSON text and is parsed a second time into
                        // InviteInfoData.
                        InviteInfoData data = JSON.parseObject(backResultBean.getObj(),InviteInfoData.class);
                        mLshCallback.getInviteInfoSuccess(data.getMyInviteCode(),data.getActiveInviteCode()
                                ,data.getDesc(),data.getShareDesc());
                        break;
                    case 131:
                        // Activation (131) and the invited-user list (134) pass obj on unparsed.
                        mLshCallback.inviteActiveSuccess(backResultBean.getObj());
                        break;
                    case 132:
                        AwardInfoData award = JSON.parseObject(backResultBean.getObj(),AwardInfoData.class);
                        mLshCallback.getAwardSuccess(award.getNum(),award.getActive(),award.getDesc(),award.getInvite());
                        break;
                    case 133:
                        // Taking an award returns the same fields as award info, so it reuses
                        // AwardInfoData.
                        AwardInfoData takenAward = JSON.parseObject(backResultBean.getObj(),AwardInfoData.class);
                        mLshCallback.takeAwardSuccess(takenAward.getNum(),takenAward.getActive(),takenAward.getDesc(),takenAward.getInvite());
                        break;
                    case 134:
                        mLshCallback.getInvitedUserList(backResultBean.getObj());
                        break;
                    // An unknown event number is silently ignored.
                    default:
                        break;
                }
            }

        }catch (Exception e){
            // Any exception above, such as malformed JSON, is reported as an error for the same
            // event.
            mLshCallback.showError(requestEvent,e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, String errorCode, Exception e, int requestEvent, String apiName) {
        Log.i(TAG,"onError: error code="+errorCode+",msg="+e.getMessage()
                +",requestEvent="+requestEvent+",apiName="+apiName);
        // Only the exception message reaches the UI; the error code and URL are just logged.
        mLshCallback.showError(requestEvent,e.getMessage());
    }

    @Override
    public void getInviteInfo(Context context) {
        // Passing this makes the presenter the listener, so the reply lands in onSuccess or
        // onError above.
        iInviteModel.getInviteInfo(context,this);
    }

    @Override
    public void activeInviteEvent(Context context, String inviteCode) {
        iInviteModel.activeInviteEvent(context,inviteCode,this);
    }

    @Override
    public void getAwardInfo(Context context) {
        iInviteModel.getAwardInfo(context,this);
    }

    @Override
    public void takeAwardEvent(Context context,String taskId) {
        iInviteModel.takeAwardEvent(context,taskId,this);
    }

    @Override
    public void getInvitedUsersInfoList(Context context) {
        iInviteModel.getInvitedUsersInfoList(context,this);
    }
}
