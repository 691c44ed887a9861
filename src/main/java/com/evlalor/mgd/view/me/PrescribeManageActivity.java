/*
 * Menu screen that passes each certificate and stamp operation to the BJCASDK singleton, keyed by
 * the client id taken from AllUtilConfig. onCreate calls init first, so the SDK action-bar styling
 * is set before any SDK screen can be opened, and then sets up views, data and listeners.
 * Asynchronous SDK flows report back through a YWXListener with a JSON string that
 * dealWithCallbackMsg parses. The clear and existence calls return their results synchronously and
 * toast straight from onClick.
 */
package com.evlalor.mgd.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.evlalor.mgd.R;
import com.evlalor.mgd.config.AllUtilConfig;
import com.evlalor.mgd.model.CaSignCallbackBean;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * 当前页面职责：
 *      （1）证书查看、下载、更新
 *      （2）重置证书口令
 *      （3）印章签章设置
 *      （4）免密设置
 *      （5）清除本地证书及口令
 */
public class PrescribeManageActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private View mLay_lookCert ;

    private View mLay_downloadCert ;
    private View mLay_updaterCert ;
    private View mLay_rebornPwd ;
    private View mLay_signSetting ;
    private View mLay_openMianMi ;
    private View mLay_clearZhengshu ;
    private View mLay_clearpwd ;
    private View mLay_ifExistZhengshu ;
    private View mLay_ifExistSign ;

    /**
     * Set at construction and never reassigned here. It is passed to every SDK call below that
     * takes a client id.
     */
    private String mSignClientID = AllUtilConfig.CASignClientId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescribe_manage);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        //设置BJCA -个人标题
        ActionbarBean actionbarBean =  new ActionbarBean("#4785ff", "#4785ff", R.drawable.icon_back_white,
                "证书详情", "#FFFFFF");
        // The styling is applied to the shared BJCASDK instance, not to this activity's own
        // header.
        actionbarBean.setActionBarColor("#4785ff");
        actionbarBean.setBackIcon(R.mipmap.mo_ywqmodule_back);
        actionbarBean.setStatusBarColor("#4785ff");
        BJCASDK.getInstance().changeActionBar(actionbarBean);
    }


    @Override
    protected void initView() {
        //设置头部
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView common_title = (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("处方签名管理");

        mLay_lookCert = findViewById(R.id.lay_lookCert) ;
        mLay_downloadCert = findViewById(R.id.lay_downloadCert) ;
        mLay_updaterCert = findViewById(R.id.lay_updaterCert) ;
        mLay_rebornPwd = findViewById(R.id.lay_rebornPwd) ;
        mLay_signSetting = findViewById(R.id.lay_signSetting) ;
        mLay_openMianMi = findViewById(R.id.lay_openMianMi) ;
        mLay_clearZhengshu = findViewById(R.id.lay_clearZhengshu) ;
        mLay_clearpwd = findViewById(R.id.lay_clearpwd) ;
        mLay_ifExistZhengshu = findViewById(R.id.lay_ifExistZhengshu) ;
        mLay_ifExistSign = findViewById(R.id.lay_ifExistSign) ;
    }

    @Override
    protected void initData() {
        // Both existence-check rows are hidden even though initListener still attaches their click
        // handling.
        mLay_ifExistZhengshu.setVisibility(View.GONE);
        mLay_ifExistSign.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_lookCert.setOnClickListener(this);
        mLay_downloadCert.setOnClickListener(this);
        mLay_updaterCert.setOnClickListener(this);
        mLay_rebornPwd.setOnClickListener(this);
        mLay_signSetting.setOnClickListener(this);

        mLay_openMianMi.setOnClickListener(this);
        mLay_clearZhengshu.setOnClickListener(this);
        mLay_clearpwd.setOnClickListener(this);

        mLay_ifExistZhengshu.setOnClickListener(this);
        mLay_ifExistSign.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // The staff record is read again on every click, including back. Only the certDown branch
        // uses the mobile.
        StaffModel staffInfo = MySpManger.getStaffInfoModel(PrescribeManageActivity.this);
        String mPhoneNum = staffInfo.getMobile();
        switch (v.getId()){
            case R.id.common_back: //返回
                onBackPressed();
                break;

            case R.id.lay_lookCert: //证书查看
                // This is logging only, and showCertActivity runs even when the id is empty.
                if(!StringUtil.isEmpty(mSignClientID)){
                    LogUtil.e("============== mSignClientID = "+mSignClientID);
                }
                // Each asynchronous branch routes its callback string through dealWithCallbackMsg,
                // so each one reports errors the same way.
                BJCASDK.getInstance().showCertActivity(PrescribeManageActivity.this, mSignClientID,new YWXListener() {
                    @Override
                    public void callback(String msg) {
                        dealWithCallbackMsg(msg);
                    }
                });
                break;
            case R.id.lay_downloadCert: //证书下载 -- 原生跳转 单体
                // Only this SDK call also receives the staff mobile number.
                BJCASDK.getInstance().certDown(PrescribeManageActivity.this, mSignClientID, mPhoneNum, new YWXListener() {
                    @Override
                    public void callback(String s) {
                        dealWithCallbackMsg(s);
                    }
                });
                break;

            case R.id.lay_updaterCert: //证书更新
                BJCASDK.getInstance().certUpdate(PrescribeManageActivity.this, mSignClientID, new YWXListener() {
                    @Override
                    public void callback(String s) {
                        dealWithCallbackMsg(s);
                    }
                });
                break;

            case R.id.lay_rebornPwd: //重置证书口令
                BJCASDK.getInstance().certResetPin(PrescribeManageActivity.this, mSignClientID, new YWXListener() {
                    @Override
                    public void callback(String s) {
                        dealWithCallbackMsg(s);
                    }
                });
                break;

            case R.id.lay_signSetting: //签章设置 -- 原生跳转
                BJCASDK.getInstance().drawStamp(PrescribeManageActivity.this, mSignClientID, new YWXListener() {
                    @Override
                    public void callback(String s) {
                        dealWithCallbackMsg(s);
                    }
                });
                break;

            case R.id.lay_openMianMi: //打开免密
                BJCASDK.getInstance().keepPin(PrescribeManageActivity.this, mSignClientID, 60, new YWXListener() {
                    @Override
                    public void callback(String s) {
                        dealWithCallbackMsg(s);
                    }
                });
                break;

            case R.id.lay_clearZhengshu: //清除 -- 证书
                String result = BJCASDK.getInstance().clearCert(PrescribeManageActivity.this);
                // An empty return is taken as success; a non-empty result shows no message at all.
                if (StringUtil.isEmpty(result)) {
                    ToastUtil.showMessage("本地证书已清除");
                }

                break;
            case R.id.lay_clearpwd: //清除 -- 密码
                boolean isClearPwdSuccess = BJCASDK.getInstance().clearPin(PrescribeManageActivity.this);
                // A false result is silent, and the user gets no failure message.
                if (isClearPwdSuccess) {
                    ToastUtil.showMessage("密码已清除");
                }
                break;

            case R.id.lay_ifExistZhengshu: //检查 -- 证书
                // The check is synchronous, and it toasts in both cases.
                if (BJCASDK.getInstance().existsCert(PrescribeManageActivity.this)){
                    ToastUtil.showMessage("本地证书已存在");
                } else {
                    ToastUtil.showMessage("本地证书不存在，可以选择下载证书");
                }
                break;

            case R.id.lay_ifExistSign: //检查 -- 签章
                if (BJCASDK.getInstance().existsStamp(PrescribeManageActivity.this)) {
                    ToastUtil.showMessage("签章已存在");
                } else {
                    ToastUtil.showMessage("本地签章未设置，可以选择签章设置");
                }
                break;

        }
    }

    /**
     * 处理CA回调结果：状态非0、非3000且有提示信息时，提示并记录错误
     * @param msg
     */
    private void dealWithCallbackMsg(String msg) {
        // If the JSON does not parse, or it has no status, the method does nothing. Statuses "0"
        // and "3000" are also silent, as is an error with no message. For example,
        // {"status":"1001","message":"x"} shows the toast "x(1001)" and logs both values.
        CaSignCallbackBean mCA_resultData = FastJsonUtil.getObject(msg, CaSignCallbackBean.class);
        if (mCA_resultData != null && !StringUtils.isEmptyWithNullStr(mCA_resultData.getStatus())){
            String status = mCA_resultData.getStatus();
            if (!"0".equals(status) && !"3000".equals(status)){
                if (!StringUtils.isEmptyWithNullStr(mCA_resultData.getMessage())){
                    ToastUtil.showMessage(mCA_resultData.getMessage() + "(" + status + ")", 3000);
                    LogUtil.e("CA!\n错误码：" + mCA_resultData.getStatus() + "\n错误提示：" + mCA_resultData.getMessage());
                }
            }
        }
    }
}
