/*
 * Shows a paged list of news documents in a pull-to-refresh RecyclerView and opens a tapped item
 * in a web page. onCreate builds the views, requests page 1 and wires the listeners. Pull-down
 * resets to page 1, and pull-up asks for the next page unless the last page came back short. Each
 * reply goes through the getDocListByStaff callback to setDocListView, which appends to or
 * replaces mDataList, or to setNoDataView on an empty, unparsable or failed reply. The fields
 * mPageNum and hasNoMoreData are shared by the listeners and the callback, and they decide which
 * page is asked for next.
 */
package com.evlalor.mgd.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.HomeDocAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.home.HomeDocListBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noData;
    private RecyclerView mRecyclerview;

    /**
     * 1-based page to request next; the listeners change it before calling initData, and a failed
     * later page steps it back by one.
     */
    private int mPageNum = 1;
    /**
     * Sent to the server as text and parsed with Integer.valueOf in setDocListView to tell whether
     * a page came back full.
     */
    private String mPageSize = "8"; //默认分页

    private List<HomeDocListBean> mDataList = new ArrayList<>();
    private HomeDocAdapter mAdapter;

    /**
     * Set when a page holds fewer than mPageSize items or nothing at all; while it is set, pull-up
     * only closes the loading indicator.
     */
    private boolean hasNoMoreData;// 判断是否列表无更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_news);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mCommonTitle = (TextView) findViewById(R.id.common_title);
        mCommonTitle.setVisibility(View.VISIBLE);
        mCommonTitle.setText("行业资讯");

        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mManager);
        // The adapter starts with the same mDataList instance; later updates go through
        // setDataList.
        mAdapter = new HomeDocAdapter(this, mDataList,mItemClickListenser,false);
        mRecyclerview.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        // Always loads whatever page mPageNum holds now, so callers set mPageNum first.
        getDocListByStaff(mPageNum, mPageSize);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- HomeNewsActivity -- 下拉刷新 ---");
                // Pull-down starts over from page 1 and clears the end flag so pull-up can load
                // again.
                mPageNum = 1;
                hasNoMoreData = false;
                initData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("--- HomeNewsActivity -- 上拉加载更多 ---");
                if (hasNoMoreData) {
                    closeLoading();
                } else {
                    // The page is advanced before the request, so setDocListView sees mPageNum
                    // above 1 and appends the result.
                    mPageNum++;
                    initData();
                }
            }
        });
    }

    /**
     * Home项--获取--员工信息和资讯数据
     */
    public void getDocListByStaff(int mPageNum, String mPageSize) {
        HomeCtrl.getDocListByStaff(String.valueOf(mPageNum), mPageSize, SConstant.OrgCode, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("Home获取--员工信息和资讯数据--成功,data = " + data);
                CommonOutPageModel mComNoticeModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // A null model, an empty list string or a parsed list with no items all end in
                // setNoDataView.
                if (mComNoticeModel != null && !StringUtil.isEmpty(mComNoticeModel.getList())) {
                    String mStr = mComNoticeModel.getList();
                    List<HomeDocListBean> mDocListBean = FastJsonUtil.getListObjects(mStr, HomeDocListBean.class);
                    if (mDocListBean != null && mDocListBean.size() > 0) {
                        setDocListView(mDocListBean);
                    } else {
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("Home获取--员工信息和资讯数据----失败！" + msg);
                // A failure is treated like an empty page; a failed later page is asked for again.
                setNoDataView();
                // mPageNum here is the parameter captured by this callback, so the check uses the
                // page that was requested while the decrement changes the field; for example, a
                // failed page 3 sets the field back to 2.
                if (mPageNum > 1) {
                    HomeNewsActivity.this.mPageNum--;
                    hasNoMoreData = false;
                }
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    private void setDocListView(List<HomeDocListBean> mDocListBean) {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        if (mPageNum > 1) {  //加载更多
            // With a page size of 8, a page of 5 items gives 8 > 5, so the end is reached; a full
            // page of 8 leaves the flag false and allows another pull-up.
            if (Integer.valueOf(mPageSize) > mDocListBean.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
            mDataList.addAll(mDocListBean);
        } else {  //下拉刷新
            // A refresh swaps in the new list object instead of clearing the old one, and the
            // adapter is pointed at it just below.
            mDataList = mDocListBean;
            if (Integer.valueOf(mPageSize) > mDocListBean.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
        }
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        // Both the refresh and the load-more indicators are stopped, whichever gesture started the
        // request.
        closeLoading();
    }

    private void setNoDataView() {
        hasNoMoreData = true;
        closeLoading();
        // On page 1 only the empty-state text is shown; on later pages the items already loaded
        // stay visible.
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
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }

    private HomeDocAdapter.ItemClickInterface mItemClickListenser = new HomeDocAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(HomeDocListBean mDocListBean, int position) {
            // The document id goes into a relative path, which is passed with SConstant.Web_HOST
            // to NetUtils.Judgeurl before the web activity opens the result.
            String mUrl = "/doc/read?docId="+mDocListBean.getId();
            mUrl = NetUtils.Judgeurl(mUrl, SConstant.Web_HOST);
            LogUtil.e("--新开web页面的url ： " + mUrl);
            MyIntentUtil.WebActivity(HomeNewsActivity.this, mUrl, true);
        }
    };

    //关闭列表刷新和加载布局
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
