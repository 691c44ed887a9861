/*
 * Shows a paged list of adverse reaction records fetched through ConsultCtrl.getQuestionresult,
 * ten rows per page, with pull-to-refresh and load-more on a SmartRefreshLayout. The first load,
 * pull-to-refresh and the RefreshPageEvent handler all set mPageNum to 1 and clear hasNoMoreData
 * before fetching, while load-more increments mPageNum first. Each successful response, and a
 * failure on page 1, goes through setDataView, which replaces the list on page 1 and appends on
 * later pages, then decides whether another page can exist. Tapping a row opens that record's
 * detail page in a web activity.
 */
package com.evlalor.mgd.view.poormedication;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.PoorMedicationListAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefreshPageEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.QuestionResultModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品不良反应列表
 */
public class PoorMedicationListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private TextView mTv_noData;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    private PoorMedicationListAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than being reassigned.
     */
    private List<QuestionResultModel> mDataList = new ArrayList<>();
    /**
     * 1-based page sent to the server; setDataView also reads it to tell a first page (replace the
     * rows) from a later one (append them).
     */
    private int mPageNum = 1;
    /**
     * Kept as text because it is passed to the request unchanged; setDataView parses it back with
     * Integer.valueOf to compare against the returned row count.
     */
    private String mPageSize = "10";
    /**
     * Set by setDataView when a page comes back short or empty; while true, load-more ends at once
     * without a request until a refresh or RefreshPageEvent clears it.
     */
    private boolean hasNoMoreData;

    private PoorMedicationListAdapter.ItemClickInterface mItemClickListener = new PoorMedicationListAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(QuestionResultModel selectedModel, int position) {
            // The detail address is built from the tapped record's id and resolved against
            // SConstant.Web_HOST before the web activity is opened with it.
            String url = NetUtils.Judgeurl(MyIntentUtil.getAdverseDetail(selectedModel.getId()), SConstant.Web_HOST);
            LogUtil.e("--新开web(不良反应详情)页面的url ： " + url);
            MyIntentUtil.WebActivity(PoorMedicationListActivity.this, url, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poor_medication_list);
        init();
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
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("不良反应");
        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PoorMedicationListAdapter(this, mDataList, mItemClickListener);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getQuestionresult();
    }

    @Override
    protected void initListener() {
        // Sticky registration also delivers a RefreshPageEvent that was posted before this screen
        // registered; the isRegistered check keeps it from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        mCommonBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPageNum = 1;
                hasNoMoreData = false;
                getQuestionresult();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // finishLoadMore is still called here because the gesture has already put the
                // layout into its loading state.
                if (hasNoMoreData) {
                    mRefreshLayout.finishLoadMore();
                    ToastUtil.showMessage("没有更多数据了");
                    return;
                }
                // The page is advanced before the request; onAPIFailure steps it back so the next
                // load-more asks for the same page again.
                mPageNum++;
                getQuestionresult();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    /**
     * 获取不良反应列表
     */
    private void getQuestionresult() {
        showProgressDialog();
        ConsultCtrl.getQuestionresult(String.valueOf(mPageNum), mPageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("获取不良反应列表--成功 = " + data);
                dismissProgressDialog();
                closeLoading();
                // The body is a page wrapper whose list field is JSON text parsed in a second
                // step; a null wrapper or an empty list leaves dataList null, which setDataView
                // treats as an empty page.
                CommonOutPageModel outPageModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                List<QuestionResultModel> dataList = null;
                if (outPageModel != null && !StringUtils.isEmpty(outPageModel.getList())) {
                    dataList = FastJsonUtil.getListObjects(outPageModel.getList(), QuestionResultModel.class);
                }
                setDataView(dataList);
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("获取不良反应列表--失败！" + msg);
                dismissProgressDialog();
                closeLoading();
                // A failed later page rolls the page number back and keeps the rows already shown;
                // a failed first page clears the list through setDataView(null), so the
                // empty-state text appears.
                if (mPageNum > 1) {
                    mPageNum--;
                } else {
                    setDataView(null);
                }
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    private void setDataView(List<QuestionResultModel> dataList) {
        if (mPageNum == 1) {
            mDataList.clear();
        }
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // With a page size of 10, a page of 7 rows gives 10 > 7, so no more pages; exactly 10 rows
        // gives false, so one more request is made and may come back empty.
        hasNoMoreData = dataList == null || Integer.valueOf(mPageSize) > dataList.size();
        mAdapter.notifyDataSetChanged();
        mTv_noData.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Both states are ended because the callback cannot tell whether a refresh or a load-more
     * started the request.
     */
    private void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * H5提交不良反应后通知刷新列表
     */
    public void onEventMainThread(RefreshPageEvent event) {
        LogUtil.e("---PoorMedicationListActivity -- 收到刷新页面的通知--刷新数据");
        mPageNum = 1;
        hasNoMoreData = false;
        getQuestionresult();
        // The sticky event is removed after handling so it is not delivered again the next time a
        // subscriber registers sticky.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
