/*
 * Lets the user add a schedule entry for one department and inquiry, passed in through the
 * launching intent, by picking a daily start and end time on four wheels and one or more weekdays
 * from a seven-cell grid. On launch it asks the server for the length of one source slot in
 * minutes, which is kept as timeInterval. Each wheel change recomputes startTime and endTime. When
 * the range is long enough for one slot, the server lists the slots and they fill the source grid.
 * Save re-checks the inputs and submits the range with the chosen weekday keys, then either closes
 * the screen or shows a conflict dialog.
 */
package com.evlalor.mgd.view.serviceManage;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ArrangeSourceAdapter;
import com.evlalor.mgd.adapter.ArrangeWeekAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ArrangeManageCtrl;
import com.evlalor.mgd.common.localctrl.WorkSourceCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.WeekModel;
import com.evlalor.mgd.model.arrange.AddArrangeModel;
import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.LoopView.WheelView;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新增排班
 */
public class AddArrangeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private TextView mTv_save;
    private RecyclerView rv_week, rv_source;
    private ArrangeWeekAdapter mAdapter;
    private ArrangeSourceAdapter mAdapterSource;
    /**
     * Both ids come from the intent in init and are sent unchanged to the interval, calculation
     * and add requests.
     */
    private String deptId, inquiryId;
    /**
     * Null until the interval request succeeds; getSelectResult hides the source grid while it is
     * empty, so no slots can be generated before then.
     */
    private String timeInterval;//号源时段
    private TextView tv_sourceDes;//号源描述
    private WheelView wv_startHour;
    private WheelView wv_endHour;
    private WheelView wv_startMinute;
    private WheelView wv_endMinute;
    /**
     * These four hold the wheel labels from the last getSelectResult call and stay null until the
     * user moves a wheel, so the hour check on save is skipped until then.
     */
    private String mSelectedStartHour;
    private String mSelectedStartMinute;
    private String mSelectedEndHour;
    private String mSelectedEndMinute;
    /**
     * Built as "HH:mm" in getSelectResult whenever start hour is not after end hour, even if the
     * span is too short for a slot, which is why save checks the span again.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_arrange);
        // init runs before initView, but the interval callback writes tv_sourceDes, which is only
        // assigned in initView.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered as sticky, so a KickedOffEvent posted before this screen opened is also
            // delivered to onEventMainThread.
            EventBus.getDefault().registerSticky(this);
        }
        deptId = getIntent().getStringExtra(SConstant.deptId);
        inquiryId = getIntent().getStringExtra(SConstant.inquiryId);

        // Runs asynchronously; until its callback sets timeInterval, wheel changes cannot produce
        // sources.
        getInquirySourceTimeInterval(deptId, inquiryId);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView mTv_title = findViewById(R.id.common_title);
        mTv_title.setVisibility(View.VISIBLE);
        mTv_title.setText("添加排班");

        mTv_save = findViewById(R.id.rightToolbarTtitle);
        mTv_save.setVisibility(View.VISIBLE);
        mTv_save.setText("保存");

        tv_sourceDes = findViewById(R.id.tv_sourceDes);

        wv_startHour = findViewById(R.id.wv_startHour);
        wv_startMinute = findViewById(R.id.wv_startMinute);
        wv_endHour = findViewById(R.id.wv_endHour);
        wv_endMinute = findViewById(R.id.wv_endMinute);

        rv_week = findViewById(R.id.rv_week);
        rv_week.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ArrangeWeekAdapter(null);
        rv_week.setAdapter(mAdapter);

        rv_source = findViewById(R.id.rv_source);
        rv_source.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapterSource = new ArrangeSourceAdapter(null);
        rv_source.setAdapter(mAdapterSource);

        // Index i holds fillZero(i), so a wheel's index equals the number it shows, e.g. index 9
        // is "09". The setSeletion calls below rely on this to select the current hour and minute
        // by value.
        List<String> listT1 = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            listT1.add(DateUtils.fillZero(i));
        }

        List<String> listT2 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            listT2.add(DateUtils.fillZero(i));
        }

        wv_startHour.setItems(listT1);
        wv_startMinute.setItems(listT2);
        wv_endHour.setItems(listT1);
        wv_endMinute.setItems(listT2);

        // 起止默认时间均为当前时间
        int defaultStartHour = DateUtils.getHour(new Date());    // 获取当前时间 小时
        int defaultStartMinute = DateUtils.getMinute(new Date());    // 获取当前时间 分钟

        // Start and end both default to now, giving a span of 0 minutes, which is below any
        // positive interval, so the source grid stays empty until a wheel is moved.
        wv_startHour.setSeletion(defaultStartHour);
        wv_startMinute.setSeletion(defaultStartMinute);

        wv_endHour.setSeletion(defaultStartHour);
        wv_endMinute.setSeletion(defaultStartMinute);

        // 构造周映射表
        List<WeekModel> list = new ArrayList<>();
        WeekModel t1 = new WeekModel();
        t1.setWeek("周一");
        t1.setWeekKey("1");
        t1.setSelected(false);
        list.add(t1);

        WeekModel t2 = new WeekModel();
        t2.setWeek("周二");
        t2.setWeekKey("2");
        t2.setSelected(false);
        list.add(t2);

        WeekModel t3 = new WeekModel();
        t3.setWeek("周三");
        t3.setWeekKey("3");
        t3.setSelected(false);
        list.add(t3);

        WeekModel t4 = new WeekModel();
        t4.setWeek("周四");
        t4.setWeekKey("4");
        t4.setSelected(false);
        list.add(t4);

        WeekModel t5 = new WeekModel();
        t5.setWeek("周五");
        t5.setWeekKey("5");
        t5.setSelected(false);
        list.add(t5);

        WeekModel t6 = new WeekModel();
        t6.setWeek("周六");
        t6.setWeekKey("6");
        t6.setSelected(false);
        list.add(t6);

        WeekModel t7 = new WeekModel();
        t7.setWeek("周日");
        t7.setWeekKey("7");
        t7.setSelected(false);
        list.add(t7);

        mAdapter.setNewData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_save.setOnClickListener(this);

        // Every wheel shares the same handler, because getSelectResult reads all four wheels again
        // rather than using the changed index.
        wv_startHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                getSelectResult();
            }
        }); // 每一个轮子选中之后都重新计算时间范围：开始时间不能大于结束时间，且间隔须大于等于timeInterval
        wv_startMinute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                getSelectResult();
            }
        });

        wv_endHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                getSelectResult();
            }
        });
        wv_endMinute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                getSelectResult();
            }
        });

        // BaseQuickAdapter使用子控件的点击事件时需要写该setOnItemChildClickListener方法
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The model's selected flag is the state save reads; the background and text color
                // are changed directly on the cell view here instead of through a rebind.
                if (adapter == null || adapter.getItem(position) == null) {
                    return;
                }
                WeekModel weekModel = (WeekModel) adapter.getItem(position);
                if (weekModel == null) return;
                if (!weekModel.isSelected()) {
                    weekModel.setSelected(true);
                    adapter.getViewByPosition(rv_week, position, R.id.tv_week).setBackground(ContextCompat.getDrawable(AddArrangeActivity.this, R.drawable.shape_blue_solid5));
                    ((TextView) adapter.getViewByPosition(rv_week, position, R.id.tv_week)).setTextColor(ContextCompat.getColor(AddArrangeActivity.this, R.color.white));
                } else {
                    weekModel.setSelected(false);
                    adapter.getViewByPosition(rv_week, position, R.id.tv_week).setBackground(ContextCompat.getDrawable(AddArrangeActivity.this, R.drawable.shape_eeeeee_stoke5));
                    ((TextView) adapter.getViewByPosition(rv_week, position, R.id.tv_week)).setTextColor(ContextCompat.getColor(AddArrangeActivity.this, R.color.gray_333333));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.rightToolbarTtitle:    // 保存按钮
                // Only hours are compared here. 09:50 to 09:10 passes this check, and minute order
                // is left to the span test further down.
                if (!StringUtils.isEmpty(mSelectedStartHour) && !StringUtils.isEmpty(mSelectedEndHour)) {
                    // Integer.valueOf parses the zero-padded labels, so "09" is 9.
                    if (Integer.valueOf(mSelectedStartHour) > Integer.valueOf(mSelectedEndHour)) {
                        ToastUtil.showMessage("开始时间不能大于结束时间哦");
                        return;
                    }
                }
                // A non-empty source list means getCalculateTimeList has run, and that only
                // happens once timeInterval is set, so the parseInt below has a value to parse.
                if (mAdapterSource.getData().size() <= 0) {
                    ToastUtil.showMessage("请选择号源时段，生成号源");
                    return;
                }

                List<String> weekList = new ArrayList<>();
                String applyWeek = "";
                // Collects the keys of every selected day in grid order, each followed by a comma;
                // e.g. Monday and Wednesday give "1,3,".
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    WeekModel model = mAdapter.getData().get(i);
                    if (model.isSelected()) {
                        weekList.add(mAdapter.getData().get(i).getWeekKey());
                        applyWeek += mAdapter.getData().get(i).getWeekKey() + ",";
                    }
                }
                if (weekList.size() <= 0) {
                    ToastUtil.showMessage("请选择应用星期");
                    return;
                }

                if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
                    return;
                }
                // The current range must still fit at least one source.
                if (DateUtils.getMinuteCount(startTime, endTime, DateUtils.TIME_FORMAT_DATE2) < Integer.parseInt(timeInterval)) {
                    ToastUtil.showMessage("请选择号源时段，生成号源");
                    return;
                }
                // Drops the last comma, turning "1,3," into "1,3", the form passed to addArrange.
                if (applyWeek.endsWith(",")) {
                    applyWeek = applyWeek.substring(0, applyWeek.length() - 1);
                }
                addArrange(applyWeek);
                break;
            default:
                break;
        }
    }

    /**
     * 根据轮子选中的时间范围，计算并展示号源时段
     */
    private void getSelectResult() {
        // getSeletedItem returns the shown label, so the pieces below are already two-digit
        // strings.
        mSelectedStartHour = wv_startHour.getSeletedItem();
        mSelectedStartMinute = wv_startMinute.getSeletedItem();
        mSelectedEndHour = wv_endHour.getSeletedItem();
        mSelectedEndMinute = wv_endMinute.getSeletedItem();
        // timeStr is only written to the log.
        String timeStr = mSelectedStartHour + ":" + mSelectedStartMinute + " -- " + mSelectedEndHour + ":" + mSelectedEndMinute;

        LogUtil.e("====  0000000   timeStr = " + timeStr);
        // Hours are checked for empty or a null text; if either is missing the range and the
        // source grid are left unchanged.
        if (StringUtils.isEmptyWithNullStr(mSelectedStartHour) || StringUtils.isEmptyWithNullStr(mSelectedEndHour)) {
            return;
        }
        // Only hours are ordered here; equal hours with reversed minutes fall through to the
        // minute span test below.
        if (Integer.valueOf(mSelectedStartHour) > Integer.valueOf(mSelectedEndHour)) {
            ToastUtil.showMessage("开始时间不能大于结束时间哦");
            rv_source.setVisibility(View.GONE);
            return;
        } else {
            startTime = mSelectedStartHour + ":" + mSelectedStartMinute;
            endTime = mSelectedEndHour + ":" + mSelectedEndMinute;
            // 号源时长尚未获取到时无法计算号源
            if (StringUtils.isEmptyWithNullStr(timeInterval)) {
                rv_source.setVisibility(View.GONE);
                return;
            }
            // Requests the slot list only when the span covers at least one slot; e.g. 09:00 to
            // 10:00 is 60 minutes, which with a 15-minute interval passes and with 90 does not.
            if (DateUtils.getMinuteCount(startTime, endTime, DateUtils.TIME_FORMAT_DATE2) >= Integer.parseInt(timeInterval)) {
                getCalculateTimeList(startTime, endTime);
                // Shown here before the request answers; the callback replaces the grid's data
                // once the list arrives.
                rv_source.setVisibility(View.VISIBLE);
            } else {
                rv_source.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取号源时段
     */
    public void getInquirySourceTimeInterval(String deptId, String inquiryId) {
        WorkSourceCtrl.getInquirySourceTimeInterval(deptId, inquiryId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                ArrangeWorkDayModel arrangeWorkDayModel = FastJsonUtil.getObject(data, ArrangeWorkDayModel.class);
                if (arrangeWorkDayModel != null) {
                    // Stored as text, so each use parses it with Integer.parseInt. A failed
                    // request leaves it null, which keeps both the source grid and save blocked.
                    timeInterval = String.valueOf(arrangeWorkDayModel.getTimeInterval());
                    // The slot length is shown in the description above the source grid.
                    tv_sourceDes.setText(String.format("根据单号源时长(%s分钟)，将生成以下号源：", timeInterval));
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 计算工作日时间段     开始时间     结束时间     时间间隔
     */
    public void getCalculateTimeList(String startTime, String endTime) {
        // Sends the range and slot length to the server, which does the splitting; this class
        // never divides the range itself.
        ArrangeManageCtrl.calculateTimeList(startTime, endTime, timeInterval, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                CommonOutPageModel commonModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // An empty or missing list returns without touching the grid, so whatever it
                // showed before stays.
                if (commonModel == null || StringUtil.isEmpty(commonModel.getList())) {
                    return;
                }

                // The list field is parsed as a JSON array of strings, one per slot, and replaces
                // the grid's data.
                List<String> modellist = FastJsonUtil.getListObjects(commonModel.getList(), String.class);
                mAdapterSource.setNewData(modellist);
                mAdapterSource.notifyDataSetChanged();

                rv_source.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onAPIFailure(String msg) {
                ToastUtil.showMessage(msg);
            }
        });
    }

    /**
     * 添加排班
     */
    public void addArrange(String applyWeek) {
        // The progress dialog is dismissed on both outcomes, including when the response parses to
        // null.
        showProgressDialog();
        // Sends the stored startTime and endTime, not the wheel fields, together with the
        // comma-joined weekday keys.
        ArrangeManageCtrl.addArrange(deptId, inquiryId, startTime, endTime, applyWeek, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                AddArrangeModel model = FastJsonUtil.getObject(data, AddArrangeModel.class);
                if (model != null) {
                    // On conflict the screen stays open so the user can change the time or days;
                    // only a result with no conflict closes it.
                    if (model.isHasConflict()) {
                        // The conflicting entries are wrapped in a font tag that colors them blue
                        // inside the message text.
                        String hasConflictWeek = "该时间段与已排班时间<font color='#4785ff'>" + model.getConflictList() + "</font>冲突，请重新设置排班。";
                        showConflictWeek(hasConflictWeek);
                    } else {
                        AddArrangeActivity.this.finish();
                    }
                }
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String msg) {
                dismissProgressDialog();
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    // 星期的冲突提示弹框
    private void showConflictWeek(String des) {
        final CustomDialog customDialog = new CustomDialog(this, "", des, "确定", true, false);
        customDialog.show();
        // Back and outside taps are disabled, so the only way to close the dialog is one of the
        // two buttons, which both just dismiss it.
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

    @Override
    protected void onDestroy() {
        // Only unregisters when registered, matching the guarded registerSticky in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //被挤掉线的通知(EventBus)
    public void onEventMainThread(KickedOffEvent event) {
        // Removing the sticky event stops EventBus from delivering the same kick-off notice to any
        // later sticky subscriber; nothing else is done with it here.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
