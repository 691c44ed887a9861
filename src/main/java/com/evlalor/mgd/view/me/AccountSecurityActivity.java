/*
 * Shows the account-security screen, with a back button and two rows that open the change-phone
 * and change-password screens. onCreate does not call init, and both init and initData are empty.
 * The screen keeps no state besides its view references and only starts other activities.
 */
package com.evlalor.mgd.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

public class AccountSecurityActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private View mLay_modifyPhone;
    private View mLay_modifyPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // initView must run before initListener, because listeners attach to the views it finds.
        initView();
        initData();
        initListener();
    }


    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mTvCommonTitle = (TextView) findViewById(R.id.common_title);
        mTvCommonTitle.setVisibility(View.VISIBLE);
        mTvCommonTitle.setText("账号安全");
        mLay_modifyPhone = findViewById(R.id.lay_modifyPhone);
        mLay_modifyPwd = findViewById(R.id.lay_modifyPwd);
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_modifyPhone.setOnClickListener(this);
        mLay_modifyPwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        // Back calls onBackPressed. The phone row opens ChangePhoneMenuActivity and the password
        // row opens ModifyPasswordActivity.
        switch (view.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lay_modifyPhone:
                startActivity(new Intent(this, ChangePhoneMenuActivity.class));
                break;
            case R.id.lay_modifyPwd:
                startActivity(new Intent(this,ModifyPasswordActivity.class));
                break;
            default:
                break;

        }
    }


}
