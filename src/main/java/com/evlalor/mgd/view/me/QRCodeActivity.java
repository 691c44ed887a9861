/*
 * Shows the signed-in staff member's QR card and lets it be shared as an image. onCreate runs
 * init, initView, initData and initListener in that order, so every view is bound before initData
 * fills name, title, organisation and avatar from the stored StaffModel, and before any listener
 * is attached. The QR image itself comes from a separate network request whose answer is loaded
 * into iv_qrCode asynchronously. Sharing turns rel_share_pic into a Bitmap at the moment of the
 * tap and hands that bitmap to a full-screen popup, whose buttons pass it to ShareSDKUtil.
 */
package com.evlalor.mgd.view.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PersonalCtrl;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.me.OrgInfoBean;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.KeyboardUtils;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ShareSDKUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class QRCodeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView iv_qrCode;
    private ImageView img_headview;//头像
    private TextView tv_doctorName;//姓名
    private TextView tv_position;//职称
    private TextView tv_hospital;//所在医院
    private View mCommonBack;
    private TextView share_qr;
    /**
     * Container that is converted to a Bitmap when the share button is tapped, so its content at
     * that moment is what gets shared.
     */
    private RelativeLayout rel_share_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        // Order matters: initData and initListener use fields that initView assigns, so calling
        // them earlier would hit null views.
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
        rel_share_pic = (RelativeLayout) findViewById(R.id.rel_share_pic);
        // The shared toolbar's right-hand title is reused as the share button; it is made visible
        // here and handled under its own id in onClick.
        share_qr = (TextView) findViewById(R.id.rightToolbarTtitle);
        share_qr.setVisibility(View.VISIBLE);
        share_qr.setText("分享");
        mCommonBack = findViewById(R.id.common_back);

        TextView mTv_t = (TextView) findViewById(R.id.common_title);
        mTv_t.setVisibility(View.VISIBLE);
        mTv_t.setText("我的二维码");
        iv_qrCode = (ImageView) findViewById(R.id.iv_qrCode);
        img_headview = (ImageView) findViewById(R.id.img_headview);
        tv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);

    }

    @Override
    protected void initData() {
        StaffModel staffInfo = MySpManger.getStaffInfoModel(QRCodeActivity.this);//获取信息

        // When no staff info is stored, the text views and avatar keep their layout defaults, but
        // the QR code is still requested below.
        if (staffInfo != null) {
            tv_doctorName.setText(StringUtils.processNullStr(staffInfo.getStaffName()));//姓名
            tv_position.setText(StringUtils.processNullStr(staffInfo.getTitleName()));//职称

            OrgInfoBean orgInfoBean = staffInfo.getOrgInfo();
            if (orgInfoBean != null) {
                // A null or empty organisation name becomes an empty string; when orgInfoBean
                // itself is null the hospital text is left untouched.
                tv_hospital.setText(StringUtils.isEmpty(orgInfoBean.getOrgName()) ? "" : orgInfoBean.getOrgName());//所在医院.科室
            }

            //头像
            if (StringUtil.isEmpty(staffInfo.getPhoto())) {//无头像
                // An empty photo value falls back to the bundled default avatar, drawn with the
                // same circular options as a real photo.
                Glide.with(this).load(R.drawable.defalut_doctorheadview)
                        .apply(GlideConfig.getOptionsWithCircleTransform(this))
                        .into(img_headview);
            } else {
                // Judgeurl receives the stored photo value and the host constant, and its result
                // is the URL handed to Glide.
                String imgHeadViewUrl = NetUtils.Judgeurl(staffInfo.getPhoto(), SConstant.Internet_HOST);
                Glide.with(this).load(imgHeadViewUrl)
                        .apply(GlideConfig.getOptionsWithCircleTransform(this))
                        .into(img_headview);
            }
        }

        //获取二维码
        getMyQrCode();
    }

    private void getMyQrCode() {
        // The progress dialog opened here is closed in both callbacks: on success before the image
        // load starts, and on failure after the error toast.
        showProgressDialog();
        PersonalCtrl.getMyQrCode(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String content) {
                dismissProgressDialog();
                // The response body is used as the QR image path and is run through Judgeurl with
                // the host before Glide loads it. Glide cannot start for a destroyed activity, so
                // an answer that comes after the user has left loads nothing.
                String uriStr = NetUtils.Judgeurl(content, SConstant.Internet_HOST);
                if (!isDestroyed()) {
                    Glide.with(QRCodeActivity.this).load(uriStr).into(iv_qrCode);
                }
            }

            @Override
            protected void onAPIFailure(String error) {
                ToastUtil.showMessage(error);
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        share_qr.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.rightToolbarTtitle:
                // The bitmap is taken now, before the popup opens, and the same final bitmap is
                // captured by both share listeners below.
                final Bitmap bitmap = CommonMethod.viewToBitmap(rel_share_pic);
                final View viewPup = LayoutInflater.from(QRCodeActivity.this).inflate(R.layout.activity_pup_share, null);
                // The inflated view, its listeners and this focusable full-screen popup are built
                // anew on each tap of the share button.
                final PopupWindow overPopupWindow = new PopupWindow(viewPup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                TextView tv_cancel = (TextView) viewPup.findViewById(R.id.tv_cancel);
                ImageView iv_weixin = (ImageView) viewPup.findViewById(R.id.iv_weixin);
                ImageView iv_friend = (ImageView) viewPup.findViewById(R.id.iv_friend);
                iv_weixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty strings are passed for the three text arguments, so the bitmap is
                        // the only non-empty content handed over; each share button closes the
                        // popup afterwards.
                        ShareSDKUtil.WeiXinShare(QRCodeActivity.this, "", "", "", bitmap);
                        overPopupWindow.dismiss();
                    }
                });
                iv_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareSDKUtil.WeiXinMomentsShare(QRCodeActivity.this, "", "", "", bitmap);
                        overPopupWindow.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overPopupWindow.dismiss();
                    }
                });
                overPopupWindow.setTouchable(true);
                overPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Returning false lets each touch continue to the popup's own views after the
                // keyboard is hidden, so the buttons still receive their clicks.
                overPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        KeyboardUtils.hideSoftKeyboard(QRCodeActivity.this, viewPup);
                        return false;
                    }
                });
                // The popup gets the semi-transparent colour resource as its background, drawn
                // over the whole screen because the popup matches the parent size.
                overPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent80));
                // Anchored to the decor view with bottom gravity and zero offsets.
                overPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
