/*
 * Runs a one-to-one consultation chat screen that loads, shows and sends messages through
 * ChatRoomPresenter and gets results back through the IChatRoomView callbacks. onCreate calls
 * init, initView, initData and initListener in that order. init reads the history and management
 * flags. initData asks the presenter to open the conversation, and setHasPatientDataView or
 * setNoPatientInfoView then seeds local notice rows and loads the first page. mDataList,
 * mMinTimeStamp and mMaxTimeStamp are the shared list state that paging, new-message pulls and
 * send refreshes build on. Sticky EventBus events from picker, template and status screens arrive
 * in the onEventMainThread handlers, and each handler removes its event.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.config.AllUtilConfig;
import com.evlalor.mgd.config.FileAccessor;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.ChangeManageStatusEvent;
import com.evlalor.mgd.event.CloseNodisturbEvent;
import com.evlalor.mgd.event.DoAgreeManageEvent;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.event.HasNewUnreadIMMsgEvent;
import com.evlalor.mgd.event.IMChooseReplyTemplateMsgEvent;
import com.evlalor.mgd.event.IMSendSelectPictureEvent;
import com.evlalor.mgd.event.IMSendSelectVideoEvent;
import com.evlalor.mgd.event.InquiryAutoEndEvent;
import com.evlalor.mgd.event.RefleshMsgcenterListEvent;
import com.evlalor.mgd.event.SendMenzhenBingliEvent;
import com.evlalor.mgd.event.VideoStateEvent;
import com.evlalor.mgd.model.CaSignCallbackBean;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.im.LocalVideo;
import com.evlalor.mgd.model.im.OpenIMBean;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.model.im.SendIMdocModel;
import com.evlalor.mgd.model.im.SendPictureContentModel;
import com.evlalor.mgd.model.login.LoginStatusModel;
import com.evlalor.mgd.model.menu.MenuModel;
import com.evlalor.mgd.presenter.ChatRoomPresenter;
import com.evlalor.mgd.utils.AndroidBug5497Workaround;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.GsonUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MiUiCheckUtils;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ParseLocalJsonUtils;
import com.evlalor.mgd.utils.PermissionUtil;
import com.evlalor.mgd.utils.SoftKeyboardStateHelper;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.TimeStampUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IM.histroy.HistoryCaseActivity;
import com.evlalor.mgd.view.IM.histroy.HistoryConsultListActivity;
import com.evlalor.mgd.view.IView.IChatRoomView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.continuation.ContinuationCheckActivity;
import com.evlalor.mgd.view.patientManage.ApplyFormActivity;
import com.evlalor.mgd.view.poormedication.PoorMedicationListActivity;
import com.evlalor.mgd.view.video.AVChatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.IM.AudioRecorderButton;
import com.evlalor.mgd.widget.IM.MediaManager;
import com.evlalor.mgd.widget.ScanImageListActivity;
import com.evlalor.mgd.widget.album.PictureModel;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单聊聊天室页面
 */
public class SingleChatActivity extends BaseAppCompatActivity implements IChatRoomView, View.OnClickListener {
    /**
     * Request code matched in onActivityResult. gotoImageCapture is the only
     * startActivityForResult call in this class, so any new one needs a different code to be told
     * apart here.
     */
    private static final int PATIENT_TAKE_PICTURE = 999;//相机拍照回传
    /**
     * Starts true, so the first tap on lay_ifOpenMenu flips it to false and hides
     * mLay_headMenuView.
     */
    private boolean isOpenHeadMenu = true;
    private ChatRoomAdapter mAdapter;
    private TextView mTitle, mTvRightBar;
    private View mCommonBack;
    private View mLay_outView;
    private View mLay_ifOpenMenu, mLay_headMenuView, mLay_appraised, mLay_historyCase, mLay_visitRecord, mLay_historyConsult, mLay_tianxiebinli, mLay_manageHint, mLay_noDisturb,mLay_editTextStatus;
    private TextView mTv_isOpenMenu, mTv_send, mTv_noData, mTv_chooseMenu, mTv_inviteOrLook, mTv_hintMsg, mTv_leftTime, mTv_changeVoiceOrText, mTv_firstSign;
    private EmojiconEditText mEdit_content;
    private SwitchButton mSbt_noDisturb;
    private AudioRecorderButton mBtn_audioRecorder;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLLayouerManager;
    private ConvenientBanner convenient_menu;
    private RatingBar mRatingBar;
    private String mPermissionDescribe = "";//权限申请的描述
    /**
     * The IMSendSelectPictureEvent handler replaces this reference with the event's list. The
     * camera path in onActivityResult clears the list and refills it with the one captured photo
     * before uploading.
     */
    private ArrayList<PictureModel> mGetSelectPicList = new ArrayList<>();//选中的图片集合
    private LocalVideo mChooseVideoItem;//选中的视频的数据（本地视频）
    /**
     * Pattern yields a 14-digit name, so two photos taken within the same second get the same file
     * name. Used only from gotoImageCapture on the main thread.
     */
    private SimpleDateFormat mDF = new SimpleDateFormat("yyyyMMddHHmmss");//相机拍照日期命名
    /**
     * Set just before the camera is launched and read back in onActivityResult. It lives only in
     * this field, so a recreated activity starts again from the empty default.
     */
    private String mStrTakePictureUri = "";//拍照返回的结果照片地址

    private ChatRoomPresenter mPresenter;
    /**
     * In management mode init overwrites mInquiryRecId with mManageId. Every later presenter call
     * keyed on mInquiryRecId therefore uses the manage id there.
     */
    private String mHisFlag, mEnterFlag, mInquiryRecId, mManageId;//查看历史咨询标志/入口来自标记:AgreeToContinueInquiry/咨询记录的id/管理编号/
    private List<ConsultationModel> mDataList = new ArrayList<>();//当前单人咨询的消息记录集合
    /**
     * Both bounds are recomputed in setHasSingleConsultDataView. 0 means nothing has been shown
     * yet, and pullNewUnreadIMMsg checks for that before pulling unread messages newer than
     * mMaxTimeStamp.
     */
    private long mMinTimeStamp = 0;//当前列表的最小的时间戳
    private long mMaxTimeStamp = 0;//当前列表的最大的时间戳

    private String mUserId, mStaffId, mPatientId, mPatientName, mImGroupId, mSender, mInquiryId, mTagId;//患者云IM账号/医生id/患者id/患者名字/群id/发送者/问诊id/咨询记录id
    /**
     * mStar is applied as the RatingBar star count in setHasPatientDataView. Values of 0 or below
     * fall back to 5 stars.
     */
    private int mStatus, mStar;//当前的咨询状态/咨询评分标识(-1:未评分;0:未评论，1:服务态度差/响应慢,5:最满意）
    private boolean isShowBottomMenu;//菜单是否展开
    private boolean isVoiceState;//控制显示输入框，或者录音框
    private boolean isHistoryLook;//是否查看历史消息
    /**
     * Client id passed to all three BJCASDK calls in showHintDialog (certificate download, stamp
     * drawing and certificate update).
     */
    private String mSignClientID = AllUtilConfig.CASignClientId;//CA签章需要
    /**
     * Null until setHasPatientDataView runs. It is passed into most presenter send and upload
     * calls, so sends made before the conversation opens carry null.
     */
    private OpenIMBean mOpenIMBean;
    private List<MenuModel> chatBottomMenu = new ArrayList<>();//底部提示菜单集合
    /**
     * Compared as strings in setTopHeadView and in the apply-form click case. A null or empty
     * value skips both switches and leaves the bar and mMustSendForm as they were.
     */
    private String mPatientManageStatus = "0";//当前的管理状态 0-未加入管理 ，1 -总医师邀请中，2患者申请中（默认0）
    /**
     * Cleared at the end of setHasPatientDataView and setNoPatientInfoView. Until then
     * ChangeManageStatusEvent is ignored, because the open response already carries the current
     * management status.
     */
    private boolean isFirstOpen = true;//是否首次打开
    /**
     * Decides what tv_inviteOrLook does: true sends the request form as a chat message, false
     * opens ApplyFormActivity to view it.
     */
    private boolean mMustSendForm;//默认不用填写申请单,true-必须填写申请单；false-不需要再填写,默认false
    private boolean isPatientManageMode = false;//标识：是否是管理模式下的云对话
    /**
     * isOpenNodisturb, not the switch's own checked state, drives the next toggle request.
     * hasAutoEndFlag makes hintAotoEndInquiry add its notice at most once per activity instance.
     */
    private boolean isOpenNodisturb, hasAutoEndFlag;//免打扰标志/已提示自动结束标志
    /**
     * Saved as a type 100 local notice row. The second text holds an HTML font tag and the words
     * 历史咨询, and the item click handler looks for those words to open the history list.
     */
    private String mHintInquiryMsg = "";//问诊记录提示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView reads isHistoryLook and isPatientManageMode set in init,
        // initData needs mPresenter from init, and initListener needs the views bound in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // registerSticky delivers any sticky events already posted as soon as it registers, so
        // events sent before this screen opened still reach the onEventMainThread handlers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        // The presenter reports results back through the IChatRoomView methods implemented below,
        // so it must be attached before initData issues the first request.
        mPresenter = new ChatRoomPresenter();
        mPresenter.attachView(this);
        mPresenter.setContext(this);

        //页面入口标识
        mHisFlag = getIntent().getStringExtra("LookHisIM");
        mEnterFlag = getIntent().getStringExtra("EnterFlag");
        mInquiryRecId = getIntent().getStringExtra("defaultIntentKey");
        mManageId = getIntent().getStringExtra("ManageId");
        // A non-empty ManageId wins over defaultIntentKey. For example, extras defaultIntentKey
        // "a" and ManageId "m" leave mInquiryRecId as "m" and switch on management mode.
        if (!StringUtils.isEmptyWithNullStr(mManageId)) {
            isPatientManageMode = true;
            mInquiryRecId = mManageId;
        }


        // Calling equals on the constant keeps a missing extra (null) as normal chat mode.
        if ("LookHisIM".equals(mHisFlag)) {
            isHistoryLook = true;
        } else {
            isHistoryLook = false;
        }

    }

    @Override
    protected void initView() {
        // Hides the navigation bar and resizes content for the soft keyboard before any view is
        // bound.
        setImmerseLayout();
        setHideBottomMenuView();//防止出现底部虚拟导航键
        AndroidBug5497Workaround.assistActivity(this);// 设置软键盘弹出布局在键盘上面不遮挡
        mCommonBack = findViewById(R.id.common_back);
        mLay_outView = findViewById(R.id.lay_outView);
        mTitle = (TextView) findViewById(R.id.common_title);
        mTvRightBar = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTitle.setVisibility(View.VISIBLE);
        mTv_firstSign = (TextView) findViewById(R.id.tv_firstSign);//首次签约标识
        mLay_headMenuView = findViewById(R.id.lay_headMenuView);
        mLay_ifOpenMenu = findViewById(R.id.lay_ifOpenMenu);
        mTv_isOpenMenu = (TextView) findViewById(R.id.tv_isOpenMenu);//是否展开菜单
        mLay_appraised = findViewById(R.id.lay_appraised);
        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
        View lay_patientMsg = findViewById(R.id.lay_patientMsg);
        mTv_noData = (TextView) findViewById(R.id.tv_noData);//暂无数据提示
        mLay_historyCase = findViewById(R.id.lay_historyCase);//历史病历
        mLay_visitRecord = findViewById(R.id.lay_visitRecord);//诊疗记录
        mLay_historyConsult = findViewById(R.id.lay_historyConsult);//历史咨询
        mLay_tianxiebinli = findViewById(R.id.lay_tianxiebinli);//填写病历
        mTv_leftTime = (TextView) findViewById(R.id.tv_leftTime);//距离咨询结束时间
        //管理模式相关管理提示
        mLay_manageHint = findViewById(R.id.lay_manageHint);//是否处于管理中的提示栏
        mTv_hintMsg = (TextView) findViewById(R.id.tv_hintMsg);//管理的提示
        mTv_inviteOrLook = (TextView) findViewById(R.id.tv_inviteOrLook);//去管理和查看管理申请单
        mLay_noDisturb = findViewById(R.id.lay_noDisturb);//是否开启免打扰视图
        mSbt_noDisturb = (SwitchButton) findViewById(R.id.sbt_noDisturb);//是否开启免打扰
        //底部菜单输入
        View lay_bottomVoice = findViewById(R.id.lay_bottomVoice);
        mTv_changeVoiceOrText = (TextView) findViewById(R.id.tv_changeVoiceOrText);
        mTv_chooseMenu = (TextView) findViewById(R.id.tv_chooseMenu);//选择底部菜单
        mLay_editTextStatus = findViewById(R.id.lay_editTextStatus);
        mEdit_content = (EmojiconEditText) findViewById(R.id.edit_chatContent);
        mBtn_audioRecorder = (AudioRecorderButton) findViewById(R.id.btn_audioRecorder);//录音按钮
        mTv_send = (TextView) findViewById(R.id.tv_send);//发送
        //初始化菜单视图
        convenient_menu = (ConvenientBanner) findViewById(R.id.convenient_chat_menu);
        // History mode is read-only: the input bar, menu grid and patient bar are hidden and only
        // the appraisal row is shown. mLay_tianxiebinli is INVISIBLE in both branches, so it keeps
        // its space without drawing.
        if (isHistoryLook) {//查看历史
            mTvRightBar.setVisibility(View.GONE);
            mTvRightBar.setText("");
            mTitle.setText("咨询详情");
            lay_bottomVoice.setVisibility(View.GONE);
            convenient_menu.setVisibility(View.GONE);
            lay_patientMsg.setVisibility(View.GONE);
            mLay_tianxiebinli.setVisibility(View.INVISIBLE);

            //已评价标志
            mLay_appraised.setVisibility(View.VISIBLE);
        } else {
            mTvRightBar.setVisibility(View.VISIBLE);
            mTvRightBar.setText("结束问诊");
            lay_bottomVoice.setVisibility(View.VISIBLE);
            lay_patientMsg.setVisibility(View.VISIBLE);
            mLay_tianxiebinli.setVisibility(View.INVISIBLE);


            //已评价标志
            mLay_appraised.setVisibility(View.GONE);
        }

        //上拉下拉刷新
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down is enabled. It loads older messages through getOldLocalMessageData, and
        // new messages are appended by the presenter callbacks instead.
        mRefreshLayout.setEnableLoadMore(false);//关闭上拉加载更多
        mRecyclerview = (RecyclerView) findViewById(R.id.recycler_chatRoom);
        mLLayouerManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLLayouerManager);
        // The adapter is handed the current list object, but older-message loads replace mDataList
        // with a new list. That is why every update below calls setDataList again before
        // notifying.
        mAdapter = new ChatRoomAdapter(this, mDataList, mItemclickListenser);
        mRecyclerview.setAdapter(mAdapter);

        // Runs after the history/normal branch, so management mode overrides its choices: no end
        // button, appraisal, manage bar or patient bar, and the do-not-disturb switch is shown.
        if (isPatientManageMode) {//管理规则，隐藏不需要的view
            mTvRightBar.setVisibility(View.GONE);
            mLay_appraised.setVisibility(View.GONE);
            mLay_manageHint.setVisibility(View.GONE);
            lay_patientMsg.setVisibility(View.GONE);
            mLay_noDisturb.setVisibility(View.VISIBLE);//开关免打扰
        }

    }


    @Override
    protected void initData() {
        // The staff id from local storage is passed to ApplyFormActivity when a self-sent request
        // form message is clicked.
        mStaffId = MySpManger.getStaffID(this);
        // Opening continues in the view callbacks setHasPatientDataView and setNoPatientInfoView,
        // which is where the message list is first filled.
        mPresenter.inquiryImOpen(mInquiryRecId, mManageId);

        if (!isHistoryLook) {
            // Skipped in history mode so that viewing a past consultation leaves read state alone.
            mPresenter.setAllHasRead(mInquiryRecId, mManageId);
        }
    }


    @Override
    public void getReverse20DataList(String tagId, boolean show20Msg) {
        //延时查询本地最新的20条数据
        mTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getReverse20DataList(mInquiryRecId, show20Msg);
            }
        }, 200);
    }


    @Override
    public void setHasPatientDataView(OpenIMBean openIMBean) {
        // Status, group id, sender and inquiry id are kept in fields because every later send,
        // upload and record-page URL reads them from here.
        mOpenIMBean = openIMBean;
        mStatus = mOpenIMBean.getStatus();
        mImGroupId = mOpenIMBean.getImGroupId();//注意：群ID=团队云对话id
        mSender = mOpenIMBean.getStaffId();//设置发送者id
        mInquiryId = openIMBean.getInquiryId();
        String inquiryIndex = openIMBean.getInquiryIndex();
        // Only inquiryIndex "0" gets the first-visit text. Any other value, including null, gets
        // the text that links to 历史咨询, which the type 100 click case recognises.
        if (!StringUtils.isEmptyWithNullStr(inquiryIndex) && "0".equals(inquiryIndex)) {
            mHintInquiryMsg = "该患者第一次在平台上向您问诊";
        } else {
            mHintInquiryMsg = "该患者向您问诊过，您可以查看<font color='#4785ff'>历史咨询 ></font>";
        }

        String firstSignFlag = openIMBean.getFirstSignFlag();
        // Only "1" shows the first-sign badge. INVISIBLE keeps its layout space when hidden.
        if (!StringUtils.isEmptyWithNullStr(firstSignFlag) && "1".equals(firstSignFlag)) {
            mTv_firstSign.setVisibility(View.VISIBLE);
        } else {
            mTv_firstSign.setVisibility(View.INVISIBLE);
        }

        // The management branch inserts no local preconsult rows, so any local row for the record
        // counts as history and the last 20 are shown. With none, the server history is fetched.
        if (isPatientManageMode) {

            mTagId = openIMBean.getInquiryRecId();
            setHeadShowView();//设置标题
            closeLoadingView();

            // The switch and isOpenNodisturb are set together so the first tap toggles from the
            // server's state.
            if ("1".equals(openIMBean.getNoDisturbFlag())) {
                mSbt_noDisturb.setChecked(true);
                isOpenNodisturb = true;
            } else {
                mSbt_noDisturb.setChecked(false);
                isOpenNodisturb = false;
            }

            // Must be set before getChatMenuByJson, which keeps menu items whose valueKey contains
            // mInquiryId. This is a substring test, so "1" matches a valueKey of "1" and also one
            // of "12".
            mInquiryId = "1";//默认管理模式下的问诊id为 1 --云对话
            getChatMenuByJson();

            List<ConsultationModel> list = mPresenter.queryLocalMsgListBySamenquiryRecId(mInquiryRecId);//根据咨询记录id查询
            if (list != null && list.size() > 0) {
                mPresenter.getReverse20DataList(mInquiryRecId, true);
            } else {
                getHisRecord();
            }

        } else {


            // Normal mode: the manage bar reflects the status sent with the open response.
            mPatientManageStatus = openIMBean.getPatientManageStatus();
            setTopHeadView();

            // Without an inquiry id the menu grid is never built, because getChatMenuByJson calls
            // contains with mInquiryId.
            if (!StringUtils.isEmptyWithNullStr(mInquiryId)) {
                getChatMenuByJson();//获取底部菜单
            }

            //如果是从同意继续咨询进入的，就直接打开填写病历
            if ("AgreeToContinueInquiry".equals(mEnterFlag)) {
                toOpenBinliWebview();
            }

            // setNumStars sets how many stars are drawn. For example, mStar 3 draws three stars,
            // and -1 or 0 draw five.
            mStar = mOpenIMBean.getStar();
            if (mStar > 0) {
                mRatingBar.setNumStars(mStar);
            } else {//咨询评分标识(-1:未评分;0:未评论，1:服务态度差/响应慢,5:最满意）
                mRatingBar.setNumStars(5);//默认显示为5颗星
            }


            String createTime = mOpenIMBean.getCreateTime();
            if (!StringUtil.isEmpty(createTime)) {


                // Parsed with the server's yyyy-MM-dd HH:mm:ss format. It becomes the timestamp of
                // the preconsult row so that row sorts at the start of the consultation.
                long createTimeStamp = TimeStampUtils.date2TimeStamp(createTime, "yyyy-MM-dd HH:mm:ss");//根据时间字符串新建时间戳
                // inquiryTimeLeft is in seconds, and setEndTimeCaculate converts it to
                // milliseconds for the countdown.
                setEndTimeCaculate(openIMBean.getInquiryTimeLeft());
                setHeadShowView();
                closeLoadingView();

                //先插入本地一个预问诊消息
                int insertType = 6;
                if (openIMBean.getContinueFlag() == 1) {
                    insertType = IMCtrl.MsgType_Continuation;
                }

                // The whole open response is serialised as the row content, so the card is drawn
                // from the same data the server returned.
                String content = GsonUtils.toJsonString(mOpenIMBean);


                mPresenter.saveNewPreconsultMsgItem(mOpenIMBean, mInquiryRecId, mImGroupId, mOpenIMBean.getPatientId(),
                        insertType, content, createTimeStamp, createTime, false);

                //保存提示点击查看历史消息
                Date date = DateUtils.stringToDate(createTime);
                date.setTime(date.getTime() + 2000);//首次时加2秒
                String loadTime = DateUtils.formatDefault(date);
                mPresenter.saveNewPreconsultMsgItem(mOpenIMBean, mInquiryRecId, mImGroupId, mSender,
                        100, mHintInquiryMsg, createTimeStamp + 6, loadTime, true);

                List<ConsultationModel> list = mPresenter.queryLocalMsgListBySamenquiryRecId(mInquiryRecId);//根据咨询记录id查询
                // Two local items have just been saved, so local data is used only when there are
                // more rows than those two. Otherwise the server history is fetched, which then fills
                // the local store.
                if (list != null && list.size() > 2) {
                    mPresenter.getReverse20DataList(mInquiryRecId, true);
                } else {
                    getHisRecord();
                }


            } else {
                // With no creation time, whatever is stored locally is shown and the message
                // centre list is told to refresh through a sticky event.
                mPresenter.getReverse20DataList(mInquiryRecId, true);
                //创建时间为空，说明没有问诊记录
                EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());//刷新msg列表

            }


        }

        // Reached on both branches and lets ChangeManageStatusEvent take effect from now on.
        isFirstOpen = false;
    }

    /**
     * Management mode fetches by group id and manage id, and normal mode fetches by record id.
     * Both hand over mOpenIMBean for the rows they save.
     */
    private void getHisRecord() {
        if (isPatientManageMode) {
            mPresenter.getImHistoryByPM(mImGroupId, mManageId, "1", "50", "", "", "0", mInquiryRecId, mOpenIMBean);
        } else {
            mPresenter.im_history(mInquiryRecId, "0", mOpenIMBean);
        }
    }

    /**
     * Checks in priority order: history mode, then management mode, then the status string. A
     * status other than "0", "1" or "2" changes nothing. setManageStatus and DoAgreeManageEvent
     * call this again after the status changes.
     */
    private void setTopHeadView() {
        if (isHistoryLook) {
            mMustSendForm = false;
            mLay_manageHint.setVisibility(View.GONE);//隐藏管理栏目
        } else if (isPatientManageMode) { //管理模式
            mLay_manageHint.setVisibility(View.GONE);//隐藏管理栏目
        } else if (!StringUtils.isEmptyWithNullStr(mPatientManageStatus)) {
            switch (mPatientManageStatus) {
                case "0"://0-未加入管理，是否没有发送过申请单即可
                    mMustSendForm = false;
                    mLay_manageHint.setVisibility(View.GONE);//隐藏管理栏目
                    break;
                case "1"://1 -总医师邀请中，直接出现管理栏目即可
                    mMustSendForm = true;
                    mTv_hintMsg.setText("患者未加入您的管理");
                    mTv_inviteOrLook.setText("立即邀请");
                    mLay_manageHint.setVisibility(View.VISIBLE);
                    break;
                case "2"://2患者申请中
                    mMustSendForm = false;
                    mTv_hintMsg.setText("患者已申请加入您的管理，等待您同意");
                    mTv_inviteOrLook.setText("查看");
                    mLay_manageHint.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }


    /**
     * 开始咨询结束倒计时
     *
     * @param limitEndTime 距离结束服务时间剩余：秒
     */
    private void setEndTimeCaculate(long limitEndTime) {
        LogUtil.e("--- 得到的服务器limitEndTime 剩余时间：" + limitEndTime);
        mTimer = new MyCountDownTimer(limitEndTime * 1000, 1000);
        mTimer.start();
    }

    /**
     * Cancelled in onDestroy so ticks stop writing to the view after the screen closes.
     */
    private MyCountDownTimer mTimer;

    /**
     * 咨询剩余时间倒计时
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时长
         * @param countDownInterval 递减的时间间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only resets the label. Ending the service is handled by InquiryAutoEndEvent, not by
            // this timer.
            mTv_leftTime.setText("距离咨询结束还有:00:00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // A formatting failure falls back to the zero text rather than leaving a stale value
            // on screen.
            try {
                String currentDurationString = DateUtils.generateTime(millisUntilFinished);
                mTv_leftTime.setText("距离咨询结束还有: " + currentDurationString);

            } catch (Exception e) {
                mTv_leftTime.setText("距离咨询结束还有:00:00:00");
            }

        }
    }

//--------------------------------------------------------------------------------------------------------------------


    /**
     * 设置头部显示
     */
    private void setHeadShowView() {
        // Patient id and IM user id are set here and read later by the header links, record pages
        // and video call, so they stay null until the open response arrives.
        mPatientId = mOpenIMBean.getPatientId();//设置病人id
        mUserId = mOpenIMBean.getUserId();//病人云IM
        if (isHistoryLook) {
            mTitle.setText("咨询详情");
        } else {


            // Builds "name gender age". Gender 2 gives 女 and any other value gives 男. For example,
            // a name, gender 2 and age "30岁" give "name 女 30岁".
            StringBuffer sb = new StringBuffer();
            mPatientName = mOpenIMBean.getPatientName();//设置病人名字
            if (!StringUtil.isEmpty(mPatientName)) {
                sb.append(mPatientName);
            }
            int patientGender = mOpenIMBean.getPatientGender();
            if (2 == patientGender) {
                sb.append(" 女");
            } else {
                sb.append(" 男");
            }
            String patientAge = mOpenIMBean.getPatientAge();
            if (!StringUtil.isEmpty(patientAge)) {
                sb.append(" " + patientAge);
            }
            mTitle.setText(sb.toString());
        }

    }

    @Override
    public void setNoPatientInfoView() {
        closeLoadingView();
        //查询20条数据
        mPresenter.getReverse20DataList(mInquiryRecId, true);
        isFirstOpen = false;
    }

    @Override
    public void setNodataView() {
        if (isHistoryLook) {
            mTv_noData.setVisibility(View.VISIBLE);//暂无数据提示
            mRecyclerview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // All these views route to the onClick switch by view id.
        mCommonBack.setOnClickListener(this);
        mLay_ifOpenMenu.setOnClickListener(this);
        mTv_chooseMenu.setOnClickListener(this);//选择底部菜单
        mTv_changeVoiceOrText.setOnClickListener(this);
        mEdit_content.setOnClickListener(this);
        mTvRightBar.setOnClickListener(this);
        mTv_send.setOnClickListener(this);
        mTv_inviteOrLook.setOnClickListener(this);
        mLay_historyCase.setOnClickListener(this);
        mLay_visitRecord.setOnClickListener(this);
        mLay_historyConsult.setOnClickListener(this);
        mLay_tianxiebinli.setOnClickListener(this);

        //-----------------------------------------------------------------------------------------
        //监听输入框焦点
        mEdit_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//有焦点，打开软键盘
                    convenient_menu.setVisibility(View.GONE);
                    isShowBottomMenu = false;
                    openKbTwo(mEdit_content);

                } else {//无焦点，隐藏软键盘
                    hintKbTwo(SingleChatActivity.this);
                }
            }
        });

        /**
         * 监听软键盘弹出
         */
        new SoftKeyboardStateHelper(mLay_outView).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LogUtil.e("软键盘打开了");
                convenient_menu.setVisibility(View.GONE);
                isShowBottomMenu = false;
                //当软键盘打开时，将recyclerView滚动到底部
                if (mRecyclerview != null && mDataList != null && mDataList.size() > 0) {
                    // The 90 ms delay lets the layout shrink for the keyboard before scrolling, so
                    // the last message ends up above it.
                    mRecyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerview.scrollToPosition(mDataList.size() - 1);
                        }
                    }, 90);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
            }
        });


        //监听输入框
        mEdit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button follows the text: empty disables it, anything else enables it.
                // setChangeVoice checks the same condition when returning to text mode.
                if (StringUtil.isEmpty(s.toString())) {
                    setSendUnEnable();
                } else {
                    setSendEnable();
                }
            }
        });

        // The switch's own change callback is cleared. The click handler flips isOpenNodisturb and
        // forces the switch to match it, then hintOpenNodisturb confirms or reverts once the
        // server answers.
        mSbt_noDisturb.setOnCheckedChangeListener(null);
        mSbt_noDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenNodisturb = !isOpenNodisturb;
                mSbt_noDisturb.setChecked(isOpenNodisturb);
                //调用免打扰的方法
                mPresenter.noDisTurbMethod(mManageId, isOpenNodisturb);
            }
        });


        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- 聊天室 -- 下拉加载更多数据 ---");
                // Asks for local messages older than mMinTimeStamp. The false branch of
                // setHasSingleConsultDataView prepends such pages and keeps the reading position.
                mPresenter.getOldLocalMessageData(mInquiryRecId, mMinTimeStamp, false);
            }
        });


        //录音设置后的回调接口
        mBtn_audioRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                LogUtil.e("---录音完毕，录音时间是：" + seconds, " ,---- 地址是：" + filePath);
                // Passes the clip length, its file path and the current list size with the
                // conversation ids. The presenter's upload and send callbacks then refresh the
                // list.
                mPresenter.getVoiceStsCredential(seconds, filePath, mDataList.size(), mOpenIMBean, mInquiryRecId, mImGroupId, mSender);

            }
        });
    }


    /**
     * 获取JSON数据，根据问题类型改变排列
     */
    public void getChatMenuByJson() {
        String ZJMG_CHAT_LOCAL_MENU = "ZJMG-PUB-D-AN";
        String json = ParseLocalJsonUtils.getJson(ZJMG_CHAT_LOCAL_MENU, this);
        if (!StringUtils.isEmptyWithNullStr(json)) {
            List<MenuModel> menuList = FastJsonUtil.getListObjects(json, MenuModel.class);
            if (menuList != null && menuList.size() > 0) {
                for (MenuModel model : menuList) {
                    if (model.getVisibleFlag() == 1 && model.getClassify() == 2 && model.getValueKey().contains(mInquiryId)) {
                        chatBottomMenu.add(model);
                    }
                }
            }
        }
        setNineSquareData(chatBottomMenu);
    }

    /**
     * 设置9宫格轮播的数据
     */
    public void setNineSquareData(List<MenuModel> menuModels) {
        //得到要把所有string分成几组,能分成几组
        int size = menuModels.size();
        //用来装所有子集合的大集合
        List<List<MenuModel>> pageAbsoluteList = new ArrayList<>();
        //求余
        int num = menuModels.size() % 8;
        //求整
        int count = menuModels.size() / 8;
        //判断余数是否大于0，若大于0，整体+1
        int size1 = num > 0 ? count + 1 : count;
        //将整体数据按照、8分组，分别放入子集合里面
        if (menuModels.size() <= 8) {
            //将menuModels加入到pageAbsoluteList
            pageAbsoluteList.add(menuModels);
        } else {
            for (int i = 0; i < size1; i++) {
                List<MenuModel> sonList;
                if (i == size1 - 1) {//最后一组，可能小于8,或者为0
                    if (num == 0) {
                        sonList = menuModels.subList(i * 8, size);
                    } else {
                        sonList = menuModels.subList(i * 8, i * 8 + num);
                    }
                } else {
                    sonList = menuModels.subList(i * 8, (i + 1) * 8);
                }
                if (sonList.size() > 0) {
                    pageAbsoluteList.add(sonList);
                    LogUtil.e(pageAbsoluteList.toString());
                }
            }
        }
        // Each holder forwards a tapped item to setNineSquareClick.
        convenient_menu.setPages(new CBViewHolderCreator<SingleChatMenuHolder>() {
            @Override
            public SingleChatMenuHolder createHolder() {
                return new SingleChatMenuHolder(new SingleChatMenuHolder.ISetMenuClick() {
                    @Override
                    public void setMenu(MenuModel menuModel) {
                        setNineSquareClick(menuModel);
                    }
                });
            }
        }, pageAbsoluteList);
        // A single page neither loops nor shows dots. setcurrentitem(0) starts on the first page.
        if (pageAbsoluteList.size() <= 1) {
            convenient_menu.setCanLoop(false);
        } else {
            convenient_menu.setCanLoop(true);//多于一页时循环
            convenient_menu.setPageIndicator(new int[]{R.drawable.view_pager_point, R.drawable.view_pager_point_selected});
        }
        convenient_menu.setcurrentitem(0);
    }


    /**
     * 获得当前聊天室所有的图片数组
     *
     * @return
     */
    private ArrayList<ImageBean> getCurrentAllPicList() {
        ArrayList<ImageBean> currentPicList = new ArrayList<>();
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                ConsultationModel consultationModel = mDataList.get(i);
                int type = consultationModel.getType();
                if (2 == type) {
                    SendPictureContentModel pictureModel = FastJsonUtil.getObject(consultationModel.getContent(), SendPictureContentModel.class);
                    if (pictureModel != null && !StringUtils.isEmptyWithNullStr(pictureModel.getUrl())) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setPath(pictureModel.getUrl());
                        currentPicList.add(imageBean);
                    }
                }
            }
        }
        return currentPicList;
    }
//------------------------------九宫格菜单点击事件---------------------------------------------------------------------------------------

    /**
     * 聊天室底部菜单点击事件
     */
    public void setNineSquareClick(MenuModel menuModel) {
        try {
            String tipMessage = menuModel.getTipMessage();
            String webUrl = menuModel.getWebUrl();
            String key = menuModel.getKey();
            if (1 == menuModel.getEnableFlag()) {//1未锁定（开放的）0 锁定
                if (!StringUtils.isEmpty(webUrl)) {
                    MyIntentUtil.WebActivity(SingleChatActivity.this, NetUtils.Judgeurl(webUrl, SConstant.Web_HOST), true);
                } else {
                    Intent intent = null;
                    switch (key) {


                        case "menu_pic"://访问相册
                            mPermissionDescribe = "访问相册";
                            mPresenter.visitAlumPic(mPermissionDescribe);
                            break;
                        case "take_photo"://拍照
                            mPermissionDescribe = "拍照和存储";
                            // Android M and later request CAMERA and storage at runtime, and the
                            // listener starts the camera only when all are granted. Older versions
                            // ask MiUiCheckUtils before starting the camera.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前系统的版本号大于6.0以上的做判断，低于6.0的，不需要判断
                                PermissionUtil.dexterMultipleCheck(SingleChatActivity.this, permissionsListener_Camera, "" + mPermissionDescribe, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            } else {
                                //---------小米手机权限判断-------------
                                if (MiUiCheckUtils.checkOp(this, 26)) {
                                    gotoImageCapture();
                                } else {
                                    ToastUtil.showMessage("相机功能不能使用!请确认在系统设置中为此应用打开了相机权限");
                                }
                            }
                            break;
                        case "short_video"://访问相册视频
                            mPermissionDescribe = "访问相册";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前系统的版本号大于6.0以上的做判断，低于6.0的，不需要判断
                                // Storage access on M and later goes through the Dexter listener.
                                // Older versions open the video picker directly.
                                PermissionUtil.dexterMultipleCheck(SingleChatActivity.this, permissionsListener_video, "" + mPermissionDescribe, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                            } else {
                                gotoChooseAlbum_video();
                            }

                            break;

                        case "take_video"://摄像
                            mPermissionDescribe = "摄像头、音频等";

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前系统的版本号大于6.0以上的做判断，低于6.0的，不需要判断
                                // The video call needs storage, camera, phone state and
                                // microphone. beginVideo runs only when all five are granted.
                                PermissionUtil.dexterMultipleCheck(SingleChatActivity.this, permissions_video, "" + mPermissionDescribe,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
                            } else {
                                beginVideo();
                            }
                            break;

                        case "inquiry_form"://问诊表单
                            break;

                        case "case_input"://录入病历和处方
                            //判断是否是白名单（内部测试账号）
                            LoginStatusModel userInfoModel = MySpManger.getLoginUserInfoModel(this);
                            if (userInfoModel != null && userInfoModel.isInWhiteList()) {
                                toOpenBinliWebview();
                            } else {
                                checkLocalCAValid();
                            }

                            break;
                        case "appointment"://预约挂号
                            String appointMentUrl = MyIntentUtil.getAppointMentUrl(mPatientId);
                            LogUtil.e("--新开web(预约挂号页)页面的url ： " + appointMentUrl);
                            MyIntentUtil.WebActivity(SingleChatActivity.this, appointMentUrl, true);
                            break;

                        case "menu_reply"://快捷回复
                            // Menu actions that open a screen assign intent, which is started
                            // after the switch. Branches that act directly leave it null.
                            intent = new Intent(SingleChatActivity.this, QuikeReplyTemplateActivity.class);
                            intent.putExtra("QuikePeply", true);
                            break;

                        case "menu_adr"://不良反应
                            intent = new Intent(SingleChatActivity.this, PoorMedicationListActivity.class);
                            break;

                    }
                    if (intent != null) {
                        startActivity(intent);
                    }

                }
            } else {
                ToastUtil.showMessage(tipMessage);
            }
        } catch (Exception e) {
            ToastUtil.showMessage("菜单点击异常。" + e.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back://返回键
                onBackPressed();
                break;

            case R.id.edit_chatContent://打开输入框
                // Voice mode turns focus off for this field, so a tap must turn it back on before
                // requesting focus and the keyboard.
                mEdit_content.setFocusable(true);
                mEdit_content.setFocusableInTouchMode(true);
                mEdit_content.requestFocus();
                openKbTwo(mEdit_content);
                break;
            case R.id.lay_historyCase://历史病历
                // The history screens and visit records are opened with the patient id set in
                // setHeadShowView.
                Intent intent1 = new Intent(SingleChatActivity.this, HistoryCaseActivity.class);
                intent1.putExtra("PatientID", mPatientId);
                startActivity(intent1);
                break;
            case R.id.lay_historyConsult://历史咨询
                Intent intent = new Intent(SingleChatActivity.this, HistoryConsultListActivity.class);
                intent.putExtra("PatientID", mPatientId);
                startActivity(intent);
                break;
            case R.id.lay_ifOpenMenu://是否打开病历栏目
                // The arrow icon swaps with the header menu's visibility.
                isOpenHeadMenu = !isOpenHeadMenu;
                if (isOpenHeadMenu) {
                    mLay_headMenuView.setVisibility(View.VISIBLE);
                    mTv_isOpenMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_closewhite));
                } else {
                    mLay_headMenuView.setVisibility(View.GONE);
                    mTv_isOpenMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_openwhite));
                }
                break;


            case R.id.lay_tianxiebinli://填写病历
                //判断是否是白名单（内部测试账号）
                LoginStatusModel userInfoModel2 = MySpManger.getLoginUserInfoModel(this);
                // Same whitelist shortcut as the case_input menu item.
                if (userInfoModel2 != null && userInfoModel2.isInWhiteList()) {
                    toOpenBinliWebview();
                } else {
                    checkLocalCAValid();
                }
                break;
            case R.id.lay_visitRecord://诊疗记录
                Intent intent2 = new Intent(SingleChatActivity.this, VisitRecordsListActivity.class);
                intent2.putExtra("PatientID", mPatientId);
                startActivity(intent2);
                break;
            case R.id.rightToolbarTtitle://结束问诊
                showEndConsultDialog();
                break;
            case R.id.tv_changeVoiceOrText://切换语音或者文字输入
                mPermissionDescribe = "使用麦克风和存储";
                // Only switching to voice needs microphone and storage. The grant callback calls
                // setChangeVoice, while switching back to text calls it directly.
                if (!isVoiceState) {//准备切换成语音状态
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前系统的版本号大于6.0以上的做判断，低于6.0的，不需要判断
                        PermissionUtil.dexterMultipleCheck(SingleChatActivity.this, permissionsListener_RECORD_AUDIO, "" + mPermissionDescribe, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        setChangeVoice();
                    }
                } else {//切换成文字状态
                    setChangeVoice();


                }

                break;


            case R.id.tv_chooseMenu://选择底部菜单
                // Opening the grid hides the keyboard and scrolls to the last message after 90 ms.
                // If voice mode was on, it returns to the text layout by setting the views and
                // flag directly.
                isShowBottomMenu = !isShowBottomMenu;
                if (isShowBottomMenu) {//展开菜单
                    LogUtil.e("---显示底部菜单");
                    convenient_menu.setVisibility(View.VISIBLE);
                    hintKbTwo(SingleChatActivity.this);
                    mRecyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerview.scrollToPosition(mDataList.size() - 1);
                        }
                    }, 90);

                    if (isVoiceState) {//如果在录音状态，切换到输入框状态
                        mBtn_audioRecorder.setVisibility(View.GONE);
                        mLay_editTextStatus.setVisibility(View.VISIBLE);
                        isVoiceState = false;
                    }
                } else {
                    LogUtil.e("---隐藏底部菜单，显示软键盘");
                    convenient_menu.setVisibility(View.GONE);
                    openKbTwo(mEdit_content);//打开软键盘
                }

                break;

            case R.id.tv_send://发送
                // Trimmed text is sent as type 1. Clearing the field then fires the TextWatcher,
                // which disables the send button.
                String content = mEdit_content.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showMessage("发送内容不能为空");
                } else {
                    LogUtil.e("发送:" + content);
                    mPresenter.sendingNewConsultation(mOpenIMBean, mInquiryRecId, mImGroupId, mSender, 1, content);
                    mEdit_content.setText("");
                }
                break;
            case R.id.tv_inviteOrLook:
                //判断是否需要发送申请单，如果需要，则必须要求发送
                if (mMustSendForm) {
                    sendRequestForm();//发送申请单
                } else {
                    //查看申请单
                    String staffID = MySpManger.getStaffID(this);
                    Intent intent3 = new Intent(this, ApplyFormActivity.class);
                    intent3.putExtra("patientId", mPatientId);
                    intent3.putExtra("staffId", staffID);
                    intent3.putExtra("PatientManageStatus", mPatientManageStatus);//传递管理状态过去
                    intent3.putExtra("EditApplyForm", false);
                    intent3.putExtra("isChatRoomEnterFlag", true);
                    startActivity(intent3);
                }

                break;
        }
    }


    /**
     * 开启视频通话
     */
    private void beginVideo() {
        // The server call and the outgoing call are independent. The call starts without waiting
        // for sendVideo's result, and only when a patient IM id is known and the network is up.
        ConsultCtrl.sendVideo(mInquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String s) {
                LogUtil.e("sendVideo成功");
            }

            @Override
            protected void onAPIFailure(String s) {
                ToastUtil.showMessage(s);
            }
        });
        if (!StringUtil.isEmpty(mUserId)) {
            if (NetworkUtil.isNetAvailable(this)) {
                AVChatActivity.outgoingCall(this, null, mUserId, mPatientName, 2, 1);

            }
        }
    }

    /**
     * 检测本地证书是否存在
     */
    public void checkLocalCAValid() {
        //先判断本地校验
        if (BJCASDK.getInstance().existsCert(this)) {//本地证书是否存在
            LogUtil.e("本地证书已存在");
            if (BJCASDK.getInstance().existsStamp(SingleChatActivity.this)) {//本地印章是否存在
                LogUtil.e("本地签章已存在 -- 打开病历页");
                toOpenBinliWebview();
            } else {
                showHintDialog("本地签章不存在，是否去设置？", 3);//去设置签章

            }
        } else {
            showHintDialog("本地证书不存在，是否去设置？", 1);//去下载证书
        }
    }


    /**
     * The record-page URL is built from the record id, tag id, manage id and status. mTagId is
     * assigned only in the management branch of setHasPatientDataView.
     */
    private void toOpenBinliWebview() {
        String publicServiceAccId = MyIntentUtil.getBinLiWebUrl(mInquiryRecId, mTagId, mManageId, String.valueOf(mStatus));
        LogUtil.e("--新开web(病历页)页面的url ： " + publicServiceAccId);
        MyIntentUtil.WebActivity(this, publicServiceAccId, true);
    }


    /**
     * 提示dialog框
     *
     * @param msg
     * @param gotoPage 1-下载证书，3-设置签章，4-证书更新
     */
    public void showHintDialog(String msg, final int gotoPage) {
        final CustomDialog dialog1 = new CustomDialog(SingleChatActivity.this, "", msg, "去设置", "取消", false, false);
        dialog1.show();
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {

                if (dialog1 != null) {
                    dialog1.dismiss();
                    String mobile = MySpManger.getStaffInfoModel(SingleChatActivity.this).getMobile();
                    switch (gotoPage) {
                        case 1://下载证书
                            BJCASDK.getInstance().certDown(SingleChatActivity.this, mSignClientID, mobile, new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    // Status "0" in the SDK's JSON reply is logged as success.
                                    // Other replies, or a reply that does not parse, are ignored.
                                    CaSignCallbackBean caSignCallbackBean = FastJsonUtil.getObject(result, CaSignCallbackBean.class);
                                    if (caSignCallbackBean != null) {
                                        if (("0").equals(caSignCallbackBean.getStatus())) {
                                            LogUtil.e("----SingleChatActivity -- 下载证书成功ok");
                                        }
                                    }
                                }
                            });
                            break;
                        case 3://签章展示视图
                            BJCASDK.getInstance().drawStamp(SingleChatActivity.this, mSignClientID, new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    CaSignCallbackBean caSignCallbackBean = FastJsonUtil.getObject(result, CaSignCallbackBean.class);
                                    if (caSignCallbackBean != null) {
                                        if (("0").equals(caSignCallbackBean.getStatus())) {
                                            LogUtil.e("----SingleChatActivity -- 签章设置 -- 成功ok");
                                        }
                                    }

                                }
                            });
                            break;
                        case 4://证书更新栏目
                            BJCASDK.getInstance().certUpdate(SingleChatActivity.this, mSignClientID, new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    CaSignCallbackBean caSignCallbackBean = FastJsonUtil.getObject(result, CaSignCallbackBean.class);
                                    if (caSignCallbackBean != null) {
                                        if (("0").equals(caSignCallbackBean.getStatus())) {
                                            LogUtil.e("----SingleChatActivity -- 证书更新 -- 成功ok");
                                        }
                                    }

                                }
                            });
                            break;
                    }
                }
            }

            @Override
            public void doCancel() {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
    }


    /**
     * 结束问诊的确认框
     */
    private void showEndConsultDialog() {
        // Nothing changes locally on confirm. The end request goes to the presenter, and
        // hintEndInquiry adds the notice when it is called.
        final CustomDialog dialog = new CustomDialog(SingleChatActivity.this, "", "结束问诊后患者将无法继续向您咨询，是否确认结束？", "确认", "取消", false, false);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null) {
                    dialog.dismiss();
                    mPresenter.endInquiry(mInquiryRecId);
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 展示查询到的消息
     *
     * @param list           查询到的消息
     * @param isNewData      true-新消息追加到底部；false-历史消息插入到头部
     * @param scrollToBottom 是否直接滚动到底部
     */
    @Override
    public void setHasSingleConsultDataView(List<ConsultationModel> list, boolean isNewData, boolean scrollToBottom) {
        closeLoading();
        mTv_noData.setVisibility(View.GONE);
        mRecyclerview.setVisibility(View.VISIBLE);
        if (isNewData) {
            //最后可见的条目接近底部时，新消息到来后滚动到底部
            boolean isNearBottom = mLLayouerManager.findLastVisibleItemPosition() > mDataList.size() - 4;
            mDataList.addAll(list);
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
            if (scrollToBottom) {
                mRecyclerview.scrollToPosition(mDataList.size() - 1);
            } else if (isNearBottom) {
                mRecyclerview.scrollToPosition(mDataList.size() - 1);
            }
            // New messages on screen are marked read straight away.
            mPresenter.setAllHasRead(mInquiryRecId, mManageId);
        } else {
            List<ConsultationModel> newDataList = new ArrayList<>();
            // After prepending, the last item of the older page is scrolled to the top. For
            // example, a page of 20 puts position 19 first, so the view continues where the user
            // was.
            int lastLoadPos = list.size() - 1;
            newDataList.addAll(list);
            newDataList.addAll(mDataList);
            mDataList = newDataList;
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
            moveToPosition(mLLayouerManager, lastLoadPos);
        }
        // The lower bound is read from the first item, and the upper bound from the last item that
        // has a timestamp, since local notices carry 0. This assumes the list holds at least one
        // item here and is ordered by timestamp. The pull-down refresh asks for messages before
        // mMinTimeStamp, and pushes ask for messages after mMaxTimeStamp.
        mMinTimeStamp = Long.valueOf(mDataList.get(0).getTimestamp());
        mMaxTimeStamp = getLastTimeStamp(mMaxTimeStamp);
        LogUtil.e("====当前底部最大的时间戳为：mMaxTimeStamp = " + mMaxTimeStamp);
    }

    /**
     * Walks back from the end to the first positive timestamp. For example, timestamps [5, 9, 0]
     * give 9, because a local notice has 0. A list of only zeros returns defaultValue, so the old
     * maximum stays.
     */
    private long getLastTimeStamp(long defaultValue) {
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            long ts = mDataList.get(i).getTimestamp();
            if (ts > 0) {//本地提示消息的时间戳为0，跳过
                return ts;
            }
        }
        return defaultValue;
    }


    /**
     * 本地保存新消息后刷新列表，并发送该消息
     */
    @Override
    public void toastRefleshLocalSingleItem(final String imGroupId, final String inquiryRecId, final String sender, final String type,
                                            final String content, final String randomMsgId, final boolean isNewPush) {
        // After 100 ms, loads local rows newer than mMaxTimeStamp so the saved message appears,
        // then sends it to the server. mMaxTimeStamp is read when the runnable runs, not when it
        // is posted.
        mTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getNewLocalMessageData(inquiryRecId, mManageId, mMaxTimeStamp, isNewPush, true);
                mPresenter.sendConsultation(inquiryRecId, imGroupId, sender, String.valueOf(type), content, randomMsgId,
                        mManageId, mTagId);
            }
        }, 100);
    }


    /**
     * 本地保存图片或视频消息后刷新列表
     */
    @Override
    public void toastRefleshLocalSingleItem_videoOrImg(String imGroupId, final String inquiryRecId, String sender, String type,
                                                       String content, String randomMsgId, final boolean isNewPush) {
        // Only refreshes the list. Unlike the text variant, this method makes no sendConsultation
        // call.
        mTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getNewLocalMessageData(inquiryRecId, mManageId, mMaxTimeStamp, isNewPush, true);
            }
        }, 100);
    }


    /**
     * 更新发送状态后刷新对应的条目
     */
    @Override
    public void updateSendMsgItemData(ConsultationModel consultationModel) {
        // Replaces every row whose formid equals the updated one and redraws each such item alone,
        // so resend icons and status marks change without a full refresh.
        if (mDataList != null && mDataList.size() > 0) {
            LogUtil.e("--更新完毕本地发送状态数据后，刷新view的itemData " + consultationModel.getContent());
            for (int i = 0; i < mDataList.size(); i++) {
                if (consultationModel.getFormid() == mDataList.get(i).getFormid()) {
                    mDataList.set(i, consultationModel);
                    mAdapter.setDataList(mDataList);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }


    @Override
    public void closeLoadingView() {
        closeLoading();
    }

    /**
     * 结束下拉刷新
     */
    public void closeLoading() {
        // Ends the pull-down animation after 250 ms. closeLoadingView is the same call made
        // through the view interface.
        mRefreshLayout.finishRefresh(250);
    }


    /**
     * 切换输入框，和录音框
     */
    private void setChangeVoice() {
        // Voice mode makes the text field unfocusable so it cannot bring up the keyboard, disables
        // send and hides the keyboard. Text mode restores focus and re-enables send only if text
        // remains.
        convenient_menu.setVisibility(View.GONE);
        isVoiceState = !isVoiceState;
        if (isVoiceState) {//录音状态
            mLay_editTextStatus.setVisibility(View.GONE);
            mEdit_content.setFocusable(false);
            mEdit_content.setFocusableInTouchMode(false);
            mBtn_audioRecorder.setVisibility(View.VISIBLE);
            mTv_changeVoiceOrText.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_opentextkeyboard));

            setSendUnEnable();
            hintKbTwo(SingleChatActivity.this);
        } else {
            mBtn_audioRecorder.setVisibility(View.GONE);
            mLay_editTextStatus.setVisibility(View.VISIBLE);
            mTv_changeVoiceOrText.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_voice));
            mEdit_content.setFocusable(true);
            mEdit_content.setFocusableInTouchMode(true);
            mEdit_content.requestFocus();

            if (!StringUtil.isEmpty(mEdit_content.getText().toString().trim())) {
                setSendEnable();
            }
        }
    }


    /**
     * 设置允许发送
     */
    private void setSendEnable() {
        mTv_send.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_solid5));
        mTv_send.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTv_send.setEnabled(true);
        mTv_send.setClickable(true);
    }

    /**
     * 设置不允许发送
     */
    private void setSendUnEnable() {
        mTv_send.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_greyd_solid5));
        mTv_send.setTextColor(ContextCompat.getColor(this, R.color.gray_8e8e8e));
        mTv_send.setEnabled(false);
        mTv_send.setClickable(false);
    }

//---------------------------------------------------------相册访问--------------------------------------------------

    //图库video权限申请
    MultiplePermissionsListener permissionsListener_video = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) { //是否全部授权
                gotoChooseAlbum_video();//访问图库视频
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
            PermissionUtil.onPermissionRationaleShouldBeShown(SingleChatActivity.this, token, "应用需要" + mPermissionDescribe + "权限,请开启");
        }
    };

    //视频通话权限申请
    MultiplePermissionsListener permissions_video = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) { //是否全部授权
                beginVideo();//开启视频通话
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
            PermissionUtil.onPermissionRationaleShouldBeShown(SingleChatActivity.this, token, "应用需要" + mPermissionDescribe + "权限,请开启");
        }
    };

    /*
      访问图库视频
     */
    private void gotoChooseAlbum_video() {
        // No result is read here. This class receives the chosen video in its
        // IMSendSelectVideoEvent handler.
        Intent intent_publish = new Intent(SingleChatActivity.this, AllLocalVideoActivity.class);
        intent_publish.putExtra("ExtraFlag", "GotoPublishActivity");
        startActivity(intent_publish);
    }


//------------------相机拍照---------------------------------------------------------------------

    //相机权限申请
    MultiplePermissionsListener permissionsListener_Camera = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) { //是否全部授权
                gotoImageCapture();//相机权限
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
            PermissionUtil.onPermissionRationaleShouldBeShown(SingleChatActivity.this, token, "应用需要" + mPermissionDescribe + "权限,请开启");

        }
    };

    /**
     * 调用快速拍照
     */
    public void gotoImageCapture() {
        // The camera writes the photo to a timestamped path under FileAccessor's image folder.
        // That path is kept in mStrTakePictureUri so onActivityResult can find the file.
        LogUtil.e("----SingleChatActivity--gotoImageCapture 调用快速拍照方法 ----");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imageName = mDF.format(new Date()) + ".png";
        mStrTakePictureUri = FileAccessor.getImagePathName() + "/" + imageName;
        LogUtil.e("---调用拍照保存的imagePath --- " + mStrTakePictureUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(mStrTakePictureUri)));
        startActivityForResult(intent, PATIENT_TAKE_PICTURE);
    }

//--------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("----SingleChatActivity--onActivityResult 回调方法 ----");
        // On success, the photo is announced to the media scanner, wrapped as a one-item picture
        // list and uploaded with the video flag false. super runs for every request code.
        if (requestCode == PATIENT_TAKE_PICTURE) {//拍照的返回
            if (Activity.RESULT_OK == resultCode) {
                LogUtil.e("----系统拍照回传的图片路径是：" + mStrTakePictureUri.trim());
                if (mStrTakePictureUri == null
                        || StringUtils.isEmptyWithNullStr(mStrTakePictureUri)) {
                } else {
                    //通知系统刷新相册数据
                    Uri localUri = Uri.fromFile(new File(mStrTakePictureUri.trim()));
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                    sendBroadcast(localIntent);

                    if (mGetSelectPicList != null) {
                        mGetSelectPicList.clear();
                        PictureModel pictureModel = new PictureModel();
                        pictureModel.setPath(mStrTakePictureUri.trim());
                        mGetSelectPicList.add(pictureModel);
                        mPresenter.getImgStsCredential(mGetSelectPicList, mOpenIMBean, mInquiryRecId, mImGroupId, mSender, false, null, mManageId, mTagId);
                        convenient_menu.setVisibility(View.GONE);//隐藏底部菜单栏
                    }

                }
            } else {
                LogUtil.e("----SingleChatActivity--onActivityResult 回调返回码失败 ----");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


//--------------------语音操作-------------------------------------------------------------------

    //语音录音权限申请
    MultiplePermissionsListener permissionsListener_RECORD_AUDIO = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) { //是否全部授权
                setChangeVoice();
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");

            PermissionUtil.onPermissionRationaleShouldBeShown(SingleChatActivity.this, token, "应用需要" + mPermissionDescribe + "权限,请开启");
        }
    };


//---------------------------------------------------------------------------------------------


    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 设置无底部菜单
     */
    private void setHideBottomMenuView() {
        // Immersive hide-navigation flags go on the window attributes, so the navigation bar stays
        // hidden until the user swipes.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = flags;
        window.setAttributes(params);
    }


    private void openKbTwo(View tv) {
        // Shows the keyboard for the given view with no extra flags.
        InputMethodManager imm = (InputMethodManager) tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(tv, 0);  //打开软键盘
    }


    @Override
    protected void onResume() {
        // Playback state is reset when the page returns and audio is released when it pauses, so a
        // voice clip never keeps playing off-screen.
        super.onResume();
        mAdapter.resetClickVoice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.release();

        mAdapter.resetClickVoice();
    }

    @Override
    protected void onDestroy() {
        // Releases audio, stops the countdown and unregisters from EventBus so no callback touches
        // this activity's views after it is destroyed.
        super.onDestroy();
        MediaManager.release();

        if (mTimer != null) {
            mTimer.cancel();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so taps outside the
        // field hide the keyboard and still reach their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(getCurrentFocus(), ev)) {
                //点击输入框以外的区域，隐藏软键盘
                hintKbTwo(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public static void moveToPosition(LinearLayoutManager manager, int n) {
        // Offset 0 places item n at the top edge of the list.
        manager.scrollToPositionWithOffset(n, 0);
    }


    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * 选择视频回调的时候，直接上传
     */
    private void showOnlyVideoView(LocalVideo localVideo) {
        // The picked video's duration is compared with 1000 * 16.5 = 16500. For example, 16000 is
        // uploaded and 17000 is refused with a toast. Uploads pass a null picture list and the
        // video flag true.
        if (localVideo.getDuration() > 1000 * 16.5) {
            ToastUtil.showMessage("上传的视频不能大于15秒哦");
        } else {
            mChooseVideoItem = localVideo;
            mPresenter.getImgStsCredential(null, mOpenIMBean, mInquiryRecId, mImGroupId, mSender, true,
                    mChooseVideoItem, mManageId, mTagId);
        }
    }


    /**
     * 有新的未读IM消息，拉取
     */
    private void pullNewUnreadIMMsg() {
        // Nothing happens without a record id. With nothing shown yet (mMaxTimeStamp 0), the
        // latest 20 are reloaded instead of pulling the unread ones.
        if (!StringUtil.isEmpty(mInquiryRecId)) {
            if (mMaxTimeStamp > 0) {
                mPresenter.getNewLocalUnreadData(mInquiryRecId, true, true);//实时拉取新的未读消息
            } else {
                mPresenter.getReverse20DataList(mInquiryRecId, true);
            }
        }
    }


    /**
     * 发送申请单(加入管理的邀请)
     */
    public void sendRequestForm() {
        LogUtil.e("---SingleChatActivity --- 发送申请单数据---");
        // Sent as type 18, which the click handler opens in ApplyFormActivity. Content is the
        // serialised SendIMdocModel with subject and summary.
        SendIMdocModel sendIMdocModel = new SendIMdocModel();
        sendIMdocModel.setSubject("申请单");
        sendIMdocModel.setSumary("已发送加入管理邀请");
        String publicServiceAccId = MyIntentUtil.getBinLiWebUrl(mInquiryRecId, mTagId, mManageId, String.valueOf(mStatus));
        LogUtil.e("--新开web(申请单)页面的url ： " + publicServiceAccId);
        sendIMdocModel.setUrl("");

        String content = GsonUtils.toJsonString(sendIMdocModel);
        mPresenter.sendingNewConsultation(mOpenIMBean, mInquiryRecId, mImGroupId, mSender, 18, content);


    }


    /**
     * 提示结束咨询
     */
    @Override
    public void hintEndInquiry() {
        // The notice row exists only in mDataList and is not saved here, so it appears once per
        // screen. The end button is hidden together with it.
        if (mDataList == null) return;

        ConsultationModel consultationModel = new ConsultationModel();
        consultationModel.setType(IMCtrl.MsgType_EndInquiryFlag);
        consultationModel.setIsSelf(true);
        consultationModel.setContent("咨询已结束");
        mTvRightBar.setVisibility(View.GONE);
        mDataList.add(consultationModel);
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        mRecyclerview.scrollToPosition(mDataList.size() - 1);
    }


    /**
     * 提示开启免打扰
     *
     * @param open
     */
    @Override
    public void hintOpenNodisturb(boolean open, boolean succeeded) {
        // When succeeded is true, open is the new state to show, and turning it on adds a local
        // notice. When succeeded is false, the switch and the flag are both set to the opposite of
        // open.
        if (succeeded) {
            isOpenNodisturb = open;
            mSbt_noDisturb.setChecked(open);
            if (open && mDataList != null) {
                ConsultationModel consultationModel = new ConsultationModel();
                consultationModel.setType(100);
                consultationModel.setIsSelf(true);
                consultationModel.setContent("您已设置免打扰模式，患者的消息将无法发送给您");
                mDataList.add(consultationModel);
                mAdapter.setDataList(mDataList);
                mAdapter.notifyDataSetChanged();
                mRecyclerview.scrollToPosition(mDataList.size() - 1);
            }
        } else {
            open = !open;
            mSbt_noDisturb.setChecked(open);
            isOpenNodisturb = open;
        }


    }

    /**
     * 提示到期自动结束咨询
     */
    public void hintAotoEndInquiry() {
        // hasAutoEndFlag stops repeated auto-end events from adding more notice rows. The end
        // button is hidden because the service has already ended.
        if (hasAutoEndFlag) return;
        if (mDataList == null) return;

        ConsultationModel consultationModel = new ConsultationModel();
        consultationModel.setType(IMCtrl.MsgType_AutoEndInquiryFlag);
        consultationModel.setIsSelf(true);
        consultationModel.setContent("服务已到期，患者将不能向您咨询，但您可以\n向患者发送消息。");
        mTvRightBar.setVisibility(View.GONE);
        mDataList.add(consultationModel);
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        mRecyclerview.scrollToPosition(mDataList.size() - 1);
        hasAutoEndFlag = true;
    }


    @Override
    public void setManageStatus(String patientManageStatus) {
        // Updates the stored status and redraws the manage bar through setTopHeadView.
        mPatientManageStatus = patientManageStatus;
        setTopHeadView();//重新设置管理条的值
    }


    /**
     * item点击事件
     */
    ChatRoomAdapter.ItemClickInterface mItemclickListenser = new ChatRoomAdapter.ItemClickInterface() {


        @Override
        public void onItemClick(final ConsultationModel clickData, int position, int type) {
            if (type == R.id.imghead_left) {
                LogUtil.e( "点击头像查看患者详情");
                hintKbTwo(SingleChatActivity.this);
            } else if (type == 9999) {//更新url后保存到数据库
                // The update runs inside a DAO session transaction, so the row write finishes as
                // one unit.
                mPresenter.getConsultationModelDao().getSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("---SingleChatActivity------mItemclickListenser--update更新url的数据项 ------");
                        mPresenter.getConsultationModelDao().update(clickData);

                    }
                });
            } else {
                // In case 2, all picture URLs are collected and the index of the last entry equal
                // to the clicked URL is passed to the viewer. For example, clicking the second of
                // three pictures opens at 1. If no match is found, the viewer opens at 0.
                switch (clickData.getType()) {//根据消息类型处理
                    case 1://text文本消息
                        if (type == R.id.resend_right) {//点击重发按钮
                            mPresenter.sendingReSendMsg(clickData, mManageId, mTagId);
                        }

                        break;
                    case 2://查看图片
                        if (type == R.id.image_content) {
                            String url = clickData.getContent();//图片被存到了content字段
                            SendPictureContentModel pictureModel = FastJsonUtil.getObject(url, SendPictureContentModel.class);
                            if (pictureModel != null && !StringUtils.isEmptyWithNullStr(pictureModel.getUrl())) {
                                String clickPicPath = pictureModel.getUrl();
                                LogUtil.e("点击的图片地址是：" + clickPicPath);
                                ArrayList<ImageBean> allPicList = getCurrentAllPicList();
                                if (allPicList != null && allPicList.size() > 0) {
                                    int imagePos = 0;
                                    for (int i = 0; i < allPicList.size(); i++) {
                                        if (clickPicPath.equals(allPicList.get(i).getPath())) {
                                            imagePos = i;
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("LookPos", imagePos);//查看的图片位置
                                    intent.putExtra("ScanImageList", allPicList);//所有的图片集合
                                    intent.setClass(SingleChatActivity.this, ScanImageListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            }
                        } else if (type == R.id.resend_right) {
                            //上传失败的图片还没有地址，不重发
                            SendPictureContentModel resendModel = FastJsonUtil.getObject(clickData.getContent(), SendPictureContentModel.class);
                            if (resendModel != null && !StringUtils.isEmptyWithNullStr(resendModel.getUrl())) {
                                mPresenter.sendingReSendMsg(clickData, mManageId, mTagId);
                            }
                        }

                        break;

                    case 3://语音
                        if (type == R.id.resend_right) {
                            mPresenter.sendingReSendMsg(clickData, mManageId, mTagId);
                        }
                        break;
                    case 4://播放视频
                        if (type == R.id.resend_right) {
                            mPresenter.sendingReSendMsg(clickData, mManageId, mTagId);
                        }
                        if (type == R.id.image_content) {
                            String content = clickData.getContent();
                            LogUtil.e("---点击查看IM视频：content = " + content);

                            ParseVideoBean videoFromJSON = FastJsonUtil.getObject(content, ParseVideoBean.class);
                            if (videoFromJSON != null && !StringUtils.isEmptyWithNullStr(videoFromJSON.getUrl())) {
                                Intent intent = new Intent(SingleChatActivity.this, PlayVideoActivity.class);
                                intent.putExtra("LookVideo", videoFromJSON);
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_bottomtoup, 0);
                            }
                        }
                        break;
                    case 5://宣教内容
                        if (type == R.id.resend_right) {
                            mPresenter.sendingReSendMsg(clickData, mManageId, mTagId);
                        }

                        if (type == R.id.lay_xuanjiaoContent) {
                            toOpenBinliWebview();
                        }

                        break;

                    case 6://预问诊展示
                        if (type == R.id.lay_menzhenContent) {
                            // Opens ContinuationCheckActivity for a continuation consultation and
                            // PreConsultMsgActivity otherwise. Execution then falls through, but
                            // the next cases act only for lay_continuation or tv_content, so a
                            // lay_menzhenContent click does nothing more.
                            if (clickData != null) { //预咨询的内容，根据是否续方问诊进行不同的页面的跳转
                                Intent intent = new Intent();
                                if (mOpenIMBean != null && 1 == mOpenIMBean.getContinueFlag()) {//续方问诊
                                    intent.setClass(SingleChatActivity.this, ContinuationCheckActivity.class);
                                    intent.putExtra("Status", mStatus);

                                } else {
                                    intent.setClass(SingleChatActivity.this, PreConsultMsgActivity.class);
                                }
                                intent.putExtra("defaultIntentKey", mOpenIMBean.getId());
                                intent.putExtra("showButtonFlag", "showEnterChatRoom");
                                intent.putExtra("LookHisIM", mHisFlag);
                                startActivity(intent);
                            }
                        }
                        //不中断，继续按续方和提示消息的点击处理

                    case 109://续方问诊
                        if (type == R.id.lay_continuation && clickData != null) {
                            Intent intent = new Intent(SingleChatActivity.this, ContinuationCheckActivity.class);
                            intent.putExtra("defaultIntentKey", mOpenIMBean.getId());
                            intent.putExtra("Status", mStatus);
                            intent.putExtra("showButtonFlag", "showEnterChatRoom");
                            intent.putExtra("LookHisIM", mHisFlag);
                            startActivity(intent);
                        }
                        //不中断，继续按提示消息的点击处理

                    case 100://查看历史问诊
                        if (type == R.id.tv_content) {
                            if (clickData != null) {
                                String content = clickData.getContent();
                                if (!StringUtils.isEmptyWithNullStr(content) && content.contains("历史咨询")) {
                                    Intent intent = new Intent(SingleChatActivity.this, HistoryConsultListActivity.class);
                                    intent.putExtra("PatientID", mPatientId);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;

                    case 18://申请单

                        if (type == R.id.lay_requestForm) {
                            Intent intent = new Intent(SingleChatActivity.this, ApplyFormActivity.class);
                            intent.putExtra("PatientManageStatus", mPatientManageStatus);
                            intent.putExtra("EnterFlag", "SingleChatActivity");
                            // A self-sent form is editable only at status "0". Statuses "1" and
                            // "2" open it read-only, and any other status leaves EditApplyForm
                            // unset.
                            if (clickData.getIsSelf()) {//如果是自己发的
                                intent.putExtra("patientId", mPatientId);//只传递患者id即可
                                intent.putExtra("staffId", mStaffId);//只传递医生id即可,前端判断传递false
                                //只有自己可以修改,自己就是医生
                                if (!StringUtils.isEmptyWithNullStr(mPatientManageStatus)) {
                                    switch (mPatientManageStatus) {
                                        case "0"://0-未加入管理
                                            intent.putExtra("EditApplyForm", true);
                                            break;
                                        case "1"://1 -总医师邀请中
                                            intent.putExtra("EditApplyForm", false);
                                            break;
                                        case "2"://2患者申请中
                                            intent.putExtra("EditApplyForm", false);
                                            break;
                                    }
                                }

                            } else {//不是自己发的，从消息内容中得到申请单id
                                // A form from the patient opens editable by its id taken from the
                                // message. Without an id, patient and staff ids are passed
                                // instead.
                                intent.putExtra("EditApplyForm", true);
                                SendIMdocModel sendIMdocModel = FastJsonUtil.getObject(clickData.getContent(), SendIMdocModel.class);
                                if (sendIMdocModel != null) {
                                    String webUrl = sendIMdocModel.getId();
                                    if (!StringUtils.isEmptyWithNullStr(webUrl)) {
                                        intent.putExtra("applyId", webUrl);
                                    } else {//如果ID为空，传递患者和医生id
                                        intent.putExtra("patientId", mPatientId);//只传递患者id即可
                                        intent.putExtra("staffId", mStaffId);//只传递医生id即可,前端判断传递false
                                    }
                                }
                            }
                            startActivity(intent);
                            break;
                        } else if (type == R.id.resend_right) {
                            mPresenter.sendingReSendMsg(clickData, mManageId, mTagId);
                        }
                        break;
                }

            }
        }
    };


    //-----------------------------------------------------------------------------------------------------


    public void onEventMainThread(IMChooseReplyTemplateMsgEvent event) {//快捷回复模板选择事件
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用选择快捷回复模板内容event数据---");
        // Replaces any text already typed, and the TextWatcher then enables send. The sticky event
        // is removed so it is not delivered again on the next registration.
        String content = event.chooseReplyTemplateContent;//快捷回复内容
        mEdit_content.setText(content);
        EventBus.getDefault().removeStickyEvent(event);//用完及时删除
    }


    public void onEventMainThread(IMSendSelectVideoEvent event) {//选择小视频事件
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用选择小视频event数据---");
        LocalVideo localVideo = event.chooseVideoItem;
        showOnlyVideoView(localVideo);
        EventBus.getDefault().removeStickyEvent(event);//用完及时删除
    }


    public void onEventMainThread(IMSendSelectPictureEvent event) {//相册选择图片事件
        LogUtil.e("---SingleChatActivity -- 收到相册选择图片的event数据---");
        // Non-empty selections are uploaded as pictures (video flag false) and the menu grid is
        // closed. The event is removed whether or not anything was selected.
        mGetSelectPicList = event.pictureList;

        if (mGetSelectPicList != null && mGetSelectPicList.size() > 0) {
            mPresenter.getImgStsCredential(mGetSelectPicList, mOpenIMBean, mInquiryRecId, mImGroupId, mSender, false, null, mManageId, mTagId);
            convenient_menu.setVisibility(View.GONE);//隐藏底部菜单栏
        }
        EventBus.getDefault().removeStickyEvent(event);//用完及时删除
    }


    /**
     * 云对话页面有新的IM聊天数据
     *
     * @param event
     */
    public void onEventMainThread(final HasNewUnreadIMMsgEvent event) {  //IM，有新的消息
        // History mode ignores new-message pushes. Live chats pull after 1200 ms, and the event is
        // removed at once even though the pull is still pending.
        LogUtil.e("---SingleChatActivity -- 收到--有新的IM未读消息的通知event数据---");
        if (!isHistoryLook) {
            mCommonBack.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullNewUnreadIMMsg();//拉取最新的消息  ---延时1200毫秒
                }
            }, 1200);
        }
        EventBus.getDefault().removeStickyEvent(event);//用完及时删除
    }

    /**
     * 发送门诊病历
     *
     * @param getSendMenzhenBingli
     */
    public void onEventMainThread(SendMenzhenBingliEvent getSendMenzhenBingli) {
        // Sends a type 5 message whose URL is the record page. Clicking a type 5 row opens the
        // same page through toOpenBinliWebview. 的 is added after the name only when the name is
        // known.
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用 -- 发送门诊病历event数据---");

        SendIMdocModel sendIMdocModel = new SendIMdocModel();
        sendIMdocModel.setSubject("门诊病历");
        String patientName = "";
        if (!StringUtils.isEmptyWithNullStr(mPatientName)) {
            patientName = mPatientName + "的";
        }
        sendIMdocModel.setSumary("查看" + patientName + "门诊病历");
        String publicServiceAccId = MyIntentUtil.getBinLiWebUrl(mInquiryRecId, mTagId, mManageId, String.valueOf(mStatus));
        LogUtil.e("--新开web(病历页)页面的url ： " + publicServiceAccId);
        sendIMdocModel.setUrl(publicServiceAccId);
        String content = GsonUtils.toJsonString(sendIMdocModel);
        mPresenter.sendingNewConsultation(mOpenIMBean, mInquiryRecId, mImGroupId, mSender, 5, content);

        EventBus.getDefault().removeStickyEvent(getSendMenzhenBingli);//用完及时删除
    }


    /**
     * 问诊服务时间已到期
     *
     * @param inquiryAutoEndEvent
     */
    public void onEventMainThread(InquiryAutoEndEvent inquiryAutoEndEvent) {
        // Adds the once-only expiry notice, asks the presenter to update the newest stored
        // message, and posts a sticky HasChangeServeStatusEvent for other screens.
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用 -- 问诊服务已到期event数据---");
        //隐藏结束问诊栏目
        hintAotoEndInquiry();
        mPresenter.setMaxTimestampIMMsgStatus(mInquiryRecId);
        EventBus.getDefault().postSticky(new HasChangeServeStatusEvent());//注意粘性事件
        EventBus.getDefault().removeStickyEvent(inquiryAutoEndEvent);//用完及时删除
    }

    /**
     * 该患者的管理状态和患者申请状态改变的通知，拉取患者的管理状态
     * 1.申请单，同意不同意之后
     * 2.收到患者填写完申请单
     * 3.解绑
     * 重新设置状态
     *
     * @param changeManageStatusEvent
     */
    public void onEventMainThread(ChangeManageStatusEvent changeManageStatusEvent) {
        // Ignored until the first open finishes, and for other conversations. The event's
        // inquiryId is compared with mInquiryRecId, which holds the manage id in management mode.
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用 -- 改变患者管理状态的通知（已收到患者填写完申请单，IM - 0，已加入管理）---");
        if (!isFirstOpen) {
            if (changeManageStatusEvent.inquiryId.equals(mInquiryRecId)) {
                mPresenter.getManageStatusByImOpen(mInquiryRecId);
            }
        }
        EventBus.getDefault().removeStickyEvent(changeManageStatusEvent);//用完及时删除

    }


    /**
     * 同意管理该患者事件
     *
     * @param event
     */
    public void onEventMainThread(DoAgreeManageEvent event) {
        // Agreeing sets status "0", which hides the bar. Declining sets "1", which shows the
        // invite bar and makes tv_inviteOrLook send a form.
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用 -- 是否同意加入患者管理(申请单处理回传)---");
        if (event.isAgreeManage) {
            mPatientManageStatus = "0";
            setTopHeadView();//重新设置管理条的值
        } else {
            mPatientManageStatus = "1";//总医师邀请中
            setTopHeadView();//重新设置管理条的值
        }

        EventBus.getDefault().removeStickyEvent(event);//用完及时删除

    }

    /**
     * 视频发送消息的回调
     *
     * @param event
     */
    public void onEventMainThread(VideoStateEvent event) {
        // Sends the call result as a chat message of the type the event carries.
        if (event != null) {
            String result = event.result;
            int msgType = event.msgType;
            mPresenter.sendingNewConsultation(mOpenIMBean, mInquiryRecId, mImGroupId, mSender, msgType, result);
            EventBus.getDefault().removeStickyEvent(event);//用完及时删除
        }
    }


    /**
     * 问诊页面接收免打扰通知
     *
     * @param event
     */
    public void onEventMainThread(CloseNodisturbEvent event) {
        // Acts only when do-not-disturb is on. It turns the flag and switch off first, then asks
        // the server, and hintOpenNodisturb handles the reply.
        LogUtil.e("---SingleChatActivity -- 收到IM聊天室专用 -- 关闭免打扰的设置---");
        if (event != null) {
            if (isOpenNodisturb) {//当前打开的情况下，发送
                isOpenNodisturb = false;
                mSbt_noDisturb.setChecked(isOpenNodisturb);
                mPresenter.noDisTurbMethod(mManageId, isOpenNodisturb);
            }
            EventBus.getDefault().removeStickyEvent(event);//用完及时删除
        }
    }

}
