/*
 * Builds the extra account-center page whose one action deletes the account. Tapping the delete
 * row opens a CloseAccountDialog, and setView relabels that row from the current passport type.
 * mTag decides how the page is left, both from the back icon and from goBack: 2 steps to the
 * previous page, and anything else quits.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.dialog.CloseAccountDialog;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * 账号管理更多页面
 *
 */
public class DockMorePage extends BaseActivityPage implements IBaseView {
    private final String TAG = "DockMorePage";
    private RelativeLayout mBackLayout = null;
    private RelativeLayout llyDelete;
    private IAccountPresenter iAccountPresenter;
    private TextView txtDeleteTipsTitle;
    /**
     * Only the four-argument constructor sets it; the three-argument one leaves it 0, so leaving
     * that page always calls quit().
     */
    private int mTag;
    /**
     * The activity kept as a plain Activity, used both to open the delete dialog and to look up
     * the passport type.
     */
    private Activity mActivtiy;
    public DockMorePage(Context context, PageManager manager, BJMGFActivity activity ) {
        super( R.layout.bjmgf_sdk_dock_more_page, context, manager, activity);
        mActivtiy = activity;
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }

    public DockMorePage(Context context, PageManager manager, BJMGFActivity activity,int tag) {
        super( R.layout.bjmgf_sdk_dock_more_page, context, manager, activity);
        mTag = tag;
        mActivtiy = activity;
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }
    @Override
    public void onCreateView(View mView) {
        //绑定控件
        mBackLayout = mView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_backLlId"));
        llyDelete = mView.findViewById(R.id.bjmgf_sdk_rlydeleteaccount);
        txtDeleteTipsTitle = mView.findViewById(R.id.bjmgf_sdk_float_account_manager_deleteaccount);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTag == 2){
                    manager.previousPage();
                }else{
                    quit();
                }
            }
        });

        llyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built against the stored activity and the SDK-wide dialog from
                // BJMGFSdk.getDefault(), and a new one is created on every tap.
                new CloseAccountDialog(mActivtiy, BJMGFSdk.getDefault().getDialog()).show();
            }
        });
        super.onCreateView(mView);
    }

    @Override
    public void setView() {
        // 设置删除账号的提示
        setDeleteTipsTitle();
    }

    private void setDeleteTipsTitle() {
        String type = BJMGFSDKTools.getInstance().getCurrentPassportType(mActivtiy);
        // Only types other than exactly "Self" change the label; for "Self" the layout's own text
        // is kept. For example, a type of "Google" gives the title 刪除Google帳號.
        if(!"Self".equals(type)) {
            txtDeleteTipsTitle.setText(String.format("刪除%s帳號", type));
        }
    }


    @Override
    public void goBack() {
        // Follows the same rule as the back icon, so the system back and the on-screen back leave
        // the page the same way.
        if(mTag == 2){
            manager.previousPage();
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
