/*
 * Shows whether system notifications are enabled for the app and lets the user switch a
 * server-stored do-not-disturb push setting. onCreate builds the views, then initData reads the
 * notification state and asks SettingCtrl for the user's settings. The reply is parsed into a
 * SomeUseSet and applied to the switch through setIsDisturb. A switch click flips the local flag,
 * maps it to 1 or 0, saves it and then fetches again, so the switch ends up showing what the
 * server holds whether or not the save succeeded. After the first fetch returns, onResume repeats
 * initData, so the label updates when the user comes back from the system settings page.
 */
package com.evlalor.mgd.view.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.SettingCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.user.SomeUseSet;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 消息设置
 *
 */
public class MessageSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private TextView mTv_isOpenReceviceMsg;
    private SwitchButton mSwith_NoDisturb;//免打扰
    /**
     * Value sent to the server: 1 means do-not-disturb is on and 0 means off. setIsDisturb keeps
     * it in step with isCheckedNoDisturb and the switch.
     */
    private int mPushNoDisturb=1;
    private boolean isCheckedNoDisturb=true;
    private View mLay_setIsOpenToast;//前往系统通知设置
    private SomeUseSet mSomeUseSetModel;
    /**
     * Stays true until the first settings request answers, whether it succeeds or fails. While it
     * is true, onResume skips initData because onCreate has already run it.
     */
    private boolean isFirstLoad=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        //沉浸式
        setImmerseLayout();
        //返回键监听
        mCommonBack = findViewById(R.id.common_back);
        TextView common_title= (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("消息设置");

        mTv_isOpenReceviceMsg= (TextView) findViewById(R.id.tv_isOpenReceviceMsg);
        mLay_setIsOpenToast=findViewById(R.id.lay_setIsOpenToast);

        mSwith_NoDisturb= (SwitchButton) findViewById(R.id.swith_NoDisturb);

    }

    @Override
    protected void initData() {
        boolean isOpenSysNoti=checkIsOpenSysNotification();
        // The label reflects the current system state each time initData runs, including on every
        // resume after the first load.
        if(isOpenSysNoti){
            mTv_isOpenReceviceMsg.setText("已开启");
            mLay_setIsOpenToast.setClickable(false);
        }else{
            mTv_isOpenReceviceMsg.setText("未开启，前往开启  >");
            mLay_setIsOpenToast.setClickable(true);
        }
        //获取免打扰开关
        getSomeUseSetting();
    }


    /**
     * 检测系统通知开启状态
     */
    private boolean checkIsOpenSysNotification(){
        // areNotificationsEnabled is only consulted on API 19 and above; older versions are
        // reported as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            return NotificationManagerCompat.from(MyApplication.getContext()).areNotificationsEnabled();

        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, and this early return stops that pass from
        // sending a second settings request.
        if(isFirstLoad){
            return;
        }
        initData();
    }

    private void getSomeUseSetting() {
        SettingCtrl.getSomeSetting("", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String json) {
                isFirstLoad=false;
                LogUtil.e("-----/user/setting/get成功："+json);
                // If parsing yields null, the switch falls back to the default state instead of
                // reading a model.
                mSomeUseSetModel= FastJsonUtil.getObject(json,SomeUseSet.class);
                if(mSomeUseSetModel!=null){
                    setViewShow();
                }else{
                    setDefaultCheck();
                }
            }

            @Override
            protected void onAPIFailure(String json) {
                isFirstLoad=false;
                LogUtil.e("-----/user/setting/get 失败："+json);
                setDefaultCheck();
                // The raw failure payload is shown to the user as a long toast.
                ToastUtil.showMessage(json, SConstant.LongToastTime);
            }
        });
    }

    private void setDefaultCheck(){
        // The default is 1 (on), which matches the initial values of mPushNoDisturb and
        // isCheckedNoDisturb.
        setIsDisturb(1);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mSwith_NoDisturb.setOnClickListener(this);
        mLay_setIsOpenToast.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                this.onBackPressed();
                break;
            case R.id.lay_setIsOpenToast:
                // On API 21 and above this opens the app's notification settings screen, with the
                // package name and uid passed as extras. On API 19 it opens the app details page
                // instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(intent);
                } else if(Build.VERSION.SDK_INT == 19){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                break;
            case R.id.swith_NoDisturb:
                // The new value comes from the local flag, not from the switch. For example, a
                // flag of true becomes false, so mPushNoDisturb becomes 0 and "0" is sent.
                isCheckedNoDisturb=!isCheckedNoDisturb;
                if(isCheckedNoDisturb){
                    mPushNoDisturb=1;
                }else{
                    mPushNoDisturb=0;
                }
                saveSomeSetting();
                break;
        }

    }


    private void saveSomeSetting() {
        showProgressDialog();
        // The setting travels as its string form, either "1" or "0".
        SettingCtrl.saveSomeSetting(String.valueOf(mPushNoDisturb),new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String json) {
                dismissProgressDialog();
                LogUtil.e("--- 消息设置(免打扰模式)保存成功："+json);
                getSomeUseSetting();
            }

            @Override
            protected void onAPIFailure(String json) {
                dismissProgressDialog();
                LogUtil.e("--- 消息设置(免打扰模式)保存失败："+json);
                // Fetching again after a failure puts the switch back to the value the server
                // still holds.
                getSomeUseSetting();
                ToastUtil.showMessage(json,SConstant.LongToastTime);
            }
        });
    }

    private void setViewShow(){
        setIsDisturb(mSomeUseSetModel.getPushNoDisturb());
    }

    /**
     * Any value other than 0 counts as on. For example, 2 checks the switch and stores 1, so later
     * saves only ever send 0 or 1.
     */
    private void setIsDisturb(int pushNoDisturb) {
        if(pushNoDisturb==0){
            mSwith_NoDisturb.setChecked(false);
            isCheckedNoDisturb=false;
            mPushNoDisturb=0;
        }else{
            mSwith_NoDisturb.setChecked(true);
            isCheckedNoDisturb=true;
            mPushNoDisturb=1;
        }
    }


}
