/*
 * Shows the account registration page inside a dialog and lets the user register or open the
 * user-agreement and privacy-policy dialogs. Clicks on the register button check the typed name
 * and password with AccountAndPassportRuleHelper and then pass them to the account presenter. The
 * presenter calls back through showError or showSuccess. On success, the page view is captured by
 * DeviceUtil.screenshot before the welcome page opens. The view's drawing cache is turned on at
 * creation so that a bitmap of the page exists for that capture.
 */
package com.obbedex.ft_sdk_tw.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.dialog.ProtocolDialog;
import com.obbedex.ft_sdk_tw.utils.DeviceUtil;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

public class AccountRegisterView extends BaseDialogPage implements IBaseView {

    private final String TAG = "AccountRegisterView";

    private ClearEditText mAccountEditText;
    private ClearEditText mPwdEditText;
    private Button mRegisterButton;
    private TextView mProtocolTextView;
    private TextView mUserAgreementView ;
    private TextView mPrivacyPolicyView ;
    /**
     * Assigned only in setView, so setView must have run before the register button is clicked.
     */
    private IAccountPresenter accountPresenter;

    public AccountRegisterView(Context context, PageManager pageManager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_register_page"), context, pageManager, dialog);
    }

    @Override
    public void onCreateView(View v) {

        // 允许获取绘图缓存
        pageView.setDrawingCacheEnabled(true);

        mAccountEditText = getView("bjmgf_sdk_account_register_nameEditTextId");
        mPwdEditText = getView("bjmgf_sdk_account_register_passwordEditTextId");
        mRegisterButton = getView("bjmgf_sdk_account_register_buttonId");
        mUserAgreementView = getView("bjmgf_sdk_service_a");
        mPrivacyPolicyView = getView("bjmgf_sdk_service_b");

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rule checks receive the trimmed name and password. The first failing check
                // returns before the progress dialog is shown, and the password check runs only
                // after the name passes.
                if (!AccountAndPassportRuleHelper.INSTANCE.isAccountAllowed(context, mAccountEditText.getEditText().trim(),
                        mPwdEditText.getEditText().trim())) {
                    return;
                }
                if (!AccountAndPassportRuleHelper.INSTANCE.isPasswordAllowed(context, mAccountEditText.getEditText().trim(),
                        mPwdEditText.getEditText().trim())) {
                    return;
                }

                // The progress dialog stays up until the presenter calls showError or showSuccess,
                // and both of them dismiss it.
                showProgressDialog();
                accountPresenter.registerAccount(context, mAccountEditText.getEditText().trim(),
                        mPwdEditText.getEditText().trim(), "");
            }
        });


     //用戶協議
        mUserAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolDialog protocolDialog = new ProtocolDialog(context);
                // The user-agreement dialog gets its service value from a string resource, while
                // the privacy-policy dialog below gets a fixed literal.
                protocolDialog.setService(getString("bjmgf_sdk_service_url"));
                protocolDialog.show();
            }
        });

        //隱私政策
        mPrivacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolDialog protocolDialog = new ProtocolDialog(context);
                protocolDialog.setService("agree");
                protocolDialog.show();
            }
        });

        super.onCreateView(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setView() {
        accountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void showError(String msg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, msg, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        //注册成功 自动截屏
        DeviceUtil.screenshot(pageView);
        openWelcomePage();
    }
}
