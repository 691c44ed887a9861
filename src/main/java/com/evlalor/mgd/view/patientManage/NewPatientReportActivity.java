/*
 * Shows the current staff member's new patient application forms as a paged list, fetched from
 * PatientManageCtrl.getApplyList into a quick adapter inside a SmartRefreshLayout. onResume resets
 * paging to page 1 and reloads. Load-more asks for the next page, and the getApplyList callback
 * either replaces the rows (page 1) or appends them (later pages), then uses the page size to
 * decide whether more data exists. Tapping a row opens ApplyFormActivity for that form. The agree
 * and ignore buttons call the controller, then either open VisitRecordActivity or reload from page
 * 1, sharing mPageNum, hasNoMoreData and mDataList with the paging code.
 */
package com.evlalor.mgd.view.patientManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.NewPatientReportAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PatientManageCtrl;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.patient.NewPatientReportModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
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
 * 描述: 新报道患者界面
 */
public class NewPatientReportActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = NewPatientReportActivity.class.getSimpleName();

    private View            mCommonBack;
    private RecyclerView    mRecyclerView;
    private SmartRefreshLayout                 mRefreshLayout;
    private NewPatientReportAdapter mAdapter;

    /**
     * 1-based index of the last requested page, sent to the server as a string; load-more
     * increments it and a failed request beyond page 1 moves it back by one.
     */
    private int mPageNum  = 1;
    /**
     * Kept as a string because the controller takes strings; parsed to an int only to compare
     * against the number of rows a response returns.
     */
    private String mPageSize = "10";
    /**
     * Set when a response brings fewer rows than the page size; while true, load-more just closes
     * the indicator without sending a request.
     */
    private boolean hasNoMoreData;
    /**
     * Rows behind the adapter; a successful page-1 response replaces this reference with the
     * parsed list and hands it to the adapter with setNewData.
     */
    private List<NewPatientReportModel> mDataList = new ArrayList<>();
    /**
     * Read from shared preferences in init and sent with every list request to select whose
     * applications are fetched.
     */
    private String staffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_report);
        // init runs first so staffId is set before any request. initView must precede
        // initListener, because the listeners attach to the views and the adapter it creates.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen becomes visible, paging is reset and the rows are cleared before
        // page 1 is requested, so stale rows are not shown while waiting. mAdapter exists here
        // because onCreate has already run initView.
        mPageNum = 1;
        hasNoMoreData = false;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();

        getApplyList();
    }

    @Override
    protected void init() {
        staffId = MySpManger.getStaffID(this);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView mTitleTextView = findViewById(R.id.common_title);

        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("新报道患者");

        mRefreshLayout = findViewById(R.id.lay_refleshlayout);
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new NewPatientReportAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter shows this layout whenever the list is empty, for example right after the
        // clear in onResume or when page 1 comes back empty.
        View emptyView = LayoutInflater.from(NewPatientReportActivity.this).inflate(R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);

        // Pull-down refresh is switched off, so only the load-more gesture of the layout starts
        // requests; reloads come from onResume and the ignore action.
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- "+TAG+" --  下拉刷新 ---");
                mPageNum = 1;
                hasNoMoreData = false;
                mDataList.clear();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- "+TAG+" -- 上拉加载更多 ---");
                // The last page was short, so no request is made; closeLoading only stops the
                // load-more indicator that the gesture started.
                if (hasNoMoreData) {
                    closeLoading();
                    return;
                }

                // The page is advanced before the request; on failure it is moved back, so page 2
                // failing leaves mPageNum at 1 and the next load-more asks for page 2 again.
                mPageNum = mPageNum + 1;
                getApplyList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter != null && adapter.getItem(position) != null){
                    NewPatientReportModel outModel = (NewPatientReportModel) adapter.getItem(position);

                    if (outModel != null) {
                        // 申请表ID
                        String applyFormId = outModel.getId();
                        Intent intent = new Intent(NewPatientReportActivity.this, ApplyFormActivity.class);
                        intent.putExtra("applyId", applyFormId);
                        // Passes the form id and a fixed status string that ApplyFormActivity
                        // reads.
                        intent.putExtra("PatientManageStatus", "2");
                        NewPatientReportActivity.this.startActivity(intent);
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter != null && adapter.getItem(position) != null){
                    final NewPatientReportModel item = (NewPatientReportModel) adapter.getItem(position);
                    if (item != null) {
                        // Child clicks are told apart by view id; only the agree and ignore
                        // buttons of a row trigger a request, and other child ids do nothing.
                        if (view.getId() == R.id.tv_agree) {
                            PatientManageCtrl.agreeApplyForm(item.getId(), new BaseApiCallback() {
                                @Override
                                protected void onAPISuccess(String info) {
                                    // After the agree call succeeds, opens the visit record for
                                    // the row's patient; returning to this screen reloads the list
                                    // through onResume.
                                    Intent intent = new Intent(NewPatientReportActivity.this, VisitRecordActivity.class);
                                    intent.putExtra("patientId", item.getPatientId());
                                    NewPatientReportActivity.this.startActivity(intent);
                                }

                                @Override
                                protected void onAPIFailure(String error) {
                                    ToastUtil.showMessage(error);
                                }
                            });
                        } else if (view.getId() == R.id.tv_ignore) {
                            PatientManageCtrl.refuseApplyForm(item.getId(), new BaseApiCallback() {
                                @Override
                                protected void onAPISuccess(String info) {
                                    // After a successful ignore, paging is reset and page 1 is
                                    // reloaded so the list matches the server's state.
                                    mPageNum = 1;
                                    hasNoMoreData = false;
                                    mDataList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    getApplyList();
                                }

                                @Override
                                protected void onAPIFailure(String error) {
                                    ToastUtil.showMessage(error);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            onBackPressed();
        }
    }

    /**
     * Ends both the refresh and the load-more animations; it is called after every list response,
     * success or failure, and when no more data exists.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 获取申请列表
     */
    private void getApplyList() {
        PatientManageCtrl.getApplyList(String.valueOf(mPageNum), mPageSize, staffId,
                new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String info) {
                        CommonOutPageModel pageModel = FastJsonUtil.getObject(info, CommonOutPageModel.class);
                        // Only a parsable response with a non-empty list field updates rows and
                        // paging flags; otherwise the current rows stay as they are and only the
                        // indicator is closed.
                        if (pageModel != null && !StringUtils.isEmpty(pageModel.getList())) {
                            List<NewPatientReportModel> tmpList = FastJsonUtil.getListObjects(pageModel.getList(), NewPatientReportModel.class);
                            if (mPageNum > 1) {
                                // With a page size of 10, a page returning 4 rows gives 10 > 4, so
                                // hasNoMoreData is set; a page returning 10 rows clears it and
                                // allows another load-more.
                                if (Integer.valueOf(mPageSize).intValue() > tmpList.size()) {
                                    hasNoMoreData = true;
                                }else{
                                    hasNoMoreData = false;
                                }
                                mDataList.addAll(tmpList);
                            } else {
                                // Page 1 replaces the list instead of appending, so rows from an
                                // earlier load do not remain in front of the new ones.
                                mDataList = tmpList;
                                if (Integer.valueOf(mPageSize).intValue() > tmpList.size()) {
                                    hasNoMoreData = true;
                                }else{
                                    hasNoMoreData = false;
                                }
                            }

                            mAdapter.setNewData(mDataList);
                            mAdapter.notifyDataSetChanged();
                        }
                        closeLoading();
                    }

                    @Override
                    protected void onAPIFailure(String error) {
                        ToastUtil.showMessage(error);
                        // Page 1 is never rolled back, so mPageNum stays at least 1.
                        if (mPageNum > 1) {
                            mPageNum = mPageNum - 1;
                        }
                        closeLoading();
                    }
                });
    }
}
