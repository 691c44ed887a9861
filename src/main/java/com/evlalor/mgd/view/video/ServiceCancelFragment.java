/*
 * Shows a paged list of InquiryBean records fetched through ConsultCtrl.getListByStaff with the
 * status filter "4,5,6", using pull-to-refresh and load-more from SmartRefreshLayout. Becoming
 * visible, pulling to refresh and receiving a sticky HasChangeServeStatusEvent all reset mPageNum
 * to 1 and fetch again. Load-more moves to the next page unless hasNoMoreData is set. The callback
 * sends the parsed rows to setHasDataShowView or setNoDataView, which switch between the list and
 * the empty text and update hasNoMoreData. The fields mPageNum, mDataList and hasNoMoreData are
 * shared by the listeners, the callback and the lifecycle methods.
 */
package com.evlalor.mgd.view.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.WaitServiceChildAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServiceCancelFragment extends BaseFragment {
    private View mView;
    private SmartRefreshLayout mRefreshLayout;
    private View mLayOutView;
    private RecyclerView mRecyclerView;
    private TextView mTv_noData;
    /**
     * Rows the adapter shows. A first page replaces this field with the parsed list itself, and
     * later pages are appended to it.
     */
    private List<InquiryBean> mDataList = new ArrayList<>();

    /**
     * Set when a page comes back shorter than mPageSize or empty; load-more only issues a request
     * while this is false.
     */
    private boolean hasNoMoreData;
    private WaitServiceChildAdapter mAdapter;

    /**
     * Passed unchanged as the second argument of getListByStaff on every request.
     */
    private String STATUS_WAIT = "4,5,6";
    /**
     * One-based page index, sent as a string with each request.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string because it is sent as a request parameter, and parsed with Integer.valueOf
     * when it is compared with the row count.
     */
    private String mPageSize = "8";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sticky registration also delivers an event posted before this fragment existed. The
        // guard is needed because onCreateView runs again each time the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        // The inflated view is reused across view rebuilds; onDestroyView detaches it from its old
        // parent so it can be returned here again.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_wait_service, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because the listeners are attached to
        // mRefreshLayout, which initView looks up.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.e("onVisible服务取消");
        // Each time the fragment becomes visible it starts again from page 1.
        mPageNum = 1;
        mDataList.clear();
        getListByStaff();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);
        mLayOutView = mView.findViewById(R.id.lay_outview);
        mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts without data; rows arrive later through setNewData.
        mAdapter = new WaitServiceChildAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTv_noData = mView.findViewById(R.id.tv_noData);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * 获取服务管理浏览（取消服务）
     */
    private void getListByStaff() {
        // Both callbacks dismiss this dialog.
        showProgressDialog();
        ConsultCtrl.getListByStaff("2",STATUS_WAIT,
                "0", SConstant.OrgCode,String.valueOf(mPageNum),mPageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String json) {
                LogUtil.e("获取服务管理浏览（取消服务） --数据成功  = " + json);
                mRecyclerView.setVisibility(View.VISIBLE);
                CommonOutPageModel object = FastJsonUtil.getObject(json, CommonOutPageModel.class);
                // A null model and an empty list string both lead to the no-data view.
                if (object != null && !StringUtils.isEmpty(object.getList())){
                    List<InquiryBean> inquiryBeanList = FastJsonUtil.getListObjects(object.getList(), InquiryBean.class);
                    if (inquiryBeanList != null && inquiryBeanList.size() > 0){

                        setHasDataShowView(inquiryBeanList);
                    }else {

                        setNoDataView();
                    }
                }else {

                    setNoDataView();
                }
                closeLoading();
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取服务管理浏览（待服务） --数据失败！" + msg);
                dismissProgressDialog();

                setNoDataView();
                // A failed later page steps the index back, so the next load-more asks for the
                // same page. For example, if page 3 fails, mPageNum returns to 2 and the next pull
                // asks for 3 again.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    private void setHasDataShowView(List<InquiryBean> inquiryBeanList) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        // The views are switched before this check, but the colour lookup needs a Context. When
        // the fragment is detached, the method returns here and the rows are not added to the
        // list.
        if (getActivity() == null){
            return;
        }
        mLayOutView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_f5f5f5));
        if (mPageNum > 1){
            // With a page size of 8, a page of 5 rows gives 8 > 5 and sets the flag. A full page
            // of 8 leaves it clear, so one more load-more is tried; if that page comes back empty,
            // it ends in setNoDataView.
            if (Integer.valueOf(mPageSize) > inquiryBeanList.size()){
                hasNoMoreData = true;
            }else {
                hasNoMoreData = false;
            }
            mDataList.addAll(inquiryBeanList);
        }else {
            // The field now refers to the parsed list, so later pages are appended to that list.
            mDataList = inquiryBeanList;
            if (Integer.valueOf(mPageSize) > inquiryBeanList.size()){
                hasNoMoreData = true;
            }else {
                hasNoMoreData = false;
            }
        }
        mAdapter.setNewData(mDataList);
        mAdapter.notifyDataSetChanged();
        closeLoading();

    }

    private void setNoDataView() {
        // An empty result blocks further load-more until a refresh clears the flag; a failed later
        // page is asked for again.
        hasNoMoreData = true;
        closeLoading();
        if (getActivity() == null){
            return;
        }
        // An empty first page hides the list and shows the empty text on white. An empty later
        // page keeps the rows already shown.
        if (mPageNum == 1){
            if (mDataList != null){
                mDataList.clear();
            }

            mRecyclerView.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
            mLayOutView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
            mLayOutView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_f5f5f5));
        }

    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- ServiceCancelFragment -- 下拉刷新 ---");
                //下拉刷新
                mPageNum = 1;
                hasNoMoreData = false;
                // Clearing the list and notifying the adapter before the request empties the list
                // on screen at once. Resetting the flag lets load-more work again.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                getListByStaff();

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- ServiceCancelFragment -- 上拉加载更多 ---");
                // 上拉加载更多
                if (hasNoMoreData){

                    closeLoading();
                } else {
                    mPageNum++;
                    getListByStaff();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so that the next onCreateView can hand it to a new container.
        if (mView != null){
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null){
                parent.removeView(mView);
            }
        }
        // This pairs with the registration in onCreateView, so events stop arriving while the view
        // does not exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Stops both the refresh and the load-more animations, whichever of them started the request.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    /**
     * Reloads page 1 when a status-change event arrives. The page-1 result replaces mDataList
     * without it being cleared first. Removing the sticky event stops it from being delivered
     * again on the next registration.
     */
    public void onEventMainThread(HasChangeServeStatusEvent event) {

        LogUtil.e("---ServiceCancelFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        mPageNum = 1;
        getListByStaff();
        EventBus.getDefault().removeStickyEvent(event);
    }

}
