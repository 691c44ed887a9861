/*
 * A screen with no layout that exists only to host a CustomDialog saying that no schedule has been
 * set up yet. Confirm opens ManageArrangeActivity with the dept and inquiry ids and EnterFlag
 * "ArrangeListToAdd", then closes; cancel only closes.
 */
package com.evlalor.mgd.view.serviceManage;

import android.content.Intent;
import android.os.Bundle;

import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;

/**
 * 号源管理 -- 还没有排班的提示框，可前往排班管理新增排班
 */
public class HintNoArrangeDialogActivity extends BaseAppCompatActivity {

    private CustomDialog mCustomDialog;
    private String mDeptId;
    private String mInquiryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mDeptId = getIntent().getStringExtra(SConstant.deptId);
        mInquiryId = getIntent().getStringExtra(SConstant.inquiryId);
    }

    @Override
    protected void initView() {
        mCustomDialog = new CustomDialog(this, "提示", "您还没有设置排班，设置排班后才会生成号源", "去排班", "取消", false, false);
        // Back presses and outside taps cannot dismiss it, so the screen closes only through one
        // of the two buttons.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The listener is attached after initView has already shown the dialog; onCreate's call
        // order puts both before any button can be tapped.
        mCustomDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mCustomDialog.dismiss();
                Intent intent = new Intent(HintNoArrangeDialogActivity.this, ManageArrangeActivity.class);
                intent.putExtra(SConstant.deptId, mDeptId);
                intent.putExtra(SConstant.inquiryId, mInquiryId);
                intent.putExtra("EnterFlag", "ArrangeListToAdd");
                startActivity(intent);
                finish();
            }

            @Override
            public void doCancel() {
                mCustomDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make this dialog-only screen appear and close without a window
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here as well so it does not outlive the activity when the screen
        // is destroyed without a button being pressed.
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
        super.onDestroy();
    }
}
