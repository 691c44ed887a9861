/*
 * Runs a password-reset screen in which the user enters a phone number, requests a verification
 * code, and submits that code with a new password. Clicks on every control go to one onClick
 * switch. The code button starts a 60-second MyCountDownTimer and calls LoginCtrl.getIdentifyCode,
 * while the confirm button validates input through check and then calls SettingCtrl.resetPwd. The
 * activity and its inner timer share mTimer and mTv_getIdentifyCode, and onDestroy stops the
 * countdown.
 */
package com.evlalor.mgd.view.login;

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
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.KeyboardUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.utils.ValidPhoneNumUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

public class FindPasswordActivity  extends BaseAppCompatActivity implements View.OnClickListener {

    private View mLay_outView, mCommonBack;
    private EditText mEdit_phoneNum, mEdit_validationCode, mEdit_idengtifyCode, mEdit_newPassword;
    private TextView mTv_getIdentifyCode, mTv_sure;
    private ImageView img_pwdChange;
    /**
     * Stays null until the first code request, so onDestroy checks for null before cancelling;
     * each request replaces it with a new timer.
     */
    private MyCountDownTimer mTimer;//倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // initView must run before initListener, because initListener registers listeners on the
        // views that initView finds and would throw a NullPointerException on unset fields.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        img_pwdChange = (ImageView) findViewById(R.id.img_pwdChange);
        // onClick reads this tag back as an Integer to tell which eye state is showing, so the tag
        // must be set before the first click.
        img_pwdChange.setTag(R.drawable.closeeyes_gray);//标记当前为关闭状态

        mCommonBack = findViewById(R.id.common_back);
        mLay_outView = findViewById(R.id.lay_outview);
        TextView titleTv = (TextView) findViewById(R.id.common_title);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("找回密码");

        mEdit_phoneNum = (EditText) findViewById(R.id.edit_phone);
        mEdit_validationCode = (EditText) findViewById(R.id.edit_validationCode);
        mTv_getIdentifyCode = (TextView) findViewById(R.id.tv_getIdentifyCode);
        mEdit_idengtifyCode = (EditText) findViewById(R.id.edit_idengtifyCode);
        mEdit_newPassword = (EditText) findViewById(R.id.edit_newPassword);
        mTv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initListener() {
        img_pwdChange.setOnClickListener(this);
        mCommonBack.setOnClickListener(this);
        mTv_getIdentifyCode.setOnClickListener(this);
        mTv_sure.setOnClickListener(this);
        mLay_outView.setOnClickListener(this);

        mEdit_newPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() { //监听键盘提交按钮
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the Done action is handled: it routes through the confirm button's click
                // path and returns true to consume the event; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTv_sure.performClick();//执行按钮的点击
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void init() {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Stops pending onTick and onFinish callbacks from updating the button text after the
            // screen is gone.
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.common_back:
                KeyboardUtils.hideSoftKeyboard(this, v);
                onBackPressed();
                break;

            case R.id.img_pwdChange:
                Integer resId = (Integer) img_pwdChange.getTag();//获取控件关联的Object，必须与setTag对应
                // Compares the stored drawable id, not the displayed image: the closed-eye tag
                // means the password is masked, so this branch reveals it, and the else branch
                // masks it again.
                if (R.drawable.closeeyes_gray == resId.intValue()) {
                    img_pwdChange.setImageResource(R.drawable.openeyes_gray);//设置图片
                    img_pwdChange.setTag(R.drawable.openeyes_gray);//设置控件关联的Object
                    mEdit_newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//明文显示密码
                    // Changing the transformation method can move the cursor, so it is placed
                    // after the last character again.
                    mEdit_newPassword.setSelection(mEdit_newPassword.length());//光标移动到输入框最右端
                } else {
                    img_pwdChange.setImageResource(R.drawable.closeeyes_gray);//设置图片
                    img_pwdChange.setTag(R.drawable.closeeyes_gray);//设置控件关联的Object
                    mEdit_newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//暗文显示密码
                    mEdit_newPassword.setSelection(mEdit_newPassword.length());//光标移动到输入框最右端
                }
                break;

            case R.id.lay_outview:
                KeyboardUtils.hideSoftKeyboard(this, v);
                break;
            case R.id.tv_getIdentifyCode://获取验证码
                // The throttle is checked before any validation, so even a rapid click with an
                // empty number is rejected with the double-click message.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);//禁止快速点击
                    return;
                }
                ToastUtil.showMessage("获取验证码");
                String phoneNum = mEdit_phoneNum.getText().toString().trim();//获取输入的号码
                if (StringUtils.isEmpty(phoneNum)) {
                    ToastUtil.showMessage("请输入手机号");
                    return;
                }
                if (!ValidPhoneNumUtils.isRightPhoneText(phoneNum)) {//验证号码
                    // An invalid number returns here without starting the countdown; this method
                    // shows no message of its own for that case.
                    return;
                }

                toGetIdentifyCode(phoneNum);
                break;


            case R.id.tv_sure:
                String phone = mEdit_phoneNum.getText().toString().trim();//获取输入的号码
                String validationCode = mEdit_validationCode.getText().toString().trim();//获取输入的验证码
                String newPassword = mEdit_newPassword.getText().toString().trim();//获取输入的新密码

                // Validation runs before the double-click check, so the throttle is consulted only
                // for input that passed check.
                if (check(phone, validationCode, newPassword)) {

                    if (NoDoubleClickUtils.isDoubleClick()) {
                        ToastUtil.showMessage(R.string.NoDoubleClick);//禁止快速点击
                        return;
                    }
                    toResetPassword(phone, validationCode, newPassword);
                }
                break;

        }


    }

    /**
     * 调用找回（重置）密码接口
     */
    private void toResetPassword(String phone, String validationCode, String newPassword) {
        hintKbTwo(FindPasswordActivity.this);//隐藏软键盘
        SettingCtrl.resetPwd(phone, validationCode, newPassword, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String str) {
                LogUtil.e("找回(重置)密码成功，回到登录页：" + str);
                // A successful reset calls LogoutNoToast with true and then closes this screen;
                // the meaning of the true flag is defined in CommonMethod.
                CommonMethod.LogoutNoToast(FindPasswordActivity.this, true);
                finish();
            }

            @Override
            protected void onAPIFailure(String errDes) {
                LogUtil.e("找回(重置)密码设置失败：" + errDes);
                // On failure the screen stays open with its input intact, so the user can correct
                // it and submit again.
                ToastUtil.showMessage(errDes, SConstant.LongToastTime);//显示长时间的消息框
            }
        });
    }

    /**
     * 输入内容合法性校验
     */
    private boolean check(String phone, String validationCode, String newPassword) {
        // Checks run in a fixed order (phone, code, password), and only the first failure is
        // reported before returning false. The code is read from mEdit_validationCode.
        if (!ValidPhoneNumUtils.isRightPhoneText(phone)) {
            ToastUtil.showMessage("请输入有效的11位中国大陆手机号码");
            return false;
        } else if (StringUtils.isEmpty(validationCode)) {
            ToastUtil.showMessage("请输入验证码");
            return false;
        } else if (StringUtils.isEmpty(newPassword)) {
            ToastUtil.showMessage("请输入新密码");
            return false;
        }
        return true;
    }


    //获取验证码
    private void toGetIdentifyCode(String phoneNum) {
        // 设置为不可点击
        mTv_getIdentifyCode.setEnabled(false);
        // The countdown starts before the request returns and is not reset on failure, so the
        // button stays disabled for the full 60 seconds either way. Because the view is disabled,
        // its click listener is not called again during that time, which keeps a second timer from
        // starting.
        mTimer = new MyCountDownTimer(60000, 1000);
        mTimer.start();
        // "forgetPwd" is passed as a purpose string together with SConstant.OrgCode.
        LoginCtrl.getIdentifyCode(phoneNum, "forgetPwd", SConstant.OrgCode, new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String str) {
                LogUtil.e("调用获取验证码接口成功：" + str);
                ToastUtil.showMessage("验证码已发送");
            }

            @Override
            protected void onAPIFailure(String errDes) {
                LogUtil.e("获取验证码失败" + errDes);
                ToastUtil.showMessage(errDes, SConstant.LongToastTime);
            }
        });

    }

    //倒计时
    class MyCountDownTimer extends CountDownTimer {

        /**
         * MyCountDownTimer
         *
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button so a new code can be
            // requested.
            mTv_getIdentifyCode.setText(getString(R.string.get_validationCode));
            mTv_getIdentifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59,400 ms shows as "59s" and
            // anything below 1,000 ms shows as "0s" until onFinish replaces the label.
            mTv_getIdentifyCode.setText((millisUntilFinished / 1000) + "s");
        }

    }

}
