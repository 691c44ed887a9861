/*
 * Shows one patient's visit records, fetched from ConsultCtrl, filtered by a start and end date
 * and an optional record type, and grouped by visit month in a RecyclerView. The date text views
 * are the source of truth for the range: initData reads them each time and sends a request with
 * the current page number and mType. A successful response is grouped into month lists and handed
 * to the adapter; an empty or failed response shows the no-data text on page 1. Pull-to-refresh, a
 * new picker date and a type choice each reset mPageNum to 1 and call initData again. Tapping a
 * record opens its detail URL in a web activity.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.VisitRecordsListAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.patient.VisitRecordModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录：就诊记录
 */
public class VisitRecordsListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView mTv_noData;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private VisitRecordsListAdapter mAdapter;
    /**
     * One-based page number sent with each request; it is reset to 1 on every refresh, date change
     * or type change, and stepped back by one when a later page fails.
     */
    private int mPageNum = 1;
    /**
     * Grouped rows passed to the adapter, one inner list per month key built by getGroupList;
     * setShowDataView replaces it on each success.
     */
    private ArrayList<List<VisitRecordModel>> mGroupList = new ArrayList<>();
    private List<VisitRecordModel> mOriginalDataList = new ArrayList<>();
    /**
     * When true, load-more skips the request and only closes the indicators; refresh and date
     * changes set it back to false.
     */
    private boolean hasNoMoreData;

    private View mCommonBack;
    private TextView mTv_startTime;
    private TextView mTv_endTime;
    private View mLay_selectRecipeStatus;
    private TextView mTv_recipeStatus;
    private TextView mTv_allItem;//全部
    private TextView mTv_zaixianwenzhen;//在线问诊
    private TextView mTv_xufan;//续方
    private TextView mTv_jiankanzixun;//健康咨询
    private TextView mTv_yongyaozixun;//用药咨询
    private TextView mTv_menzhenjilu;//门诊记录
    private TextView mTv_zhuyuanjilu;//住院记录
    private TextView mTv_outView;
    /**
     * Whether the type filter panel is open; the type header click toggles it, and a type choice
     * or tv_outView sets it to false.
     */
    private boolean isShowFilterView;

    /**
     * Index of the selected type, 0 to 6; changeTypeClickView uses it as an index into
     * mTvTypeResIDs, so the two must stay in the same order.
     */
    private int mStatus = 0;//全部
    /**
     * Order matches mStatus: index 0 is the all-types item, then 1 to 6 as set in onClick.
     */
    private int[] mTvTypeResIDs = {R.id.tv_AllItem, R.id.tv_zaixianwenzhen, R.id.tv_xufan, R.id.tv_jiankanzixun, R.id.tv_yongyaozixun, R.id.tv_menzhenjilu, R.id.tv_zhuyuanjilu};

    private TimePickerView    mStartTimePicker;
    private TimePickerView    mEndTimePicker;
    /**
     * Today as formatted by DATE_FORMAT_DATE; it seeds mEndDate and so the end date text view.
     */
    private String mCurrentDay;
    private String mStartDate;
    private String mEndDate;
    private String mStartTime;
    private String mEndTime;

    /**
     * Computed once, when the field initialisers run, as the date three months before now; it is
     * both the default start date and the start picker's initial value.
     */
    private String before3Month = DateUtils.getAddMonth(-3);//默认前三个月内
    /**
     * Type code sent to the server: empty for all types, or "1" to "6" as set in onClick.
     */
    private String mType = "";
    private String mPatientId;

    /**
     * init must run before initView, which writes mStartDate and mEndDate into the text views, and
     * before initListener, which attaches listeners to the pickers that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_records);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // Patient id is read from the "PatientID" intent extra and passed unchanged to every
        // request.
        mPatientId = getIntent().getStringExtra("PatientID");
        mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());
        mEndDate = mCurrentDay;

        mStartTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Both pickers accept years 1900 to 2070 and wrap around when scrolled, since setCyclic is
        // true.
        mStartTimePicker.setRange(1900, 2070);
        mStartTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(before3Month));
        mStartTimePicker.setCyclic(true);
        mStartTimePicker.setCancelable(true);
        mStartDate = before3Month;

        mEndTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mEndTimePicker.setRange(1900, 2070);
        mEndTimePicker.setTime(new Date());
        mEndTimePicker.setCyclic(true);
        mEndTimePicker.setCancelable(true);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);

        TextView	common_title = (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("就诊记录");

        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mTv_startTime = (TextView) findViewById(R.id.tv_StartTime);
        mTv_endTime = (TextView) findViewById(R.id.tv_EndTime);
        mTv_startTime.setText(mStartDate);
        mTv_endTime.setText(mEndDate);
        mTv_recipeStatus = (TextView) findViewById(R.id.tv_recipeStatus);//处方状态/单据类型
        mLay_selectRecipeStatus = findViewById(R.id.lay_selectRecipeStatus);
        mTv_allItem = (TextView) findViewById(R.id.tv_AllItem);//全部
        mTv_zaixianwenzhen = (TextView) findViewById(R.id.tv_zaixianwenzhen);//在线问诊
        mTv_xufan = (TextView) findViewById(R.id.tv_xufan);//续方
        mTv_jiankanzixun = (TextView) findViewById(R.id.tv_jiankanzixun);//健康咨询
        mTv_yongyaozixun = (TextView) findViewById(R.id.tv_yongyaozixun);//用药咨询
        mTv_menzhenjilu = (TextView) findViewById(R.id.tv_menzhenjilu);//门诊记录
        mTv_zhuyuanjilu = (TextView) findViewById(R.id.tv_zhuyuanjilu);//住院记录
        mTv_outView = (TextView) findViewById(R.id.tv_outView);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new VisitRecordsListAdapter(this, mGroupList, mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Dates come from the text views, not from mStartDate/mEndDate, so the picker listeners
        // only need to update the text before calling initData.
        mStartTime = mTv_startTime.getText().toString().trim();
        mEndTime = mTv_endTime.getText().toString().trim();
        // Patient name is always sent empty from here; only id, dates, page and type vary.
        getMgListByPatient(mPatientId, mStartTime, mEndTime, mPageNum, "", mType);
    }

    /**
     * 就诊记录
     */
    public void getMgListByPatient(String patientId, String startTime, String endTime, int pageNum, String patientName, String type) {
        // The progress dialog is dismissed on both outcomes: directly on success, and through
        // setNoDataView and closeLoading on failure.
        showProgressDialog();
        ConsultCtrl.getMgListByPatient(patientId, startTime, endTime, pageNum, patientName, type, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("VisitRecordsListActivity --获取就诊记录列表--成功,data = " + data);
                // The response holds a page wrapper whose list is itself a JSON string, parsed a
                // second time into VisitRecordModel objects.
                CommonOutPageModel commonOutPageModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                List<VisitRecordModel> dataList = null;
                // A null wrapper, an empty list string, or a parsed list with no items all fall
                // through to setNoDataView.
                if (commonOutPageModel != null && !StringUtils.isEmpty(commonOutPageModel.getList())) {
                    dataList = FastJsonUtil.getListObjects(commonOutPageModel.getList(), VisitRecordModel.class);
                    if (dataList != null && dataList.size() > 0) {
                        setShowDataView(dataList);
                    } else {
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                }
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String message) {
                LogUtil.e("VisitRecordsListActivity--获取--医生列表数据----失败！" + message);
                setNoDataView();
                // A failed later page winds the page counter back, so the next load-more asks for
                // the same page again.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                ToastUtil.showMessage(message, SConstant.LongToastTime);
            }
        });
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);//返回按钮
        mTv_startTime.setOnClickListener(this);//开始时间
        mTv_endTime.setOnClickListener(this);//结束时间
        mTv_recipeStatus.setOnClickListener(this);//单据类型
        mTv_allItem.setOnClickListener(this);//全部
        mTv_zaixianwenzhen.setOnClickListener(this);//在线问诊
        mTv_xufan.setOnClickListener(this);//续方
        mTv_jiankanzixun.setOnClickListener(this);//健康咨询
        mTv_yongyaozixun.setOnClickListener(this);//用药咨询
        mTv_menzhenjilu.setOnClickListener(this);//门诊记录
        mTv_zhuyuanjilu.setOnClickListener(this);//住院记录
        mTv_outView.setOnClickListener(this);

        // Pull-to-refresh always starts over from page 1 with the current dates and type.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- VisitRecordsListActivity -- 下拉刷新 ---");
                mPageNum = 1;
                hasNoMoreData = false;
                initData();
            }
        });
        // Load more is switched off in initView, so this listener runs only if load more is
        // switched on.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("--- VisitRecordsListActivity -- 上拉加载更多 ---");
                if (hasNoMoreData) {
                    closeLoading();
                } else {
                    mPageNum++;
                    initData();
                }
            }
        });
        mTv_startTime.setOnClickListener(this);
        mTv_endTime.setOnClickListener(this);
        mStartTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(time)) {
                    // When diffSmall accepts the new start date against the shown end date, the
                    // start text is updated and page 1 is fetched again.
                    if (DateUtils.diffSmall(time, mTv_endTime.getText().toString(), DateUtils.DATE_FORMAT_DATE)) {
                        mTv_startTime.setText(time);
                        mPageNum = 1;
                        hasNoMoreData = false;
                        initData();
                    } else {
                        // If diffSmall rejects the pair, a start date equal to the end date is
                        // still accepted; any other date shows a toast and leaves the range
                        // unchanged.
                        if (time.equals(mTv_endTime.getText().toString())) {
                            mTv_startTime.setText(time);
                            mPageNum = 1;
                            hasNoMoreData = false;
                            initData();
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }
            }
        });
        mEndTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(time)) {
                    // Mirror of the start picker: the new end date is checked against the shown
                    // start date, equal dates are allowed, and any other rejected date only shows
                    // the toast.
                    if (DateUtils.diffSmall(mTv_startTime.getText().toString(), time, DateUtils.DATE_FORMAT_DATE)) {
                        mTv_endTime.setText(time);
                        mPageNum = 1;
                        hasNoMoreData = false;
                        initData();
                    } else {
                        if (time.equals(mTv_startTime.getText().toString())) {
                            mTv_endTime.setText(time);
                            mPageNum = 1;
                            hasNoMoreData = false;
                            initData();
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }
            }
        });
    }

    /**
     * Each successful response replaces the shown groups rather than adding to them.
     */
    private void setShowDataView(List<VisitRecordModel> dataList) {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        // The adapter gets the new list through setDataList because mGroupList is reassigned here,
        // so the reference given to the adapter's constructor is no longer the current list.
        mOriginalDataList = dataList;//暂时没用到
        mGroupList = getGroupList(mOriginalDataList);
        mAdapter.setDataList(mGroupList);
        mAdapter.notifyDataSetChanged();
        closeLoading();
    }

    /**
     * Groups records under the first seven characters of their visit date, keeping month groups in
     * first-seen order. Records that are null, or whose visit date is empty or no longer than six
     * characters, are dropped. Returns null when the input is empty or no record yields a key.
     */
    private ArrayList<List<VisitRecordModel>> getGroupList(List<VisitRecordModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            Map<String, List<VisitRecordModel>> map = new LinkedHashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                VisitRecordModel model = dataList.get(i);
                if (model != null) {
                    String mVisitDate = model.getVisitDate();
                    if (!StringUtils.isEmptyWithNullStr(mVisitDate) && mVisitDate.length() > 6) {
                        String key = mVisitDate.substring(0, 7);
                        // A record joins the existing list for its key, otherwise it starts a new
                        // one, so records with the same month prefix stay together even if not
                        // adjacent in the input.
                        if (map.containsKey(key)) {
                            List<VisitRecordModel> tmp = map.get(key);
                            if (tmp != null) {
                                tmp.add(model);
                                map.put(key, tmp);
                            }
                        } else {
                            List<VisitRecordModel> tmp = new ArrayList<>();
                            tmp.add(model);
                            map.put(key, tmp);
                        }
                    }
                }
            }
            if (map.size() > 0) {
                // LinkedHashMap keeps insertion order, so the month groups follow the order of the
                // records as returned.
                return new ArrayList<List<VisitRecordModel>>(map.values());
            }
        }
        return null;
    }

    /**
     * On page 1 the list is hidden and the no-data text shown; on later pages the list already
     * shown stays visible.
     */
    private void setNoDataView() {
        closeLoading();
        if (mPageNum == 1) {
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
        }
    }

    /**
     * Built by a field initialiser, so it already exists when initView passes it to the adapter in
     * onCreate.
     */
    private VisitRecordsListAdapter.ItemClickInterface mItemClickListenser = new VisitRecordsListAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(VisitRecordModel visitRecordModel,int groupPosition, int position) {
            // The default detail URL is built from the inquiry record id, inquiry id and continue
            // flag.
            String url = MyIntentUtil.getVisitRecordDetail(visitRecordModel.getInquiryRecId(), visitRecordModel.getInquiryId(), visitRecordModel.getContinueFlag());
            // Records whose visit source type is 200 use a different detail URL built only from
            // the record id.
            if(200 == visitRecordModel.getVisitSourceType()){
                url = MyIntentUtil.getVisitRecordDetail200(visitRecordModel.getId());
            }
            MyIntentUtil.WebActivity(VisitRecordsListActivity.this, url, true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.tv_StartTime://开始时间
                hintKbTwo(this);
                mStartTimePicker.show();
                break;
            case R.id.tv_EndTime://结束时间
                hintKbTwo(this);
                mEndTimePicker.show();
                break;
            case R.id.tv_recipeStatus://单据类型
                // Opens or closes the type panel and swaps the arrow on the header to match.
                isShowFilterView = !isShowFilterView;
                Drawable drawable = null;
                if (isShowFilterView) {
                    drawable = getResources().getDrawable(R.drawable.drawup);
                    mLay_selectRecipeStatus.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.drawable.drawdown);
                    mLay_selectRecipeStatus.setVisibility(View.GONE);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first or it would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTv_recipeStatus.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.tv_AllItem://全部
                // Each type item sets the index used for highlighting and the code sent to the
                // server, then reloads from page 1 through refleshTypeData.
                mStatus = 0;//全部
                mType = "";
                changeTypeClickView(mStatus);
                refleshTypeData("全部");
                break;
            case R.id.tv_zaixianwenzhen://在线问诊
                mStatus = 1;//在线问诊
                mType = "1";
                changeTypeClickView(mStatus);
                refleshTypeData("在线问诊");
                break;
            case R.id.tv_xufan://续方
                mStatus = 2;//续方
                mType = "2";
                changeTypeClickView(mStatus);
                refleshTypeData("续方");
                break;
            case R.id.tv_jiankanzixun://健康咨询
                mStatus = 3;//健康咨询
                mType = "3";
                changeTypeClickView(mStatus);
                refleshTypeData("健康咨询");
                break;
            case R.id.tv_yongyaozixun://用药咨询
                mStatus = 4;//用药咨询
                mType = "4";
                changeTypeClickView(mStatus);
                refleshTypeData("用药咨询");
                break;
            case R.id.tv_menzhenjilu://门诊记录
                mStatus = 5;//门诊记录
                mType = "5";
                changeTypeClickView(mStatus);
                refleshTypeData("门诊记录");
                break;
            case R.id.tv_zhuyuanjilu://住院记录
                mStatus = 6;//住院记录
                mType = "6";
                changeTypeClickView(mStatus);
                refleshTypeData("住院记录");
                break;
            // Tapping outside the panel only closes it; the chosen type and the data stay as they
            // are.
            case R.id.tv_outView:
                isShowFilterView = false;
                mLay_selectRecipeStatus.setVisibility(View.GONE);
                Drawable down = getResources().getDrawable(R.drawable.drawdown);
                down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                mTv_recipeStatus.setCompoundDrawables(null, null, down, null);
                break;
        }
    }

    /**
     * Highlights the item at index status in blue and colours all the others grey; it looks each
     * view up again by id on every call.
     */
    private void changeTypeClickView(int status) {
        TextView editView;
        for (int i = 0; i < mTvTypeResIDs.length; i++) {
            editView = (TextView) findViewById(mTvTypeResIDs[i]);
            if (i == status) {
                editView.setTextColor(ContextCompat.getColor(this, R.color.blue_4785ff));
            } else {
                editView.setTextColor(ContextCompat.getColor(this, R.color.gray_333333));
            }
        }
    }

    /**
     * Closes the panel, shows the chosen type name in the header, resets the arrow, and requests
     * page 1 with the new mType. hasNoMoreData is not changed here.
     */
    private void refleshTypeData(String typeName) {
        isShowFilterView = false;
        mLay_selectRecipeStatus.setVisibility(View.GONE);
        mTv_recipeStatus.setText(typeName);
        mTv_recipeStatus.setTextColor(ContextCompat.getColor(this, R.color.blue_4785ff));
        Drawable drawable = getResources().getDrawable(R.drawable.drawdown);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTv_recipeStatus.setCompoundDrawables(null, null, drawable, null);
        mPageNum = 1;
        initData();
    }

    /**
     * Ends both the refresh and the load-more animations and hides the progress dialog; it is
     * called on every outcome path, success or no data.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        dismissProgressDialog();
    }

    /**
     * Back first closes whichever date picker is open, start before end; only when neither is
     * showing does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        hintKbTwo(this);
        if (mStartTimePicker != null && mStartTimePicker.isShowing()) {
            mStartTimePicker.dismiss();
        } else {
            if (mEndTimePicker != null && mEndTimePicker.isShowing()) {
                mEndTimePicker.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }
}
