/*
 * Account center page on the activity's PageManager. setView wires the two clicks once, while
 * onResume refills both text fields from the current passport, so each resume shows the passport's
 * current values. The email click pushes its child page with tag 1, which in DockBindEmailPage
 * means back returns here instead of quitting; the more page gets tag 2.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.widget.TextView;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * The account center's first page: the account signed in and its email. The email opens the bind
 * page, or the page of the bound email; "more" opens DockMorePage.
 */
public class DockAccountPage extends BaseActivityPage {

    public DockAccountPage(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_page"), context, manager, activity);
    }

    @Override
    public void setView() {
        getView("bjmgf_sdk_dock_account_email").setOnClickListener(v -> {
            // Read at click time rather than from the text field, so it reflects the passport as
            // it is on the tap. An empty email picks the bind page.
            String email = BaseSdkTools.getInstance().getCurrentPassPort().getEmail();
            manager.addPage(email.isEmpty() ? new DockBindEmailPage(context, manager, activity, 1)
                    : new DockModifyEmailPage(context, manager, activity, email, 1));
        });
        getView("bjmgf_sdk_dock_account_more").setOnClickListener(v -> manager.addPage(new DockMorePage(context, manager, activity, 2)));
    }

    @Override
    public void onResume() {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        ((TextView) getView("bjmgf_sdk_dock_account_passport")).setText(passPort.getPassport());
        ((TextView) getView("bjmgf_sdk_dock_account_email")).setText(passPort.getEmail());
    }
}
