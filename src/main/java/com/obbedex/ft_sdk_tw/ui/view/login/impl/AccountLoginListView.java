/*
 * Dialog page listing the accounts that AccountSharePUtils saved, one row per account name.
 * Tapping a row reads that account's saved JSON, takes its pp credential and asks the presenter to
 * autoLogin with it. Success then follows BaseDialogPage.showSuccess.
 */
package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The accounts saved on this device: choosing one signs it in again. */
public class AccountLoginListView extends BaseDialogPage implements IBaseView {

    public AccountLoginListView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_login_list_page"), context, manager, dialog);
    }

    @Override
    public void setView() {
        IAccountPresenter accountPresenter = new AccountPresenterImpl(context, this);
        // The map and the list are captured once, when setView runs, so accounts saved later
        // appear only after it runs again.
        Map<String, ?> saved = AccountSharePUtils.getAll(context);
        List<String> accounts = new ArrayList<>(saved.keySet());
        ListView list = getView("bjmgf_sdk_account_login_listId");
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, accounts));
        list.setOnItemClickListener((parent, view, position, id) -> {
            showProgressDialog();
            // position indexes the same list the adapter shows, so each row maps back to its key.
            // The stored value is the JSON that AccountSharePUtils.save wrote, holding "pp" and
            // "type".
            accountPresenter.autoLogin(context, JSON.parseObject((String) saved.get(accounts.get(position))).getString("pp"));
        });
    }
}
