/*
 * View of the index page, which adds the two third-party sign-in starters to IBaseView's result
 * callbacks.
 */
package com.obbedex.ft_sdk_tw.ui.view.index;

import com.jalvivel.foundation.ui.IBaseView;

/** The welcome page: it starts Facebook and Google sign-in. */
public interface IIndexView extends IBaseView {
    void initFBWithLogin();

    void initGoogleWithLogin();
}
