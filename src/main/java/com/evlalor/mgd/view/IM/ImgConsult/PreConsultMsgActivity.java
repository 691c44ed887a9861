/*
 * Shows a patient's pre-consultation details for one inquiry record and lets the doctor refuse,
 * accept, or enter the chat. init reads the intent extras and registers for sticky EventBus
 * events. initView uses those flags to choose which bottom bar is visible and sets up a
 * four-column image grid. initData fetches the details through IMCtrl.inquiryImOpen and fills the
 * views in setShowView. When inquiryId is "2", accepting checks the reservation window and starts
 * an outgoing video call; otherwise it calls startInquiry. Both a successful startInquiry and a
 * VideoOrderSuccessEvent swap the bottom bar to the chat entry.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.PreConsultAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.OrderChangeStatusEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.event.VideoOrderSuccessEvent;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.model.im.OpenIMBean;
import com.evlalor.mgd.utils.AndroidWorkaround;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.video.AVChatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.OnDoubleClickListener;
import com.evlalor.mgd.widget.ScanImageListActivity;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 诊前信息
 */
public class PreConsultMsgActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private ImageView mImg_headview;
    private TextView mTv_patientName;
    private TextView mTv_patientGender;
    private TextView mTv_patientAge;
    private TextView mTv_content;
    private RecyclerView mRecyclerview;
    private View mLay_bottomToChat;
    private View mLay_bottom;
    private TextView mTv_refuse;
    private TextView mTv_agree;
    private TextView mTv_gotoChatRoom;
    private TextView mDivider_line;
    /**
     * Compared only with "2" to choose the video flow for refuse and accept. The record id sent to
     * the server is mInquiryRecId, read from "defaultIntentKey".
     */
    private String inquiryId;
    private String mInquiryRecId;
    private String mShowButtonFlag;
    private boolean showEnterChatRoom;
    private String reservationTime;
    private TextView tv_appTime;
    private View view_appTime;
    private String mHisFlag;//查看历史咨询记录标记

    /**
     * Starts as the list shared with the adapter. setShowView replaces it with a fixed-size list
     * from Arrays.asList, and the image click handler rebuilds the viewer list from whichever list
     * is current.
     */
    private List<String> mDataList = new ArrayList<>();
    private PreConsultAdapter mAdapter;
    private OpenIMBean mOpenIMBean;

    /**
     * Every image URL is passed to the viewer together with the tapped position, so the viewer
     * opens on that image and can page through the rest.
     */
    private PreConsultAdapter.ItemClickInterface mItemClickListenser = new PreConsultAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(String path, int position) {
            LogUtil.e("点击的图片地址是：" + path);
            ArrayList<ImageBean> imageBeanArrayList = new ArrayList<>();
            if (mDataList != null && mDataList.size() > 0) {
                for (int i = 0; i < mDataList.size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath(mDataList.get(i));
                    imageBeanArrayList.add(imageBean);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("LookPos", position);
            intent.putExtra("ScanImageList", imageBeanArrayList);
            intent.setClass(PreConsultMsgActivity.this, ScanImageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_consult_msg);
        // init has to run before initView, because initView reads mHisFlag and showEnterChatRoom.
        init();
        initView();
        initData();
        initListener();

    }


    @Override
    protected void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids registering twice. Sticky registration also delivers
            // an already-posted VideoOrderSuccessEvent, so the bar can switch even if the event
            // was posted before this screen opened.
            EventBus.getDefault().registerSticky(this);
        }
        inquiryId = getIntent().getStringExtra("inquiryId");
        mInquiryRecId = getIntent().getStringExtra("defaultIntentKey");
        mShowButtonFlag = getIntent().getStringExtra("showButtonFlag");
        mHisFlag = getIntent().getStringExtra("LookHisIM");
        // Any other flag value, including a missing extra, leaves the refuse/accept bar in place.
        if ("showEnterChatRoom".equals(mShowButtonFlag)) {
            showEnterChatRoom = true;
        } else {
            showEnterChatRoom = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters in onDestroy, the counterpart of the registration in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        setImmerseLayout();

        tv_appTime = (TextView) findViewById(R.id.tv_appTime);
        view_appTime = findViewById(R.id.view_appTime);
        mCommonBack = findViewById(R.id.common_back);
        TextView common_title = (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("诊前信息");
        mImg_headview = (ImageView) findViewById(R.id.img_headview);
        mTv_patientName = (TextView) findViewById(R.id.tv_patientName);
        mTv_patientGender = (TextView) findViewById(R.id.tv_patientGender);
        mTv_patientAge = (TextView) findViewById(R.id.tv_patientAge);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mTv_refuse = (TextView) findViewById(R.id.tv_refuse);
        mTv_agree = (TextView) findViewById(R.id.tv_agree);
        mTv_gotoChatRoom = (TextView) findViewById(R.id.tv_gotoChatRoom);
        mDivider_line = (TextView) findViewById(R.id.divider_line);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mLay_bottom = findViewById(R.id.lay_bottom);
        mLay_bottomToChat = findViewById(R.id.lay_bottomToChat);

        // In history mode all bottom controls and the divider are hidden. Otherwise the divider
        // shows, and exactly one of the two bars is visible, chosen by showEnterChatRoom.
        if ("LookHisIM".equals(mHisFlag)) {
            mLay_bottom.setVisibility(View.GONE);
            mLay_bottomToChat.setVisibility(View.GONE);
            mDivider_line.setVisibility(View.GONE);
        } else {
            mDivider_line.setVisibility(View.VISIBLE);
            if (showEnterChatRoom) {
                mLay_bottom.setVisibility(View.GONE);
                mLay_bottomToChat.setVisibility(View.VISIBLE);
            } else {
                mLay_bottom.setVisibility(View.VISIBLE);
                mLay_bottomToChat.setVisibility(View.GONE);
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mAdapter = new PreConsultAdapter(this, mDataList, mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

        // Kept in a field because the accept handler needs it for the 30-minute check.
        reservationTime = getIntent().getStringExtra("reservationTime");
        if (!StringUtils.isEmptyWithNullStr(reservationTime)) {
            tv_appTime.setText("预约时间：" + reservationTime);
            tv_appTime.setVisibility(View.VISIBLE);
            view_appTime.setVisibility(View.VISIBLE);
        }

        // Without a record id no request is made, and the patient fields stay empty.
        if (!StringUtils.isEmpty(mInquiryRecId)) {
            inquiryImOpen(mInquiryRecId);
        }
    }

    public void inquiryImOpen(String inquiryId) {
        showProgressDialog();
        IMCtrl.inquiryImOpen(inquiryId, "", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                mOpenIMBean = FastJsonUtil.getObject(data, OpenIMBean.class);
                // A reply without an id, or one that comes after the screen is destroyed (Glide
                // cannot start then), leaves the fields unfilled. The progress dialog is
                // dismissed either way.
                if (mOpenIMBean != null && !StringUtil.isEmpty(mOpenIMBean.getId()) && !isDestroyed()) {
                    setShowView();
                }
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String error) {
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_refuse.setOnClickListener(this);
        mTv_agree.setOnClickListener(this);
        // Reopens the chat with the same record id and flags. FLAG_ACTIVITY_CLEAR_TOP reuses an
        // existing chat activity in the task and closes activities stacked above it.
        mTv_gotoChatRoom.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onMultiClick(View v) {
                //Jump to SingleChatActivity for information
                // ---------------聊天-----------------
                Intent intentIM = new Intent(PreConsultMsgActivity.this, SingleChatActivity.class);
                intentIM.putExtra("showButtonFlag", "showEnterChatRoom");
                intentIM.putExtra("LookHisIM", mHisFlag);
                intentIM.putExtra("defaultIntentKey", mInquiryRecId);
                intentIM.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentIM);
            }
        });
    }

    /**
     * Fills the views from mOpenIMBean, which the caller has already checked for null.
     */
    private void setShowView() {
        mTv_patientName.setText(StringUtil.isEmpty(mOpenIMBean.getPatientName()) ? "" : mOpenIMBean.getPatientName());
        mTv_content.setText(StringUtil.isEmpty(mOpenIMBean.getIllState()) ? ("") : (mOpenIMBean.getIllState()));

        // A gender of 2 selects the female label and avatar; any other value, including an unset
        // one, falls to the male branch.
        if (2 == mOpenIMBean.getPatientGender()) {
            mTv_patientGender.setText("女");
            Glide.with(this).load(R.drawable.defaulthead_girl)
                    .apply(GlideConfig.getOptionsWithCircleTransform(this)).into(mImg_headview);
        } else {
            mTv_patientGender.setText("男");
            Glide.with(this).load(R.drawable.headview_patient)
                    .apply(GlideConfig.getOptionsWithCircleTransform(this)).into(mImg_headview);
        }
        // A non-empty age gets a leading space, so "35" is shown as " 35".
        mTv_patientAge.setText(StringUtil.isEmpty(mOpenIMBean.getPatientAge()) ? "" : (" " + mOpenIMBean.getPatientAge()));

        String illData = mOpenIMBean.getIllData();
        // illData is a comma-separated URL list, so "a.jpg,b.jpg" becomes two grid cells. An empty
        // value keeps the previous list.
        if (!StringUtil.isEmpty(illData)) {
            String[] split = illData.split(",");
            // Arrays.asList returns a fixed-size list backed by the array, so adding to or
            // removing from mDataList after this point would throw.
            mDataList = Arrays.asList(split);
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.tv_refuse:
                Intent intent = new Intent(this, RefuseSetActivity.class);
                // The refuse screen gets the "fromVideo" marker only for video inquiries; the
                // record id is always passed.
                if (!StringUtils.isEmptyWithNullStr(inquiryId) && "2".equals(inquiryId)) {
                    intent.putExtra("fromVideo", "VideoConsult");
                }
                intent.putExtra("defaultIntentKey", mInquiryRecId);
                startActivity(intent);
                overridePendingTransition(R.anim.in_bottomtoup, 0);
                break;
            case R.id.tv_agree:
                //接诊按钮：图文-调用接诊接口；视频-当前时间在预约时间前30分钟内才可直接发起视频
                if (!StringUtils.isEmptyWithNullStr(inquiryId) && "2".equals(inquiryId)) {
                    // Both the current time and reservationTime are handled in this pattern, so
                    // reservationTime must use the same "yyyy-MM-dd HH:mm" layout.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    String dateCurrent = DateUtils.getCurrentTimeInString(formatter);
                    // For a video inquiry with no reservation time, tapping accept does nothing.
                    if (!StringUtils.isEmpty(reservationTime)) {
                        long minuteCount = DateUtils.getMinuteCount(dateCurrent, reservationTime, formatter);
                        // A result above 30 shows the too-early dialog. Any value of 30 or less,
                        // including zero or a negative number, goes on to start the call.
                        if (minuteCount > 30) {
                            showDialog();
                        } else {
                            // The record id is saved to shared preferences under the
                            // "file_inquiryRecId" file before the call starts.
                            SPUtils.put(this, "file_inquiryRecId", "inquiryRecId", mInquiryRecId);
                            // The call does not wait for sendVideo; a failure only shows a toast,
                            // and the outgoing call below is still attempted.
                            ConsultCtrl.sendVideo(mInquiryRecId, new BaseApiCallback() {
                                @Override
                                protected void onAPISuccess(String data) {
                                    LogUtil.e("sendVideo成功");
                                }

                                @Override
                                protected void onAPIFailure(String error) {
                                    ToastUtil.showMessage(error);
                                }
                            });

                            String userId = getIntent().getStringExtra("userId");
                            String patientName = getIntent().getStringExtra("patientName");

                            // The call starts only when the intent carries a userId and the
                            // network is available; otherwise the tap ends here with no message.
                            if (!StringUtil.isEmpty(userId)) {
                                if (NetworkUtil.isNetAvailable(this)) {
                                    AVChatActivity.outgoingCall(this, mInquiryRecId, userId, patientName, 2, 1);
                                }
                            }
                        }
                    }
                } else {
                    startInquiry(mInquiryRecId);
                }
                break;
        }
    }

    /**
     * 监听：接诊
     */
    public void startInquiry(final String infoId) {
        // On success this opens the chat, switches this screen's bar to the chat entry for when
        // the user comes back, and posts two sticky events so screens created later still receive
        // them. The progress dialog is dismissed on both outcomes.
        showProgressDialog();
        ConsultCtrl.startInquiry(infoId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("接诊--成功,data = " + data);
                //跳转聊天界面
                Intent intent = new Intent(PreConsultMsgActivity.this, SingleChatActivity.class);
                intent.putExtra("defaultIntentKey", infoId);
                intent.putExtra("showButtonFlag", "showEnterChatRoom");
                intent.putExtra("LookHisIM", mHisFlag);
                startActivity(intent);
                mLay_bottom.setVisibility(View.GONE);
                mLay_bottomToChat.setVisibility(View.VISIBLE);
                //更改接诊状态
                OrderChangeStatusEvent orderChangeStatusEvent = new OrderChangeStatusEvent(true);
                EventBus.getDefault().postSticky(orderChangeStatusEvent);
                //刷新首页数据
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String error) {
                dismissProgressDialog();
                LogUtil.e("接诊----失败！" + error);
                ToastUtil.showMessage(error, SConstant.LongToastTime);
            }
        });
    }


    /**
     * Cannot be dismissed by the back key or by touching outside; both buttons only close it.
     */
    public void showDialog() {
        final CustomDialog customDialog = new CustomDialog(this, "", "视频问诊最早可以提前30分钟接诊，您还未到接诊时间。", "确定", false, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });
    }

    /**
     * EventBus calls this method on the main thread. The null checks cover delivery during
     * registerSticky in init, which happens before initView has found the views; such an event is
     * then skipped.
     */
    public void onEventMainThread(VideoOrderSuccessEvent videoOrderSuccessEvent) {
        if (videoOrderSuccessEvent != null && mLay_bottom != null && mLay_bottomToChat != null) {
            mLay_bottom.setVisibility(View.GONE);
            mLay_bottomToChat.setVisibility(View.VISIBLE);
        }
    }


}
