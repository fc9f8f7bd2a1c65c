/*
 * Builds the first dialog page of the login flow, offering register, account login, guest play,
 * Facebook and Google sign-in. The register and login buttons push their own pages. Guest play,
 * Facebook and Google each show a progress dialog and hand the request to an AccountPresenterImpl,
 * which answers through showSuccess or showError. showSuccess closes both progress dialogs and
 * opens the welcome page, while showError closes them and shows the message as a toast. A back
 * icon leading to the saved-account list appears only when stored account entries exist.
 */
package com.obbedex.ft_sdk_tw.ui.view.index.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.tools.AcquisitionTools;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.index.IIndexView;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.AccountLoginListView;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.AccountLoginView;
import com.obbedex.ft_sdk_tw.ui.view.register.AccountRegisterView;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SdkDialogUtils;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil;
import com.obbedex.ft_sdk_tw.widget.FacebookLoginButton;

/**
 * 欢迎界面
 *
 */
public class IndexView extends BaseDialogPage implements IIndexView {
    private final String TAG = "IndexView";
    private Button mAccountRegisterBtn;//注册按钮
    private Button mAccountLoginBtn;//登录按钮
    private IAccountPresenter accountPresenter;
    private RelativeLayout mRlTryPlay;//游客试玩按钮

    private RelativeLayout mRlGooglePlusPlay;
    private Button mGooglePlay;

    private LoginButton loginButton;//Facebook登录按钮

    private FacebookLoginButton facebookButton;//Facebook登录按钮

    /**
     * Token from the most recent Facebook success, also handed to BJMGFSDKTools.
     */
    AccessToken mAccessToken;

    private Activity activity;

    private RelativeLayout mGooglePlay_rl;

    private TextView google_login_tv;
    public IndexView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_splash_page"), context, manager, dialog);
    }

    public IndexView(Context context, PageManager manager, BJMGFDialog dialog,Activity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_splash_page"), context, manager, dialog);
        this.activity = activity;
    }

    @Override
    public void onCreateView(View mView) {
        super.onCreateView(mView);

        displayBackIcon();
    }

    private void displayBackIcon() {
        // backView is inherited; if getView finds nothing it is null and no click handler is
        // attached.
        backView = getView("bjmgf_sdk_back");
        if (null != backView) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountLoginListView view = new AccountLoginListView(context, manager, dialog);

                    // The click hands a new AccountLoginListView to clearTopPage instead of adding
                    // it on top of this page.
                    manager.clearTopPage(view);
                }
            });
        }

        // Shows the back icon only if AccountSharePUtils holds at least one entry; with no stored
        // entries size() is 0 and the icon stays hidden.
        if (AccountSharePUtils.getAll(context).size() > 0) {
            showBack() ;
        } else {
            hideBack();
        }
    }

    @Override
    public void setView() {
        // Hides the back icon. displayBackIcon is the only place here that shows it again.
        hideBack();
        //注册账号按钮
        mAccountRegisterBtn = getView("bjmgf_sdk_splash_register_btn");
        //登录按钮
        mAccountLoginBtn = getView("bjmgf_sdk_splash_haved_btn");
        // A fresh presenter is built on each setView call, and the guest, Facebook and Google
        // paths all call into it.
        accountPresenter = new AccountPresenterImpl(context, this);
        //游客试玩按钮
        mRlTryPlay = getView("bjmgf_sdk_account_login_tryTextViewId");
        //Google登录按钮
        mGooglePlay_rl = getView("bjmgf_sdk_google_login");
        google_login_tv = getView("bjmgf_sdk_google_login_text");
        // Google visibility is decided twice: this check sets it from isGoogleLoginShow, and the
        // isShowGoogleIcon check at the end can only hide it, so the row shows only when both are
        // true.
        if (BJMGFSDKTools.getInstance().isGoogleLoginShow()){
            mGooglePlay_rl.setVisibility(View.VISIBLE);
        } else {
            mGooglePlay_rl.setVisibility( View.GONE);
        }

        mAccountRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRegisterView view = new AccountRegisterView(context, manager, dialog);
                manager.addPage(view);
            }
        });
        mAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginView view = new AccountLoginView(context, manager, dialog);
                manager.addPage(view);
            }
        });

        initFBWithLogin();
        mRlTryPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed by showSuccess or showError once the
                // presenter reports back.
                showProgressDialog();
                accountPresenter.tryPlay(context);
            }
        });


        mGooglePlay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row switches to its alternate background and white text before the Google
                // flow starts; onGoogleLoginFail switches it back.
                SelectGooleLogin();
                initGoogleWithLogin();
            }
        });
        if(!BJMGFSdk.getDefault().isShowGoogleIcon){
            mGooglePlay_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the google_login_un_bg background and white label color on the Google row;
     * un_SelectGooleLogin below restores google_login_bg and the unselected color.
     */
    public void SelectGooleLogin(){
        mGooglePlay_rl.setBackgroundResource(ReflectResourceId.getDrawableId(context, "google_login_un_bg"));
        google_login_tv.setTextColor(context.getResources().getColor(ReflectResourceId.getColorId(context, "bjmgf_sdk_white")));
    }
    public void un_SelectGooleLogin(){
        mGooglePlay_rl.setBackgroundResource(ReflectResourceId.getDrawableId(context, "google_login_bg"));
        google_login_tv.setTextColor(context.getResources().getColor(ReflectResourceId.getColorId(context, "bjmgf_sdk_google_login_unselect")));
    }



    @Override
    public void onResume() {
        super.onResume();
        // Makes the host dialog cancelable again every time this page resumes.
        dialog.setCancelable(true);
    }

    @Override
    public void showError(String error) {
        // Closes both the SdkDialogUtils progress dialog and the page's own one before showing the
        // error text in a toast.
        SdkDialogUtils.dismissProgressDialog();
        dismissProgressDialog();
        ToastUtil.showMessage(context, error);
    }

    @Override
    public void showSuccess() {

        dismissProgressDialog();
        SdkDialogUtils.dismissProgressDialog();
        openWelcomePage();
    }

    @Override
    public void initFBWithLogin(){

        // The Facebook button is looked up and handed to FacebookLoginUtil together with
        // mFacebookCallback, a field initializer below that already exists when setView runs.
        facebookButton = getView("bjmgf_sdk_splash_facebook_login");
        // 初始化Facebook登录
        FacebookLoginUtil.getInstance().init(context,facebookButton,mFacebookCallback);

    }

    FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>(){

        @Override
        public void onSuccess(LoginResult result) {
            Log.i(TAG,"login success");
            mAccessToken = result.getAccessToken();
            // The token is stored in BJMGFSDKTools before the server request, and only its token
            // string is sent to the presenter.
            BJMGFSDKTools.getInstance().setFBAccessToken(mAccessToken);
            Log.i(TAG,"accessToken uid = "+ mAccessToken.getUserId());
            showProgressDialog();
            accountPresenter.requestFacebookLogin(context,mAccessToken.getToken(),false);
        }

        @Override
        public void onCancel() {
            Log.i(TAG,"login cancel");
            // A cancel is only reported through AcquisitionTools with the Facebook-cancel event
            // constant; no progress dialog was opened on this path, so none is closed.
            AcquisitionTools.getInstance().collectNetWorkError(context,"callfacebooklogin","98","",ViewConstants.sdk_event_Facebook_cancel);
        }

        @Override
        public void onError(FacebookException e) {
            e.printStackTrace();
            Log.i(TAG,"login error");
        }
    };


    /*********** 初始化Google登录 ***********/
    @Override
    public void initGoogleWithLogin(){
        // The Google flow runs on the SDK's activity from BJMGFSdk rather than on this page's
        // context, and reports back through googleLoginCallBack.
        GoogleHelpSDK.getInstance().googleLogin(BJMGFSdk.getDefault().getActivity(),googleLoginCallBack);
    }
    /**
     * Google登录的回调
     */
    GoogleLoginCallBack googleLoginCallBack = new GoogleLoginCallBack() {
        @Override
        public void onGoogleLoginFail(String errorCode) {
            // On failure the row's style is restored and any progress dialog is closed.
            un_SelectGooleLogin();
            dismissProgressDialog();
        }

        @Override
        public void onGoogleLoginSuccess(String serverAuthCode) {
            showProgressDialog();
            // Only the server auth code is passed on, with false as the third argument, as on the
            // Facebook path.
            accountPresenter.requestGooglePlayLogin(context,serverAuthCode,false);
        }

        @Override
        public void onGameLoginFail(String errorCode) {

        }

        @Override
        public void onGameLoginSuccess() {

        }
    };



    @Override
    public boolean canBack() {
        // Returns false, so the page reports that it cannot be backed out of.
        return false;
    }
}
