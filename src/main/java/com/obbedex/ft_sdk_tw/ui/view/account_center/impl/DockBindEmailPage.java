/*
 * Page on the activity's PageManager that sends an email bind through AccountPresenterImpl, with
 * itself as the view. Each tap on ok shows a progress dialog and builds a new presenter, and the
 * answer comes back to showSuccess here or to the inherited error display. Only setView reads
 * params, so putParams must run before it.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.view.View;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds an email to the account on the account server, with a password unless the params say
 * isHidePwdEdit "1" (a new email for the bound one). Tag 1: back shows the page under this one,
 * else back quits.
 */
public class DockBindEmailPage extends BaseActivityPage implements IBaseView {
    private final int tag;
    /**
     * Starts empty, so without putParams the password field stays visible.
     */
    private Map<String, Object> params = new HashMap<>();

    public DockBindEmailPage(Context context, PageManager manager, BJMGFActivity activity, int tag) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_bindemail"), context, manager, activity);
        this.tag = tag;
    }

    public void putParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public void setView() {
        ClearEditText email = getView("bjmgf_sdk_dock_bindemail_email");
        ClearEditText password = getView("bjmgf_sdk_dock_bindemail_password");
        // Compares against the String "1", so an Integer 1 in the map would leave the field
        // visible.
        if ("1".equals(params.get("isHidePwdEdit"))) {
            password.setVisibility(View.GONE);
        }
        getView("bjmgf_sdk_dock_bindemail_ok").setOnClickListener(v -> {
            showProgressDialog();
            // A hidden password field is still read and sent with whatever text it holds.
            new AccountPresenterImpl(context, this).bindEmail(context, email.getEditText(), password.getEditText());
        });
        getView("bjmgf_sdk_dock_bindemail_back").setOnClickListener(v -> goBack());
    }

    @Override
    public void goBack() {
        if (tag == 1) {
            manager.previousPage();
        } else {
            quit();
        }
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        ToastUtil.showMessage(context, getString("bjmgf_sdk_dock_bindemail_success"));
        goBack();
    }
}
