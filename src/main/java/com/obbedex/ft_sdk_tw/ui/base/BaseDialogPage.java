package com.obbedex.ft_sdk_tw.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SdkUtils;

/**
 * A page of the SDK's dialog. Its layout is inflated when the page first shows: onCreateView wires
 * the back view (bjmgf_sdk_back: the page under this one) and calls setView. As a view of a
 * presenter, a failure is shown as a toast and a success opens the welcome.
 */
public abstract class BaseDialogPage {
    protected Context context;
    protected PageManager manager;
    protected BJMGFDialog dialog;
    protected View pageView;
    protected View backView;
    private final int layoutId;

    public BaseDialogPage(int layoutId, Context context, PageManager manager, BJMGFDialog dialog) {
        this.layoutId = layoutId;
        this.context = context;
        this.manager = manager;
        this.dialog = dialog;
    }

    public View getPageView() {
        if (pageView == null) {
            pageView = LayoutInflater.from(context).inflate(layoutId, null);
            onCreateView(pageView);
        }
        return pageView;
    }

    public void onCreateView(View view) {
        backView = getView("bjmgf_sdk_back");
        if (backView != null) {
            backView.setOnClickListener(v -> manager.previousPage());
        }
        setView();
    }

    public abstract void setView();

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(String name) {
        return (T) pageView.findViewById(ReflectResourceId.getViewId(context, name));
    }

    public String getString(String name) {
        return SdkUtils.getString(context, name);
    }

    public void showBack() {
        backView.setVisibility(View.VISIBLE);
    }

    public void hideBack() {
        backView.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        DialogUtil.showProgressDialog(context);
    }

    public void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }

    /** Closes the dialog and welcomes the account signed in. */
    public void openWelcomePage() {
        dialog.dismiss();
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        ToastUtil.showMessage(context, String.format(getString("bjmgf_sdk_welcome"), passPort.getPassport()));
    }

    public void showError(String error) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, error);
    }

    public void showSuccess() {
        dismissProgressDialog();
        openWelcomePage();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean canBack() {
        return true;
    }
}
