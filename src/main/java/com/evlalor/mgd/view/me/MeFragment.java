/*
 * Shows the 我的 profile tab: the doctor's name, title, hospital, masked phone number and avatar,
 * plus entries that open related screens. The view is inflated once and reused when the view is
 * recreated, and onDestroyView removes it from its old parent so it can be returned again. Loading
 * goes through MePresenter: initData asks for staff info, and the presenter answers through
 * setStaffInfoView or setNoStaffInfo, which also clear isFirstLoad so later onResume calls refresh
 * the data. A sticky LoginStatusChangeEvent from EventBus triggers the same refresh after login or
 * logout. In debug builds, extra entries for server configuration and H5 testing appear depending
 * on a stored setting.
 */
package com.evlalor.mgd.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mylibrary.AuthorizeSingleBean;
import com.evlalor.WebTestActivity;
import com.evlalor.mgd.CustomSetIpTestActivity;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.constant.SState;
import com.evlalor.mgd.event.LoginStatusChangeEvent;
import com.evlalor.mgd.model.me.OrgInfoBean;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.presenter.MePresenter;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.IM.histroy.MyOrderActivity;
import com.evlalor.mgd.view.IView.IMeView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.base.BaseFragment;
import com.evlalor.mgd.view.billing.BillingRecordMainActivity;
import com.evlalor.mgd.view.serviceManage.NewServiceManageActivity;
import com.evlalor.mgd.view.template.TemplateManageActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 我的 - 个人信息
 */

public class MeFragment extends BaseFragment implements IMeView, View.OnClickListener {

    private View mLay_setting;
    private View mLay_EditIntroduce;// 编辑签名
    private ImageView mImg_headview;// 头像
    private View mView;
    private TextView mTv_doctorName;//姓名
    private TextView mTv_position;//职称
    private TextView mTv_hospital;//医院
    /**
     * Created and attached anew on every onCreateView call; onDetach detaches it.
     */
    private MePresenter mPresenter;
    private StaffModel mStaffModel;
    private View mLay_shanchang;
    private View mLay_Billing;
    /**
     * Blocks the onResume refresh until the first presenter reply arrives, so the first load is
     * not requested twice.
     */
    private boolean isFirstLoad = true;// 第一次
    private View mLay_Myorder;
    private View mLay_templateManage;
    private View mLay_serviceManage;
    private View mLay_xiezuoguanli;
    private TextView mTv_phoneName;//手机号
    private ImageView iv_qrCode;
    private View mLay_chufang;
    private View mLay_customIpSet;//debug模式 设置ip 链接用
    private View mLay_H5Test;
    private TextView mTv_libName;//现在链接的是哪个服务器 显示用

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made on each call, even when the cached mView is reused.
        mPresenter = new MePresenter();
        mPresenter.attachView(this);
        mPresenter.setContext(getActivity());

        // Sticky registration still delivers a login or logout event that was posted while the
        // fragment was not registered; the isRegistered check avoids registering twice when the
        // view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        // mView survives onDestroyView, so a recreated view gets back the same inflated layout
        // with its views already bound.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_me, container, false);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void init() {
    }

    @Override
    public void onLazyLoad() {
        // Runs the whole setup chain; initView must run before initListener, which would otherwise
        // call setOnClickListener on null fields.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until setStaffInfoView or setNoStaffInfo has run, returning here leaves the request made
        // by initData as the only one.
        if (isFirstLoad) {//首次加载完成前不刷新
            return;
        }

        LogUtil.e("---MeFragment --onResume---getUserInfo");
        // Each later resume asks the presenter again, so changes made in screens opened from this
        // tab show up on return.
        mPresenter.getStaffInfo();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Only logs; no refresh happens here.
        LogUtil.e("---MeFragment --onVisible---getUserInfo");
    }

    @Override
    public void initView() {

        mImg_headview = (ImageView) mView.findViewById(R.id.img_headview);
        mTv_doctorName = (TextView) mView.findViewById(R.id.tv_doctorName);
        mTv_position = (TextView) mView.findViewById(R.id.tv_position);
        mTv_hospital = (TextView) mView.findViewById(R.id.tv_hospital);
        mTv_phoneName = (TextView) mView.findViewById(R.id.tv_phoneName);
        mLay_setting = mView.findViewById(R.id.lay_setting);
        mLay_EditIntroduce = mView.findViewById(R.id.lay_EditIntroduce);// 编辑签名
        mLay_shanchang = mView.findViewById(R.id.lay_shanchang);//擅长疾病
        mLay_Billing = mView.findViewById(R.id.lay_Billing);//缴费记录
        mLay_Myorder = mView.findViewById(R.id.lay_Myorder);//我的订单
        mLay_templateManage = mView.findViewById(R.id.lay_templateManage);//模板管理
        mLay_serviceManage = mView.findViewById(R.id.lay_serviceManage);//服务管理
        mLay_xiezuoguanli = mView.findViewById(R.id.lay_xiezuoguanli);//协作管理
        mLay_chufang = mView.findViewById(R.id.lay_chufang);//处方管理
        mLay_customIpSet = mView.findViewById(R.id.lay_customIpSet);//配置服务器地址
        mLay_H5Test = mView.findViewById(R.id.lay_H5Test);//H5测试
        mTv_libName = (TextView) mView.findViewById(R.id.tv_libName);//改变后的libname
        iv_qrCode = (ImageView) mView.findViewById(R.id.iv_qrCode);//二维码

        //debug模式下按所连服务器显示配置入口
        if (SState.isDebug) {

            // In debug builds the three entries start visible, and the stored connection setting
            // decides which of them remain.
            mLay_customIpSet.setVisibility(View.VISIBLE);
            mLay_H5Test.setVisibility(View.VISIBLE);
            mTv_libName.setVisibility(View.VISIBLE);
            // The stored value, "0" when nothing was saved, is written into the static
            // SConstant.LibStatus before the switch reads it.
            SConstant.LibStatus = (String) SPUtils.get(getActivity(), SConstant.Key_Connect_Lib, SConstant.Key_Connect_Lib, "0");
            // "0" hides all three; "1", "2" and "3" keep them and label the current server; any
            // other value hides the two entries but leaves the label visible and unchanged.
            switch (SConstant.LibStatus) {
                case "0":
                    //不显示
                    mLay_customIpSet.setVisibility(View.GONE);
                    mLay_H5Test.setVisibility(View.GONE);
                    mTv_libName.setVisibility(View.GONE);
                    break;
                case "1":
                    //正式库
                    mTv_libName.setText("正式库");
                    break;
                case "2":
                    //测试库
                    mTv_libName.setText("测试库");
                    break;
                case "3":
                    //开发库
                    mTv_libName.setText("开发库");
                    break;
                default:
                    mLay_customIpSet.setVisibility(View.GONE);
                    mLay_H5Test.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Release builds never show the debug entries.
            mLay_customIpSet.setVisibility(View.GONE);
            mLay_H5Test.setVisibility(View.GONE);
            mTv_libName.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Each call asks the presenter for staff info; the result comes back through
        // setStaffInfoView or setNoStaffInfo.
        mPresenter.getStaffInfo();
    }

    @Override
    public void setStaffInfoView(StaffModel mStaffModel) {
        // Clearing the flag here and in setNoStaffInfo lets later onResume calls refresh.
        isFirstLoad = false;
        if (mStaffModel != null) {
            setLoginView(mStaffModel);
        } else {
            setNoLoginView();
        }
    }

    @Override
    public void setNoStaffInfo() {
        isFirstLoad = false;

        setNoLoginView();
    }

    private void setLoginView(StaffModel mStaffModel) {
        this.mStaffModel = mStaffModel;
        if (this.mStaffModel == null) {
            return;
        }
        // An empty name or title becomes an empty string, so a value left from a previous account
        // is overwritten.
        mTv_doctorName.setText(StringUtils.isEmpty(this.mStaffModel.getStaffName()) ? "" :
                this.mStaffModel.getStaffName());
        mTv_position.setText(StringUtils.isEmpty(this.mStaffModel.getTitleName()) ? "" :
                this.mStaffModel.getTitleName());

        // Without org info the hospital line is cleared.
        OrgInfoBean orgInfoBean = this.mStaffModel.getOrgInfo();
        if (orgInfoBean != null) {
            mTv_hospital.setText(StringUtils.isEmpty(orgInfoBean.getOrgName()) ? "" :
                    orgInfoBean.getOrgName());
        } else {
            mTv_hospital.setText("");
        }
        // 手机号脱敏显示
        String mobile = this.mStaffModel.getMobile();
        // Only numbers of 11 or more characters are masked and shown; a shorter or empty number
        // leaves the phone line as it was. Example: 13812345678 matches three, four and four
        // digits and becomes 138****5678.
        if (!StringUtil.isEmpty(mobile) && mobile.length() > 10) {
            String beforMobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mTv_phoneName.setText(beforMobile);
        }
        // Glide needs the host activity, so while the fragment is detached the avatar is simply
        // not loaded.
        if (getActivity() != null) {
            if (StringUtil.isEmpty(this.mStaffModel.getPhoto())) {
                Glide.with(getActivity()).load(R.drawable.defalut_doctorheadview).apply
                        (GlideConfig.getOptionsWithCircleTransform(getActivity()))
                        .into(mImg_headview);
            } else {
                // The stored photo value goes through NetUtils.Judgeurl with
                // SConstant.Internet_HOST before loading; both branches use the same circular-crop
                // options.
                Glide.with(getActivity()).load(NetUtils.Judgeurl(this.mStaffModel.getPhoto(), SConstant
                        .Internet_HOST)).apply
                        (GlideConfig.getOptionsWithCircleTransform(getActivity()))
                        .into(mImg_headview);
            }
        }
    }

    private void setNoLoginView() {
        // Clears every profile line, the phone included, so no details of the previous account
        // remain.
        mTv_doctorName.setText("当前未登录");
        mTv_position.setText("");
        mTv_hospital.setText("");
        mTv_phoneName.setText("");

        if (getActivity() != null) {
            Glide.with(getActivity()).load(R.drawable.defalut_doctorheadview).apply
                    (GlideConfig.getOptionsWithCircleTransform(getActivity()))
                    .into(mImg_headview);
        }
    }

    @Override
    public void initListener() {
        // The debug entries get listeners even when hidden; views set to GONE receive no clicks.
        iv_qrCode.setOnClickListener(this);
        mLay_setting.setOnClickListener(this);
        mLay_Billing.setOnClickListener(this);
        mLay_templateManage.setOnClickListener(this);
        mLay_Myorder.setOnClickListener(this);
        mLay_shanchang.setOnClickListener(this);
        mLay_EditIntroduce.setOnClickListener(this);
        mLay_serviceManage.setOnClickListener(this);
        mLay_xiezuoguanli.setOnClickListener(this);
        mLay_customIpSet.setOnClickListener(this);
        mLay_H5Test.setOnClickListener(this);
        mLay_chufang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_setting://设置界面
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.lay_EditIntroduce://编辑个人介绍 ---签名
                startActivity(new Intent(getActivity(), EditIntroduceActivity.class));
                break;
            case R.id.lay_shanchang://擅长疾病
                startActivity(new Intent(getActivity(), ExpertDiseaseActivity.class));
                break;
            case R.id.lay_Billing://缴费记录
                startActivity(new Intent(getActivity(), BillingRecordMainActivity.class));
                break;
            case R.id.lay_Myorder://我的订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.lay_templateManage://模板管理
                startActivity(new Intent(getActivity(), TemplateManageActivity.class));
                break;
            case R.id.lay_serviceManage://服务管理
                startActivity(new Intent(getActivity(), NewServiceManageActivity.class));
                break;
            case R.id.lay_xiezuoguanli://协作管理
                // Opens its screen through the AuthorizeSingleBean singleton rather than through
                // an Intent.
                AuthorizeSingleBean.getInstance().goScheduling(getActivity());
                break;
            case R.id.iv_qrCode://二维码
                startActivity(new Intent(getActivity(), QRCodeActivity.class));
                break;
            // Reachable only in debug builds, where these entries can be visible.
            case R.id.lay_customIpSet:
                startActivity(new Intent(getActivity(), CustomSetIpTestActivity.class));
                break;
            case R.id.lay_H5Test:
                startActivity(new Intent(getActivity(), WebTestActivity.class));
                break;
            case R.id.lay_chufang:
                startActivity(new Intent(getActivity(), PrescribeManageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached here; a later onCreateView creates and attaches a new one.
        mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        if (mView != null) {
            // The cached mView still sits in its old container, and a view that has a parent
            // cannot be added to another, so it is removed before the next onCreateView returns
            // it.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        // Pairs with the registration in onCreateView, so events are not delivered while no view
        // exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        // The host is cast to BaseAppCompatActivity, so this fragment relies on being hosted by
        // one; the checks skip the call while it is detached.
        if (getActivity() != null && isAdded()) {
            ((BaseAppCompatActivity) getActivity()).showProgressDialog();
        }
    }

    @Override
    public void dismissProgress() {
        if (getActivity() != null && isAdded()) {
            ((BaseAppCompatActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * @param loginSecc 粘性通知：注册前已发出的事件，注册后仍可收到
     */
    public void onEventMainThread(LoginStatusChangeEvent loginSecc) {
        // EventBus delivers this on the main thread because of the onEventMainThread naming
        // convention.
        LogUtil.e("---MeFragment -- 收到登录成功/退出event通知--刷新数据");
        //直接重新initData，会触发获取最新个人信息
        if (mPresenter != null && mTv_doctorName != null) {
            initData();
        }
        // Removing the sticky event stops it from being delivered again on the next sticky
        // registration, such as after the view is recreated.
        EventBus.getDefault().removeStickyEvent(loginSecc);
    }


}
