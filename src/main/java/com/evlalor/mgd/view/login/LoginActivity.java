/*
 * Runs the login screen, where the user logs in with a phone number plus either an SMS
 * verification code or a password, or authorizes through the WeWork client. onCreate registers the
 * WeWork API and then calls init, initView, initData and initListener in that order, so the views
 * exist before data and listeners touch them. Every click goes through onClick, which checks the
 * input and calls toLogin or toAuthorLoginWithWX. Both success paths parse the response into
 * LoginStatusModel and StaffModel, start the NIM chain through getWYYXIMIdStatus and toLoginIM,
 * and then call judgeGoActivity, which stores the user data, sets SConstant.OrgCode and moves to
 * HomeActivity. isCaptchaType and mLoginType change together in the mode toggle, and mTimer limits
 * how often a code can be requested.
 */
package com.evlalor.mgd.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalor.mgd.CustomSetIpTestActivity;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.common.localctrl.LoginCtrl;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.constant.SState;
import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.model.im.NeteaseId;
import com.evlalor.mgd.model.login.LoginStatusModel;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.KeyboardUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.utils.ValidPhoneNumUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.widget.IM.nimpreference.DemoCache;
import com.evlalor.mgd.widget.IM.nimpreference.Preferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;

/**
 * The activity is its own click listener, so every view registered in initListener needs a case in
 * the onClick switch. A view without a case falls to the default branch and its click does
 * nothing.
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView mTv_forgetPwd, mTv_getIdentifyCode, mTv_login;
    private ImageView img_pwdChange;
    private EditText mEdit_phone, mEdit_idengtifyCode, mEdit_password;
    /**
     * Paired with mLoginType: true always goes with 1 and false with 0, because the
     * tv_changeLoginType case sets both together. onClick reads this flag to choose which input
     * field to check.
     */
    private boolean isCaptchaType = true;//true:验证码登录；false:密码登录
    /**
     * Sent to LoginCtrl.toLogin as a string, either "1" or "0". The only code that changes it is
     * the tv_changeLoginType case.
     */
    private int mLoginType = 1;//1:验证码登录；0:密码登录
    /**
     * Holds a value only while a 60-second resend countdown is running. MyCountDownTimer.onFinish
     * sets it back to null, and the mode toggle checks for null to decide whether the get-code
     * button may be enabled again.
     */
    private MyCountDownTimer mTimer;
    private ImageView mImg_clear;
    private TextView mTv_changeLoginType;
    private TextView mDivideline1, mDivideline2, tv_agreeProtocol;
    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long exitTime;
    private View mLay_outview, mLay_identifyCode, mLay_password;
    private ImageView mTv_loginIcon;
    private TextView mTvlogin_wx;//微信登录
    private TextView mTv_libName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Label resource id of the application; toAuthorLoginWithWX later turns it into the app
        // name sent with the auth request.
        stringId = getApplicationInfo().labelRes;
        //微信登录使用
        iwwapi = WWAPIFactory.createWWAPI(this);
        // The scheme is registered once here for the life of the screen; onDestroy unregisters it.
        iwwapi.registerApp(SCHEMA);

        // The order matters: initData and initListener use the view fields that initView fills in,
        // and would hit null references if run first.
        init();
        initView();
        initData();
        initListener();
    }
    @SuppressWarnings("NewApi")
    @Override
    protected void init() {
        // Slides the screen in from the bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.in_bottomtoup, 0);
        // Sticky registration also delivers a KickedOffEvent that was posted before this screen
        // opened. The isRegistered guard avoids a second registration, which EventBus reports as
        // an error.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initView() {
        setImmerseLayout();//状态栏透明
        setStatusBarTextColor_Black();//状态栏文字黑色

        img_pwdChange = findViewById(R.id.img_pwdChange);
        mLay_outview = findViewById(R.id.lay_outview);

        mTv_getIdentifyCode = findViewById(R.id.tv_getIdentifyCode);
        mEdit_phone = findViewById(R.id.edit_phone);
        mImg_clear = findViewById(R.id.img_clear);
        mDivideline1 = findViewById(R.id.divideline1);
        mTv_libName = findViewById(R.id.tv_libName);

        mEdit_idengtifyCode = findViewById(R.id.edit_idengtifyCode);
        mDivideline2 = findViewById(R.id.divideline2);

        mEdit_password = findViewById(R.id.edit_password);
        mTv_forgetPwd = findViewById(R.id.tv_forgetPwd);
        // The tag holds the eye icon's drawable id and is the only record of whether the password
        // is visible. The img_pwdChange case unboxes and compares it, so it has to be set before
        // any click can arrive.
        img_pwdChange.setTag(R.drawable.closeeyes_gray);//默认status为 切换眼睛的状态

        mTv_login = findViewById(R.id.tv_login);
        mTv_loginIcon = findViewById(R.id.tv_loginIcon);
        mTv_changeLoginType = findViewById(R.id.tv_changeLoginType);
        mTvlogin_wx = findViewById(R.id.wx_login);

        tv_agreeProtocol = findViewById(R.id.tv_agreeProtocol);
        mLay_identifyCode = findViewById(R.id.lay_identifyCode);
        mLay_password = findViewById(R.id.lay_password);
    }

    @Override
    protected void initData() {

        // Prefills the phone field from the staff record that judgeGoActivity saved on an earlier
        // login. If there is no saved record, the field stays empty.
        StaffModel staffInfoModel = MySpManger.getStaffInfoModel(this);
        int libType = 0;
        if (staffInfoModel!=null){
            String mobile = staffInfoModel.getMobile();
            // Uses isEmptyWithNullStr rather than isEmpty; the field is left blank whenever this
            // check returns true.
            if (!StringUtils.isEmptyWithNullStr(mobile)) {
                mEdit_phone.setText(mobile);
                mEdit_phone.setSelection(mobile.length());
                // The TextWatcher is attached later, in initListener, so it does not react to this
                // prefill. That is why the clear icon has to be shown here by hand.
                mImg_clear.setVisibility(View.VISIBLE);
            }
        }


        // Only debug builds show which backend library is in use; release builds always hide the
        // label.
        if (SState.isDebug) {
            mTv_libName.setVisibility(View.VISIBLE);
            // Reads the stored choice, defaults it to "0", and also writes it into the shared
            // SConstant.LibStatus. For example, a stored "2" becomes libType 2 and shows 测试库,
            // while "0" or any unknown value becomes 0 or -1 and hides the label.
            SConstant.LibStatus = (String) SPUtils.get(this, SConstant.Key_Connect_Lib, SConstant.Key_Connect_Lib, "0");
            switch (SConstant.LibStatus) {
                case "0":
                    libType = 0;
                    break;
                case "1":
                    libType = 1;
                    break;
                case "2":
                    libType = 2;
                    break;
                case "3":
                    libType = 3;
                    break;
                default:
                    libType = -1;
                    break;
            }
            switch (libType) {
                case 0:
                    mTv_libName.setVisibility(View.GONE);
                    break;
                case 1:
                    mTv_libName.setText("正式库");
                    break;
                case 2:
                    mTv_libName.setText("测试库");
                    break;
                case 3:
                    mTv_libName.setText("开发库");
                    break;
                default:
                    mTv_libName.setVisibility(View.GONE);
                    break;
            }
        }else {
            mTv_libName.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        tv_agreeProtocol.setOnClickListener(this);
        img_pwdChange.setOnClickListener(this);
        mTv_getIdentifyCode.setOnClickListener(this);
        mTv_forgetPwd.setOnClickListener(this);
        mTv_login.setOnClickListener(this);
        mTv_changeLoginType.setOnClickListener(this);
        mTvlogin_wx.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);
        mImg_clear.setOnClickListener(this);

        // In release builds the logo gets no listener at all. onClick also rechecks isDebug before
        // opening the IP test screen.
        if (SState.isDebug)
            mTv_loginIcon.setOnClickListener(this);
        else
            mTv_loginIcon.setOnClickListener(null);

        // When a field gains focus, its divider turns blue and the other divider turns grey. When
        // it loses focus, only its own divider goes grey.
        mEdit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDivideline1.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.blue_4785ff));
                    mDivideline2.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_f5f5f5));
                } else {
                    mDivideline1.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_f5f5f5));
                }
            }
        });

        mEdit_idengtifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDivideline2.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.blue_4785ff));
                    mDivideline1.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_f5f5f5));
                } else {
                    mDivideline2.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_f5f5f5));
                }
            }
        });

        // The password field shares mDivideline2 with the code field, because the mode toggle
        // shows only one of the two at a time.
        mEdit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDivideline2.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.blue_4785ff));
                    mDivideline1.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_f5f5f5));
                } else {
                    mDivideline2.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_f5f5f5));
                }
            }
        });

        mEdit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the clear icon in step with the phone text after every edit, including the
            // empty text set by the img_clear case.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    mImg_clear.setVisibility(View.INVISIBLE);
                else
                    mImg_clear.setVisibility(View.VISIBLE);
            }
        });

        // Pressing Done on the code keyboard, or Go on the password keyboard, goes through the
        // login button click. That way the same double-click and input checks apply, and returning
        // true consumes the action.
        mEdit_idengtifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTv_login.performClick();
                    return true;
                }
                return false;
            }
        });
        mEdit_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mTv_login.performClick();
                    return true;
                }
                return false;
            }
        });
        // Tapping either field turns its cursor on through the matching onClick case.
        mEdit_password.setOnClickListener(this);
        mEdit_idengtifyCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //1.获取验证码
            case R.id.tv_getIdentifyCode:
                // When isDoubleClick returns true, the request is refused with a toast, so rapid
                // repeated taps send only one request.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                    return;
                }
                String phone_get = mEdit_phone.getText().toString().trim();
                // The "code sent" toast and the countdown start before the server answers. If the
                // request fails, toGetIdentifyCode shows a separate failure toast later.
                if (checkPhoneNum(phone_get)) {
                    ToastUtil.showMessage("验证码已发送，请耐心等待");
                    toGetIdentifyCode(phone_get);
                }
                break;
            //2.登录
            case R.id.tv_login:
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                    return;
                }
                //仅点击登录按钮验证手机号
                if (checkPhoneNum(mEdit_phone.getText().toString().trim())) {
                    String phone_login = mEdit_phone.getText().toString().trim();
                    // isCaptchaType decides which field must be non-empty, and the unused
                    // credential is sent as an empty string. For example, in code mode with code
                    // 1234 the call is toLogin(1, phone, "", "1234").
                    if (isCaptchaType) {
                        //验证码登录
                        String idengtifyCode = mEdit_idengtifyCode.getText().toString().trim();
                        if (StringUtils.isEmpty(idengtifyCode)) {
                            ToastUtil.showMessage("验证码不能为空");
                            return;
                        }
                        toLogin(mLoginType, phone_login, "", idengtifyCode);//0:密码登录； 1：验证码登录
                    } else {
                        //密码登录
                        String password = mEdit_password.getText().toString().trim();
                        if (StringUtils.isEmpty(password)) {
                            ToastUtil.showMessage("密码不能为空");
                            return;
                        }
                        toLogin(mLoginType, phone_login, password, "");
                    }
                }
                break;
            case R.id.img_pwdChange:
                // A closed-eye tag switches to plain text and an open eye; any other tag switches
                // back to masked text and a closed eye. The tag is updated together with the icon
                // so the next tap goes the other way.
                if (R.drawable.closeeyes_gray == (Integer) img_pwdChange.getTag()) {
                    img_pwdChange.setImageResource(R.drawable.openeyes_gray);
                    img_pwdChange.setTag(R.drawable.openeyes_gray);
                    mEdit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码外显
                    mEdit_password.setSelection(mEdit_password.length());//设置光标在最后
                } else {
                    img_pwdChange.setImageResource(R.drawable.closeeyes_gray);
                    img_pwdChange.setTag(R.drawable.closeeyes_gray);
                    mEdit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码隐藏
                    mEdit_password.setSelection(mEdit_password.length());//设置光标在最后
                }
                break;
            //3.忘记密码
            case R.id.tv_forgetPwd:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            //4.切换登录方式
            case R.id.tv_changeLoginType:
                // Flips the mode, then fades the outgoing views out and the incoming ones in, with
                // setFillAfter keeping the final faded state. The visibility, text and focus
                // changes are posted on tv_changeLoginType with a 70 ms delay, so they run after
                // the animations have started.
                isCaptchaType = !isCaptchaType;
                if (isCaptchaType) {//验证码登录
                    mLoginType = 1;
                    Animation anim_out = AnimationUtils.loadAnimation(this, R.anim.fade_out_login);
                    anim_out.setFillAfter(true);
                    mLay_password.setAnimation(anim_out);
                    mTv_forgetPwd.setAnimation(anim_out);
                    Animation anim_in = AnimationUtils.loadAnimation(this, R.anim.fade_in_login);
                    anim_in.setFillAfter(true);
                    mTv_getIdentifyCode.setAnimation(anim_in);
                    mLay_identifyCode.setAnimation(anim_in);
                    mTv_changeLoginType.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLay_password.setVisibility(View.INVISIBLE);
                            mTv_changeLoginType.setText("密码登录");
                            mTv_getIdentifyCode.setVisibility(View.VISIBLE);
                            // Re-enables the get-code button only when no countdown is running. If
                            // one is running, MyCountDownTimer.onFinish enables the button when
                            // the 60 seconds are up.
                            mTv_getIdentifyCode.setEnabled(mTimer == null);
                            mLay_identifyCode.setVisibility(View.VISIBLE);
                            mTv_forgetPwd.setVisibility(View.INVISIBLE);
                            // The code field has to be made visible again here, because the
                            // password branch sets it to GONE and not just INVISIBLE.
                            mEdit_idengtifyCode.setVisibility(View.VISIBLE);
                            mEdit_idengtifyCode.setFocusable(true);
                            mEdit_idengtifyCode.setFocusableInTouchMode(true);
                            mEdit_idengtifyCode.requestFocus();
                        }
                    }, 70);
                } else {//切换为密码登录
                    mLoginType = 0;
                    Animation anim_out = AnimationUtils.loadAnimation(this, R.anim.fade_out_login);
                    anim_out.setFillAfter(true);
                    mTv_getIdentifyCode.setAnimation(anim_out);
                    mLay_identifyCode.setAnimation(anim_out);
                    Animation anim_in = AnimationUtils.loadAnimation(this, R.anim.fade_in_login);
                    anim_in.setFillAfter(true);
                    mLay_password.setAnimation(anim_in);
                    mTv_forgetPwd.setAnimation(anim_in);
                    mTv_changeLoginType.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTv_changeLoginType.setText("验证码登录");
                            mTv_getIdentifyCode.setVisibility(View.INVISIBLE);
                            // Kept disabled while hidden; the code-mode branch enables it again
                            // only when mTimer is null.
                            mTv_getIdentifyCode.setEnabled(false);
                            mLay_identifyCode.setVisibility(View.INVISIBLE);
                            mEdit_idengtifyCode.setVisibility(View.GONE);
                            mLay_password.setVisibility(View.VISIBLE);
                            mTv_forgetPwd.setVisibility(View.VISIBLE);
                            mEdit_password.setFocusable(true);
                            mEdit_password.setFocusableInTouchMode(true);
                            mEdit_password.requestFocus();
                        }
                    }, 70);
                }
                break;
            //点击空白处隐藏软键盘
            case R.id.lay_outview:
                KeyboardUtils.hideSoftKeyboard(this, v);
                break;
            case R.id.img_clear:
                // Setting empty text triggers the TextWatcher, which then hides this clear icon.
                mEdit_phone.setText("");
                break;
            case R.id.tv_loginIcon:
                if (SState.isDebug) {
                    // Here the check works the other way round: the test screen opens only when
                    // isDoubleClick returns true, so the user has to tap the logo again quickly.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(this, CustomSetIpTestActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            //微信登录
            case R.id.wx_login:
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                    return;
                }
                //微信登录
                if (CommonMethod.isInstallApp(this, "com.tencent.wework")) {
                    toAuthorLoginWithWX();
                } else {
                    ToastUtil.showMessage("请先安装企业微信客户端");
                }
                break;
            case R.id.edit_idengtifyCode:
                mEdit_idengtifyCode.setCursorVisible(true);
                break;
            case R.id.edit_password:
                mEdit_password.setCursorVisible(true);
                break;
            case R.id.tv_agreeProtocol://H5页面
                ToastUtil.showMessage("H5");
                break;
            default:
                break;
        }

    }

    /**
     * 微信授权登录
     */
    //企业微信授权登录参数
    public static final String PACK_NAME = "com.tencent.wework";//微信package name
    private static final String SCHEMA = "YOUR_WEWORK_SCHEMA";
    private static final String APPID = "YOUR_WEWORK_APP_ID";
    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    private IWWAPI iwwapi;
    private static final String AGENTID = "YOUR_WEWORK_AGENT_ID";
    private int stringId;
    /**
     * Random state of the WeWork auth request that is still waiting for an answer.
     * toAuthorLoginWithWX sets it, the response handler compares against it, and it is cleared
     * after a match so that one state is accepted only once.
     */
    private String mAuthState;

    /**
     * Builds a new state token from 16 SecureRandom bytes, each written as two lowercase hex
     * digits, giving a 32-character string. The b & 0xff step turns a negative byte such as -1
     * into 255, so it prints as ff instead of a sign-extended value.
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Sends an auth request to the WeWork client and handles the reply in a callback. The reply
     * carries a code, which LoginCtrl.toLoginFromWX exchanges for the same kind of login data that
     * toLogin receives.
     */
    private void toAuthorLoginWithWX() {
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        req.sch = SCHEMA;// 第三方APP的schema，认证通过后跳回第三方APP使用
        req.appId = APPID;// 第三方APP对应在微信企业号系统注册的app id
        req.agentId = AGENTID;// 需要跳转的微信企业号应用的AgentId
        mAuthState = newAuthState();
        // expectedState is captured so the handler checks the state of this particular request,
        // even if a later tap has already replaced mAuthState.
        final String expectedState = mAuthState;
        req.state = expectedState;// 第三方APP用于维持请求和回调状态
        req.appName = getString(stringId);
        req.appPkg = getPackageName();// 第三方APP跳回用的包名
        /**
         * @method 向微信客户端发送授权认证消息。
         * @param req 获取认证码的条件
         */
        iwwapi.sendMessage(req, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage rsp) {//授权过后，走的这里
                // Only WWAuthMessage.Resp replies are handled. errCode -1 and 1 each show a toast,
                // 0 continues the login, and any other value is ignored without a message.
                if (rsp instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) rsp;
                    if (resp.errCode == -1) {//登录取消
                        Toast.makeText(LoginActivity.this, "登录取消", Toast.LENGTH_SHORT).show();
                        LogUtil.e("=======WWAuthMessage===登录取消：");
                    } else if (resp.errCode == 1) {//登录失败
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        LogUtil.e("=======WWAuthMessage===登录失败");
                    } else if (resp.errCode == 0) {
                        // The reply must echo the state sent with this request, and that state
                        // must still be the pending one. A reply to an older request, or a second
                        // reply after mAuthState was cleared, ends here as a failure.
                        if (expectedState == null || !expectedState.equals(resp.state)
                                || !expectedState.equals(mAuthState)) {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            LogUtil.e("=======WWAuthMessage===登录失败");
                            return;
                        }
                        // Once the pending state is cleared, a repeated delivery of the same reply
                        // no longer matches.
                        mAuthState = null;
                        // Logs only that a code arrived, never the code itself.
                        if (!StringUtil.isEmpty(resp.code)) {
                            LogUtil.e("---rsp.code received");
                        }

                        // Success handling works like toLogin's: the staff JSON inside the
                        // response must parse into a StaffModel with a non-empty id before the IM
                        // login and the move to HomeActivity start.
                        LoginCtrl.toLoginFromWX(resp.code, new BaseApiNoValidCallback() {
                            @Override
                            protected void onAPISuccess(String data) {
                                LogUtil.e("---微信登录成功 -- data = " + data);
                                LoginStatusModel loginStatusModel = FastJsonUtil.getObject(data, LoginStatusModel.class);
                                if (loginStatusModel != null && !StringUtil.isEmpty(loginStatusModel.getStaffInfo())) {
                                    StaffModel staffModel = FastJsonUtil.getObject(loginStatusModel.getStaffInfo(), StaffModel.class);
                                    if (staffModel != null && !StringUtil.isEmpty(staffModel.getId())) {
                                        // getWYYXIMIdStatus only starts a request, so
                                        // judgeGoActivity finishes this screen before the IM
                                        // result comes back.
                                        getWYYXIMIdStatus();//异步执行
                                        judgeGoActivity(data, loginStatusModel.getStaffInfo(), staffModel);
                                    } else {
                                        ToastUtil.showMessage("登录失败,获取个人数据失败");
                                    }
                                } else {
                                    ToastUtil.showMessage("登录失败,获取个人数据失败");
                                }
                            }

                            @Override
                            protected void onAPIFailure(String errMsg) {
                                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 保存网易云信IM 登录信息
     *
     * @param account
     * @param token
     */
    private void saveLoginInfo(final String account, final String token) {
        // Saves the NIM account and token through Preferences; it is called only after the NIM
        // login succeeds.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * account=账号
     * <p>
     * password=密码
     * <p>
     * pictureVerificationCode=验证码
     * <p>
     * loginType=登录类型
     */

    private void toLogin(int loginType, String account, String password, String pictureVerificationCode) {
        // Shows the progress dialog before the request; both callbacks dismiss it, and the success
        // callback does so after starting navigation.
        showProgressDialog();
        //登录的时候先清空旧sessionId
        AppSPUtils.ToClearSessionId(this);
        // loginType is sent as "0" or "1". Exactly one of password and pictureVerificationCode
        // carries a value, as chosen in onClick.
        LoginCtrl.toLogin(String.valueOf(loginType), account, password, pictureVerificationCode,
                new BaseApiNoValidCallback() {
                    @Override
                    protected void onAPISuccess(String data) {
                        LogUtil.e("---登录成功 -- data = " + data);
                        LoginStatusModel loginStatusModel = FastJsonUtil.getObject(data, LoginStatusModel.class);
                        // Both checks must pass, a non-empty staff JSON and a parsed StaffModel
                        // with an id. Otherwise the login is treated as failed even though the API
                        // call itself succeeded.
                        if (loginStatusModel != null && !StringUtil.isEmpty(loginStatusModel.getStaffInfo())) {
                            StaffModel staffModel = FastJsonUtil.getObject(loginStatusModel.getStaffInfo(), StaffModel.class);
                            if (staffModel != null && !StringUtil.isEmpty(staffModel.getId())) {
                                getWYYXIMIdStatus();//异步执行 -- 获取网易云信的ID
                                judgeGoActivity(data, loginStatusModel.getStaffInfo(), staffModel);
                            } else {
                                ToastUtil.showMessage("登录失败,获取个人数据失败");
                            }
                        } else {
                            ToastUtil.showMessage("登录失败,获取个人数据失败");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onAPIFailure(String errMsg) {
                        LogUtil.e("----登录失败:" + errMsg);
                        ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * 登录成功，再去获取网易云信的ID
     */
    private void getWYYXIMIdStatus() {
        // Called only after an app login succeeds. A failure here shows a toast but does not undo
        // the app login or the move to HomeActivity.
        IMCtrl.getNeteaseId(
                new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String data) {
                        LogUtil.e("---获取网易IM ID成功");
                        NeteaseId neteaseId = FastJsonUtil.getObject(data, NeteaseId.class);
                        // An IM login is attempted only when a token comes back; a null object or
                        // an empty token silently ends the chain.
                        if (neteaseId != null && !StringUtil.isEmpty(neteaseId.getToken())) {
                            final String account = neteaseId.getAccid();// userId
                            final String tokenStr = neteaseId.getToken();
                            neteaseId.getName();
                            toLoginIM(account, tokenStr);
                        }
                    }

                    @Override
                    protected void onAPIFailure(String errMsg) {
                        ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
                    }
                });
    }

    /**
     * Logs in to NIM with the account id and token. DemoCache and Preferences are updated only
     * after NIMClient reports success.
     */
    private void toLoginIM(String account, final String tokenStr) {
        LoginInfo info = new LoginInfo(account, tokenStr);
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        LogUtil.e("====IM网易云信 登录 -- 成功");
                        DemoCache.setAccount(account);
                        saveLoginInfo(account, tokenStr);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.e("==failCode :" + code);
                        // For codes 302 and 404 the failure is only logged; any other code also
                        // shows a toast containing the number.
                        if (code == 302 || code == 404) {
                            LogUtil.e("网易云信帐号或密码错误");
                        } else {
                            ToastHelper.showToast(LoginActivity.this, "登录失败: " + code);
                            LogUtil.e("登录失败: " + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception from the NIM login is only logged, with no toast.
                        LogUtil.e("无效输入");
                    }
                }
                );
    }


    /**
     * Saves the raw response and the staff JSON, sets the global org code, hides the keyboard, and
     * then opens HomeActivity and finishes this screen. The saved staff record is what initData
     * reads on the next visit to prefill the phone number.
     */
    private void judgeGoActivity(String data, String staffInfoModel, StaffModel staffModel) {
        MySpManger.saveLoginUserInfoModel(LoginActivity.this, data);
        MySpManger.saveStaffInfoModel(LoginActivity.this, staffInfoModel);
        // toGetIdentifyCode also sends SConstant.OrgCode, so later code requests use the org of
        // the staff member who logged in last.
        SConstant.OrgCode = staffModel.getOrgCode();
        hintKbTwo(LoginActivity.this);//影藏键盘
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Empty input gets its own toast here; any other rejection is decided by
     * ValidPhoneNumUtils.isRightPhoneText.
     */
    private boolean checkPhoneNum(String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)) {
            ToastUtil.showMessage("请输入手机号");
            return false;
        }

        if (!ValidPhoneNumUtils.isRightPhoneText(phoneNum)) return false;
        return true;
    }

    private void toGetIdentifyCode(String phoneNumber) {
        // The button is disabled and the countdown started before the request is sent, so the
        // button stays locked for the full 60 seconds even if the request fails.
        mTv_getIdentifyCode.setEnabled(false);
        // Runs for 60 * 1000 ms with a tick every 1000 ms; each onTick shows the whole seconds
        // left.
        mTimer = new MyCountDownTimer(60 * 1000, 1 * 1000);
        mTimer.start();

        // Sends the purpose string "signIn" and the current SConstant.OrgCode along with the phone
        // number.
        LoginCtrl.getIdentifyCode(phoneNumber, "signIn", SConstant.OrgCode, new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("调用获取验证码接口成功：" + data);
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("获取验证码失败" + errMsg);
                ToastUtil.showMessage("获取验证码失败！" + errMsg, SConstant.LongToastTime);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms send the user to the home screen instead of closing this
        // one. For example, presses at t and t+1500 go home, while presses at t and t+2500 only
        // show the hint again and start a new window. Returning true blocks the default back
        // action in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showMessage("再按一次返回桌面");
                exitTime = System.currentTimeMillis();
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("NewApi")
    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the screen slides down when it closes, matching the slide-up
        // in init.
        overridePendingTransition(0, R.anim.out_uptobottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops further ticks from writing to the views of a destroyed
        // screen.
        if (mTimer != null)
            mTimer.cancel();

        iwwapi.unregisterApp();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(KickedOffEvent event) {
        LogUtil.e("----LoginActivity ---event收到token失效，要强制下线---");
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * An inner class, so it can reach mTimer and the get-code button directly.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Setting mTimer back to null is what lets the mode toggle enable the button again
            // later.
            mTimer = null;
            mTv_getIdentifyCode.setText(getString(R.string.get_validationCode));
            mTv_getIdentifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down; for example, 59999 ms left shows as 59s.
            mTv_getIdentifyCode.setText((millisUntilFinished / 1000) + "s");
        }
    }


}
