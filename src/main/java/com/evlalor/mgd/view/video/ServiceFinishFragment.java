/*
 * Shows a paged list of InquiryBean records fetched through ConsultCtrl.getListByStaff with the
 * status filter "3", using pull-to-refresh and load-more from SmartRefreshLayout. Becoming
 * visible, pulling to refresh and receiving a sticky HasChangeServeStatusEvent all reset mPageNum
 * to 1 and fetch again; load-more moves to the next page unless hasNoMoreData is set. The callback
 * sends the parsed rows to setHasDataShowView or setNoDataView, which switch between the list and
 * the empty text and update hasNoMoreData. Tapping a row opens PreConsultMsgActivity, and tapping
 * a child view of a row opens SingleChatActivity, each with the item's id.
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

public class ServiceFinishFragment extends BaseFragment {
    private View mView;
    private SmartRefreshLayout mRefreshLayout;
    private View mLay_outView;
    private RecyclerView mRecyclerView;
    private TextView mTv_noData;
    /**
     * Rows the adapter shows. A first page replaces this field with the parsed list, and later
     * pages are appended to it.
     */
    private List<InquiryBean> mDataList = new ArrayList<>();

    /**
     * Set when a page comes back shorter than mPageSize or empty; load-more only requests while it
     * is false.
     */
    private boolean hasNoMoreData;
    private WaitServiceChildAdapter mAdapter;


    /**
     * Passed unchanged as the second argument of getListByStaff.
     */
    private String STATUS_WAIT = "3";
    /**
     * One-based page index, sent as a string with each request.
     */
    private int mPageNum = 1;
    /**
     * Sent as a request parameter, and also parsed with Integer.valueOf to decide whether the last
     * page was full.
     */
    private String mPageSize = "8";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard is needed because onCreateView runs again whenever the view is rebuilt; sticky
        // registration also delivers an event posted earlier.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        // Reuses the inflated view across view rebuilds; onDestroyView detaches it from its parent
        // first.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_wait_service, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // initView must precede initListener, which attaches listeners to mRefreshLayout and
        // mAdapter.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.e("onVisible服务完成");
        // Each time the fragment is shown it reloads from page 1.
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
        mLay_outView = mView.findViewById(R.id.lay_outview);
        mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and is filled through setNewData.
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
     * 获取服务完成集合
     */
    private void getListByStaff() {
        showProgressDialog();
        ConsultCtrl.getListByStaff("2", STATUS_WAIT,
                "0", SConstant.OrgCode, String.valueOf(mPageNum), mPageSize, new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String json) {
                        LogUtil.e("获取服务管理浏览（待服务） --数据成功  = " + json);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        CommonOutPageModel object = FastJsonUtil.getObject(json, CommonOutPageModel.class);
                        // A null model and an empty list string both end in the no-data view.
                        if (object != null && !StringUtils.isEmpty(object.getList())) {
                            List<InquiryBean> inquiryBeanList = FastJsonUtil.getListObjects(object.getList(), InquiryBean.class);
                            if (inquiryBeanList != null && inquiryBeanList.size() > 0) {

                                setHasDataShowView(inquiryBeanList);
                            } else {

                                setNoDataView();
                            }
                        } else {

                            setNoDataView();
                        }
                        // closeLoading also runs inside the helpers; calling it again here is
                        // harmless because it only stops the animations.
                        closeLoading();
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onAPIFailure(String msg) {
                        LogUtil.e("获取服务管理浏览（服务完成） --数据失败！" + msg);
                        dismissProgressDialog();

                        setNoDataView();
                        // Steps back after a failed later page, so that the next load-more asks
                        // for the same page again. For example, if page 2 fails, mPageNum returns
                        // to 1 and the next pull asks for page 2.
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
        // The colour lookup needs a Context. When the fragment is detached, the method returns
        // here and the new rows are not shown.
        if (getActivity() == null) {
            return;
        }
        mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
        if (mPageNum > 1) {
            // With a page size of 8, a page of 3 rows sets the flag because 8 > 3. A full page of
            // 8 leaves it clear, and the next load-more may return empty and reach setNoDataView.
            if (Integer.valueOf(mPageSize) > inquiryBeanList.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
            mDataList.addAll(inquiryBeanList);
        } else {
            // The field now points to the parsed list, so later pages are appended to that list.
            mDataList = inquiryBeanList;
            if (Integer.valueOf(mPageSize) > inquiryBeanList.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
        }
        // The adapter receives this list each time, so its rows follow mDataList.
        mAdapter.setNewData(mDataList);
        mAdapter.notifyDataSetChanged();
        closeLoading();

    }

    private void setNoDataView() {
        // Empty results block load-more until a pull-to-refresh resets the flag; a failed later page
        // is asked for again.
        hasNoMoreData = true;
        closeLoading();
        if (getActivity() == null) {
            return;
        }
        // Only an empty first page swaps the list for the empty text. An empty later page keeps
        // the rows already loaded.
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

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- ServiceFinishFragment -- 下拉刷新 ---");
                //下拉刷新
                mPageNum = 1;
                hasNoMoreData = false;
                // Empties the list on screen before the reload. Clearing the flag enables
                // load-more again.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                getListByStaff();

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- ServiceFinishFragment -- 上拉加载更多 ---");
                // 上拉加载更多
                if (hasNoMoreData) {

                    closeLoading();
                } else {
                    mPageNum++;
                    getListByStaff();
                }
            }
        });

        // Fires for child views that the adapter marks as clickable inside a row, and opens the
        // chat screen for that item.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null for a position outside the data, for example after a refresh
                // has cleared the list.
                InquiryBean item = (InquiryBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                intent.putExtra("defaultIntentKey", item.getId());
                // The same marker extra is passed to both screens opened from this list.
                intent.putExtra("LookHisIM", "LookHisIM");
                startActivity(intent);
            }
        });


        // Tapping anywhere else on a row opens the consultation detail screen for that item.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InquiryBean item = (InquiryBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PreConsultMsgActivity.class);
                intent.putExtra("defaultIntentKey", item.getId());
                intent.putExtra("showButtonFlag", "showEnterChatRoom");//显示进入聊天室
                intent.putExtra("LookHisIM", "LookHisIM");//表示带标记，查看历史数据
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mView != null) {
            // Detaches the cached view so the next onCreateView can attach it to a new container.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // This pairs with the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Stops both the refresh and the load-more animations, whichever one is running.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    /**
     * Reloads page 1 on a status-change event; the page-1 result replaces mDataList. Removing the
     * sticky event stops it from being delivered again on the next registration.
     */
    public void onEventMainThread(HasChangeServeStatusEvent event) {
        LogUtil.e("---ServiceFinishFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        mPageNum = 1;
        getListByStaff();
        EventBus.getDefault().removeStickyEvent(event);
    }

}
