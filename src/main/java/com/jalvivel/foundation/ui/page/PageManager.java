/*
 * Keeps pages in a list whose last element is on screen, and shows a page by setting its view as
 * the whole content of the window taken from the dialog or activity at construction. Every push
 * goes through addPage, every removal through pop, and every display through show. So the page
 * leaving the top is sent onPause, and the page shown is sent onResume after its view is set. Of
 * the public methods, only replacePage can remove the first page; clearTopPage, backToTopPage and
 * previousPage stop at one page.
 */
package com.jalvivel.foundation.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.dratetor.router.internal.Debugger;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of pages a dialog or an activity shows: the top page is the one on screen, and going
 * back shows the page under it again.
 */
public class PageManager {
    private final Window window;
    private final List<BasePage> pages = new ArrayList<>();

    public PageManager(Dialog dialog) {
        window = dialog.getWindow();
    }

    public PageManager(Activity activity) {
        window = activity.getWindow();
    }

    public BasePage getTopPage() {
        // Throws IndexOutOfBoundsException when no page has been added.
        return pages.get(pages.size() - 1);
    }

    /** Shows the page over the current one. */
    public void addPage(BasePage page) {
        if (!pages.isEmpty()) {
            // The page being covered hears onPause before the new one is shown; the check skips
            // this for the first page, where getTopPage would throw on the empty list.
            getTopPage().onPause();
        }
        pages.add(page);
        show(page);
    }

    /** Shows the page in place of the current one. */
    public void replacePage(BasePage page) {
        // On an empty stack pop throws, so a page must have been added before replacePage is used.
        pop();
        addPage(page);
    }

    /** Drops every page above the first one and shows the page over it. */
    public void clearTopPage(BasePage page) {
        // Stops at one page, so with pages A, B, C and a new D the stack becomes A, D; on an empty
        // stack the loop does nothing and D becomes the only page.
        while (pages.size() > 1) {
            pop();
        }
        addPage(page);
    }

    /** Shows the page under the top one, when the top one lets the user go back. */
    public void previousPage() {
        if (pages.size() > 1 && getTopPage().canBack()) {
            pop();
            show(getTopPage());
        }
    }

    /** Drops every page above the first one and shows it again. */
    public void backToTopPage() {
        while (pages.size() > 1) {
            pop();
        }
        // With no page added, getTopPage throws here.
        show(getTopPage());
    }

    private void pop() {
        // remove returns the page taken off, so the page that leaves always gets onPause.
        pages.remove(pages.size() - 1).onPause();
    }

    private void show(BasePage page) {
        Debugger.info("page -> " + page.getClass().getSimpleName(), "PageManager");
        // setContentView replaces the whole window content, so only the top page's view is
        // attached; e.g. after adding A and B, previousPage sets A's view again.
        window.setContentView(page.getPageView());
        page.onResume();
    }
}
