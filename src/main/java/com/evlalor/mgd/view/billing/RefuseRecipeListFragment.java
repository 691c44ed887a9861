/*
 * Shows a paged list of prescription records queried with a fixed status value, and opens a
 * record's detail screen when a row is tapped. onViewCreated runs init, initView, initData and
 * initListener in that order, so the end date, views and adapter exist before page 1 is requested.
 * getData sends the query through RecipeCtrl, and its callback either adds the page to mDataList
 * through setHasDataShowView or switches to the empty state through setNoDataView. mPageNum and
 * hasNoMoreData hold the paging state: load-more moves to the next page only while hasNoMoreData
 * is false, and a failed request rolls the page back.
 */
package com.evlalor.mgd.view.billing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.RefuseRecipeListAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.RecipeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.ListByDoctorModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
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
 * 未通过开单记录
 */

public class RefuseRecipeListFragment extends BaseFragment {


    /**
     * Root layout kept across view recreation, so onCreateView can return it instead of inflating
     * again.
     */
    private View mView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set to true once a page shorter than mPageSize, an empty page or a failed page-1 response
     * arrives; after that, load-more only closes the footer.
     */
    private boolean hasNoMoreData;
    private TextView mTv_noData;
    private RecyclerView mRecyclerview;
    private RefuseRecipeListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; page 1 replaces it and later pages are appended to it.
     */
    private List<ListByDoctorModel> mDataList = new ArrayList<>();
    /**
     * Page index starting at 1, sent as pageIndex; load-more increments it before the request and
     * onAPIFailure decrements it again if that request fails.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string because it is sent as a request parameter; parsed with Integer.valueOf to
     * detect the last page.
     */
    private String mPageSize = "10";
    private String mStatus = "2";
    /**
     * Captured once in init and reused by every load-more request, while page-1 requests format
     * the current date again.
     */
    private String endTime;

    @Override
    public void onLazyLoad() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //每当加载这个fragment的时候，我们首先要判断一下mView是否等于null，
        // 如果等于null，则说明这个fragment是首次加载，这时我们再去inflate加载布局，
        // 如果mView不等于null，则说明这个fragment加载过一次了，就不用在去inflate了，
        // 直接返回mView即可。
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_billing_record_refuselist, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        initView();
        initData();
        initListener();
    }

    // 条目点击监听
    private RefuseRecipeListAdapter.ItemClickInterface mItemClickListenser = new RefuseRecipeListAdapter.ItemClickInterface() {

        // Opens the detail screen for the tapped record, passing its id under the RecipeNo extra.
        @Override
        public void onItemClick(ListByDoctorModel bean, int position, int lastExpandPos, int identifier) {


            Intent intent = new Intent(getActivity(), RecipeDetailActivity.class);
            intent.putExtra("RecipeNo",bean.getId());
            startActivity(intent);
        }

    };

    @Override
    public void init() {
        //得到系统的年月日
        endTime = DateUtils.DATE_FORMAT_DATE(new Date());
    }

    @Override
    public void initView() {

        mTv_noData = (TextView) mView.findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.lay_refleshlayout);
        mRecyclerview = (RecyclerView) mView.findViewById(R.id.recyclerview);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));//这里用线性显示 类似于listview
        // The adapter receives mDataList at construction; later lists are handed to it through
        // setDataList in setHasDataShowView.
        mAdapter = new RefuseRecipeListAdapter(getActivity(), mDataList, mItemClickListenser);     // 实例化Adapter
        mRecyclerview.setAdapter(mAdapter);

        mRefreshLayout.setEnableRefresh(false);//屏蔽下拉刷新功能
    }

    @Override
    public void initData() {
        // Resets paging before the first request, so a recreated view starts from page 1 and a
        // stale hasNoMoreData cannot block load-more.
        mPageNum = 1;
        hasNoMoreData = false;
        getData( String.valueOf(mPageNum), mPageSize,mStatus, DateUtils.DATE_FORMAT_DATE(new Date()));
    }

    @Override
    public void initListener() {

        //简单的监听是否刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                LogUtil.e("--- RefuseRecipeListFragment -- 下拉刷新 ---");
                mPageNum=1;
                hasNoMoreData = false;
                getData( String.valueOf(mPageNum), mPageSize,mStatus, DateUtils.DATE_FORMAT_DATE(new Date()));
            }
        });

        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                LogUtil.e("--- RefuseRecipeListFragment -- 上拉加载更多 ---");
                // After the last page, only the footer animation is closed, since no request runs
                // that would close it.
                if (hasNoMoreData == true) {
                    closeLoading();
                    return;
                }

                // The page number moves forward before the request; onAPIFailure undoes this, so
                // for example a failed page 2 sets mPageNum back to 1 and the next pull retries
                // page 2.
                mPageNum++;
                getData( String.valueOf(mPageNum), mPageSize,mStatus, endTime);
            }
        });
    }

    /**
     * 查询开单记录药方
     *
     * @param pageIndex
     * @param pageSize
     * @param status
     * @param endDate
     */
    public void getData( String pageIndex, String pageSize,String status, String endDate) {
        // The dialog is dismissed at the end of both callbacks.
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", SConstant.OrgCode);
        // Fixed lower bound of the date range; only endDate changes between calls.
        map.put("startDate", "2012-01-01");
        map.put("endDate", endDate);
        map.put("status", status);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);

        RecipeCtrl.getListByDoctor(map, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                // A null parse result and an empty list string both lead to setNoDataView, which
                // marks the end of paging.
                CommonOutPageModel commonOutPageModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                if (commonOutPageModel != null) {
                    // An empty list string is handled as an empty page.
                    if (!StringUtil.isEmpty(commonOutPageModel.getList())) {
                        List<ListByDoctorModel> list = FastJsonUtil.getListObjects(commonOutPageModel.getList(), ListByDoctorModel.class);
                        // An empty parsed list on page 2 or later keeps the rows already shown and
                        // stops further loading.
                        if (list != null && list.size() > 0) {
                            setHasDataShowView(list);
                        } else {
                            setNoDataView();
                        }
                        closeLoading();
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
                dismissProgressDialog();
                LogUtil.e("获取未通过开单记录数据失败！"+message);
                setNoDataView();
                // Rolls back the page that load-more advanced and allows loading again, overriding
                // the true that setNoDataView set just above; a failed page 1 leaves hasNoMoreData
                // true.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(message, SConstant.LongToastTime);
            }
        });
    }

    /**
     * Example with page size 10: page 1 returning 7 rows replaces the list and sets hasNoMoreData,
     * so the next pull only closes the footer; page 1 returning 10 rows leaves it false, and the
     * next pull requests page 2, whose rows are appended.
     */
    private void setHasDataShowView(List<ListByDoctorModel> list) {

        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);

        if (mPageNum > 1) {
            if (Integer.valueOf(mPageSize) > list.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
            mDataList.addAll(list);
        } else {
            // Page 1 replaces the list object itself, so the new reference must reach the adapter
            // through setDataList below.
            mDataList = list;
            if (Integer.valueOf(mPageSize) > list.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
        }
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        closeLoading();
    }

    /**
     * On page 1 the empty-text view replaces the list; on later pages the rows already loaded stay
     * visible and only further loading stops.
     */
    private void setNoDataView() {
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
    public void onDestroyView() {
        //当这个fragment销毁的时候，我们把mView从父控件中移除掉。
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
        // Called from every result path, so whichever animation started the request is stopped.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
