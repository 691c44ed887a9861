/*
 * Base activity that adds each instance to MyApplication on create, and on destroy unregisters it
 * from the default EventBus and pops it from MyApplication. In between, it offers subclasses
 * status bar styling through StatusBarUtil, a soft keyboard hider and a loading dialog built on
 * first use. The four abstract init hooks are declared but not called here, so each subclass
 * decides when to run them.
 */
package com.evlalor.mgd.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StatusBarUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.widget.CustomProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * Activity 基类
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity{

    /**
     * 用于显示加载的标记
     */
    protected CustomProgressDialog progressDialog;

    /**
     * 刷新失败提示
     */
    public void failRefresh(String msg){
        ToastUtil.showMessage(msg);
    }

    /**
     * 设置全透明状态栏，布局上以内容填充状态栏
     * `android:clipToPadding="true"`
     * `android:fitsSystemWindows="true"`
     */
    protected void setImmerseLayout() {
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * 设置状态栏的字体颜色为黑色，那么背景灰色底最好
     */
    protected void setStatusBarTextColor_Black() {
        // Sets the bar color to colorPrimary first, then turns on light mode so its text draws
        // dark; the result of one StatusBarLightMode call is passed as the mode to a second call.
        setStatusBarView(R.color.colorPrimary);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
    }

    /**
     * 布局延伸到状态栏下方
     */
    protected void setBottomBar(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置StatusBar 颜色
     *
     * @param colorId
     */
    public void setStatusBarView(int colorId) {
        StatusBarUtil.setStatusBarColor(this, colorId);
    }

    /**
     * 隐藏键盘2
     */
    public void hintKbTwo(Context context) {
        // Hides the keyboard only when the input method is active and this activity has a focused
        // view attached to a window; otherwise it does nothing. The context only supplies the
        // service, while focus always comes from this activity.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 初始化Dialog实例
     */
    public void initProgressDialog(){
        // Builds the dialog once and reuses it on later calls; the fully transparent background
        // leaves only the dialog's own layout visible.
        if(progressDialog == null){
            progressDialog = new CustomProgressDialog(this,"加载中...",  R.drawable.customprogress_dialog_anim);
            // 设置透明背景
            ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0x00, 0, 0, 0));
            progressDialog.getWindow().setBackgroundDrawable(colorDrawable);
        }
    }

    /** 显示 ProgressDialog */
    public void showProgressDialog() {
        if (progressDialog == null) {
            initProgressDialog();
        }
        // The isShowing check runs on the calling thread, while show is posted to the UI thread so
        // this can be called from a background callback; any exception from show is logged and
        // swallowed.
        if (!progressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        progressDialog.show();
                    }catch (Exception e){
                        LogUtil.e(e.getMessage());
                    }
                }
            });

        }
    }

    /**  关闭显示 ProgressDialog */
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is hidden; dismissal is posted to the UI
        // thread and its exceptions are logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        progressDialog.dismiss();
                    }catch (Exception e){
                        LogUtil.e(e.getMessage());
                    }
                }
            });
        }
    }

    /** 初始化布局 View */
    protected abstract void initView();

    /** 初始化 View 的监听器 */
    protected abstract void initListener();

    /** 初始化数据，初始化一些参数 */
    protected abstract void initData();

    /** 初始化 */
    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy; subclasses must call super.onCreate and
        // super.onDestroy to keep the pair.
        MyApplication.getInstance().addActivity(this);
        LogUtil.e("onCreate --- " + getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().popActivity(this);
    }

}
