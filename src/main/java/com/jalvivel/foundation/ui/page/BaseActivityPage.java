/*
 * Adds the owning activity to BasePage. On view creation it makes an optional view's click hide
 * the keyboard, and its default back and quit both finish that activity.
 */
package com.jalvivel.foundation.ui.page;

import android.content.Context;
import android.view.View;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.obbedex.ft_sdk_tw.utils.KeyBoardUtil;

/** A page of the SDK's activity: back (goBack) closes the activity unless the page goes elsewhere. */
public abstract class BaseActivityPage extends BasePage {
    protected BJMGFActivity activity;

    public BaseActivityPage(int layoutId, Context context, PageManager manager, BJMGFActivity activity) {
        super(layoutId, context, manager);
        this.activity = activity;
    }

    @Override
    public void onCreateView(View view) {
        // getPageView has already assigned pageView when this runs, so an override may find views
        // by name here.
        View keyboardView = getKeyboardView();
        if (keyboardView != null) {
            keyboardView.setOnClickListener(v -> KeyBoardUtil.hideKeyboard(v.getWindowToken(), context));
        }
        super.onCreateView(view);
    }

    /** The view whose click closes the soft keyboard; none by default. */
    public View getKeyboardView() {
        return null;
    }

    public void goBack() {
        quit();
    }

    public void quit() {
        // Finishes the whole activity, not just this page, whatever pages lie beneath it.
        activity.finish();
    }
}
