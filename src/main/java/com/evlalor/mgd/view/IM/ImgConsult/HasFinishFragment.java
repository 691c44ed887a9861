/*
 * Shows a paged list of consultations with status "3" for the current organization and
 * service-type flag, loaded 8 per page through ConsultCtrl.getListByStaff. Pull-to-refresh resets
 * to page 1; load-more advances mPageNum unless hasNoMoreData reports that the last page was
 * short. Each response is parsed in two steps, first the outer page model and then its list of
 * InquiryBean. Page 1 replaces the rows and later pages are appended. Tapping a row opens
 * SingleChatActivity in history mode, and a sticky HasChangeServeStatusEvent reloads page 1. The
 * inflated root is cached in mView and detached in onDestroyView, so it can be returned again when
 * the view is recreated.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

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

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ServeFinishAdapter;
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

/**
 * 图文服务管理的浏览（已完成）页面
 */
public class HasFinishFragment extends BaseFragment {

    /**
     * Inflated once and reused across view recreation. This is why onDestroyView removes it from
     * its old parent before the next onCreateView returns it.
     */
    private View mView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noData;
    private RecyclerView mRecyclerview;

    //around outSide layout
    private View mLay_outview;

    private List<InquiryBean> mDataList = new ArrayList<>();//后台返回的当前的数据集合
    private ServeFinishAdapter mAdapter;

    /**
     * Sent as the status argument of getListByStaff to request finished items.
     */
    private String STATUS_DONE = "3"; //获取已完成入参

    /**
     * 1-based page index. It is incremented by load-more, reset by refresh and by the status
     * event, and rolled back when a later page fails.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string for the API and parsed with Integer.valueOf whenever a page's size is
     * compared against it.
     */
    private String mPageSize = "8";
    private boolean hasNoMoreData = false; // 是否已经拉到最后一页数据，如果到了最后一页，上拉加载就不访问后台了
    /**
     * Passed unchanged to the API. It only affects requests made after setContinuationFlag is
     * called.
     */
    private String mContinuationFlag = "0"; // 服务类型标识


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation and is paired with the unregister in onDestroyView. The
        // check avoids a second registration, and registerSticky also hands over any
        // HasChangeServeStatusEvent posted earlier.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_has_finish, container, false);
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

    }

    @Override
    public void initView() {
        mTv_noData = (TextView) mView.findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.lay_refleshlayout);
        //around outSide layout
        mLay_outview = mView.findViewById(R.id.lay_outview);

        mRecyclerview = (RecyclerView) mView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with the same list object, and setHasDataShowView passes the current
        // list again through setDataList after each load.
        mAdapter = new ServeFinishAdapter(getActivity(), mDataList, mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        getListByStaff();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Only stores the flag; no reload happens until the next refresh, load-more or status event.
     */
    public void setContinuationFlag(String continuationFlag) {
        mContinuationFlag = continuationFlag;
    }

    /**
     * 这个页面网络获取数据后的item点击监听
     */
    private ServeFinishAdapter.ItemClickInterface mItemClickListenser = new ServeFinishAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(InquiryBean item, int position, int viewId) {
            // A position of -1 is ignored, and only taps on lay_itemView act. The item id goes
            // under "defaultIntentKey", together with the "LookHisIM" extra.
            if (-1 != position) {
                switch (viewId) {
                    case R.id.lay_itemView:
                        Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                        intent.putExtra("defaultIntentKey", item.getId());
                        intent.putExtra("LookHisIM", "LookHisIM");
                        startActivity(intent);
                        break;
                }
            }
        }
    };

    /**
     * -----网络业务逻辑---------------------------------------------------------------
     **/

    /**
     * 首次（下拉刷新）和上拉加载的网络数据获取的处理
     */
    private void getListByStaff() {
        showProgressDialog();

        String orgCode = SConstant.OrgCode;// 机构编码
        // Arguments in order: "1", the status, the service-type flag, the org code, the page
        // number as a string, and the page size.
        ConsultCtrl.getListByStaff("1", STATUS_DONE, mContinuationFlag, orgCode, String.valueOf(mPageNum), mPageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("获取服务管理浏览（已完成） --数据成功  = " + data);
                mRecyclerview.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                //先分解一级类.
                CommonOutPageModel mCommonOutPageModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // Both parse levels fall through to setNoDataView: a null model or empty list
                // string, and a parsed list that is null or empty.
                if (mCommonOutPageModel != null && !StringUtils.isEmpty(mCommonOutPageModel.getList())) {
                    //再分解二级类
                    List<InquiryBean> list = FastJsonUtil.
                            getListObjects(mCommonOutPageModel.getList(), InquiryBean.class);
                    if (list != null && list.size() > 0) {
                        setHasDataShowView(list);
                    } else { // list=null，表示没有更多数据了
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                }
                closeLoading();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取服务管理浏览（已完成） --数据失败！" + msg);
                setNoDataView();
                // setNoDataView has just set hasNoMoreData to true. For a failed later page, the
                // page number is rolled back and the flag cleared so the next pull retries the
                // same page. For example, page 3 fails, mPageNum returns to 2, and load-more asks
                // for 3 again. A failed page 1 keeps the flag true.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    private void setHasDataShowView(List<InquiryBean> dataList) {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        if (getActivity() != null) {
            if (mLay_outview != null) {
                mLay_outview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            }
        }
        // Short-page rule: with a page size of 8, a page of 5 rows sets hasNoMoreData, so
        // load-more stops calling the server. Exactly 8 rows keep it false, so the next request
        // may return nothing and end in setNoDataView. Later pages are appended; page 1 swaps in
        // the returned list object.
        if (mPageNum > 1) {
            if (Integer.valueOf(mPageSize) > dataList.size()) {//如果数据最后一页了，不足8个item，就说明后台没有数据了
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
            mDataList.addAll(dataList);
        } else {
            mDataList = dataList;
            if (Integer.valueOf(mPageSize) > dataList.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
        }
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        closeLoading();
    }

    private void setNoDataView() {
        // Always marks the end of data, even when the fragment is detached and the view updates
        // below are skipped.
        hasNoMoreData = true;
        closeLoading();
        if (getActivity() != null) {
            // On page 1 the list is hidden and the empty text is shown on a white background. On
            // later pages the rows already loaded stay visible on the grey background.
            if (mPageNum == 1) {
                //没有数据显示页面： 灰色背景，暂无数据文字，没有item
                mRecyclerview.setVisibility(View.GONE);
                mTv_noData.setVisibility(View.VISIBLE);
                mLay_outview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else { // 数据足8个，第一次上拉加载，返回0个数据，已经没有更多数据了，就显示原本数据
                mRecyclerview.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                mLay_outview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            }
        }
    }

    @Override
    public void initListener() {
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- HasFinishFragment -- 下拉刷新 ---");
                mPageNum = 1;
                //如果第一面后台返回就是空，或者上拉加载后无更多数据，那么这次下拉刷新，就需要重新判断数据跟8的关系更新hasNoMoreData的值。
                hasNoMoreData = false;
                initData();
            }
        });
        //加载更多监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("--- HasFinishFragment -- 上拉加载更多 ---");
                // Served from the flag alone: no request is made, and only the loading animations
                // are stopped.
                if (hasNoMoreData) { // 之前初始化或者上一次拉到的数据不足8个，说明后台没有数据了，就不要访问后台了
                    closeLoading();
                } else { // 之前初始化或者上一次拉到的数据足8个，说明后台还有数据，就去访问后台
                    mPageNum++;
                    initData();
                }
            }
        });
    }


    @Override
    public void onDestroyView() {

        // Detaching the cached root from its old parent lets it be attached again when
        // onCreateView returns it next time.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        //注销eventBus,如果没有task注销,要报错
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    // 停止下拉刷新，停止上拉加载更多动画
    public void closeLoading() {
        // Ends the progress dialog and both the refresh and the load-more animations, whichever
        // one started the request.
        dismissProgressDialog();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 服务状态改变时刷新数据
     */
    public void onEventMainThread(HasChangeServeStatusEvent event) {
        LogUtil.e("---HasFinishFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        mPageNum = 1;
        initData();
        //移除粘性事件，避免重复接收
        EventBus.getDefault().removeStickyEvent(event);
    }


}
