/*
 * Base for pages shown inside BJMGFDialog. It keeps the dialog so it can close it on success, and
 * it wires an optional back view when the page's view is created. It also gives presenters a
 * showSuccess that closes the progress dialog, dismisses the dialog and toasts a welcome with the
 * current passport name.
 */
package com.obbedex.ft_sdk_tw.ui.base;

import android.content.Context;
import android.view.View;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.BasePage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;

/**
 * A page of the SDK's dialog: onCreateView wires the back view (bjmgf_sdk_back: the page under this
 * one). As a view of a presenter, a success opens the welcome.
 */
public abstract class BaseDialogPage extends BasePage {
    protected BJMGFDialog dialog;
    protected View backView;

    public BaseDialogPage(int layoutId, Context context, PageManager manager, BJMGFDialog dialog) {
        super(layoutId, context, manager);
        this.dialog = dialog;
    }

    @Override
    public void onCreateView(View view) {
        // Wired before super.onCreateView runs. A layout without this view leaves backView null,
        // and showBack or hideBack would then throw.
        backView = getView("bjmgf_sdk_back");
        if (backView != null) {
            backView.setOnClickListener(v -> manager.previousPage());
        }
        super.onCreateView(view);
    }

    public void showBack() {
        backView.setVisibility(View.VISIBLE);
    }

    public void hideBack() {
        backView.setVisibility(View.GONE);
    }

    /** Closes the dialog and welcomes the account signed in. */
    public void openWelcomePage() {
        dialog.dismiss();
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        // The welcome resource is used as a format string, and its first placeholder receives the
        // passport name. AccountPresenterImpl stores that passport before it calls showSuccess.
        ToastUtil.showMessage(context, String.format(getString("bjmgf_sdk_welcome"), passPort.getPassport()));
    }

    public void showSuccess() {
        dismissProgressDialog();
        openWelcomePage();
    }
}
