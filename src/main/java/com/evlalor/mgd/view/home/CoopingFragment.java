/*
 * Shows a paged list of cooperation records fetched through CoopCtrl.getCoopList, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. getListByStaff requests page mPageNum
 * in pages of mPageSize, then parses the response's list into CoopListModel items. A non-empty
 * result goes to setHasDataShowView, which replaces or extends mDataList; an empty result goes to
 * setNoDataView. The flag hasNoMoreData is shared by both of these, the failure callback and the
 * load-more listener, and it decides whether pulling up requests another page. Becoming visible,
 * resuming and pulling down all reload page 1. Tapping a row opens its details by apply number.
 */
package com.evlalor.mgd.view.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mylibrary.AuthorizeSingleBean;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.CoopingAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.CoopCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.CoopListModel;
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
import java.util.List;

/**
 * @Description：待服务列表
 */
public class CoopingFragment extends BaseFragment {

    /**
     * Inflated only once and then reused whenever the view is recreated; initView finds every
     * child view through it.
     */
    private View mView;
    private TextView mTv_noData;
    private RecyclerView mRecyclerView;
    private CoopingAdapter mAdapter;
    /**
     * 1-based page index sent with each request: onResume, onVisible and pull-to-refresh reset it
     * to 1, load-more increments it, and a failed later page decrements it.
     */
    private  int mPageNum =1;
    /**
     * Kept as a String because it is passed straight into the request; Integer.valueOf parses it
     * only when it is compared with the returned item count.
     */
    private  String mPageSize   = "10";
    private  View mLay_outView;

    /**
     * When true, load-more only stops the spinner instead of requesting another page.
     */
    private  boolean hasNoMoreData;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same instance, which onDestroyView has detached from its old
        // container.
        if(mView ==null){
            mView = inflater.inflate(R.layout.fragment_cooping,container,false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because the listeners are attached to
        // mRefreshLayout and mAdapter, which initView creates.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.e("onVisible待服务");
        mPageNum = 1;
        getListByStaff();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume待服务");
        mPageNum = 1;
        getListByStaff();
    }



    @Override
    public void init() { }

    @Override
    public void initView() {
        mRefreshLayout =  mView.findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);
        mLay_outView = mView.findViewById(R.id.lay_outview);
        mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; each successful load supplies the rows through setNewData.
        mAdapter = new CoopingAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTv_noData =mView.findViewById(R.id.tv_noData);
    }

    @Override
    public void initData() { }

    public  void getListByStaff(){
        // Both callbacks dismiss this dialog.
        showProgressDialog();
        CoopCtrl.getCoopList("0,1",String.valueOf(mPageNum),mPageSize,"","", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String response) {
                LogUtil.e("协作列表进行中 --数据成功  = "+response);
                mRecyclerView.setVisibility(View.VISIBLE);
                CommonOutPageModel model  = FastJsonUtil.getObject(response,CommonOutPageModel.class);
                // A missing model or an empty list string counts as no data, and so does an empty
                // parsed list below.
                if(model ==null || StringUtils.isEmpty(model.getList())){
                    setNoDataView();
                }else {
                    List<CoopListModel> list   = FastJsonUtil.getListObjects(model.getList(),CoopListModel.class);
                    if(list ==null ||list.size() <=0){
                        setNoDataView();
                    }else {
                        setHasDataShowView(list);
                    }
                }
                // Also stops the refresh and load-more animations when setNoDataView skipped its
                // own work because the fragment was detached.
                closeLoading();
                dismissProgressDialog();
            }
            @Override
            protected void onAPIFailure(String response) {
                LogUtil.e("协作列表进行中 --数据失败！"+response);
                dismissProgressDialog();
                setNoDataView();
                // A later page that fails steps the counter back and re-enables load-more, so the
                // next pull-up asks for the same page again. For example, if page 3 fails,
                // mPageNum becomes 2 and the next load-more requests 3.
                if(mPageNum > 1){
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(response, SConstant.LongToastTime);
            }
        });
    }

    /**
     * Rows accumulated across pages. A page-1 result replaces it with the returned list itself,
     * and each later page is appended to it.
     */
    private List<CoopListModel> mDataList =new ArrayList<>();
    private void setHasDataShowView(List<CoopListModel> list) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        // When the fragment is detached, nothing here runs, not even the data-list update.
        if(getActivity() !=null){
            mLay_outView. setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_f5f5f5));
            if(mPageNum > 1){
                // 如果返回的条数小于页面大小，就不会再有下一页数据
                if(Integer.valueOf(mPageSize) >list.size()){
                    hasNoMoreData = true;
                }else { hasNoMoreData = false; }
                mDataList.addAll(list);
            }else {
                mDataList = list;
                // 如果返回的条数小于页面大小，就不会再有下一页数据
                if(Integer.valueOf(mPageSize) >list.size()){
                    hasNoMoreData = true;
                }else { hasNoMoreData = false; }
            }
            // The adapter is handed the whole accumulated list on every page.
            mAdapter.setNewData(mDataList);
            mAdapter.notifyDataSetChanged();
            closeLoading();
        }
    }

    private void setNoDataView() {
        // Any empty result stops load-more until a refresh, or a failed later page, sets the flag
        // back to false.
        hasNoMoreData = true;
        closeLoading();
        if(getActivity() !=null){
            // An empty first page clears the rows and shows the placeholder on a white background.
            // An empty later page keeps the rows already loaded.
            if(mPageNum ==1){
                if(mDataList !=null){
                    mDataList.clear();
                }
                mRecyclerView.setVisibility(View.GONE);
                mTv_noData.setVisibility(View.VISIBLE);
                mLay_outView. setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                mLay_outView. setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_f5f5f5));
            }
        }
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- CoopingFragment -- 下拉刷新 ---");
                mPageNum = 1;
                // The rows are cleared before the request, so the old list is not shown while page
                // 1 reloads.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                hasNoMoreData   = false;
                getListByStaff();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("--- CoopingFragment -- 上拉加载更多 ---");
                // With nothing more to load, this only ends the pull-up animation.
                if(hasNoMoreData){
                    closeLoading();
                }else {
                    mPageNum++;
                    getListByStaff();
                }
            }
        });

        //  去协作详情
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoopListModel mItemModel  = (CoopListModel) adapter.getItem(position);
                if(mItemModel !=null){
                    // Opens the details for the tapped row's apply number; a position with no item
                    // does nothing.
                    AuthorizeSingleBean.getInstance().goDetail(getActivity(),1, mItemModel.getApplyNo());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if(mView !=null) {
            // onCreateView returns this same cached View, and Android throws if a view that still
            // has a parent is added to another container. Detaching it here lets it be reattached
            // later.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        super.onDestroyView();
    }

    public  void closeLoading(){

        // Ends whichever animation is running, refresh or load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLazyLoad() {}
}
