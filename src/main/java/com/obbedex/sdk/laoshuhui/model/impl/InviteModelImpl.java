/*
 * Sends the invite-program requests to the invite service and reports each outcome to a
 * BaseResultCallbackListener. Every method builds a parameter map from LshParamsTools and adds the
 * product id and, as needed, the passport uid and role fields. It then sets "m" to pick the action
 * and POSTs to the same invite.do path under the invite service domain. Each request carries a
 * fixed event number from 130 to 134, handed back with every callback so one listener can tell the
 * replies apart. Results arrive only through the StringCallback given to HttpUtility; no method
 * returns anything.
 */
package com.obbedex.sdk.laoshuhui.model.impl;

import android.content.Context;
import android.util.Log;

import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.BaseResultCallbackListener;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.obbedex.sdk.laoshuhui.app.LshParamsTools;
import com.obbedex.sdk.laoshuhui.model.IInviteModel;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class InviteModelImpl implements IInviteModel {
    private static final String TAG = "InviteModelImpl";
    @Override
    public void getInviteInfo(Context context, final BaseResultCallbackListener callbackListener) {
        // getInviteInfo alone starts from the foundation parameter map; the other four methods
        // start from getBaseParamsMap(context, false).
        Map<String,String> mapParams = LshParamsTools.getInstance().getFoundationParamsMap(context);
        // All five requests share one URL, so the "m" value is what tells the server which action
        // to run.
        mapParams.put("m","inviteinfo");
        // getUid() is read straight from the current passport, outside the try block, so any
        // exception here reaches the caller instead of the listener.
        mapParams.put("uid",BaseSdkTools.getInstance().getCurrentPassPort().getUid());
        mapParams.put("gamecode", AppInfoData.getProductId());
        // With no role id the "roleid" key is left out entirely and the request still goes out;
        // the null is only logged.
        if(AppGameInfo.getInstance().getRoleId() == null){
            Log.i(TAG, "getInviteInfo: role id is null !!");
        }else{
            mapParams.put("roleid",AppGameInfo.getInstance().getRoleId());
        }
        // Declared final so the anonymous callback can hand the same URL back to the listener as
        // apiName.
        final String url = BaseDomainUtility.getInstance().getInviteServiceDomain(context)+"/gf/invitesdk/invite.do";
        // An exception thrown while starting the request is only printed, and the listener then
        // gets no callback at all.
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, mapParams, new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    Log.i(TAG,"get invite info error:" + e.getMessage());
                    // The HTTP status code becomes the error code string, so a 500 reply is
                    // reported as "500" under event 130.
                    callbackListener.onError(call, response.code()+"",e,130,url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // When there is no response to read a status from, the fixed code "001" is
                    // reported instead.
                    callbackListener.onError(call, "001",e,130,url);
                }

                @Override
                public void onResponse(String response) {
                    Log.i(TAG,"get invite info response:" + response);
                    // Only the raw body is passed on; parsing it and checking its result code are
                    // left to the listener.
                    callbackListener.onSuccess(response,130,url);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void activeInviteEvent(Context context, String inviteCode, final BaseResultCallbackListener callbackListener) {
        Map<String,String> mapParams = LshParamsTools.getInstance().getBaseParamsMap(context,false);
        // Activation is reported as event 131 in every callback below.
        mapParams.put("m","active");
        mapParams.put("uid",BaseSdkTools.getInstance().getCurrentPassPort().getUid());
        mapParams.put("gamecode", AppInfoData.getProductId());
        if(AppGameInfo.getInstance().getRoleId() == null){
            Log.i(TAG, "activeInviteEvent: role id is null !!");
        }else{
            mapParams.put("roleid",AppGameInfo.getInstance().getRoleId());
        }
        // Unlike the role id, the invite code, role level and role name are added without a null
        // check.
        mapParams.put("invitecode",inviteCode);
        mapParams.put("grade",AppGameInfo.getInstance().getRoleLevel());
        mapParams.put("rolename",AppGameInfo.getInstance().getRoleName());
        final String url = BaseDomainUtility.getInstance().getInviteServiceDomain(context)+"/gf/invitesdk/invite.do";
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, mapParams, new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Same error mapping as getInviteInfo: status code as text, or "001" when
                    // there is no response.
                    callbackListener.onError(call, response.code()+"",e,131,url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(call, "001",e,131,url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response,131,url);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getAwardInfo(Context context, final BaseResultCallbackListener callbackListener) {
        Map<String,String> mapParams = LshParamsTools.getInstance().getBaseParamsMap(context,false);
        // Award info results come back tagged as event 132.
        mapParams.put("m","awardinfo");
        mapParams.put("uid",BaseSdkTools.getInstance().getCurrentPassPort().getUid());
        mapParams.put("gamecode", AppInfoData.getProductId());
        if(AppGameInfo.getInstance().getRoleId() == null){
            Log.i(TAG, "getAwardInfo: role id is null !!");
        }else{
            mapParams.put("roleid",AppGameInfo.getInstance().getRoleId());
        }
        final String url = BaseDomainUtility.getInstance().getInviteServiceDomain(context)+"/gf/invitesdk/invite.do";
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, mapParams, new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callbackListener.onError(call, response.code()+"",e,132,url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(call, "001",e,132,url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response,132,url);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void takeAwardEvent(Context context,String taskId, final BaseResultCallbackListener callbackListener) {
        Map<String,String> mapParams = LshParamsTools.getInstance().getBaseParamsMap(context,false);
        // Taking an award is reported as event 133.
        mapParams.put("m","takeaward");
        mapParams.put("uid",BaseSdkTools.getInstance().getCurrentPassPort().getUid());
        mapParams.put("gamecode", AppInfoData.getProductId());
        if(AppGameInfo.getInstance().getRoleId() == null){
            Log.i(TAG, "takeAwardEvent: role id is null !!");
        }else{
            mapParams.put("roleid",AppGameInfo.getInstance().getRoleId());
        }
        // The caller's task id is the only field added beyond what getAwardInfo sends.
        mapParams.put("taskid",taskId);
        final String url = BaseDomainUtility.getInstance().getInviteServiceDomain(context)+"/gf/invitesdk/invite.do";
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, mapParams, new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callbackListener.onError(call, response.code()+"",e,133,url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(call, "001",e,133,url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response,133,url);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getInvitedUsersInfoList(Context context, final BaseResultCallbackListener callbackListener) {
        Map<String,String> mapParams = LshParamsTools.getInstance().getBaseParamsMap(context,false);
        // This request sends no uid, and the role id is put directly without the null check used
        // in the other methods; results come back as event 134.
        mapParams.put("m","queryDownList");
        mapParams.put("gamecode", AppInfoData.getProductId());
        mapParams.put("roleid",AppGameInfo.getInstance().getRoleId());
        final String url = BaseDomainUtility.getInstance().getInviteServiceDomain(context)+"/gf/invitesdk/invite.do";
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, mapParams, new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // String.valueOf yields the same text as the string concatenation used for the
                    // status code in the other methods.
                    callbackListener.onError(call, String.valueOf(response.code()),e,134, url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(call, "001",e,134, url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response,134, url);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
