/*
 * Shows a patient's past consultations as a paged, pull-to-refresh list, and opens a read-only
 * chat view for a tapped entry. onCreate reads the patient id, sets up the list, requests page 1
 * and then attaches the gesture handlers. getHisListByPatient sends each request and passes the
 * parsed rows to setHisDataShowView, or to setNoDataView when nothing arrives. Those methods and
 * the gesture handlers share mPageNum, mDataList and hasNoMoreData: refresh resets to page 1,
 * load-more increments first, and a failed later page rolls back.
 */
package com.evlalor.mgd.view.IM.histroy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.HistoryConsultListAdapter;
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

/**
 * 历史诊间（患者历史问询列表）
 *
 */
public class HistoryConsultListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Adapter rows; replaced by the reply on page 1, appended to on later pages.
     */
    private List<InquiryBean> mDataList = new ArrayList<>();
    /**
     * Filled from the "PatientID" extra in init; null if the launching intent lacks it.
     */
    private String mPatientId = "";
    /**
     * Page currently being requested or last received, counted from 1.
     */
    private int mPageNum = 1;
    /**
     * Ten rows per page, as a string for the request and parsed when checking for the last page.
     */
    private String mPageSize = "10";
    private View mCommonBack;
    private TextView mTv_noData;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private HistoryConsultListAdapter mAdapter;
    /**
     * Once true, load-more only stops its indicator; refresh or a failed later page clears it.
     */
    private boolean hasNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_consult_list);
        // The id must be read before initData requests page 1, and the views must exist before any
        // reply handler or closeLoading uses them.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mPatientId = getIntent().getStringExtra("PatientID");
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
        title.setText("历史咨询");

        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the initial empty list; later lists are passed in with setDataList
        // because page 1 swaps the object.
        mAdapter = new HistoryConsultListAdapter(this,mDataList,mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Only the first load shows this dialog; every reply path dismisses it.
        showProgressDialog();
        //获取历史诊间（患者问询列表）
        getHisListByPatient(mPageNum,mPageSize,mPatientId);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- HistoryConsultListActivity -- 下拉刷新 ---");
                // Pulling down starts over at page 1 and re-enables load-more.
                mPageNum=1;
                hasNoMoreData = false;
                getHisListByPatient(mPageNum,mPageSize,mPatientId);
            }
        });
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- HistoryConsultListActivity -- 上拉加载更多 ---");
                // At the end of the data no request is sent, but the spinner must still be stopped
                // here.
                if (hasNoMoreData){
                    closeLoading();
                }else {
                    mPageNum+=1;
                    getHisListByPatient(mPageNum,mPageSize,mPatientId);
                }
            }
        });
    }
    /**
     * 获取历史诊间（患者问询列表）
     * pageNum：第几页；  pageSize：每页条数； patientUserId ：患者id
     */
    public void getHisListByPatient(int pageNum,String pageSize,String patientUserId){
        // The page number is sent as a string; the reply's "list" field holds the JSON array of
        // rows.
        ConsultCtrl.getHisListByPatient(String.valueOf(pageNum), pageSize, patientUserId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("获取--患者咨询历史数据--成功,data = "+data);
                CommonOutPageModel model = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // An absent model, empty list text or zero parsed rows are all handled as no data.
                if (model != null && !StringUtils.isEmpty(model.getList())){
                    List<InquiryBean> listData = FastJsonUtil.getListObjects(model.getList(), InquiryBean.class);
                    if (listData != null && listData.size() > 0){
                        setHisDataShowView(listData);
                    }else {
                        setNoDataView();
                    }
                }else {
                    setNoDataView();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取--患者咨询历史数据----失败！"+msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
                setNoDataView();
                // setNoDataView has just marked the end; for a later page the increment is
                // reverted and the flag cleared so the next load-more retries the same page. A
                // failed page 1 keeps the flag until a refresh.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
            }
        });
    }


    private void setHisDataShowView(List<InquiryBean> listData){
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        if (mPageNum > 1){
            // Fewer rows than the page size marks the last page: with size 10, 7 rows ends paging,
            // while 10 rows leaves it open.
            if (Integer.valueOf(mPageSize) > listData.size()){
                hasNoMoreData = true;
            }else {
                hasNoMoreData = false;
            }
            mDataList.addAll(listData);
        }else {
            // On page 1 the new list replaces the old one, so a refresh shows no stale or repeated
            // rows.
            mDataList = listData;
            if (Integer.valueOf(mPageSize) > listData.size()){
                hasNoMoreData = true;
            }else {
                hasNoMoreData = false;
            }
        }
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        closeLoading();
        dismissProgressDialog();
    }

    private void setNoDataView() {
        hasNoMoreData = true;
        closeLoading();
        dismissProgressDialog();
        // Only an empty first page hides the list behind the placeholder; an empty later page
        // keeps the loaded rows on screen.
        if (mPageNum == 1){
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        }else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
        }
    }

    //item的点击事件
    private HistoryConsultListAdapter.ItemClickInterface mItemClickListenser = new HistoryConsultListAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(InquiryBean data, int position) {
            //跳转到单聊界面
            Intent singleChartIntent = new Intent(HistoryConsultListActivity.this, SingleChatActivity.class);
            //判断跳转IM页面常量传递
            singleChartIntent.putExtra("defaultIntentKey",data.getId());
            // The extra id identifies the consultation, and "LookHisIM" tells the chat screen it
            // was opened from history.
            singleChartIntent.putExtra("LookHisIM", "LookHisIM");
            startActivity(singleChartIntent);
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
     * Ends both the refresh and the load-more animation, whichever one is running.
     */
    public void closeLoading(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
