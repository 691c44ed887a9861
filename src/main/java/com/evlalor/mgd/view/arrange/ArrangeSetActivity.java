/*
 * Shows a seven-day outpatient schedule, starting today, for the logged-in staff member. initData
 * stores today's date, then getStaffWork requests the schedule through HomeCtrl and parses the
 * reply into ArrangeWorkBydept entries. These entries fill a horizontal RecyclerView, and the
 * first one is selected at once. Selecting an entry, either at load or by a tap routed through
 * mItemClickListenser, goes through resetChooseArrange. That method writes the day headers and the
 * morning and afternoon "used/sum" cells for that entry, then marks only that entry as selected in
 * the adapter. mDataList and getCurrentDay are the state that these steps share.
 */
package com.evlalor.mgd.view.arrange;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ArrangeSetAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.arrange.ArrangeWorkBeanOut;
import com.evlalor.mgd.model.arrange.ArrangeWorkBydept;
import com.evlalor.mgd.model.arrange.InnerArrange;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.ParseLocalJsonUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArrangeSetActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Starts empty and is handed to the adapter in initView; setArrangeWork later swaps in the
     * server's list, so the adapter sees the new list only through setDataList in
     * resetChooseArrange.
     */
    private List<ArrangeWorkBydept> mDataList = new ArrayList<>();
    /**
     * Column headers for days 1 to 7, where day 1 is today; the Am and Pm fields below are the
     * matching cells for morning and afternoon counts.
     */
    private TextView mTv_day1,mTv_day2,mTv_day3,mTv_day4,mTv_day5,mTv_day6,mTv_day7;
    private TextView mTv_day1AmView,mTv_day2AmView,mTv_day3AmView,mTv_day4AmView,mTv_day5AmView,mTv_day6AmView,mTv_day7AmView;
    private TextView mTv_day1PmView,mTv_day2PmView,mTv_day3PmView,mTv_day4PmView,mTv_day5PmView,mTv_day6PmView,mTv_day7PmView;

    private View mCommonBack;
    private RecyclerView mRecyclerview;
    private ArrangeSetAdapter mAdapter;
    /**
     * Routes a tap on an adapter item into resetChooseArrange with the tapped entry and its
     * position, so a tap and the initial load take the same path.
     */
    private ArrangeSetAdapter.ItemClickInterface mItemClickListenser = new ArrangeSetAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(ArrangeWorkBydept haveArrangeWorkBean_modelID, int position) {
            resetChooseArrange(haveArrangeWorkBean_modelID,position);
        }
    };
    /**
     * Today's date as formatted by DateUtils.DATE_FORMAT_DATE, set in initData before the request
     * is sent; setBottomArrangeView adds 1 to 6 days to it and cuts its first five characters, so
     * it must be set and at least five characters long.
     */
    private String getCurrentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);
        // initView must run before initData, because the request callback writes into the views
        // and mAdapter that initView creates.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mCommonTitle = (TextView) findViewById(R.id.common_title);
        mCommonTitle.setVisibility(View.VISIBLE);
        mCommonTitle.setText("门诊排班");
        // Binds the 21 schedule TextViews here so they exist before any response tries to fill
        // them.
        findViewWithArrange();
        mRecyclerview = (RecyclerView) findViewById(R.id.recycler_dept);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the entries scroll sideways as a row of tabs above the weekly table.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mAdapter = new ArrangeSetAdapter(this, mDataList, mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void initData() {
        Date date = new Date();
        // Fixed once per launch, so the seven columns stay anchored to the day the screen was
        // opened, even if it stays open past midnight.
        getCurrentDay = DateUtils.DATE_FORMAT_DATE(date);
        getStaffWork();

    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
    }

    public void getStaffWork() {//获取排班列表（周排班）
        String staffCode,orgCode;
        // The organisation code comes from a constant and the staff ID from MySpManger's stored
        // value; the third argument is passed as an empty string.
        orgCode = SConstant.OrgCode; staffCode = MySpManger.getStaffID(this);
        HomeCtrl.getStaffWork(orgCode,staffCode,"",new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("ArrangeSetActivity获取--医生排班数据--成功,data = "+data);
                // A null parse result or a null list both fall to the empty-state handler; an
                // empty but non-null list is caught later in setArrangeWork.
                ArrangeWorkBeanOut arrangeWorkBeanOut = FastJsonUtil.getObject(data, ArrangeWorkBeanOut.class);
                if (arrangeWorkBeanOut == null || arrangeWorkBeanOut.getList()==null) {
                    setNoArrangeData();
                }else{
                    setArrangeWork(arrangeWorkBeanOut);
                }
            }
            @Override
            protected void onAPIFailure(String json) {
                LogUtil.e("ArrangeSetActivity获取--医生排班数据-----失败！"+json);
                // On failure, the raw failure text itself is shown as a long toast.
                setNoArrangeData();
                ToastUtil.showMessage(json, SConstant.LongToastTime);
            }
        });

    }

    private void setArrangeWork(ArrangeWorkBeanOut response) {
        List<ArrangeWorkBydept> list = response.getList();
        // Only a non-empty list replaces mDataList; the first entry is then drawn and selected at
        // position 0, so the table is never left blank while entries exist.
        if (list.size() > 0) {
            mDataList = list;
            ArrangeWorkBydept arrangeWorkBydept = list.get(0);
            resetChooseArrange(arrangeWorkBydept, 0);
        } else {
            setNoArrangeData();
        }
    }

    private void setNoArrangeData() {


    }

    /**
     * Draws the table for the given entry first, then sets selected to true only at index position
     * and false everywhere else. For example, with three entries and position 1, the flags become
     * false, true, false. A position outside the list leaves nothing selected.
     */
    private void resetChooseArrange(ArrangeWorkBydept arrangeWorkBydept, int position) {
        setBottomArrangeView(arrangeWorkBydept);

        // Guards the loop and the adapter refresh, so a null or empty list still redraws the table
        // but leaves the adapter untouched.
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (i == position) {
                    mDataList.get(i).setSelected(true);
                } else {
                    mDataList.get(i).setSelected(false);
                }
            }
            // Needed because setArrangeWork may have replaced mDataList with a new list object,
            // which the adapter built in initView does not yet hold.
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
            default:
                break;
        }
    }

    /**
     * Fills three rows: day headers built from getCurrentDay, then morning cells from amList, then
     * afternoon cells from pmList. amList and pmList are JSON strings, each parsed into one
     * InnerArrange per day.
     */
    private void setBottomArrangeView(ArrangeWorkBydept arrangeWorkBydept) {
        String amList = arrangeWorkBydept.getAmList();
        String pmList = arrangeWorkBydept.getPmList();
        //设置日期
        String currentDay_date = getCurrentDay.substring(5, getCurrentDay.length());
        // Column 1 is labelled with the fixed word for today instead of a weekday computed by
        // dateToWeek.
        mTv_day1.setText(currentDay_date + "\n"+"今天");//第一天显示为 今天
        // Columns 2 to 7 each add N days (N = 1 to 6) to getCurrentDay, reformat the result, and
        // show its trimmed date above the weekday that DateUtils.dateToWeek gives for it.
        String currectDay2 = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(getCurrentDay, 1));
        String week = DateUtils.dateToWeek(currectDay2);
        String currectDay_date2 = currectDay2.substring(5, currectDay2.length());
        mTv_day2.setText(currectDay_date2 + "\n" + week);
        String currectDay3 = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(getCurrentDay, 2));
        String week3 = DateUtils.dateToWeek(currectDay3);
        String currectDay_date3 = currectDay3.substring(5, currectDay3.length());
        mTv_day3.setText(currectDay_date3 + "\n" + week3);
        String currectDay4 = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(getCurrentDay, 3));
        String week4 = DateUtils.dateToWeek(currectDay4);
        String currectDay_date4 = currectDay4.substring(5, currectDay4.length());
        mTv_day4.setText(currectDay_date4 + "\n" + week4);
        String currectDay5 = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(getCurrentDay, 4));
         String week5 = DateUtils.dateToWeek(currectDay5);
         String currectDay_date5 = currectDay5.substring(5, currectDay5.length());
         mTv_day5.setText(currectDay_date5 + "\n"+ week5);
        String currectDay6 = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(getCurrentDay, 5));
        String week6 = DateUtils.dateToWeek(currectDay6);
        String currectDay_date6 = currectDay6.substring(5, currectDay6.length());
        mTv_day6.setText(currectDay_date6 + "\n" + week6);
        String currectDay7 = DateUtils.DATE_FORMAT_DATE(DateUtils.getAddNDayResultByYMD(getCurrentDay, 6));
        String week7 = DateUtils.dateToWeek(currectDay7);
        String currectDay_date7 = currectDay7.substring(5, currectDay7.length());
        mTv_day7.setText(currectDay_date7 + "\n" + week7);

        //上午 amList

        if (!StringUtil.isEmpty(amList)) {
            List<InnerArrange> amLists = FastJsonUtil.getListObjects(amList, InnerArrange.class);
            //amLists.size()一定是7数字；
            InnerArrange innerArrange = amLists.get(0);
            // A cell shows "used/sum" only when the entry exists and its sum is above zero;
            // otherwise it is cleared. For example, used 3 and sum 10 show "3/10", while sum 0
            // shows nothing.
            if (innerArrange != null && innerArrange.getSourceSum() > 0) {
                mTv_day1AmView.setText(innerArrange.getSourceUsed() + "/" + innerArrange.getSourceSum());
            } else {
                mTv_day1AmView.setText("");
            }
            InnerArrange innerArrange2 = amLists.get(1);
            if (innerArrange2 != null && innerArrange2.getSourceSum() > 0) {
                mTv_day2AmView.setText(innerArrange2.getSourceUsed() + "/" + innerArrange2.getSourceSum());
            } else {
                mTv_day2AmView.setText("");
            }
            InnerArrange innerArrange3 = amLists.get(2);
            if (innerArrange3 != null && innerArrange3.getSourceSum() > 0) {
                mTv_day3AmView.setText(innerArrange3.getSourceUsed() + "/" + innerArrange3.getSourceSum());
            } else {
                mTv_day3AmView.setText("");
            }
            InnerArrange innerArrange4 = amLists.get(3);
            if (innerArrange4 != null && innerArrange4.getSourceSum() > 0) {
                mTv_day4AmView.setText(innerArrange4.getSourceUsed() + "/" + innerArrange4.getSourceSum());
            } else {
                mTv_day4AmView.setText("");
            }
            InnerArrange innerArrange5 = amLists.get(4);
            if (innerArrange5 != null && innerArrange5.getSourceSum() > 0) {
                mTv_day5AmView.setText(innerArrange5.getSourceUsed() + "/" + innerArrange5.getSourceSum());
            } else {
                mTv_day5AmView.setText("");
            }
            InnerArrange innerArrange6 = amLists.get(5);
            if (innerArrange6 != null && innerArrange6.getSourceSum() > 0) {
                mTv_day6AmView.setText(innerArrange6.getSourceUsed() + "/" + innerArrange6.getSourceSum());
            } else {
                mTv_day6AmView.setText("");
            }
            InnerArrange innerArrange7 = amLists.get(6);
            if (innerArrange7 != null && innerArrange7.getSourceSum() > 0) {
                mTv_day7AmView.setText(innerArrange7.getSourceUsed() + "/" + innerArrange7.getSourceSum());
            } else {
                mTv_day7AmView.setText("");
            }
        }
        //下午 pmList
        if (!StringUtil.isEmpty(pmList)) {
            List<InnerArrange> pmLists = FastJsonUtil.getListObjects(pmList, InnerArrange.class);
            //pmLists.size()一定是7数字；
            InnerArrange pm_innerArrange = pmLists.get(0);
            if (pm_innerArrange != null && pm_innerArrange.getSourceSum() > 0) {
                mTv_day1PmView.setText(pm_innerArrange.getSourceUsed() + "/" + pm_innerArrange.getSourceSum());
            } else {
                mTv_day1PmView.setText("");
            }
            InnerArrange pm_innerArrange2 = pmLists.get(1);
            if (pm_innerArrange2 != null && pm_innerArrange2.getSourceSum() > 0) {
                mTv_day2PmView.setText(pm_innerArrange2.getSourceUsed() + "/" + pm_innerArrange2.getSourceSum());
            } else {
                mTv_day2PmView.setText("");
            }
            InnerArrange pm_innerArrange3 = pmLists.get(2);
            if (pm_innerArrange3 != null && pm_innerArrange3.getSourceSum() > 0) {
                mTv_day3PmView.setText(pm_innerArrange3.getSourceUsed() + "/" + pm_innerArrange3.getSourceSum());
            } else {
                mTv_day3PmView.setText("");
            }
            InnerArrange pm_innerArrange4 = pmLists.get(3);
            if (pm_innerArrange4 != null && pm_innerArrange4.getSourceSum() > 0) {
                mTv_day4PmView.setText(pm_innerArrange4.getSourceUsed() + "/" + pm_innerArrange4.getSourceSum());
            } else {
                mTv_day4PmView.setText("");
            }
            InnerArrange pm_innerArrange5 = pmLists.get(4);
            if (pm_innerArrange5 != null && pm_innerArrange5.getSourceSum() > 0) {
                mTv_day5PmView.setText(pm_innerArrange5.getSourceUsed() + "/" + pm_innerArrange5.getSourceSum());
            } else {
                mTv_day5PmView.setText("");
            }
            InnerArrange pm_innerArrange6 = pmLists.get(5);
            if (pm_innerArrange6 != null && pm_innerArrange6.getSourceSum() > 0) {
                mTv_day6PmView.setText(pm_innerArrange6.getSourceUsed() + "/" + pm_innerArrange6.getSourceSum());
            } else {
                mTv_day6PmView.setText("");
            }
            InnerArrange pm_innerArrange7 = pmLists.get(6);
            if (pm_innerArrange7 != null && pm_innerArrange7.getSourceSum() > 0) {
                mTv_day7PmView.setText(pm_innerArrange7.getSourceUsed() + "/" + pm_innerArrange7.getSourceSum());
            } else {
                mTv_day7PmView.setText("");
            }
        }
    }


    /**
     * Each ID must exist in activity_arrange, since findViewById returns null for a missing ID and
     * the later setText calls would then fail.
     */
    private void findViewWithArrange() {//绑定根布局View
        mTv_day1 = (TextView) findViewById(R.id.tv_day1);
        mTv_day2 = (TextView) findViewById(R.id.tv_day2);
        mTv_day3 = (TextView) findViewById(R.id.tv_day3);
        mTv_day4 = (TextView) findViewById(R.id.tv_day4);
        mTv_day5 = (TextView) findViewById(R.id.tv_day5);
        mTv_day6 = (TextView) findViewById(R.id.tv_day6);
        mTv_day7 = (TextView) findViewById(R.id.tv_day7);
        mTv_day1AmView = (TextView) findViewById(R.id.tv_day1AmView);
        mTv_day2AmView = (TextView) findViewById(R.id.tv_day2AmView);
        mTv_day3AmView = (TextView) findViewById(R.id.tv_day3AmView);
        mTv_day4AmView = (TextView) findViewById(R.id.tv_day4AmView);
        mTv_day5AmView = (TextView) findViewById(R.id.tv_day5AmView);
        mTv_day6AmView = (TextView) findViewById(R.id.tv_day6AmView);
        mTv_day7AmView = (TextView) findViewById(R.id.tv_day7AmView);
        mTv_day1PmView = (TextView) findViewById(R.id.tv_day1PmView);
        mTv_day2PmView = (TextView) findViewById(R.id.tv_day2PmView);
        mTv_day3PmView = (TextView) findViewById(R.id.tv_day3PmView);
        mTv_day4PmView = (TextView) findViewById(R.id.tv_day4PmView);
        mTv_day5PmView = (TextView) findViewById(R.id.tv_day5PmView);
        mTv_day6PmView = (TextView) findViewById(R.id.tv_day6PmView);
        mTv_day7PmView = (TextView) findViewById(R.id.tv_day7PmView);
    }

    /**
     * Reads testarrangemsg.json through ParseLocalJsonUtils with this activity as context, logs
     * the text, and parses it straight into ArrangeWorkBydept entries, in the same form as the
     * server list.
     */
    private List<ArrangeWorkBydept> getLocalTestArrangeList() {
        String classifyString = ParseLocalJsonUtils.getJson("testarrangemsg.json", this);
        LogUtil.e("获取本地模拟排班本地数据-成功,data = " + classifyString);
        return FastJsonUtil.getListObjects(classifyString, ArrangeWorkBydept.class);
    }
}
