/*
 * Settings screen that routes taps to account security, message settings and about pages, and
 * handles cache clearing and logout through confirmation dialogs. onCreate calls initView,
 * initData and initListener in order. The cache size label is filled once in initData, while the
 * stored current UID is read in initData and again on every onResume. Both dialogs are made
 * non-cancelable, so only their two buttons close them, and the clearing or logout runs only on
 * confirm.
 */
package com.evlalor.mgd.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.CacheUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;

public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private View mLay_AccountSecurity;
    private View mLay_msgSetting;
    private View mLay_clearCache;
    private View mLay_aboutUs;
    private TextView mTv_logOut;
    private TextView mTv_cacheSize;
    private String mGetUUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initData needs mTv_cacheSize and initListener needs the layout views, both assigned in
        // initView, so this order is required.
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

        mCommonBack = findViewById(R.id.common_back);
        TextView mTv_t = (TextView) findViewById(R.id.common_title);
        mTv_t.setVisibility(View.VISIBLE);
        mTv_t.setText("设置");
        mLay_AccountSecurity = findViewById(R.id.lay_AccountSecurity);
        mLay_msgSetting = findViewById(R.id.lay_MsgSetting);
        mLay_clearCache = findViewById(R.id.lay_clearCache);
        mLay_aboutUs = findViewById(R.id.lay_aboutUs);
        mTv_cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
        mTv_logOut = (TextView) findViewById(R.id.tv_loginOut);
    }

    @Override
    protected void initData() {
        setShowView();
        // Any exception while computing the cache size is only printed, which leaves the label
        // showing its layout text.
        try {
            mTv_cacheSize.setText(CacheUtil.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setShowView() {
        mGetUUid = AppSPUtils.getCurrentUID();
    }


    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_AccountSecurity.setOnClickListener(this);
        mLay_msgSetting.setOnClickListener(this);
        mLay_clearCache.setOnClickListener(this);
        mLay_aboutUs.setOnClickListener(this);
        mTv_logOut.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads mGetUUid each time the screen comes back, for example after returning from one
        // of the pages opened in onClick.
        setShowView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lay_AccountSecurity:
                Intent intent1 = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                startActivity(intent1);
                break;
            case R.id.lay_MsgSetting:
                Intent intent2 = new Intent(SettingActivity.this, MessageSettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.lay_aboutUs:
                Intent intent3 = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent3);
                break;
            case R.id.lay_clearCache:
                toClearAllCache();
                break;
            case R.id.tv_loginOut:
                //提示是否
                final CustomDialog customDialog = new CustomDialog(SettingActivity.this, "", "是否退出当前账号？",
                        "是", "否", false, false);
                // Here show() runs before setCancelable, while toClearAllCache sets it first; in
                // both cases the dialog is non-cancelable while visible.
                customDialog.show();
                customDialog.setCancelable(false);
                customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The dialog is dismissed before CommonMethod.Logout is called with this
                        // activity.
                        if (customDialog != null) {
                            customDialog.dismiss();
                            CommonMethod.Logout(SettingActivity.this);
                        }
                    }

                    @Override
                    public void doCancel() {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                    }

                });
                break;
        }
    }

    /**
     * 清理全部缓存
     */
    private void toClearAllCache() {
        //提示是否清理所有缓存内容
        final CustomDialog customDialog = new CustomDialog(SettingActivity.this, "", "确定删除离线内容、图片？",
                "确定", "取消", false, false);
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    CacheUtil.clearAllCache(SettingActivity.this);
                    ToastUtil.showMessage("缓存已清理");
                    // The label is set to the fixed text 0.0M instead of being recomputed through
                    // CacheUtil after clearing.
                    mTv_cacheSize.setText("0.0M");
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }

        });
        // The dialog is fully built and its listener wired before it is shown.
        customDialog.show();
    }

}
