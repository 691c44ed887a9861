/*
 * Shows a patient's request for a repeat prescription and lets the doctor refuse it, accept the
 * consultation or go on to chat. init reads the inquiry id and display flags from the launching
 * intent, and initView uses those flags to choose which bottom bar is visible. initData asks
 * RecipeCtrl for the detail, which setShowDataView renders as header text plus a recipe list. The
 * bottom buttons lead to RefuseSetActivity, to startInquiry followed by the chat screen, or to
 * startInquiryForContinue followed by either the chat screen or a web page.
 */
package com.evlalor.mgd.view.continuation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ContinuationCheckAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.common.localctrl.RecipeCtrl;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.OrderChangeStatusEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.model.ListByDoctorModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IM.ImgConsult.RefuseSetActivity;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 续方 显示用户续方申请信息
 */

public class ContinuationCheckActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private View mCommonBack;
    private List<ListByDoctorModel> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerview;
    private ContinuationCheckAdapter mAdapter;
    /**
     * Inquiry record id from the defaultIntentKey extra; passed to every request and to each
     * screen opened from here.
     */
    private String mInquiryRecId;
    private ImageView mImg_headview;
    private TextView mTv_patientName;
    private TextView mTv_patientGender;
    private TextView mTv_patientAge;
    private TextView mTv_diagnose;
    private TextView mTv_jiuzhenMan;
    private TextView mTv_typeName;
    private TextView mTv_doctorName;
    private TextView mTv_position;
    private TextView mTv_deptName;
    private TextView mTv_time;
    private String mHisFlag;
    private TextView mTv_refuse;
    private TextView mTv_agree;
    /**
     * Raw showButtonFlag extra; only the exact value showEnterChatRoom sets showEnterChatRoom.
     */
    private String mShowButtonFlag;
    private boolean showEnterChatRoom;
    /**
     * EnterFlag extra; in startInquiryForContinue it decides whether chat or the web page opens
     * next.
     */
    private String mEnterFlag;
    private TextView mTv_gotoChatRoom;
    /**
     * The initial 2 is overwritten in init by the Status extra, which falls back to 0 when absent;
     * it is sent as a string in the web page URL.
     */
    private int mStatus=2;
    private View mLay_bottom;
    private TextView mDivider_line;
    private View mLay_bottomToChat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuation_check);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // Registers this activity with the application object.
        MyApplication.getInstance().addActivity(this);

        mInquiryRecId = getIntent().getStringExtra("defaultIntentKey");//获取inquiryRecId
        mShowButtonFlag = getIntent().getStringExtra("showButtonFlag");//获取 显示底部按钮标志  showEnterChatRoom 显示底部进入聊天室按钮
        mHisFlag = getIntent().getStringExtra("LookHisIM");//LookHisIM 看历史聊天页面
        mStatus = getIntent().getIntExtra("Status",0);
        mEnterFlag = getIntent().getStringExtra("EnterFlag");//接收标志 用判断
        // Any other value, including a missing extra, gives false, so the refuse/agree bar is
        // shown.
        if ("showEnterChatRoom".equals(mShowButtonFlag)) {
            showEnterChatRoom=true;
        }else{
            showEnterChatRoom=false;
        }
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);//返回按钮

        TextView mTv_head = (TextView) findViewById(R.id.common_title);
        mTv_head.setVisibility(View.VISIBLE);
        mTv_head.setText("续方咨询");

        mImg_headview = (ImageView) findViewById(R.id.img_headview);
        mTv_patientName = (TextView) findViewById(R.id.tv_patientName);
        mTv_patientGender = (TextView) findViewById(R.id.tv_patientGender);
        mTv_patientAge = (TextView) findViewById(R.id.tv_patientAge);
        mTv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
        mTv_jiuzhenMan = (TextView) findViewById(R.id.tv_jiuzhenMan);
        mTv_typeName = (TextView) findViewById(R.id.tv_typeName);
        mTv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
        mTv_position = (TextView) findViewById(R.id.tv_position);
        mTv_deptName = (TextView) findViewById(R.id.tv_deptName);
        mTv_refuse = (TextView) findViewById(R.id.tv_refuse);
        mTv_agree = (TextView) findViewById(R.id.tv_agree);
        mTv_gotoChatRoom = (TextView) findViewById(R.id.tv_gotoChatRoom);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mDivider_line = (TextView) findViewById(R.id.divider_line);

        mLay_bottom = findViewById(R.id.lay_bottom);

        mLay_bottomToChat = findViewById(R.id.lay_bottomToChat);

        // 设置底部按钮  隐藏  或者 显示
        if("LookHisIM".equals(mHisFlag)){//看历史聊天页面隐藏底部按钮部分
            mLay_bottom.setVisibility(View.GONE);
            mLay_bottomToChat.setVisibility(View.GONE);
            mDivider_line.setVisibility(View.GONE);
        }else{
            mDivider_line.setVisibility(View.VISIBLE);
            if(showEnterChatRoom){
                mLay_bottom.setVisibility(View.GONE);
                mLay_bottomToChat.setVisibility(View.VISIBLE);
            }else{
                mLay_bottom.setVisibility(View.VISIBLE);
                mLay_bottomToChat.setVisibility(View.GONE);
            }
        }


        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        // Starts with the empty mDataList; setShowDataView later hands the adapter the parsed
        // recipe list.
        mAdapter = new ContinuationCheckAdapter(this, mDataList, null);     // 实例化Adapter
        mRecyclerview.setAdapter(mAdapter);

    }

    /**
     * Fills each header text from the bean, writing an empty string when a value is empty and
     * prefixing non-empty values with a space. The patient name is used twice, as the patient name
     * and as the visiting person.
     */
    private void setShowDataView(InquiryBean inquiryBean) {


        if (StringUtil.isEmpty(inquiryBean.getPatientName())) {
            mTv_patientName.setText("");
        } else {
            mTv_patientName.setText(inquiryBean.getPatientName());
        }

        if (StringUtil.isEmpty(inquiryBean.getPatientAge())) {
            mTv_patientAge.setText("");
        } else {
            mTv_patientAge.setText(" " + inquiryBean.getPatientAge());
        }

        if (StringUtil.isEmpty(inquiryBean.getIcdName())) {
            mTv_diagnose.setText("");
        } else {
            mTv_diagnose.setText(" " + inquiryBean.getIcdName());
        }

        if (StringUtil.isEmpty(inquiryBean.getPatientName())) {
            mTv_jiuzhenMan.setText("");
        } else {
            mTv_jiuzhenMan.setText(" " + inquiryBean.getPatientName());
        }

        if (StringUtil.isEmpty(inquiryBean.getInquiryName())) {
            mTv_typeName.setText("");
        } else {
            mTv_typeName.setText(" " + inquiryBean.getInquiryName());
        }

        if (StringUtil.isEmpty(inquiryBean.getStaffName())) {
            mTv_doctorName.setText("");
        } else {
            mTv_doctorName.setText(" " + inquiryBean.getStaffName());
        }

        if (StringUtil.isEmpty(inquiryBean.getTitleName())) {
            mTv_position.setText("");
        } else {
            mTv_position.setText(" " + inquiryBean.getTitleName());
        }

        if (StringUtil.isEmpty(inquiryBean.getDeptName())) {
            mTv_deptName.setText("");
        } else {
            mTv_deptName.setText(" " + inquiryBean.getDeptName());
        }

        String startTime = inquiryBean.getStartTime();
        if (!StringUtil.isEmpty(startTime)) {
            // Only the first ten characters are shown; a value of nine characters or fewer leaves
            // the time text untouched.
            if (startTime.length() > 9) {
                mTv_time.setText(startTime.substring(0, 10));
            }
        }


        // Gender code 2 selects the female label and avatar; any other code, including 0, falls
        // back to male.
        if (2 == inquiryBean.getPatientGender()) {
            mTv_patientGender.setText("女");
            Glide.with(this)
                    .load(R.drawable.defaulthead_girl)
                    .apply(GlideConfig.getOptionsWithCircleTransform(this))
                    .into(mImg_headview);
        } else {
            mTv_patientGender.setText("男");
            Glide.with(this)
                    .load(R.drawable.defaulthead_boy)
                    .apply(GlideConfig.getOptionsWithCircleTransform(this))
                    .into(mImg_headview);
        }


        // An empty recipes string or a parse result with no rows leaves the current list
        // unchanged; otherwise the parsed list replaces mDataList and is handed to the adapter.
        String recipes = inquiryBean.getRecipes();
        if (!StringUtil.isEmpty(recipes)) {//药方
            List<ListByDoctorModel> list = FastJsonUtil.getListObjects(recipes, ListByDoctorModel.class);
            if (list != null && list.size() > 0) {
                mDataList = list;
                mAdapter.setDataList(mDataList);//填充药方数据显示在界面recyclerview中
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void initData() {

        // The screen stays blank until this answer arrives; on failure only a toast is shown.
        getDetailForContinue(mInquiryRecId);//续方详情接口 获取 用户续方申请信息
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_refuse.setOnClickListener(this);
        mTv_agree.setOnClickListener(this);
        mTv_gotoChatRoom.setOnClickListener(this);

    }


    /**
     * 续方详情
     */
    private void getDetailForContinue(String inquiryRecId) {
        RecipeCtrl.getDetailForContinue(inquiryRecId, new BaseApiCallback() {

            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("ContinuationCheckActivity -- 获取续方咨询详情--成功,返回data = " + data);

                // Glide cannot start for a destroyed activity: an answer after leaving shows nothing
                if (isDestroyed()) {
                    return;
                }
                InquiryBean inquiryBean = FastJsonUtil.getObject(data, InquiryBean.class);
                // A parsed bean without an id is treated like a failed parse, so nothing is
                // rendered and a toast is shown.
                if (inquiryBean != null && !StringUtil.isEmpty(inquiryBean.getId())) {
                    setShowDataView(inquiryBean);
                } else {
                    ToastUtil.showMessage("获取续方咨询详情数据失败");
                }
            }

            @Override
            protected void onAPIFailure(String message) {
                LogUtil.e("ContinuationCheckActivity -- 获取续方咨询详情--失败！" + message);
                ToastUtil.showMessage(message, SConstant.LongToastTime);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.common_back:// 返回
                onBackPressed();
                break;
            case R.id.tv_refuse:// 拒绝

                // 点击拒绝 进入拒绝页面
                Intent intent = new Intent(this, RefuseSetActivity.class);
                // RefuseSetActivity receives the inquiry id under the same defaultIntentKey extra;
                // it slides in from the bottom, and this screen has no exit animation.
                intent.putExtra("defaultIntentKey", mInquiryRecId);
                startActivity(intent);
                overridePendingTransition(R.anim.in_bottomtoup, 0);
                break;
            case R.id.tv_agree://同意

                // 点击同意 接诊
                startInquiry(mInquiryRecId);
                break;
            case R.id.tv_gotoChatRoom://点击进入聊天室
                // 同意续方
                startInquiryForContinue(mInquiryRecId);
                break;
        }
    }

    /**
     * 接诊
     *
     * @param inquiryRecId
     */
    public void startInquiry(final String inquiryRecId) {


        ConsultCtrl.startInquiry(inquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("接诊--成功,data = " + data);
                //            点击同意操作 成功 进入聊天室界面

                Intent intent = new Intent(ContinuationCheckActivity.this, SingleChatActivity.class);
                intent.putExtra("defaultIntentKey", inquiryRecId);
                intent.putExtra("showButtonFlag", "showEnterChatRoom");//底部 按钮显示成  进入聊天室
                intent.putExtra("LookHisIM", mHisFlag);//查看历史聊天 状态页面
                // Sticky posting keeps the last event of each type for subscribers that register
                // after this call.
                EventBus.getDefault().postSticky(new OrderChangeStatusEvent(true));//粘性事件 更新群状态数据
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());//粘性事件 更新主页数据
                // This screen switches to the chat bar before leaving, so returning from chat
                // shows the enter-chat button instead of refuse/agree.
                mLay_bottom.setVisibility(View.GONE);
                mLay_bottomToChat.setVisibility(View.VISIBLE);
                startActivity(intent);

            }

            @Override
            protected void onAPIFailure(String message) {
                // On failure the bottom bar stays as it was, so agree can be pressed again.
                LogUtil.e("接诊----失败！" + message);
                ToastUtil.showMessage(message, SConstant.LongToastTime);
            }
        });
    }

    /**
     *  同意续方   点击进入聊天室按钮时调用
     *
     * @param inquiryRecId
     */
    public void startInquiryForContinue(String inquiryRecId) {

        // The server call comes first; navigation happens only in the success callback.
        RecipeCtrl.startInquiryForContinue(inquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("同意续方操作成功,data = " + data);
                // Only the exact AgreeToContinueInquiry flag opens chat, and the same flag is
                // forwarded; any other or missing flag opens the medical-record web page.
                if ("AgreeToContinueInquiry".equals(mEnterFlag)) {//带有同意续方标志时进入单聊界面
                    Intent intent = new Intent(ContinuationCheckActivity.this, SingleChatActivity.class);
                    intent.putExtra("defaultIntentKey", inquiryRecId);
                    intent.putExtra("EnterFlag", "AgreeToContinueInquiry");
                    startActivity(intent);
                }else{
                    // The URL is built from the inquiry id and mStatus as a string, with two empty
                    // strings as the middle arguments.
                    String url = MyIntentUtil.getBinLiWebUrl(inquiryRecId, "", "",String.valueOf(mStatus));
                    LogUtil.e("--新开web(病历页)页面的url ： "+url);

                    MyIntentUtil.WebActivity(ContinuationCheckActivity.this, url, true);

                }

            }

            @Override
            protected void onAPIFailure(String message) {
                LogUtil.e("同意续方操作成功 ----失败！" + message);
                ToastUtil.showMessage(message, SConstant.LongToastTime);
            }
        });
    }



}
