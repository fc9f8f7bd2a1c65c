/*
 * Dialog page with account and password fields, whose button starts a password login through
 * AccountPresenterImpl. This page is the presenter's view, so a success closes the dialog with a
 * welcome.
 */
package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.content.Context;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

/** Logs in with an account and its password. */
public class AccountLoginView extends BaseDialogPage implements IBaseView {

    public AccountLoginView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_login_page"), context, manager, dialog);
    }

    @Override
    public void setView() {
        IAccountPresenter accountPresenter = new AccountPresenterImpl(context, this);
        ClearEditText account = getView("bjmgf_sdk_account_login_nameEditTextId");
        ClearEditText password = getView("bjmgf_sdk_account_login_passwordEditTextId");
        getView("bjmgf_sdk_account_login_buttonId").setOnClickListener(v -> {
            showProgressDialog();
            // Both fields are trimmed, so " ann " and "ann" sign in the same, and a password loses
            // any spaces at its ends. The presenter then joins the two with a backtick.
            accountPresenter.login(context, account.getEditText().trim(), password.getEditText().trim());
        });
    }
}
