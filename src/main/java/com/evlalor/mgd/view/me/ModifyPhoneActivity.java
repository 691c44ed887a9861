/*
 * Lets the user prove they own the phone number stored in the cached staff record, using either a
 * password or an SMS code, and opens ChangeNewPhoneActivity once the server accepts. onCreate runs
 * initView, initData and initListener in that order, because initData and initListener need the
 * views already looked up. initData reads the "IsPasswordFlag" extra into mIsPasswordFlag, which
 * then picks the visible panel, the field that check requires and the mode value sent to the
 * server. Every tap goes through onClick: the code button reaches toGetIdentifyCode and its
 * MyCountDownTimer, and the confirm button goes through check before unbindMobile.
 */
package com.evlalor.mgd.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.common.localctrl.LoginCtrl;
import com.evlalor.mgd.common.localctrl.SettingCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.utils.ValidPhoneNumUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * 单体页面：页面流程（更改原手机号界面）--（更改新手机号界面）(手机号 可从SP中读取StaffModel)
 */
public class ModifyPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Disabled while a countdown runs; MyCountDownTimer writes the remaining seconds into its text
     * and restores the label at the end.
     */
    private TextView mTv_getIdentifyCode ;
    private TextView mTv_sure ;
    private EditText mEdit_password ;
    private EditText mEdit_validationCode ;
    private TextView mTv_phoneNum ;
    private ImageView img_pwdChange ;
    private View mLay_outview ;
    /**
     * Read once in initData. It is true for the password path and false for the SMS-code path.
     */
    private boolean mIsPasswordFlag ;
    /**
     * A new timer is created for each code request. onDestroy cancels it and clears it.
     */
    private MyCountDownTimer mTimer;

    private View mLay_pwdToValid;
    private View mLay_msgToValid;

    private View mCommonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        //设置头部
        setImmerseLayout();
        setBottomBar();

        img_pwdChange = (ImageView) findViewById(R.id.img_pwdChange) ;
        // The tag records which eye drawable is showing, and onClick compares against it to pick
        // the toggle direction, so image and tag must always change together. It starts at the
        // closed-eye id, so the first tap switches to plain text.
        img_pwdChange.setTag(R.drawable.closeeyes_gray);

        mCommonBack = findViewById(R.id.common_back);
        TextView mTv_Title = (TextView) findViewById(R.id.common_title);
        mTv_Title.setVisibility(View.VISIBLE);
        mTv_Title.setText("更换手机号");

        mLay_outview = findViewById(R.id.lay_outview) ;

        mTv_getIdentifyCode = (TextView) findViewById(R.id.tv_getIdentifyCode) ;
        mTv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum) ;
        mEdit_validationCode = (EditText) findViewById(R.id.edit_validationCode) ;
        mTv_sure = (TextView) findViewById(R.id.tv_sure) ;

        mLay_msgToValid = findViewById(R.id.lay_msgToValid) ;
        mLay_pwdToValid = findViewById(R.id.lay_pwdToValid) ;
        mEdit_password = (EditText) findViewById(R.id.edit_password) ;

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {
        //手机号码
        StaffModel staffInfoModel = MySpManger.getStaffInfoModel(ModifyPhoneActivity.this);
        // With no cached record or an empty mobile, the number view keeps its layout text, and the
        // code and confirm paths then reject it through their empty or format checks.
        if (staffInfoModel != null && !StringUtil.isEmpty(staffInfoModel.getMobile())) {
            mTv_phoneNum.setText(staffInfoModel.getMobile());
        }

        // A missing extra defaults to false, so the SMS-code panel is the one shown.
        mIsPasswordFlag = getIntent().getBooleanExtra("IsPasswordFlag", false);
        if(mIsPasswordFlag){
            mLay_pwdToValid.setVisibility(View.VISIBLE);
            mLay_msgToValid.setVisibility(View.GONE);
        } else {
            mLay_msgToValid.setVisibility(View.VISIBLE);
            mLay_pwdToValid.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        img_pwdChange.setOnClickListener(this);
        mCommonBack.setOnClickListener(this);

        mTv_getIdentifyCode.setOnClickListener(this);
        mTv_sure.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);

        // Pressing Done on the code keyboard runs the same path as tapping confirm, including
        // check and the double-click guard.
        mEdit_validationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) { //EditorInfo.IME_ACTION_DONE == actionId
                    mTv_sure.performClick();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending onTick or onFinish from touching this activity's views
        // after it is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back: //返回
                onBackPressed();
            break;

            case R.id.img_pwdChange: //密码是否可见切换
                // The unboxing cannot hit null, because initView sets the tag before initListener
                // attaches this listener.
                if(R.drawable.closeeyes_gray == (int)img_pwdChange.getTag()){
                    //闭眼==》睁眼
                    img_pwdChange.setImageResource(R.drawable.openeyes_gray);
                    img_pwdChange.setTag(R.drawable.openeyes_gray);
                    // Changing the transformation method moves the cursor, which is why each
                    // branch calls setSelection afterwards.
                    mEdit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.length());//将光标移至文字末尾
                } else {
                    //睁眼==》闭眼
                    img_pwdChange.setImageResource(R.drawable.closeeyes_gray);
                    img_pwdChange.setTag(R.drawable.closeeyes_gray);
                    mEdit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.length());//将光标移至文字末尾
                }
                break;

            case R.id.lay_outview:
                //隐藏键盘
                hintKbTwo(ModifyPhoneActivity.this);
                break;

            case R.id.tv_getIdentifyCode: //获取验证码
                // The guard runs first, so rapid repeat taps cannot send a second request or start
                // a second countdown.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                    break;
                }

                ToastUtil.showMessage("获取验证码");
                String phone = mTv_phoneNum.getText().toString().trim();
                if(StringUtils.isEmpty(phone)){
                    ToastUtil.showMessage("未获取到有效的手机号");
                    // Returning here ends onClick, which has the same effect as break because
                    // nothing follows the switch.
                    return;
                }

                //手机号 -- 格式校验
                if(!ValidPhoneNumUtils.isRightPhoneText(phone)) {
                    return ;
                }

                toGetIdentifyCode(phone);

            break;

            case R.id.tv_sure: //确定
                String phoneNumTxt = mTv_phoneNum.getText().toString().trim();
                String code = mEdit_validationCode.getText().toString().trim();
                String pwd = mEdit_password.getText().toString().trim();
                // Input is validated before the double-click guard is consulted.
                if(check(phoneNumTxt, code, pwd)) {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        ToastUtil.showMessage(R.string.NoDoubleClick);
                        break;
                    }

                    unbindMobile(phoneNumTxt, code, pwd);

                }
            break;

        }
    }

    /**
     * 确认解绑原手机号，成功后跳转到更换新手机号界面
     * @param phoneText
     * @param code
     * @param pwd
     */
    private void unbindMobile(String phoneText, String code, String pwd) {
        hintKbTwo(ModifyPhoneActivity.this);
        // The mode goes as "1" for password and "0" for SMS code. Both code and pwd are always
        // sent, and the one the mode does not use may be empty or cleared by check.
        SettingCtrl.unbindMobile(phoneText, code, pwd, mIsPasswordFlag ? "1" : "0", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("解绑原手机 -- 成功：" + data);
                // 跳转到 -- 设置新手机界面
                startActivity(new Intent(ModifyPhoneActivity.this, ChangeNewPhoneActivity.class));

            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("解绑原手机  -- 设置失败："+msg);
                ToastUtil.showMessage(msg,SConstant.LongToastTime);

            }
        });

    }


    /**
     * Returns true only when the number passes the format check and the field for the current mode
     * is non-empty. On an empty required field it also clears the other mode's field: in password
     * mode with pwd "", it toasts, empties the code field and returns false. An empty field for
     * the other mode does not count against it.
     */
    private boolean check(String phoneText, String code, String pwd) {
        //手机号 -- 格式校验
        if ( !ValidPhoneNumUtils.isRightPhoneText(phoneText) ) {
            ToastUtil.showMessage("未获取到有效的手机号");
            return false;
        }

        if(mIsPasswordFlag){
            //密码为空
            if(StringUtils.isEmpty(pwd)){
                ToastUtil.showMessage("请输入密码");
                mEdit_validationCode.setText("");
                return false;
            }
        } else {
            //验证码 -- 为空
            if(StringUtils.isEmpty(code)){
                ToastUtil.showMessage("请输入验证码");
                mEdit_password.setText("");
                return false;
            }
        }
        return true ;

    }

    private void toGetIdentifyCode(String phone) {
        // The button is disabled before the request is sent, and only onFinish re-enables it. It
        // therefore stays disabled for the whole countdown, whether the request succeeds or fails.
        mTv_getIdentifyCode.setEnabled(false);

        // The countdown runs 60000 ms in total, with a tick every 1000 ms.
        mTimer = new MyCountDownTimer(60000, 1000);
        mTimer.start();

        LoginCtrl.getIdentifyCode(phone, "swapMobileByOld",SConstant.OrgCode, new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("调用获取验证码接口成功："+data);
                ToastUtil.showMessage("验证码已发送");

            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取验证码失败"+msg);
                ToastUtil.showMessage(msg,SConstant.LongToastTime);

            }
        });
    }

    //内部类
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /** * 计时完毕时触发 */
        @Override
        public void onFinish() {
            mTv_getIdentifyCode.setText(getString(R.string.get_validationCode));
            mTv_getIdentifyCode.setEnabled(true);

        }

        /** * 计时过程显示 */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59980 ms left shows as "59s".
            mTv_getIdentifyCode.setText(millisUntilFinished /1000 + "s");
        }

    }
}
