/*
 * Wraps a Dialog around one PageManager, which is built with the dialog as its owner when the
 * instance is created. getPageManager hands out that same manager for pages to push onto.
 */
package com.obbedex.ft_sdk_tw.ui.base;

import android.app.Dialog;
import android.content.Context;

import com.jalvivel.foundation.ui.page.PageManager;

/** The SDK's dialog: it shows the top page of its page manager. */
public class BJMGFDialog extends Dialog {
    private final PageManager pageManager = new PageManager(this);

    public BJMGFDialog(Context context) {
        super(context);
    }

    public PageManager getPageManager() {
        return pageManager;
    }
}
