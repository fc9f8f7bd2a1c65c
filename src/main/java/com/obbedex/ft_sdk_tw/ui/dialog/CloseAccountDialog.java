/*
 * Shows an account-deletion dialog that requires the user to type a confirmation word, then asks
 * the account presenter to delete the account. The current passport type picks the route: Google
 * and Facebook accounts sign in again and send the new credential, while Self and Guest accounts
 * send empty strings. The presenter answers through showSuccess or showError, and each one closes
 * the progress dialog opened when the request started. On success a tip dialog appears, and its
 * handler either finishes the activity or dismisses the SDK dialog, then logs out. show must run
 * before showSuccess, because showSuccess dismisses the dialog that show creates.
 */
package com.obbedex.ft_sdk_tw.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.tools.AcquisitionTools;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.keybroad.KeyboardClearEditTextAccHint;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil;
import com.obbedex.ft_sdk_tw.widget.CustomerDialog;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

public class CloseAccountDialog implements IBaseView, CustomerDialog.OnItemClickListener {
    private final String TAG = getClass().getSimpleName();
    CustomerDialog mCustomerDialog;
    Activity mContext;
    IAccountPresenter accountPresenter;
    /**
     * Looked up on the first button click and kept for later clicks.
     */
    KeyboardClearEditTextAccHint edtCode;
    TextView tvDelete;

    public CloseAccountDialog(Activity mContext) {
        this.mContext = mContext;
        accountPresenter = new AccountPresenterImpl(mContext,this);
    }

    /**
     * Null when the one-argument constructor is used; it is only read in the guest branch after a
     * successful deletion.
     */
    BJMGFDialog bjmgfDialog;
    public CloseAccountDialog(Activity mContext,BJMGFDialog bjmgfDialog) {
        this.mContext = mContext;
        this.bjmgfDialog = bjmgfDialog;
        accountPresenter = new AccountPresenterImpl(mContext,this);
    }

    public void show() {
        // Clicks on these two ids, the confirm and cancel buttons, are routed to
        // OnItemClickListener.
        mCustomerDialog = new CustomerDialog(mContext, R.layout.bjmgf_sdk_account_delete_account_page,
                new int[]{R.id.bjmgf_sdk_account_close_account_sure, R.id.bjmgf_sdk_account_close_account_cancle});
        mCustomerDialog.OnItemClickListener(this);
        mCustomerDialog.show();
        // The dialog closes only through the cancel button or a successful deletion, not by a
        // touch outside it.
        mCustomerDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void OnItemClickListener(CustomerDialog dialog, View view) {
        if (edtCode == null)
            edtCode = dialog.findViewById(R.id.bjmgf_sdk_find_pwd_nameEditTextId);
        int id = view.getId();
        if (id == R.id.bjmgf_sdk_account_close_account_sure) {
            // An empty field and a wrong word show the same prompt and send no request.
            if (TextUtils.isEmpty(edtCode.getEditText())) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.bjmgf_sdk_account_delete_account_dialog_input_code));
                return;
            }
            // The match is exact and case-sensitive, so "delete" or "DELETE " is rejected.
            if (!edtCode.getEditText().equals("DELETE")){
                ToastUtil.showMessage(mContext, mContext.getString(R.string.bjmgf_sdk_account_delete_account_dialog_input_code));
                return;
            }
            // This progress dialog stays up until showSuccess, showError or a failed or cancelled
            // login dismisses it.
            DialogUtil.showProgressDialog(mContext);
            deleteAccount();
        } else if (id == R.id.bjmgf_sdk_account_close_account_cancle) {
            dialog.cancel();
        }
    }


    @Override
    public void showError(String err) {
        DialogUtil.dismissProgressDialog();
        ToastUtil.showMessage(mContext, err);
    }

    // Third-party accounts log in again to obtain a token for the delete request.
    private void deleteAccount() {
        // The passport type must not be null, because a switch on a null String throws
        // NullPointerException.
        String type = BJMGFSDKTools.getInstance().getCurrentPassportType(mContext);
        switch (type) {
            case "Google":
                GoogleHelpSDK.getInstance().initGoogleLogin(mContext);
                GoogleHelpSDK.getInstance().googleLogin(mContext, googleLoginCallBack);
                break;
            case "Facebook":
                // Clears any current Facebook session so the login that follows issues a fresh
                // access token.
                LoginManager.getInstance().logOut();
                FacebookLoginUtil.getInstance().init(mContext, null, mFacebookCallback);
                FacebookLoginUtil.getInstance().loginFacebook();
                break;
            case "Self":
            case "Guest":
                // These two types skip sign-in, so both arguments are empty strings.
                accountPresenter.deleteAccount(mContext,"","");
                break;
            default:
                break;
        }
    }

    FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(TAG, "login success");
            // The Facebook route sends "1" with the access token string, and the Google route
            // sends "2".
            accountPresenter.deleteAccount(mContext,"1",loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "login cancel");
            DialogUtil.dismissProgressDialog();
            // A cancelled Facebook login sends no delete request and only records the cancel
            // event.
            AcquisitionTools.getInstance().collectNetWorkError(mContext, "callfacebooklogin", "98", "", ViewConstants.sdk_event_Facebook_cancel);

        }

        @Override
        public void onError(FacebookException exception) {
            exception.printStackTrace();
            DialogUtil.dismissProgressDialog();
            Log.i(TAG, "login error");
        }
    };

    GoogleLoginCallBack googleLoginCallBack = new GoogleLoginCallBack() {
        @Override
        public void onGoogleLoginSuccess(String serverAuthCode) {
            // The credential joins the client id and the server auth code with a backtick, for
            // example "clientId`authCode".
            accountPresenter.deleteAccount(mContext,"2",AppInfoData.getGoogleServerClientId() +"`" + serverAuthCode);

        }

        @Override
        public void onGoogleLoginFail(String errorCode) {
            DialogUtil.dismissProgressDialog();
        }

        // Left empty because this flow only reacts to the Google sign-in result.
        @Override
        public void onGameLoginSuccess() {
        }

        @Override
        public void onGameLoginFail(String errorCode) {
        }
    };

    @Override
    public void showSuccess() {
        DialogUtil.dismissProgressDialog();
        // Throws if show was never called, because mCustomerDialog is only assigned there.
        mCustomerDialog.dismiss();
        TipsDialogUtil.getInstance().showBaseDialog(mContext, mContext.getString(R.string.bjmgf_sdk_warn_title_short),
                mContext.getString(R.string.bjmgf_sdk_account_delete_account_dialog_cancel_success),
                mContext.getString(R.string.bjmgf_sdk_new_confirm_text),"");
        // The actions after deletion run in negativeChoice, and postiveChoice does nothing.
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void negativeChoice() {
                // A guest only closes the SDK dialog, if one was given, and keeps the host activity.
                // Every other passport type finishes the activity. Logout runs in both cases.
                if (!"Guest".equals(BJMGFSDKTools.getInstance().getCurrentPassportType(mContext))) {
                    mContext.finish();
                }else if (bjmgfDialog != null) {
                    bjmgfDialog.dismiss();
                }
                // Runs after the activity is finished or the SDK dialog is dismissed.
                BJMGFSdk.getDefault().logout(mContext);

            }

            @Override
            public void postiveChoice() {

            }
        });
    }
}
