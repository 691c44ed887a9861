/*
 * Shows a patient's past visit records as a paged, pull-to-refresh list, and opens a web page for
 * a tapped record. onCreate reads the patient id, builds the list, requests page 1, and then
 * attaches the refresh and load-more handlers. Every request goes through getHisListByPatient,
 * whose callback hands off to setHisDataShowView or setNoDataView. These share mPageNum, mDataList
 * and hasNoMoreData: refresh resets the page to 1, load-more increments it before requesting, and
 * a failed later page steps it back.
 */
package com.evlalor.mgd.view.IM.histroy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.HistoryCaseAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史病历（患者历史就诊列表）
 *
 */
public class HistoryCaseActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Rows shown by the adapter. Page 1 replaces this list with the received one, later pages
     * append to it, and each time it is handed back to the adapter.
     */
    private List<InquiryBean> mDataList = new ArrayList<>();
    /**
     * Patient id read from the "PatientID" intent extra in init and sent with every request; it
     * becomes null if the extra is absent.
     */
    private String mPatientId = "";
    /**
     * 1-based index of the page last requested; onLoadMore increments it before the call, so
     * during a request it already names that page.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string because it is passed straight to the request; parsed with Integer.valueOf
     * only when checking for a short page.
     */
    private String mPageSize = "8";
    private View mCommonBack;
    private TextView mTv_noData;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private HistoryCaseAdapter mAdapter;
    /**
     * Set once a page shorter than mPageSize, an empty reply or a failure arrives; load-more then
     * only stops its indicator.
     */
    private boolean hasNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_case);
        // init must fill mPatientId before initData sends the first request, and initView must
        // create the views and adapter that the reply handlers use.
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
        title.setText("历史病历");

        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list; because page 1 swaps in a new list object, later
        // data reaches it through setDataList.
        mAdapter = new HistoryCaseAdapter(this,mDataList,mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The dialog is shown only for the first load; both reply paths dismiss it, while
        // refreshes rely on the layout's own indicator.
        showProgressDialog();
        //获取历史诊间（患者就诊列表）
        getHisListByPatient(mPageNum,mPageSize,mPatientId);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- HistoryCaseActivity -- 下拉刷新 ---");
                // Restarts paging and clears the end flag so load-more works again after the list
                // was exhausted.
                mPageNum=1;
                hasNoMoreData = false;
                getHisListByPatient(mPageNum,mPageSize,mPatientId);
            }
        });
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- HistoryCaseActivity -- 上拉加载更多 ---");
                // No request is made past the last page, but closeLoading is still needed or the
                // load-more indicator keeps spinning.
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
     * 获取历史诊间（患者就诊列表）
     * pageNum：第几页；  pageSize：每页条数； patientUserId ：患者id
     */
    public void getHisListByPatient(int pageNum,String pageSize,String patientUserId){
        ConsultCtrl.getHisVisitListByPatient(String.valueOf(pageNum), pageSize, patientUserId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("获取--患者咨询历史病历--成功,data = "+data);
                CommonOutPageModel model = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                // A missing model, an empty list string and a list that parses to nothing all go
                // to the no-data view, which also ends paging.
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
                // setNoDataView has just set hasNoMoreData; for a later page the increment is
                // undone and the flag cleared so the same page can be retried. On page 1 the flag
                // stays set until a refresh.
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
            // A page with fewer rows than the page size is the last: with size 8, 5 rows sets the
            // flag, while exactly 8 leaves paging open and the next call may come back empty.
            if (Integer.valueOf(mPageSize) > listData.size()){
                hasNoMoreData = true;
            }else {
                hasNoMoreData = false;
            }
            mDataList.addAll(listData);
        }else {
            // Page 1 replaces the whole list, so rows from before a refresh are dropped rather
            // than duplicated.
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
        // On page 1 an empty reply shows the placeholder text instead of the list; on later pages
        // the rows already loaded stay visible.
        if (mPageNum == 1){
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        }else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
        }
    }

    //item的点击事件
    private HistoryCaseAdapter.ItemClickInterface mItemClickListenser = new HistoryCaseAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(InquiryBean data, int position) {
            //新启一个web页面跳转
            String UrlStr = MyIntentUtil.getBinLiWebUrl(data.getInquiryRecId(),"","",String.valueOf(data.getStatus()));
            LogUtil.e("--新开web(病历页)页面的url ： "+UrlStr);
            MyIntentUtil.WebActivity(HistoryCaseActivity.this,UrlStr,true);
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
     * Stops both indicators, whichever gesture started the request.
     */
    public void closeLoading(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
