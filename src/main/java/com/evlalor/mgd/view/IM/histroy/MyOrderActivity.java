/*
 * Lists service orders for the organisation in SConstant.OrgCode as a paged, pull-to-refresh list,
 * and opens the chat screen for orders in status 2. initData is the only request entry: onCreate
 * calls it for page 1, and the refresh and load-more handlers call it after setting mPageNum.
 * getListByStaff sends the request with fixed filter values and passes parsed rows to
 * setHasDataShowView, or to setNoDataView when nothing arrives. Unlike the history lists, no
 * progress dialog is shown, so only the refresh layout indicates loading.
 */
package com.evlalor.mgd.view.IM.histroy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.MyOrderAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Adapter rows; page 1 replaces the list object and later pages append to it.
     */
    private List<InquiryBean> mDataList = new ArrayList<>();
    private String mPatientId = "532921133465337856";
    /**
     * Page to request, from 1; load-more raises it before calling initData and a failed later page
     * lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Eight rows per page, sent as a string and parsed for the last-page check.
     */
    private String mPageSize = "8";
    private View mCommonBack;
    private TextView mTv_noData;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private MyOrderAdapter mAdapter;
    /**
     * Set when a page comes back short, empty or failed; load-more then sends nothing.
     */
    private boolean hasNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        init();
        initView();
        // initView must create the views and adapter before initData's reply can reach the
        // handlers that update them.
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        //设置顶部状态栏的高度
        setImmerseLayout();

        //标题栏
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView title = (TextView)findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的订单");

        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list; later data reaches it through setDataList.
        mAdapter = new MyOrderAdapter(this,mDataList,mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Reads mPageNum at call time, so the gesture handlers set the page before calling this.
        getListByStaff(String.valueOf(mPageNum),mPageSize);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- MyOrderActivity -- 下拉刷新 ---");
                // Refresh returns to page 1 and re-enables load-more.
                mPageNum=1;
                hasNoMoreData = false;
                initData();
            }
        });
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- MyOrderActivity -- 上拉加载更多 ---");
                // At the end of the data the indicator is stopped without a request.
                if (hasNoMoreData){
                    closeLoading();
                }else {
                    mPageNum+=1;
                    initData();
                }
            }
        });
    }


    /**
     * 获取服务管理数据列表
     * pageNum：第几页；  pageSize：每页条数
     */
    public void getListByStaff(String pageNum,String pageSize){
        // The first three arguments and the org code are fixed filters; only the page number and
        // size vary between calls.
        ConsultCtrl.getListByStaff("1","0","0",SConstant.OrgCode,pageNum, pageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("获取服务管理数据 --数据成功  = " + data);
                CommonOutPageModel model = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // A missing model, empty list text or zero parsed rows all count as no data.
                if (model != null && !StringUtils.isEmpty(model.getList())) {
                    List<InquiryBean> listData = FastJsonUtil.getListObjects(model.getList(), InquiryBean.class);
                    if (listData != null && listData.size() > 0) {
                        setHasDataShowView(listData);
                    } else {
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取服务管理数据 --数据失败！" + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
                setNoDataView();
                // setNoDataView has just ended paging; for a later page the increment is undone
                // and the flag cleared so the page can be retried.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
            }
        });
    }

    private void setHasDataShowView(List<InquiryBean> listData) {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        if (mPageNum > 1) {
            // With size 8, 3 rows marks the last page, while 8 rows leaves load-more active.
            if (Integer.valueOf(mPageSize) > listData.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
            mDataList.addAll(listData);
        } else {
            // Page 1 replaces the list, so refreshed data is not appended to old rows.
            mDataList = listData;
            if (Integer.valueOf(mPageSize) > listData.size()) {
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
        hasNoMoreData = true;
        closeLoading();
        // Only an empty first page shows the placeholder; later empty pages keep loaded rows
        // visible.
        if (mPageNum == 1) {
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
        }
    }
    //item的点击事件
    private MyOrderAdapter.ItemClickInterface mItemClickListenser = new MyOrderAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(InquiryBean data, int position) {
            // Only status 2 opens the chat screen with the order id; any other status ignores the
            // tap.
            switch (data.getStatus()){
                case 2://跳转到单聊界面
                    Intent singleChartIntent = new Intent(MyOrderActivity.this, SingleChatActivity.class);
                    //判断跳转IM页面常量传递
                    singleChartIntent.putExtra("defaultIntentKey",data.getId());
                    startActivity(singleChartIntent);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_back://返回上一层
                onBackPressed();
                break;
        }
    }
    /**
     * Stops both indicators, since either gesture may have started the request.
     */
    public void closeLoading(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void init() {

    }
}
