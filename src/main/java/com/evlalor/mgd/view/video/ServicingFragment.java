/*
 * Shows the paged list of video consultations that are in service, fetched by getListByStaff and
 * loaded again from page 1 in onVisible, on pull-to-refresh and on a HasChangeServeStatusEvent.
 * Load-more moves mPageNum forward while hasNoMoreData is false. Each response either replaces or
 * extends mDataList through setHasDataShowView or goes to setNoDataView, and both paths stop the
 * spinners through closeLoading. mPageNum and hasNoMoreData are the shared paging state, and a
 * failed later page moves mPageNum back so the same page can be requested again. Tapping a row
 * opens the pre-consult screen, and tapping a child view of a row opens the chat.
 */
package com.evlalor.mgd.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.evlalor.mgd.view.IM.ImgConsult.PreConsultMsgActivity;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频问诊服务管理
 * 服务中 tab
 */
public class ServicingFragment extends BaseFragment {

    /**
     * Inflated once and kept when the fragment's view is destroyed; onCreateView returns it again,
     * and onDestroyView detaches it from its old parent first.
     */
    private View mView;
    /**
     * Background container, set to white while the empty-state text shows and to gray while the
     * list shows.
     */
    private View mLay_outView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Rows shown by mAdapter. After a first-page load this is the parsed list itself, and later
     * pages are added onto it.
     */
    private List<InquiryBean> mDataList = new ArrayList<>();
    private WaitServiceChildAdapter mAdapter;
    /**
     * True when the last page returned fewer than mPageSize rows or none, so load-more only stops
     * the spinner. Refresh clears it, and so does a failed later page.
     */
    private boolean hasNoMoreData;
    private TextView mTv_noData;

    private String STATUS_WAIT = "2"; // 服务中
    /**
     * 1-based page to request next, sent to the server as a string.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string for the request and parsed with Integer.valueOf when deciding whether more
     * pages exist.
     */
    private String mPageSize = "8";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // registerSticky delivers a HasChangeServeStatusEvent still held by EventBus as soon as it
        // registers. The isRegistered check avoids a second registration when the view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册EventBus
            EventBus.getDefault().registerSticky(this);
        }
        // Reuses the cached view when the fragment's view is created again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_wait_service, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener must come after initView, because it attaches listeners to mRefreshLayout
        // and mAdapter, which initView creates.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.e("onVisible服务中");
        // The list is fetched every time the tab becomes visible, not in initData. mPageNum is
        // reset here so the first page replaces the list.
        mPageNum = 1;
        getListByStaff();
    }

    @Override
    public void initView() {
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);
        mLay_outView = mView.findViewById(R.id.lay_outview);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no rows; setHasDataShowView supplies them later through setNewData.
        mAdapter = new WaitServiceChildAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTv_noData = (TextView) mView.findViewById(R.id.tv_noData);
    }


    /**
     * 获取服务管理浏览（服务中）
     */
    private void getListByStaff() {
        // The dialog shown here is dismissed in both callbacks.
        showProgressDialog();
        ConsultCtrl.getListByStaff("2", STATUS_WAIT, "0", SConstant.OrgCode,
                String.valueOf(mPageNum),
                mPageSize,
                new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String commonOutPageModel) {
                        LogUtil.e("获取服务管理浏览（待服务） --数据成功  = " + commonOutPageModel);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        CommonOutPageModel waitIssueInquiryModel = FastJsonUtil.getObject(commonOutPageModel, CommonOutPageModel.class);
                        // A null parse result or an empty list string goes to the no-data path. So
                        // does a list that parses to null or to no items.
                        if (waitIssueInquiryModel == null || StringUtils.isEmpty(waitIssueInquiryModel.getList())) {
                            setNoDataView();
                        } else {
                            List<InquiryBean> list = FastJsonUtil.getListObjects(waitIssueInquiryModel.getList(), InquiryBean.class);
                            if (list != null && list.size() > 0) {
                                setHasDataShowView(list);
                            } else {
                                setNoDataView();
                            }
                        }
                        // This call stops the spinners even when the fragment is detached, because
                        // setHasDataShowView skips its own closeLoading in that case.
                        closeLoading();
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onAPIFailure(String err) {
                        LogUtil.e("获取服务管理浏览（服务中） --数据失败！" + err);
                        dismissProgressDialog();
                        // setNoDataView runs before mPageNum is moved back, so a failed page 2
                        // still sees a page above 1 and keeps the rows already shown instead of
                        // clearing them.
                        setNoDataView();
                        // Moving back one page and clearing hasNoMoreData, which setNoDataView has
                        // just set, lets the next load-more ask for the same page. Example: page 3
                        // fails, mPageNum goes back to 2, and the next load-more requests page 3
                        // again. A failed first page leaves hasNoMoreData true until a refresh.
                        if (mPageNum > 1) {
                            mPageNum--;
                            hasNoMoreData = false;
                        }
                        closeLoading();
                        ToastUtil.showMessage(err, SConstant.LongToastTime);
                    }
                });
    }


    /**
     * 有数据展示控件
     *
     * @param list
     */
    private void setHasDataShowView(List<InquiryBean> list) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        // When the fragment is detached none of this runs, so neither the rows nor hasNoMoreData
        // change.
        if (getActivity() != null) {
            mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            // A short page ends paging. With mPageSize 8, a page of 5 rows sets hasNoMoreData,
            // while a full page of 8 leaves it false. If the next page then comes back empty,
            // setNoDataView sets it instead.
            if (mPageNum > 1) {
                if (Integer.valueOf(mPageSize) > list.size()) {
                    hasNoMoreData = true;
                } else {
                    hasNoMoreData = false;
                }
                mDataList.addAll(list);
            } else {
                // The first page replaces the rows by taking the parsed list as mDataList, which
                // drops any earlier pages.
                mDataList = list;
                if (Integer.valueOf(mPageSize) > list.size()) {
                    hasNoMoreData = true;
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
     * 无数据展示控件
     */
    private void setNoDataView() {
        // Set before the activity check, so paging stops even when the views are not updated.
        hasNoMoreData = true;
        closeLoading();
        if (getActivity() != null) {
            if (mPageNum == 1) { // 第一页的时候显示 无数据 控件， 否则展示RecyclerView
                if (mDataList != null) {
                    mDataList.clear(); // 数组清空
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
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- ServicingFragment -- 下拉刷新 ---");
                // Refresh starts again from page 1 and turns load-more back on before fetching.
                mPageNum = 1;
                hasNoMoreData = false;
                getListByStaff();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- ServicingFragment -- 上拉加载更多 ---");
                // With no more pages, only the load-more spinner is stopped and no request is
                // sent.
                if (hasNoMoreData) {
                    closeLoading();
                } else {
                    mPageNum = mPageNum + 1;
                    getListByStaff();
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {// 进入聊天室
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only positions that yield an item open the chat, which receives the consultation
                // id under defaultIntentKey.
                InquiryBean dataBean = (InquiryBean) adapter.getItem(position);
                if (dataBean != null) {
                    Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                    intent.putExtra("defaultIntentKey", dataBean.getId());
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InquiryBean dataBean = (InquiryBean) adapter.getItem(position);
                if (dataBean != null) {
                    // Besides the id under the same key the chat uses, passes the row's current
                    // status and two fixed flag strings.
                    Intent intent = new Intent(getActivity(), PreConsultMsgActivity.class);
                    intent.putExtra("defaultIntentKey", dataBean.getId());
                    intent.putExtra("showButtonFlag", "showEnterChatRoom"); // 显示进入聊天室功能
                    intent.putExtra("Status", dataBean.getStatus()); // 进入时候的状态
                    intent.putExtra("EnterFlag", "AgreeToContinueInquiry");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Does nothing; this fragment fetches in onVisible, in the refresh and load-more listeners and
     * in the event handler.
     */
    @Override
    public void onLazyLoad() {

    }


    @Override
    public void onDestroyView() {
        // 从父布局中移除缓存的视图
        if (mView != null) {
            // The cached view must lose its old parent, because Android throws when a view that
            // already has a parent is added to a new container.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            //反注册EventBus
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    /**
     * 结束刷新和加载更多
     */
    public void closeLoading() {
        // Both are finished because one request serves both pull-to-refresh and load-more, and
        // either may be running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 改变服务状态的事件通知
     *
     * @param hasChangeServeStatusEvent
     */
    public void onEventMainThread(HasChangeServeStatusEvent hasChangeServeStatusEvent) {
        LogUtil.e("---ServicingFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        // Reloads from page 1 after a service status change so the list reflects it.
        mPageNum = 1;
        getListByStaff();
        // Removing the sticky event keeps it from being delivered again on the next
        // registerSticky, such as when the view is created again.
        EventBus.getDefault().removeStickyEvent(hasChangeServeStatusEvent);
    }
}
