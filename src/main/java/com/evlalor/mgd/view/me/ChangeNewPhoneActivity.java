package com.evlalor.mgd.view.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.common.localctrl.LoginCtrl;
import com.evlalor.mgd.common.localctrl.SettingCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.utils.ValidPhoneNumUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

/**
 * 更换手机号 -- 设置新手机号界面
 */
public class ChangeNewPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private View mLay_outview;
    private EditText mEdit_phoneNum;
    private EditText mEdit_validationCode;
    private TextView mTv_getIdentifyCode;
    private TextView mTv_sure;
    private MyCountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_new_phone);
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
        title.setText("设置新手机号");
        mLay_outview = findViewById(R.id.lay_outview);
        mEdit_phoneNum = (EditText) findViewById(R.id.edit_phoneNum);
        mEdit_validationCode = (EditText) findViewById(R.id.edit_validationCode);
        mTv_getIdentifyCode = (TextView) findViewById(R.id.tv_getIdentifyCode);
        mTv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);
        mTv_getIdentifyCode.setOnClickListener(this);
        mTv_sure.setOnClickListener(this);
        mEdit_validationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTv_sure.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lay_outview:
                hintKbTwo(this);
                break;
            case R.id.tv_getIdentifyCode: {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                    break;
                }
                String phone = mEdit_phoneNum.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.showMessage("请输入新手机号");
                    break;
                }
                if (!ValidPhoneNumUtils.isRightPhoneText(phone)) {
                    break;
                }
                toGetIdentifyCode(phone);
                break;
            }
            case R.id.tv_sure: {
                String phone = mEdit_phoneNum.getText().toString().trim();
                String code = mEdit_validationCode.getText().toString().trim();
                if (!ValidPhoneNumUtils.isRightPhoneText(phone)) {
                    ToastUtil.showMessage("请输入正确的手机号");
                    break;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showMessage("请输入验证码");
                    break;
                }
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                    break;
                }
                swapMobile(phone, code);
                break;
            }
        }
    }

    private void toGetIdentifyCode(String phone) {
        mTv_getIdentifyCode.setEnabled(false);
        mTimer = new MyCountDownTimer(60000, 1000);
        mTimer.start();
        // 验证码发往新手机号
        LoginCtrl.getIdentifyCode(phone, "swapMobileByNew", SConstant.OrgCode, new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("调用获取验证码接口成功：" + data);
                ToastUtil.showMessage("验证码已发送");
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取验证码失败" + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 绑定新手机号
     */
    private void swapMobile(String newPhone, String code) {
        hintKbTwo(this);
        String original = "";
        StaffModel staffInfoModel = MySpManger.getStaffInfoModel(this);
        if (staffInfoModel != null && !StringUtils.isEmpty(staffInfoModel.getMobile())) {
            original = staffInfoModel.getMobile();
        }
        showProgressDialog();
        SettingCtrl.swapMobile(original, code, newPhone, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("更换手机号 -- 成功：" + data);
                dismissProgressDialog();
                ToastUtil.showMessage("手机号修改成功");
                StaffModel jsonStaffInfo = FastJsonUtil.getObject(data, StaffModel.class);
                if (jsonStaffInfo != null && !StringUtils.isEmpty(jsonStaffInfo.getId())) {
                    MySpManger.saveStaffInfoModel(ChangeNewPhoneActivity.this, data);
                }
                closePages();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("更换手机号 -- 失败：" + msg);
                dismissProgressDialog();
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    private void closePages() {
        MyApplication.getInstance().finishActivity(ModifyPhoneActivity.class);
        MyApplication.getInstance().finishActivity(ChangePhoneMenuActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTv_getIdentifyCode.setText(getString(R.string.get_validationCode));
            mTv_getIdentifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTv_getIdentifyCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
