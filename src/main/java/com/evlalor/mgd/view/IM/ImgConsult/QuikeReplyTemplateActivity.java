/*
 * Shows the user's quick reply templates in pages of 8, fetched through ReplyCtrl, with pull-down
 * refresh, load-more, delete and edit. Each full reload (refresh, successful delete,
 * RefreshReplyPageEvent) sets mPageNum to 1 and clears hasNoMoreData before calling initData,
 * which fetches page mPageNum. Load-more raises mPageNum first. The fetch callbacks call
 * setHasdataView or setNoDataView, and both read mPageNum to decide whether to replace or append,
 * so mPageNum must be set before each fetch. When started with the QuikePeply extra set to true,
 * tapping a template posts its content as a sticky event and closes the screen instead of opening
 * the editor.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.QuikeReplyListAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ReplyCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.IMChooseReplyTemplateMsgEvent;
import com.evlalor.mgd.event.RefreshReplyPageEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.im.ReplytemplateListBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.SwipeRecycler;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 快捷回复模板
 */

public class QuikeReplyTemplateActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private SmartRefreshLayout mRefreshLayout;
    private SwipeRecycler mRecyclerview;
    private TextView mTv_noData;
    private TextView mTvAddData;
    private QuikeReplyListAdapter mAdapter;
    /**
     * 1-based page of the latest fetch. The callbacks compare it with 1 to decide whether to
     * replace or append, and a failed later page steps it back.
     */
    private int mPageNum = 1;
    /**
     * The page size is kept as a string because getImTemplate passes it on as one. setHasdataView
     * parses it with Integer.valueOf to compare it with a page's item count.
     */
    private String mPageSize = "8";
    /**
     * Backing list for the adapter. Page 1 results replace it outright, and later pages are
     * appended to it.
     */
    private List<ReplytemplateListBean> mDataList = new ArrayList<>();
    /**
     * Set once a page comes back shorter than mPageSize or empty. Load-more then only closes the
     * spinner and fetches nothing.
     */
    private boolean hasNoMoreData;
    /**
     * Read from the QuikePeply intent extra, default false. When true, tapping a template returns
     * its content instead of opening the editor.
     */
    private boolean mQuikePeply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quike_reply_template);
        // EventBus registration comes first so RefreshReplyPageEvent can reach this activity.
        // initListener runs last because it needs the views found in initView.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mTitle = (TextView) findViewById(R.id.common_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("快捷回复");
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        mRecyclerview = (SwipeRecycler) findViewById(R.id.recyclerview);
        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mTvAddData = (TextView) findViewById(R.id.tv_addData);
        // The adapter receives mDataList here, but setHasdataView may later replace that
        // reference, so it pushes the current list back with setDataList.
        mAdapter = new QuikeReplyListAdapter(QuikeReplyTemplateActivity.this, mDataList, mItemClickListenser, mRecyclerview);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // initData runs again on every refresh, load-more and delete, so this extra is re-read
        // each time; the fetch asks for whatever mPageNum holds now.
        mQuikePeply = getIntent().getBooleanExtra("QuikePeply",false);//是否为选择快捷回复
        getImTemplate(mPageNum, mPageSize);
    }

    /**
     * 快捷回复模板列表点击事件
     */
    private QuikeReplyListAdapter.ItemClickInterface mItemClickListenser = new QuikeReplyListAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(final ReplytemplateListBean mData, int index, int viewId) {
            // A second tap inside NoDoubleClickUtils' interval is refused with a toast before any
            // action.
            if (NoDoubleClickUtils.isDoubleClick()) {
                ToastUtil.showMessage(R.string.NoDoubleClick);
                return;
            }
            Intent intent;
            switch (viewId) {
                case R.id.tv_delete:
                    toDelete(mData);
                    break;
                case R.id.tv_edit:
                    intent = new Intent(QuikeReplyTemplateActivity.this, EditQuikeReplyActivity.class);
                    // The tapped template is passed to the editor under defaultIntentKey. The add
                    // button starts the same editor without it.
                    intent.putExtra("defaultIntentKey", mData);
                    startActivity(intent);
                    break;
                case R.id.lay_itemView:
                case R.id.tv_templateContent:
                    if (mQuikePeply){//快捷回复
                        // Posted sticky, so the event stays stored after this activity finishes
                        // and a subscriber that registers later still receives it.
                        EventBus.getDefault().postSticky(new IMChooseReplyTemplateMsgEvent(mData.getTemplateContent()));
                        finish();
                    }else {//编辑模板
                        intent = new Intent(QuikeReplyTemplateActivity.this, EditQuikeReplyActivity.class);
                        intent.putExtra("defaultIntentKey", mData);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 删除对话框
     *
     * @param data data
     */
    private void toDelete(final ReplytemplateListBean data) {
        // Confirmation dialog with no title. Because it is set non-cancelable below, only its
        // confirm or cancel button closes it.
        final CustomDialog mCustomDialog = new CustomDialog(QuikeReplyTemplateActivity.this,
                "", "确定删除该快捷回复?",
                "确定", "取消", false, false);

        if (!isFinishing() || !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
        mCustomDialog.setCancelable(false);
        mCustomDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                    // The deletion is sent to the server by the template's id. The list reloads
                    // from page 1 only after the server reports success.
                    deleteTemplate(data.getId());
                }
            }

            @Override
            public void doCancel() {
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTvAddData.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- HistoryConsultListActivity -- 下拉刷新 ---");
                // Refresh starts over from page 1 and clears hasNoMoreData, lifting any stop left
                // by an empty or short page.
                mPageNum = 1;
                hasNoMoreData = false;
                initData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- HistoryConsultListActivity -- 上拉加载更多 ---");
                //没有更多数据了，直接结束加载
                if (hasNoMoreData) {
                    closeLoading();
                } else {
                    // The page number rises before the fetch so the callback sees a value above 1
                    // and appends; a failure rolls it back.
                    mPageNum += 1;
                    initData();
                }
            }
        });
    }

    /**
     * 获取快捷回复模板列表
     */
    private void getImTemplate(int pageNum,String pageSize) {
        ReplyCtrl.getImTemplate(pageNum,pageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String d) {
                LogUtil.e("---QuikeReplyTemplateActivity获取快捷回复模板list数据 -- 成功" + "----data = " + d);
                CommonOutPageModel listData = FastJsonUtil.getObject(d,
                        CommonOutPageModel.class);
                // A missing list field and a list that parses to no items both fall through to
                // setNoDataView.
                if (listData != null && !StringUtils.isEmpty(listData.getList())) {
                    List<ReplytemplateListBean> dataList = FastJsonUtil.getListObjects(listData.getList(),
                            ReplytemplateListBean.class);
                    if (dataList != null && dataList.size() > 0) {
                        setHasdataView(dataList);
                    } else {
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("----QuikeReplyTemplateActivity获取快捷回复模板list数据--失败,msg = " + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
                setNoDataView();
                // This runs after setNoDataView and overrides the flag it just set. For example,
                // if page 3 fails, mPageNum drops back to 2, so the next load-more requests page 3
                // again.
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
            }
        });
    }

    /**
     * 删除快捷回复模板
     */
    private void deleteTemplate(String id) {
        ReplyCtrl.deleteImTemplate(id, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String d) {
                LogUtil.e("---QuikeReplyTemplateActivity-- 删除 快捷回复模板list数据 --" + "成功" + "----data = " + d);
                // Resetting to page 1 makes the reload replace the whole list, which drops the
                // deleted template even if it sat on a later page.
                mPageNum = 1;
                hasNoMoreData = false;
                initData();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("---QuikeReplyTemplateActivity-- 删除 快捷回复模板list数据--失败,msg = " + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }


    private void setHasdataView(List<ReplytemplateListBean> dataList) {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        if (mPageNum > 1) {
            // A short page marks the end of the data. With mPageSize 8, a page of 5 items sets
            // hasNoMoreData, while exactly 8 leaves it false, so the next load-more asks for one
            // more page, which may come back empty.
            if (Integer.valueOf(mPageSize) > dataList.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
            mDataList.addAll(dataList);
        } else {
            // Page 1 replaces the whole list, dropping anything loaded from earlier pages.
            mDataList = dataList;
            if (Integer.valueOf(mPageSize) > dataList.size()) {
                hasNoMoreData = true;
            } else {
                hasNoMoreData = false;
            }
        }
        // Hands the adapter the current list reference, which is a new object after a page 1 load,
        // before asking it to redraw.
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
        closeLoading();
    }

    private void setNoDataView() {
        // An empty result stops load-more until a pull-down refresh clears the flag; a failed later
        // page is asked for again.
        hasNoMoreData = true;
        closeLoading();
        // On page 1 the empty-state text replaces the list. On a later page the items already
        // loaded stay visible.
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
            case R.id.tv_addData:
                startActivity(new Intent(QuikeReplyTemplateActivity.this,EditQuikeReplyActivity.class));
                break;
        }

    }

    /**
     * Ends both the refresh and the load-more animation, whichever is running. It is called after
     * every fetch outcome and when load-more has nothing left to fetch.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().finishActivity(this);
        // Pairs with the registration in init, so EventBus stops delivering events to this
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * greenrobot EventBus delivers this on the main thread because of the onEventMainThread method
     * name. It reloads from page 1 the same way a refresh does.
     */
    public void onEventMainThread(RefreshReplyPageEvent event) {
        mPageNum = 1;
        hasNoMoreData = false;
        initData();
        // If the event was posted sticky, removing it stops a later registration from receiving it
        // again and reloading once more.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
