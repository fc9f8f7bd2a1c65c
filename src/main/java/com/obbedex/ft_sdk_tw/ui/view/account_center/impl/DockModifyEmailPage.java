/*
 * Shows the currently bound email and lets the user start changing it. The Next button pushes a
 * DockBindEmailPage with the password field hidden. The back icon and goBack leave the page
 * according to mTempTag. bindEmail and mTempTag are set only by the five-argument constructor;
 * with the three-argument one they stay null and 0, so both exits call quit().
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

import java.util.HashMap;
import java.util.Map;

public class DockModifyEmailPage extends BaseActivityPage implements IBaseView {
    private final String TAG = "DockModifyEmailPage";
    private TextView mShowEmailTextView;
    private RelativeLayout mBackLayout = null;
    private String bindEmail;
    private Button mNextButton;
    /**
     * Passed unchanged to every DockBindEmailPage created here; nothing in this class reassigns it
     * from 1.
     */
    private int mTag = 1;
    /**
     * Selects the exit path: 1 returns into the account center, and any other value (0 by default)
     * quits.
     */
    private int mTempTag;
    private String theBindEmail;
    private View keyboardView;
    public DockModifyEmailPage(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_modifyemail"), context, manager, activity);
    }

    public DockModifyEmailPage(Context context, PageManager manager, BJMGFActivity activity, String bindEmail, int tempTag) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_modifyemail"), context, manager, activity);
        this.bindEmail = bindEmail;
        this.mTempTag = tempTag;
    }
    @Override
    public void onCreateView(View mView) {
        // 绑定控件
        mShowEmailTextView = mView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_bindemail_show"));
        mBackLayout = mView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_bindemail_backLlId"));
        mNextButton = mView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_floatWindow_accountManager_bindEmail_ok"));
        keyboardView = mView.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_float_account_manager_modifyphone_keyboard"));
        // 事件监听
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mTempTag 1 the back icon swaps in a fresh DockAccountPage via replacePage,
                // while the system back in goBack unwinds with backToTopPage instead.
                if(mTempTag == 1){
                    DockAccountPage view = new DockAccountPage(context, manager, activity);
                    manager.replacePage(view);
                }else{
                    quit();
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DockBindEmailPage view = new DockBindEmailPage(context, manager, activity , mTag);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("isHidePwdEdit", "1");//修改绑定邮箱时，隐藏密码输入框
                view.putParams(map);
                manager.addPage(view);
            }
        });
        super.onCreateView(mView);
    }

    @Override
    public View getKeyboardView() {
        // Hands the framework the keyboard view found in onCreateView; it is null until
        // onCreateView has run.
        return keyboardView;
    }

    @Override
    public void setView() {
        mShowEmailTextView.setText(bindEmail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies bindEmail whenever the page resumes, in addition to setView, so the text is
        // set again each time the page returns to the front.
        mShowEmailTextView.setText(bindEmail);
    }

    @Override
    public void goBack() {
        if(mTempTag == 1){
            manager.backToTopPage();
        }else{
            quit();
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showSuccess() {

    }
}
