package com.jalvivel.foundation.ui.page;

import android.app.Dialog;

import com.dratetor.router.internal.Debugger;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of pages a dialog shows: the top page is the one on screen, and going back shows the
 * page under it again.
 */
public class PageManager {
    private final Dialog dialog;
    private final List<BaseDialogPage> pages = new ArrayList<>();

    public PageManager(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the page over the current one. */
    public void addPage(BaseDialogPage page) {
        if (!pages.isEmpty()) {
            pages.get(pages.size() - 1).onPause();
        }
        pages.add(page);
        show(page);
    }

    /** Drops every page above the first one and shows the page over it. */
    public void clearTopPage(BaseDialogPage page) {
        while (pages.size() > 1) {
            pages.remove(pages.size() - 1).onPause();
        }
        addPage(page);
    }

    /** Shows the page under the top one, when the top one lets the user go back. */
    public void previousPage() {
        if (pages.size() > 1 && pages.get(pages.size() - 1).canBack()) {
            pages.remove(pages.size() - 1).onPause();
            show(pages.get(pages.size() - 1));
        }
    }

    private void show(BaseDialogPage page) {
        Debugger.info("page -> " + page.getClass().getSimpleName(), "PageManager");
        dialog.setContentView(page.getPageView());
        page.onResume();
    }
}
