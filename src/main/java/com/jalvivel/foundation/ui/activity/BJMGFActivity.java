/*
 * Hosts the account center. onCreate builds a PageManager and adds the account page, back presses
 * go to the top page, and every activity result is handed to BJMGFSdk after the normal handling.
 */
package com.jalvivel.foundation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.ui.view.account_center.impl.DockAccountPage;

/**
 * The SDK's own activity: the account center's pages, from the account page on. Back goes where
 * the page on screen says; its pages' sign-in results go to the SDK.
 */
public class BJMGFActivity extends Activity {
    private PageManager manager;

    /** Opens the account center (e.g. from JS, by reflection). */
    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the
        // application's, start this activity.
        context.startActivity(new Intent(context, BJMGFActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new PageManager(this);
        manager.addPage(new DockAccountPage(this, manager, this));
    }

    /**
     * super is never called, so back doesn't finish the activity by itself. The top page must be a
     * BaseActivityPage, or the cast fails.
     */
    @Override
    public void onBackPressed() {
        ((BaseActivityPage) manager.getTopPage()).goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BJMGFSdk.getDefault().onActivityResult(requestCode, resultCode, data);
    }
}
