/*
 * Lists records fetched by RecipeCtrl.getListByDoctor for a date range in pages of ten. It loads
 * the next page when the user pulls up and reloads from page 1 when either date picker changes the
 * range. onViewCreated runs init, initView, initData and initListener in that order: init computes
 * the dates and builds the pickers, and initListener attaches to the views and pickers the earlier
 * calls created. Each fetch goes through getData, whose callback updates mDataList, mPageNum and
 * hasNoMoreData and ends the footer animation through closeLoading. startTime and endTime hold the
 * range that load-more requests reuse.
 */
package com.evlalor.mgd.view.billing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.BillingRecordListAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.RecipeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.ListByDoctorModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseFragment;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applications 描述: 全部开单记录
 */
public class BillingRecordListFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private TextView mTv_startTime, mTv_endTime, mTv_noData;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private BillingRecordListAdapter mAdapter;
    private List<ListByDoctorModel> mDataList = new ArrayList<>();
    /**
     * Page numbers start at 1; getData sends both paging values as strings, and mPageSize is
     * parsed back with Integer.valueOf to detect a short last page.
     */
    private int mPageNum = 1;
    private String mPageSize = "10";
    /**
     * 当前日期
     */
    private String mCurrentDay;
    /**
     * 设置开始日期
     */
    private String mSetStartTime;
    /**
     * 设置结束日期
     */
    private String mSetEndTime;
    /**
     * 起始日期
     */
    private TimePickerView mStartTimePicker;
    /**
     * 结束日期
     */
    private TimePickerView mEndTimePicker;
    private String startTime, endTime;
    /**
     * 是否已没有更多数据
     */
    private boolean hasNoMoreData;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call and returns the same view afterwards, while
        // onViewCreated still reruns init and reloads page 1 each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_billing_record_list, container, false);
        }
        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());
        // The default range ends today and starts at DateUtils.getAddDate(-6); the same call also
        // sets the start picker and the start label, so all three agree.
        mSetStartTime = DateUtils.getAddDate(-6);
        mSetEndTime = mCurrentDay;
        // 加载更多时沿用初始查询的日期范围
        startTime = mSetStartTime;
        endTime = mSetEndTime;

        mStartTimePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Both pickers accept years 1900 to 2070 and wrap around when scrolled past an end; the
        // end picker opens on the current date.
        mStartTimePicker.setRange(1900, 2070);
        mStartTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(DateUtils.getAddDate(-6)));
        mStartTimePicker.setCyclic(true);
        mStartTimePicker.setCancelable(true);
        mEndTimePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        mEndTimePicker.setRange(1900, 2070);
        mEndTimePicker.setTime(new Date());
        mEndTimePicker.setCyclic(true);
        mEndTimePicker.setCancelable(true);
    }

    @Override
    public void initView() {
        mTv_startTime = (TextView) mView.findViewById(R.id.tv_StartTime);
        mTv_endTime = (TextView) mView.findViewById(R.id.tv_EndTime);
        mTv_startTime.setText(DateUtils.getAddDate(-6));
        mTv_endTime.setText(mCurrentDay);
        mTv_noData = (TextView) mView.findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.lay_refleshlayout);

        mRecyclerview = (RecyclerView) mView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BillingRecordListAdapter(getActivity(), mDataList, mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
        // Pull-down refresh is turned off, so after the first load, new requests come from
        // load-more and the date pickers.
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        mPageNum = 1;
        hasNoMoreData = false;
        // Loads page 1 for the default range, recomputed from the current date rather than read
        // from startTime and endTime; every getData call in this class sends an empty status.
        getData(String.valueOf(mPageNum), mPageSize, "", DateUtils.getAddDate(-6), DateUtils.DATE_FORMAT_DATE(new Date()));
    }

    @Override
    public void initListener() {
        mTv_startTime.setOnClickListener(this);
        mTv_endTime.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- BillingRecordListFragment -- 下拉刷新 ---");
                // Resets paging to page 1 for the default range and leaves any picked dates in
                // startTime and endTime unchanged.
                mPageNum = 1;
                hasNoMoreData = false;
                getData(String.valueOf(mPageNum), mPageSize, "", DateUtils.getAddDate(-6), DateUtils.DATE_FORMAT_DATE(new Date()));
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("--- BillingRecordListFragment -- 上拉加载更多 ---");
                // Once a short or empty page has set hasNoMoreData, the footer is closed without a
                // request. Otherwise the page number is raised before the request, and
                // onAPIFailure lowers it again.
                if (hasNoMoreData){
                    closeLoading();
                    return;
                }
                mPageNum++;
                getData(String.valueOf(mPageNum), mPageSize, "", startTime, endTime);
            }
        });
        // 时间选择后回调
        mStartTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String selectTime = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(selectTime)) {
                    // 开始日期小于结束日期
                    if (DateUtils.diffSmall(selectTime, mSetEndTime, DateUtils.DATE_FORMAT_DATE)) {
                        mSetStartTime = selectTime;
                        mTv_startTime.setText(mSetStartTime);
                        startTime = mTv_startTime.getText().toString();
                        endTime = mTv_endTime.getText().toString();
                        // hasNoMoreData is not reset here; the page 1 response sets it again in
                        // setHasDataShowView or setNoDataView.
                        mPageNum = 1;
                        getData(String.valueOf(mPageNum), mPageSize, "", startTime, endTime);
                    } else {
                        if (selectTime.equals(mSetEndTime)) {
                            mSetStartTime = selectTime;
                            mTv_startTime.setText(mSetStartTime);
                            startTime = mTv_startTime.getText().toString();
                            endTime = mTv_endTime.getText().toString();
                            mPageNum = 1;
                            getData(String.valueOf(mPageNum), mPageSize, "", startTime, endTime);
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
                String selectTime = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(selectTime)) {
                    // 开始日期小于结束日期
                    if (DateUtils.diffSmall(mSetStartTime, selectTime, DateUtils.DATE_FORMAT_DATE)) {
                        mSetEndTime = selectTime;
                        mTv_endTime.setText(mSetEndTime);
                        startTime = mTv_startTime.getText().toString();
                        endTime = mTv_endTime.getText().toString();
                        mPageNum = 1;
                        getData(String.valueOf(mPageNum), mPageSize, "", startTime, endTime);
                    } else {
                        if (selectTime.equals(mSetStartTime)) {
                            mSetEndTime = selectTime;
                            mTv_endTime.setText(mSetEndTime);
                            startTime = mTv_startTime.getText().toString();
                            endTime = mTv_endTime.getText().toString();
                            mPageNum = 1;
                            getData(String.valueOf(mPageNum), mPageSize, "", startTime, endTime);
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }
            }
        });
    }


    private BillingRecordListAdapter.ItemClickInterface mItemClickListenser = new BillingRecordListAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(ListByDoctorModel bean, int type, int textSize, int rColor) {
            Intent intent = new Intent(getActivity(), RecipeDetailActivity.class);
            // Only the record id is passed on, as the RecipeNo extra; the type, size and color
            // arguments are not used here.
            intent.putExtra("RecipeNo", bean.getId());
            startActivity(intent);
        }
    };

    public void getData(String pageIndex,String pageSize,String status,String startDate,String endDate) {
        // The loading dialog shown here is dismissed on every callback path, success or failure.
        showProgressDialog();
        Map<String, String> paramMap = new HashMap<>();
        // Besides the range, status and paging values passed in, each request carries orgCode from
        // SConstant.
        paramMap.put("orgCode", SConstant.OrgCode);
        paramMap.put("startDate", startDate);
        paramMap.put("endDate",endDate);
        paramMap.put("status", status);
        paramMap.put("pageIndex", pageIndex);
        paramMap.put("pageSize", pageSize);
        RecipeCtrl.getListByDoctor(paramMap,new BaseApiCallback(){
            @Override
            protected void onAPISuccess(String bean) {
                CommonOutPageModel commonOutPageModel = FastJsonUtil.getObject(bean, CommonOutPageModel.class);
                // If the response parses to null or has an empty list, the no-data view is shown
                // and the refresh footer is stopped.
                if (commonOutPageModel != null && !StringUtil.isEmpty(commonOutPageModel.getList())) {
                    List<ListByDoctorModel> list = null;
                    // The page payload is parsed twice: first into CommonOutPageModel, then its
                    // list into ListByDoctorModel rows. A list that parses to null or to no rows
                    // is handled like an empty response.
                    list = FastJsonUtil.getListObjects(commonOutPageModel.getList(), ListByDoctorModel.class);
                    if (list!=null&&list.size()>0){
                        setHasDataShowView(list);
                    }else {
                        setNoDataView();
                    }
                    closeLoading();
                } else {
                    setNoDataView();
                }
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String msg) {
                dismissProgressDialog();
                LogUtil.e("获取全部开单记录数据失败！"+msg);
                setNoDataView();
                // Example: a load-more raised mPageNum from 2 to 3; after this failure it is 2
                // again, and hasNoMoreData, set true by setNoDataView above, is cleared so the
                // next pull requests page 3 again.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    private void setHasDataShowView(List<ListByDoctorModel> data) {
                mRecyclerview.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                // Example with page size 10: page 1 returning 7 rows replaces the list and sets
                // hasNoMoreData, so the next pull stops without a request; page 2 returning
                // exactly 10 rows is appended and keeps loading enabled. A page 1 result makes
                // mDataList the parsed list itself, which later pages then extend.
                if (mPageNum > 1){
                    if (Integer.valueOf(mPageSize)>data.size()){
                        hasNoMoreData = true;
                    }else {
                        hasNoMoreData = false;
                    }
                    mDataList.addAll(data);
                }else {
                    mDataList = data;
                    if (Integer.valueOf(mPageSize)>data.size()){
                        hasNoMoreData = true;
                    }else {
                        hasNoMoreData = false;
                    }
                }
                // The adapter is handed the list again because page 1 swaps mDataList for a
                // different list object.
                mAdapter.setDataList(mDataList);
                mAdapter.notifyDataSetChanged();
                closeLoading();
    }

    private void setNoDataView() {
        // An empty response stops further load-more; a failed later page is asked for again. On
        // page 1 the empty hint replaces the list; on later pages the loaded rows stay visible.
        hasNoMoreData = true;
        closeLoading();
        if (mPageNum == 1) {
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        // Each date label opens its own picker; that picker's select listener then checks the date
        // and reloads.
        switch (v.getId()) {
            case R.id.tv_StartTime:
                //起始日期
                mStartTimePicker.show();
                break;
            case R.id.tv_EndTime:
                //结束日期
                mEndTimePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the cached view from its old container lets the next onCreateView return it
        // under a new parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        super.onDestroyView();
    }

    /**
     * 关闭刷新
     */
    public void closeLoading() {
        // Ends both the refresh and the load-more animations, so callers need not know which
        // gesture started the request; every result path of getData reaches it.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Left empty: this fragment loads its data from onViewCreated instead of the lazy-load hook.
     */
    @Override
    public void onLazyLoad() {
    }
}
