/*
 * A page owns a layout id and builds its view lazily: getPageView inflates it on first use and
 * runs onCreateView once, which ends by calling setView. Views and strings are then found by
 * resource name. A progress dialog is shown or dismissed through DialogUtil, and errors become
 * toasts.
 */
package com.jalvivel.foundation.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SdkUtils;

/**
 * A page a PageManager shows. Its layout is inflated when the page first shows; onCreateView wires
 * it and calls setView. As a view of a presenter, a failure is shown as a toast.
 */
public abstract class BasePage {
    protected Context context;
    protected PageManager manager;
    protected View pageView;
    private final int layoutId;

    protected BasePage(int layoutId, Context context, PageManager manager) {
        this.layoutId = layoutId;
        this.context = context;
        this.manager = manager;
    }

    public View getPageView() {
        if (pageView == null) {
            // Inflated without a parent, so the layout root's own layout parameters are ignored.
            // Later calls return the same view.
            pageView = LayoutInflater.from(context).inflate(layoutId, null);
            onCreateView(pageView);
        }
        return pageView;
    }

    public void onCreateView(View view) {
        setView();
    }

    public abstract void setView();

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(String name) {
        // Needs pageView, so calling it before getPageView throws NullPointerException.
        return (T) pageView.findViewById(ReflectResourceId.getViewId(context, name));
    }

    public String getString(String name) {
        return SdkUtils.getString(context, name);
    }

    public void showProgressDialog() {
        DialogUtil.showProgressDialog(context);
    }

    public void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }

    public void showError(String error) {
        // Dismissing first keeps the spinner from staying up behind the toast.
        dismissProgressDialog();
        ToastUtil.showMessage(context, error);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean canBack() {
        return true;
    }
}
