/*
 * Shows the finished collaboration list for a chosen date range, with pull-to-refresh and
 * page-by-page loading. The pickers, the refresh layout and onVisible all reset or advance
 * mPageNum and call getListByStaff. getListByStaff reads both date labels, tags the request with a
 * new sequence number and drops any response that is not the latest. A successful page replaces
 * mDataList (page 1) or is appended to it. hasNoMoreData, set from the page size, decides whether
 * a load-more gesture asks the server again.
 */
package com.evlalor.mgd.view.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mylibrary.AuthorizeSingleBean;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.CoopFinishAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.CoopCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.CoopListModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：已完成的协作列表
 */
public class CoopFinishFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private SmartRefreshLayout mRefreshLayout;
    private View mLay_outView;
    private RecyclerView mRecyclerView;
    private CoopFinishAdapter mAdapter;
    private List<CoopListModel> mDataList = new ArrayList<>();
    /**
     * 1-based page index sent with each request. Load-more raises it, and it is lowered again when
     * that page fails.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string for the request and parsed with Integer.valueOf when compared with a page's
     * item count.
     */
    private String mPageSize = "10";
    private int mRequestSeq;//最近一次列表请求的序号
    private TextView mTv_noData;
    private boolean hasNoMoreData;//是否当前页无更多数据
    private TextView mTv_startTime, mTv_endTime;
    /**
     * Both default dates are computed once, when the fragment object is created, and not again
     * when the view is rebuilt.
     */
    private String mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());//当前日期
    private String before3Month = DateUtils.getAddMonth(-3);//当前日期前3个月
    private TimePickerView mStartTimePicker, mEndTimePicker;//选择时间控件

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. onViewCreated still runs each time,
        // so the pickers, the adapter and the default date labels are set up afresh.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_coop_finish, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.e("onVisible服务中");
        // Every time the page becomes visible, the list is requested again from page 1 with
        // the dates shown.
        mPageNum = 1;
        hasNoMoreData = false;
        getListByStaff();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void init() {
        //开始时间选择器
        mStartTimePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Years outside 1900–2070 cannot be picked. The start picker opens at three months before
        // today, matching the start label.
        mStartTimePicker.setRange(1900, 2070);
        mStartTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(before3Month));//当前日期前3个月
        //是否循环滚动
        mStartTimePicker.setCyclic(true);
        //是否可以取消
        mStartTimePicker.setCancelable(true);

        //结束时间选择器
        mEndTimePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        mEndTimePicker.setRange(1900, 2070);
        mEndTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(mCurrentDay));//当前日期
        //是否循环滚动
        mEndTimePicker.setCyclic(true);
        //是否可以取消
        mEndTimePicker.setCancelable(true);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);//开启加载更多


        mLay_outView = mView.findViewById(R.id.lay_outview);
        mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CoopFinishAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTv_noData = mView.findViewById(R.id.tv_noData);
        mTv_startTime = mView.findViewById(R.id.tv_StartTime);
        mTv_endTime = mView.findViewById(R.id.tv_EndTime);

        //默认当前日期前3个月的日期
        mTv_startTime.setText(before3Month);
        mTv_endTime.setText(mCurrentDay);


    }

    @Override
    public void initListener() {
        mTv_startTime.setOnClickListener(this);
        mTv_endTime.setOnClickListener(this);
        mStartTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String selectTime = DateUtils.DATE_FORMAT_DATE(date);
                // The range is accepted when diffSmall returns true or when both strings are
                // equal, so a one-day range is allowed. Any other choice only shows a toast and
                // keeps the old label.
                if (!StringUtils.isEmptyWithNullStr(selectTime)) {
                    //判断开始时间是否小于结束时间
                    boolean diffSmall = DateUtils.diffSmall(selectTime, mTv_endTime.getText().toString(), DateUtils.DATE_FORMAT_DATE);//如果开始时间＜结束时间
                    if (diffSmall) {
                        // The label is set before the request because getListByStaff reads the
                        // dates from the TextViews, not from the picker.
                        mTv_startTime.setText(selectTime);
                        //进行请求列表,重置页面参数
                        mPageNum = 1;
                        hasNoMoreData = false;
                        // Rows of the old range are dropped. A successful page 1 then replaces
                        // mDataList, and an empty or failed reply leaves it empty.
                        mDataList.clear();
                        getListByStaff();
                    } else {
                        boolean equals = selectTime.equals(mTv_endTime.getText().toString());
                        if (equals) {
                            mTv_startTime.setText(selectTime);
                            //进行请求列表,重置页面参数
                            mPageNum = 1;
                            hasNoMoreData = false;
                            mDataList.clear();
                            getListByStaff();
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
                String endSelectTime = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(endSelectTime)) {
                    //判断开始时间是否小于结束时间
                    boolean diffEndTime = DateUtils.diffSmall(mTv_startTime.getText().toString(), endSelectTime, DateUtils.DATE_FORMAT_DATE);//如果开始时间＜结束时间
                    // Mirrors the start picker with the roles swapped: the new end is checked
                    // against the start label, and equal dates pass.
                    if (diffEndTime) {
                        mTv_endTime.setText(endSelectTime);
                        //进行请求列表,重置页面参数
                        mPageNum = 1;
                        hasNoMoreData = false;
                        mDataList.clear();
                        getListByStaff();
                    } else {
                        boolean equals = endSelectTime.equals(mTv_startTime.getText().toString());
                        if (equals) {
                            mTv_endTime.setText(endSelectTime);
                            //进行请求列表,重置页面参数
                            mPageNum = 1;
                            hasNoMoreData = false;
                            mDataList.clear();
                            getListByStaff();
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- CoopFinishFragment -- 下拉刷新 ---");
                // Refresh does not clear mDataList. A successful page-1 reply replaces it, and
                // setNoDataView clears it on an empty or failed result.
                mPageNum = 1;
                hasNoMoreData = false;
                getListByStaff();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- CoopFinishFragment -- 上拉加载更多 ---");
                // When the last page was short or empty, the gesture only stops its indicator and
                // sends no request.
                if (hasNoMoreData) {
                    closeLoading();
                } else {
                    // For example, after a full page 1 this asks for page 2. If page 2 fails, the
                    // failure handler sets mPageNum back to 1.
                    mPageNum++;
                    getListByStaff();
                }
            }
        });

        //为每个条目设置点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoopListModel item = (CoopListModel) adapter.getItem(position);
                // The null check skips clicks for which the adapter returns no item.
                if (item != null) {
                    //跳转到邀请单-详情页
                    AuthorizeSingleBean.getInstance().goDetail(getActivity(), 1, item.getApplyNo());
                }
            }
        });

    }

    /**
     * 获取协作医生-协作病例列表
     */
    private void getListByStaff() {
        showProgressDialog();
        // Each call increments the counter and captures its value, and a reply whose captured
        // number no longer matches is ignored. For example, with a refresh (3) followed by a date
        // change (4), a late reply to 3 cannot overwrite the list for the new range. Stale replies
        // also skip closeLoading and dismissProgressDialog.
        final int requestSeq = ++mRequestSeq;
        // The page number and both date labels are read when the call is made, so later changes to
        // them do not alter this request.
        CoopCtrl.getCoopList("2", String.valueOf(mPageNum), mPageSize, mTv_startTime.getText().toString(),
                mTv_endTime.getText().toString(), new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String model) {
                LogUtil.e("协作列表已完成 --数据成功  = " + model);
                if (requestSeq != mRequestSeq) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                CommonOutPageModel commonOutPageModel = FastJsonUtil.getObject(model, CommonOutPageModel.class);
                // A missing model or an empty list string counts as no data, and so does a list
                // string that parses to no items.
                if (commonOutPageModel == null || StringUtils.isEmpty(commonOutPageModel.getList())) {
                    setNoDataView();
                } else {
                    List<CoopListModel> coopListModels = FastJsonUtil.getListObjects(commonOutPageModel.getList(), CoopListModel.class);
                    if (coopListModels != null && coopListModels.size() > 0) {
                        setHasDataShowView(coopListModels);
                    } else {
                        setNoDataView();
                    }
                }
                // The indicators and the progress dialog close after the view is updated,
                // whichever branch ran.
                closeLoading();
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String result) {
                LogUtil.e("协作列表已完成 --数据失败！" + result);
                if (requestSeq != mRequestSeq) {
                    return;
                }
                dismissProgressDialog();
                // This runs while mPageNum still names the failed page. A failure on page 3 keeps
                // the rows already shown; the block below then moves back to page 2 and clears the
                // flag, so the next load-more retries page 3. A failure on page 1 clears the list
                // and shows the empty view.
                setNoDataView();
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(result, SConstant.LongToastTime);
            }
        });


    }

    /**
     * 设置有数据页面
     */
    private void setHasDataShowView(List<CoopListModel> dataList) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);

        // With no attached activity, nothing is updated, not even mDataList or hasNoMoreData.
        if (getActivity() != null) {
            mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            // A page shorter than mPageSize marks the end. With 10 per page, 7 items give 10 > 7,
            // so hasNoMoreData becomes true; exactly 10 items leave it false, and the next
            // load-more asks for another page.
            if (mPageNum > 1) {
                if (Integer.valueOf(mPageSize) > dataList.size()) {
                    hasNoMoreData = true;//即当前没有更多数据
                } else {
                    hasNoMoreData = false;
                }
                //加载更多
                mDataList.addAll(dataList);
            } else {
                // Page 1 replaces the whole list with the parsed one instead of appending to it,
                // so refreshes and new date ranges start from scratch.
                mDataList = dataList;
                if (Integer.valueOf(mPageSize) > dataList.size()) {
                    hasNoMoreData = true;//即当前没有更多数据
                } else {
                    hasNoMoreData = false;
                }

            }
            mAdapter.setNewData(mDataList);
            mAdapter.notifyDataSetChanged();
            closeLoading();
        }
    }

    /**
     * 设置无数据页面
     */
    private void setNoDataView() {
        // This is set before the activity check, so after an empty reply even a detached fragment
        // stops further load-more requests.
        hasNoMoreData = true;//即当前没有更多数据
        closeLoading();
        if (getActivity() != null) {
            // Only on page 1 does an empty reply mean the range has no rows. An empty later page
            // just ends the list and keeps the rows already shown.
            if (mPageNum == 1) {
                if (mDataList != null) {
                    mDataList.clear();
                }
                mRecyclerView.setVisibility(View.GONE);
                mTv_noData.setVisibility(View.VISIBLE);
                mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two date labels use this listener. Each opens its picker, whose select listener
        // then checks the range and reloads.
        switch (v.getId()) {
            case R.id.tv_StartTime://开始时间
                mStartTimePicker.show();
                break;
            case R.id.tv_EndTime://结束时间
                mEndTimePicker.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (mView != null) {
            // A view can have only one parent, so the cached view must leave its old container
            // before onCreateView returns it for a new one.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        super.onDestroyView();
    }

    public void closeLoading() {
        // Both indicators are finished because the same request path serves pull-to-refresh,
        // load-more, date changes and onVisible, and it does not track which indicator is running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

}
