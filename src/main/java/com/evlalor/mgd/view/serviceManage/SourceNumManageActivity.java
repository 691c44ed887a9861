/*
 * Activity that shows a doctor's appointment slots for one chosen day and lets the doctor stop a
 * slot, open the scheduling, interval and add-slot screens, and reload when other screens post
 * events. onCreate runs init, initView, initData and initListener in that order. initData asks the
 * presenter for the slot interval and the list of days. The presenter answers through the view
 * callbacks: setArrangeWork preselects the first day and requests its slots, and setSourceNum or
 * setNoSourceNum then switch between the list and the empty-state text. Stopping a slot runs from
 * item click, to the buyer-count query, to the reason dialog, to closeSource, and finally to a
 * reload of the current day.
 */
package com.evlalor.mgd.view.serviceManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.DoctorworkdayAdapter;
import com.evlalor.mgd.adapter.SourceNumManageAdapter;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefleshSourceNumListEvent;
import com.evlalor.mgd.event.RefreshSourceTimeIntervalEvent;
import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.model.arrange.SourceNumModel;
import com.evlalor.mgd.presenter.SourceNumManagePresenter;
import com.evlalor.mgd.utils.GridDividerItemDecoration;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.ISouceNumManageView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.ServiceChoseEditDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick dispatcher serves all four header and action views, told apart by view id.
 */
public class SourceNumManageActivity extends BaseAppCompatActivity implements ISouceNumManageView, View.OnClickListener {

    private View mCommonBack;
    private TextView mRightTitle;
    private TextView mTv_time;
    private RecyclerView mRecyclerview_days;
    private RecyclerView mRecyclerview_sourceNum;
    private TextView mTv_noSourceNumData;
    private View mLay_modifySourceNum;
    private TextView mTv_toAddSourceNum;
    private View mLay_hasSourceDateview;

    private DoctorworkdayAdapter mWorkDayAdapter;
    private SourceNumManageAdapter mSourceNumAdapter;

    private SourceNumManagePresenter mPresenter;
    /**
     * Raw "hasArrange" extra, compared only with the exact string "true"; an absent extra counts
     * as not true.
     */
    private String mHasArrange;
    private String mDeptId;
    private String mInquiryId;
    /**
     * Starts empty so the day adapter can be built before data arrives; setArrangeWork later swaps
     * in the presenter's list.
     */
    private List<ArrangeWorkDayModel> mWorkDayList = new ArrayList<>();
    private List<SourceNumModel> mSourceNumList = new ArrayList<>();
    /**
     * Date whose slots are shown. It is null until setArrangeWork runs, and is reused by every
     * reload path and passed to the add-slot screen.
     */
    private String mChooseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_num_manage);
        // The order matters: init creates mPresenter before initData uses it, and initView builds
        // the adapters before presenter callbacks write to them.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // With registerSticky, a sticky event already on the bus can be delivered during this
        // call, before mPresenter is assigned below, which is why both event handlers check
        // mPresenter for null.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        mPresenter = new SourceNumManagePresenter();
        mPresenter.attachView(this);
        mPresenter.setContext(this);

        // Any of these extras may be null if the starting intent omitted it; they are passed on
        // unchecked to every presenter request.
        mHasArrange = getIntent().getStringExtra("hasArrange");
        mDeptId = getIntent().getStringExtra(SConstant.deptId);
        mInquiryId = getIntent().getStringExtra(SConstant.inquiryId);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        mLay_modifySourceNum = findViewById(R.id.lay_modifySourceNum);
        mTv_toAddSourceNum = (TextView) findViewById(R.id.tv_toAddSourceNum);
        mLay_hasSourceDateview = findViewById(R.id.lay_hasSourceDateview);
        TextView common_title = (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("我的号源");
        mTv_time = (TextView) findViewById(R.id.tv_time);

        mRightTitle = (TextView) findViewById(R.id.rightToolbarTtitle);
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText("排班管理");

        //初始化排班日子recycleview
        mRecyclerview_days = (RecyclerView) findViewById(R.id.recyclerview_days);
        // The days are shown as a single horizontal strip, with a gray divider between items.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview_days.setLayoutManager(manager);
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(1, ContextCompat.getColor(this, R.color.gray_dddddd));
        mRecyclerview_days.addItemDecoration(decoration);
        mWorkDayAdapter = new DoctorworkdayAdapter(this, mWorkDayList, mItemClickListenser);
        mRecyclerview_days.setAdapter(mWorkDayAdapter);
        //显示无号源数据
        mTv_noSourceNumData = (TextView) findViewById(R.id.tv_noSourceNumData);
        mRecyclerview_sourceNum = (RecyclerView) findViewById(R.id.recyclerview_sourceNum);
        mRecyclerview_sourceNum.setLayoutManager(new LinearLayoutManager(this));
        mSourceNumAdapter = new SourceNumManageAdapter(this, mSourceNumList, mItemClick);
        mRecyclerview_sourceNum.setAdapter(mSourceNumAdapter);

        // The footer is inflated with a null parent, so the root's layout_* attributes in that
        // layout are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.lay_footview_sourcenum, null);
        mSourceNumAdapter.addFooterView(view);
    }

    @Override
    protected void initData() {
        //请求号源时间间隔
        mPresenter.getInquirySourceTimeInterval(mDeptId, mInquiryId);
        //获取近期日期列表
        mPresenter.getDateList();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_modifySourceNum.setOnClickListener(this);
        mTv_toAddSourceNum.setOnClickListener(this);
        mRightTitle.setOnClickListener(this);
    }

    @Override
    public void setArrangeWork(List<ArrangeWorkDayModel> mWorkDayList) {
        // The field now points to the presenter's list instead of the empty one the adapter was
        // built with, so setDataList is needed to hand the adapter the same list that the click
        // listener later mutates. The list must hold at least one day, because the first entry is
        // read unconditionally.
        this.mWorkDayList = mWorkDayList;
        this.mWorkDayList.get(0).setSelected(true);

        mWorkDayAdapter.setDataList(this.mWorkDayList);
        mWorkDayAdapter.notifyDataSetChanged();

        ArrangeWorkDayModel arrangeWorkDayModel = this.mWorkDayList.get(0);
        //请求号源管理页面号源信息
        if (arrangeWorkDayModel != null) {
            mChooseDate = arrangeWorkDayModel.getDate();
            mPresenter.getDateSourceList(mDeptId, mInquiryId, mChooseDate);
            // If hasArrange is anything but "true", including null, a hint screen opens with no
            // transition animation, carrying the first day's date and the two ids. This happens on
            // every call, after the slot request has already been sent.
            if (!"true".equals(mHasArrange)) {
                //转到没排班提示框
                Intent intent = new Intent(this, HintNoArrangeDialogActivity.class);
                intent.putExtra("SourceDate", mChooseDate);
                intent.putExtra(SConstant.deptId, mDeptId);
                intent.putExtra(SConstant.inquiryId, mInquiryId);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void setSourceNum(List<SourceNumModel> mSourceNumList) {
        //显示有号源时间view
        mLay_hasSourceDateview.setVisibility(View.VISIBLE);
        mTv_noSourceNumData.setVisibility(View.GONE);

        // Same reference swap as in setArrangeWork, so the adapter and this field share one list.
        this.mSourceNumList = mSourceNumList;
        mSourceNumAdapter.setDataList(this.mSourceNumList);
        mSourceNumAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoSourceNum() {
        //显示无号源时间view
        mLay_hasSourceDateview.setVisibility(View.GONE);
        mTv_noSourceNumData.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoArrangeData() {

    }

    @Override
    public void setHasLeftSeviceCount(String sourceId, int count) {
        // Reached after getSourceCount from the slot click; count is the number of buyers, which
        // picks the dialog wording.
        showCloseDialog(sourceId, count);
    }

    @Override
    public void closeSourceSuccess(String msg) {
        // After a successful stop, the same day's list is fetched again so the slot shows its new
        // status.
        mPresenter.getDateSourceList(mDeptId, mInquiryId, mChooseDate);
    }

    @Override
    public void setSourceNumTime(ArrangeWorkDayModel arrangeModel) {
        // The interval is shown as its plain number, while setNoSourceNumTime shows "0".
        mTv_time.setText(String.valueOf(arrangeModel.getTimeInterval()));
    }

    @Override
    public void setNoSourceNumTime() {
        mTv_time.setText("0");
    }

    @Override
    public void onClick(View v) {
        // A single intent carries the department and inquiry ids to each destination screen; the
        // back branch builds it but never starts it.
        Intent intent = new Intent();
        intent.putExtra(SConstant.deptId, mDeptId);
        intent.putExtra(SConstant.inquiryId, mInquiryId);
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.rightToolbarTtitle:
                intent.setClass(this, ManageArrangeActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_modifySourceNum:
                intent.setClass(this, SetSourceNumTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_toAddSourceNum:
                intent.setClass(this, AddSourceNumActivity.class);
                // mChooseDate is null here if the day list has not loaded yet.
                intent.putExtra("SourceDate", mChooseDate);
                startActivity(intent);
                break;

        }
    }

    /**
     * 日期选择监听事件
     */
    private DoctorworkdayAdapter.ItemClickInterface mItemClickListenser = new DoctorworkdayAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(ArrangeWorkDayModel data, int position) {
            // Clears every flag and sets only the tapped index, keeping a single selection. For
            // example, tapping position 2 of seven days leaves only item 2 selected.
            for (int i = 0; i < mWorkDayList.size(); i++) {
                mWorkDayList.get(i).setSelected(false);
                if (position == i) {
                    mWorkDayList.get(i).setSelected(true);
                }
            }
            mWorkDayAdapter.setDataList(mWorkDayList);
            mWorkDayAdapter.notifyDataSetChanged();
            // The date comes from the clicked model itself, not from a lookup in mWorkDayList by
            // position.
            mChooseDate = data.getDate();
            mPresenter.getDateSourceList(mDeptId, mInquiryId, mChooseDate);
        }
    };

    /**
     * 号源点击停诊监听事件
     */
    private SourceNumManageAdapter.ItemClickInterface mItemClick = new SourceNumManageAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(SourceNumModel mSourceNumModel, int position) {
            // Only slots with status 1 react to a tap; any other status does nothing.
            if (1 == mSourceNumModel.getStatus()) {
                //查询当前号源购买人数
                mPresenter.getSourceCount(mSourceNumModel.getId());
            }
        }
    };

    /**
     * 选择停诊提示框
     */
    public void showCloseDialog(final String id, final int count) {
        String message;
        // With count 3, the message embeds 3 inside a colored font tag. A count of zero or below
        // uses the no-buyers wording instead.
        if (count > 0) {
            message = "该号源已有{" + "<font color='#4785ff'>" + count + "</font>" + "}人购买，如果停诊将取消订单，并自动退费给患者，若确定停诊，请告知患者停诊原因:";
        } else {
            message = "该号源暂无人购买，请输入停诊原因：";
        }
        final ServiceChoseEditDialog customDialog = new ServiceChoseEditDialog(this, "停诊", message, "提交", "取消");
        customDialog.show();
        // Back and outside taps cannot close the dialog, so only its two buttons end it.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setHint("<font color='#F75940'>*</font>请输入停诊原因");

        customDialog.setClicklistener(new ServiceChoseEditDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String editContent) {
                if (customDialog != null) {
                    // When StringUtil.isEmpty reports the reason empty, a toast is shown and the
                    // dialog stays open for another try.
                    if (StringUtil.isEmpty(editContent)) {
                        ToastUtil.showMessage("请输入停诊原因");
                    } else {
                        // The dialog closes before the stop request is sent, then hintKbTwo runs
                        // with this activity.
                        customDialog.dismiss();
                        //请求停诊操作
                        mPresenter.closeSource(editContent, id);
                        hintKbTwo(SourceNumManageActivity.this);
                    }
                }
            }

            @Override
            public void doCancel() {
                if (null != customDialog) {
                    customDialog.dismiss();
                    hintKbTwo(SourceNumManageActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from calling the handlers below on a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
     * Because registration is sticky, an event posted while this screen is not registered is still
     * delivered when it registers. Removing the event afterwards stops the next registerSticky
     * from replaying it and reloading again.
     */
    public void onEventMainThread(RefleshSourceNumListEvent event) {
        if (mPresenter != null) {
            mPresenter.getDateSourceList(mDeptId, mInquiryId, mChooseDate);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Refetches the interval shown in mTv_time, and follows the same sticky-removal rule as the
     * list refresh handler above.
     */
    public void onEventMainThread(RefreshSourceTimeIntervalEvent event) {
        if (mPresenter != null) {
            mPresenter.getInquirySourceTimeInterval(mDeptId, mInquiryId);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
