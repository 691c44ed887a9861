package com.evlalor.mgd.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

/**
 * 更换手机号 -- 选择验证原手机号的方式（短信验证码 / 登录密码）
 */
public class ChangePhoneMenuActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private View mLay_byIdentifyCode;
    private View mLay_byPassword;
    private TextView mTv_phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_menu);
        init();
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
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("更换手机号");
        mTv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        mLay_byIdentifyCode = findViewById(R.id.lay_byIdentifyCode);
        mLay_byPassword = findViewById(R.id.lay_byPassword);
    }

    @Override
    protected void initData() {
        StaffModel staffInfoModel = MySpManger.getStaffInfoModel(this);
        if (staffInfoModel != null && !StringUtils.isEmpty(staffInfoModel.getMobile())) {
            mTv_phoneNum.setText("当前手机号：" + staffInfoModel.getMobile());
        }
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_byIdentifyCode.setOnClickListener(this);
        mLay_byPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.lay_byIdentifyCode:
                toModifyPhone(false);
                break;
            case R.id.lay_byPassword:
                toModifyPhone(true);
                break;
        }
    }

    /**
     * @param isPasswordFlag true 通过密码验证，false 通过短信验证码验证
     */
    private void toModifyPhone(boolean isPasswordFlag) {
        Intent intent = new Intent(this, ModifyPhoneActivity.class);
        intent.putExtra("IsPasswordFlag", isPasswordFlag);
        startActivity(intent);
    }
}
