/*
 * Lets the user choose a start and end time on four hour and minute wheels and add a temporary
 * appointment source on the date passed in the intent. On start it fetches the per-slot duration
 * into timeInterval; when that arrives, and whenever a wheel changes, getSelectResult checks the
 * range and, if it is at least one slot long, asks the server to split it into slots shown in a
 * four-column grid. The confirm button runs the same check, then submits the dept id, inquiry id,
 * date and chosen times; on success it posts a sticky RefleshSourceNumListEvent and closes.
 */
package com.evlalor.mgd.view.serviceManage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ArrangeSourceAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.WorkSourceCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefleshSourceNumListEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.LoopView.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 号源管理 -- 加号（在所选日期增加临时号源）
 */
public class AddSourceNumActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private TextView mTv_sure;
    private TextView tv_sourceDes;
    private WheelView wv_startHour;
    private WheelView wv_startMinute;
    private WheelView wv_endHour;
    private WheelView wv_endMinute;
    private RecyclerView rv_source;
    private ArrangeSourceAdapter mAdapterSource;

    private String mDeptId;
    private String mInquiryId;
    /**
     * Read from the "SourceDate" extra; shown in the header (as an empty string when null or
     * empty) and sent unchanged with the add request.
     */
    private String mSourceDate;
    /**
     * Stays null until the duration request succeeds; while it is empty getSelectResult shows no
     * slot preview.
     */
    private String timeInterval;
    /**
     * startTime and endTime are written by getSelectResult as hour:minute text, and
     * getCalculateTimeList and addTemporarySource read them, so getSelectResult has to run before
     * either.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_source_num);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mDeptId = getIntent().getStringExtra(SConstant.deptId);
        mInquiryId = getIntent().getStringExtra(SConstant.inquiryId);
        mSourceDate = getIntent().getStringExtra("SourceDate");
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("加号");
        mTv_sure = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTv_sure.setVisibility(View.VISIBLE);
        mTv_sure.setText("确定");

        TextView tv_sourceDate = (TextView) findViewById(R.id.tv_sourceDate);
        tv_sourceDate.setText("号源日期：" + (StringUtils.isEmptyWithNullStr(mSourceDate) ? "" : mSourceDate));
        tv_sourceDes = (TextView) findViewById(R.id.tv_sourceDes);
        wv_startHour = (WheelView) findViewById(R.id.wv_startHour);
        wv_startMinute = (WheelView) findViewById(R.id.wv_startMinute);
        wv_endHour = (WheelView) findViewById(R.id.wv_endHour);
        wv_endMinute = (WheelView) findViewById(R.id.wv_endMinute);
        rv_source = (RecyclerView) findViewById(R.id.rv_source);
        rv_source.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid starts with no data and is filled by setNewData when the slot calculation
        // returns.
        mAdapterSource = new ArrangeSourceAdapter(null);
        rv_source.setAdapter(mAdapterSource);

        // Hour labels 0–23 and minute labels 0–59 are built with DateUtils.fillZero; the same two
        // lists back both the start and the end wheels.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(DateUtils.fillZero(i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(DateUtils.fillZero(i));
        }
        wv_startHour.setItems(hours);
        wv_startMinute.setItems(minutes);
        wv_endHour.setItems(hours);
        wv_endMinute.setItems(minutes);
        // Because each list starts at 0, the selected index equals the value, so the default range
        // is 08:00 to 09:00.
        wv_startHour.setSeletion(8);
        wv_startMinute.setSeletion(0);
        wv_endHour.setSeletion(9);
        wv_endMinute.setSeletion(0);
    }

    @Override
    protected void initData() {
        getInquirySourceTimeInterval();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_sure.setOnClickListener(this);
        // One listener serves all four wheels, so any change recomputes the preview; its boolean
        // result is not used here.
        WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                getSelectResult();
            }
        };
        wv_startHour.setOnWheelViewListener(wheelListener);
        wv_startMinute.setOnWheelViewListener(wheelListener);
        wv_endHour.setOnWheelViewListener(wheelListener);
        wv_endMinute.setOnWheelViewListener(wheelListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.rightToolbarTtitle:
                // The check is run again on confirm so the submitted times match the wheels even
                // if no wheel event has fired.
                if (getSelectResult()) {
                    addTemporarySource();
                }
                break;
        }
    }

    /**
     * 读取轮子选中的时间段，时间段有效时预览将生成的号源
     */
    private boolean getSelectResult() {
        startTime = wv_startHour.getSeletedItem() + ":" + wv_startMinute.getSeletedItem();
        endTime = wv_endHour.getSeletedItem() + ":" + wv_endMinute.getSeletedItem();
        // A minute count of zero or less hides the preview and returns false, which stops the
        // confirm button from submitting.
        if (DateUtils.getMinuteCount(startTime, endTime, DateUtils.TIME_FORMAT_DATE2) <= 0) {
            ToastUtil.showMessage("开始时间不能大于结束时间哦");
            rv_source.setVisibility(View.GONE);
            return false;
        }
        // The preview is requested only once the duration is known and the range spans at least
        // one slot; with an interval of 30 and a count of 20 the grid is hidden, but the method
        // still returns true, so submitting is allowed.
        if (!StringUtils.isEmptyWithNullStr(timeInterval)
                && DateUtils.getMinuteCount(startTime, endTime, DateUtils.TIME_FORMAT_DATE2) >= Integer.parseInt(timeInterval)) {
            getCalculateTimeList();
        } else {
            rv_source.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * 获取单号源时长
     */
    private void getInquirySourceTimeInterval() {
        WorkSourceCtrl.getInquirySourceTimeInterval(mDeptId, mInquiryId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                ArrangeWorkDayModel arrangeWorkDayModel = FastJsonUtil.getObject(data, ArrangeWorkDayModel.class);
                if (arrangeWorkDayModel != null) {
                    // Stored as text because calculateTimeList takes it unchanged and
                    // getSelectResult parses it again; getSelectResult is called at once so the
                    // default range is previewed without a wheel move.
                    timeInterval = String.valueOf(arrangeWorkDayModel.getTimeInterval());
                    tv_sourceDes.setText(String.format("根据单号源时长(%s分钟)，将生成以下号源：", timeInterval));
                    getSelectResult();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 计算号源时间段
     */
    private void getCalculateTimeList() {
        WorkSourceCtrl.calculateTimeList(startTime, endTime, timeInterval, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                CommonOutPageModel commonModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // A null or empty list returns early, leaving the grid and its visibility as they
                // were.
                if (commonModel == null || StringUtils.isEmpty(commonModel.getList())) {
                    return;
                }
                mAdapterSource.setNewData(FastJsonUtil.getListObjects(commonModel.getList(), String.class));
                rv_source.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onAPIFailure(String msg) {
                ToastUtil.showMessage(msg);
            }
        });
    }

    /**
     * 增加临时号源，成功后通知号源管理页刷新
     */
    private void addTemporarySource() {
        showProgressDialog();
        WorkSourceCtrl.addTemporarySource(mDeptId, mInquiryId, mSourceDate, startTime, endTime, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("加号--成功,data = " + data);
                dismissProgressDialog();
                ToastUtil.showMessage("加号成功");
                // Posted sticky so the source list screen receives it even if it registers its
                // subscriber after this post.
                EventBus.getDefault().postSticky(new RefleshSourceNumListEvent());
                finish();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("加号--失败！" + msg);
                dismissProgressDialog();
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }
}
