/*
 * Shows the signed-in staff member's managed patients as a paged, swipe-to-remove list, filtered
 * by the search text and by tags chosen in a collapsible tag panel. Each time the screen resumes
 * it reloads the tag panel, the first page of patients and a summary of new patient applications.
 * Paging state lives in mPageNum, hasNoMoreData and mDataList, and is reset before every page-one
 * request from resume, pull-to-refresh, typing, tag taps or a successful removal. A request
 * counter makes sure only the latest list request updates the screen. Clicks open the visit
 * record, tag management or new-application screens.
 */
package com.evlalor.mgd.view.patientManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.PatientManageAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PatientManageCtrl;
import com.evlalor.mgd.common.localctrl.TagManageCtrl;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.patient.NewPatientReportModel;
import com.evlalor.mgd.model.patient.PatientListModel;
import com.evlalor.mgd.model.patient.TagListModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.DeletableEditText;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者管理界面
 */
public class PatientManageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Log tag for this screen.
     */
    private static final String TAG = "PatientManageActivity";
    private RelativeLayout rel_newPatientReport;
    private ImageView iv_down;
    /**
     * True while the tag panel is expanded to full height; flipped only by the iv_down click
     * handler.
     */
    private boolean isOpen = false;

    private DeletableEditText et_search;
    private SwipeRecyclerView rv_patient;
    private SmartRefreshLayout mRefreshLayout;

    private View mCommonBack;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private TextView tagManage;

    private TextView tv_unread_count;

    /**
     * Read from shared preferences in init() and sent with both the patient list and application
     * list requests.
     */
    private String staffId;
    private PatientManageAdapter mAdapterPatient;
    /**
     * One-based page index of the last requested page; load-more increments it, and a failed later
     * page rolls it back.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string for the request and parsed with Integer.valueOf when checking whether a
     * page came back short.
     */
    private String mPageSize = "10";
    /**
     * Accumulated rows across pages; the adapter always receives a copy of this list, never the
     * list itself.
     */
    private List<PatientListModel> mDataList = new ArrayList<>();
    /**
     * Set when the last page returned fewer rows than mPageSize, or nothing; load-more then only
     * ends the footer animation.
     */
    private boolean hasNoMoreData;
    /**
     * Increases by one on each getList call; a callback whose captured value no longer matches is
     * ignored, so an older search cannot overwrite a newer one.
     */
    private int mRequestSeq;

    private TagFlowLayout mFlowLayout;
    /**
     * Rebuilt from scratch on every successful tag load; tag clicks read items back from it by
     * position.
     */
    private TagAdapter<TagListModel> mTabAdapter; //标签列表帮助器

    private LinearLayout lly_tag; //标签列表容器
    /**
     * Ids of the selected tags, including "0" for the built-in no-tag entry; joined with commas
     * for the list request, e.g. ["0","5"] becomes "0,5".
     */
    private ArrayList<String> choseTagList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before initView so staffId is set before any request, and initListener runs
        // last because it attaches to views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_manage);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        staffId = MySpManger.getStaffID(this);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refleshlayout);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        et_search = (DeletableEditText) findViewById(R.id.et_search);
        tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
        rel_newPatientReport = (RelativeLayout) findViewById(R.id.rel_newPatientReport);
        tagManage = (TextView) findViewById(R.id.rightToolbarTtitle);
        tagManage.setVisibility(View.VISIBLE);
        tagManage.setText("标签管理");
        mCommonBack = findViewById(R.id.common_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("患者管理");

        mFlowLayout = (TagFlowLayout) findViewById(R.id.tag_fl);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        lly_tag = (LinearLayout) findViewById(R.id.lly_tag);
        // 设置患者列表。
        rv_patient = (SwipeRecyclerView) findViewById(R.id.rv_patient);
        // Vertical list; swipe menu creator and menu click listener are attached before the
        // adapter so each row gets the remove action.
        rv_patient.setLayoutManager(new LinearLayoutManager(this));
        rv_patient.setItemAnimator(new DefaultItemAnimator());
        rv_patient.setSwipeMenuCreator(swipeMenuCreator);
        rv_patient.setOnItemMenuClickListener(menuItemClickListener);
        rv_patient.smoothOpenRightMenu(0);
        // Starts with no data; rows arrive through setNewData once getList succeeds.
        mAdapterPatient = new PatientManageAdapter(null);
        rv_patient.setAdapter(mAdapterPatient);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, so returning from visit records, tag management or
        // the application screen shows fresh data while keeping the current search text and
        // selected tags.
        super.onResume();
        mPageNum = 1;
        hasNoMoreData = false;
        mDataList.clear();
        getSearchTagList(); //获取患者管理-标签列表
        getList(et_search.getText().toString().trim(), choseTagList);
        getApplyList(); //患者管理-申请列表
    }

    /**
     * 获取标签列表
     */
    private void getSearchTagList() {
        // Shows the progress dialog; both the success and failure callbacks dismiss it.
        showProgressDialog();
        TagManageCtrl.getSearchTagList(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String responseContent) {
                // A synthetic entry with id "0" and name "无标签" is always placed first, so the
                // panel offers it even when the server returns no tags.
                final List<TagListModel> attendingDoctorsList = new ArrayList<>();
                TagListModel tagModel = new TagListModel();
                tagModel.setId("0");
                tagModel.setTagName("无标签");
                attendingDoctorsList.add(tagModel);
                List<TagListModel> tagList = FastJsonUtil.getListObjects(responseContent, TagListModel.class);
                if (tagList != null) {
                    attendingDoctorsList.addAll(FastJsonUtil.getListObjects(responseContent, TagListModel.class));
                }
                // Marks each tag whose id is already selected, so a reload on resume keeps the
                // earlier selection highlighted; the inner break stops at the first matching id.
                if (choseTagList != null) {
                    for (int i = 0; i < choseTagList.size(); i++) {
                        for (int j = 0; j < attendingDoctorsList.size(); j++) {
                            if (choseTagList.get(i).equals(attendingDoctorsList.get(j).getId())) {
                                attendingDoctorsList.get(j).setCheck(true);
                                break;
                            }
                        }
                    }
                }
                mTabAdapter = new TagAdapter<TagListModel>(attendingDoctorsList) {
                    @Override
                    public View getView(FlowLayout parent, int position, final TagListModel item) {
                        TextView tv;
                        // Checked tags inflate the highlighted layout and others the plain one;
                        // the highlight is decided only here, when the adapter is built.
                        if (item != null && item.isCheck()) {
                            tv = (TextView) LayoutInflater.from(PatientManageActivity.this).inflate(R.layout.tag_show_select_true, mFlowLayout, false);
                        } else {
                            tv = (TextView) LayoutInflater.from(PatientManageActivity.this).inflate(R.layout.tv, mFlowLayout, false);
                        }
                        if (item != null) {
                            tv.setText(item.getTagName());
                        }
                        return tv;
                    }
                };
                mFlowLayout.setAdapter(mTabAdapter);
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                ToastUtil.showMessage(errorMessage);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 患者列表
     */
    private void getList(String patientName, ArrayList<String> listSearch) {
        // Converts the selected tag ids to one comma-separated string; an empty selection gives an
        // empty string.
        String tagList = TextUtils.join(",", listSearch.toArray(new String[listSearch.size()]));
        showProgressDialog();
        // Captures this request's sequence number for the callbacks to compare against.
        final int requestSeq = ++mRequestSeq;
        PatientManageCtrl.getList(mPageNum, mPageSize, patientName, staffId, tagList, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String responseContent) {
                // The dialog is dismissed before the stale check so an ignored response still
                // hides the spinner.
                dismissProgressDialog();
                if (requestSeq != mRequestSeq) {
                    return;
                }
                CommonOutPageModel commonOutPageModel = FastJsonUtil.getObject(responseContent, CommonOutPageModel.class);
                if (commonOutPageModel != null && !StringUtils.isEmpty(commonOutPageModel.getList())) {
                    List<PatientListModel> patientList = FastJsonUtil.getListObjects(commonOutPageModel.getList(), PatientListModel.class);
                    // Later pages append to the accumulated rows, while page one replaces them;
                    // either way a short page ends paging, e.g. a page size of 10 with 7 rows
                    // returned sets hasNoMoreData, while exactly 10 rows leave it false.
                    if (mPageNum > 1) {
                        if (Integer.valueOf(mPageSize) > patientList.size()) {
                            hasNoMoreData = true;
                        } else {
                            hasNoMoreData = false;
                        }
                        mDataList.addAll(patientList);
                    } else {
                        mDataList = patientList;
                        if (Integer.valueOf(mPageSize) > patientList.size()) {
                            hasNoMoreData = true;
                        } else {
                            hasNoMoreData = false;
                        }
                    }
                    // Passes a fresh copy, so later changes to mDataList do not alter the
                    // adapter's data until the next setNewData.
                    mAdapterPatient.setNewData(new ArrayList<>(mDataList));
                    mAdapterPatient.notifyDataSetChanged();
                } else {
                    // No parseable list or an empty list string ends paging; only page one clears
                    // the visible rows, so an empty later page keeps what is already shown.
                    hasNoMoreData = true;
                    if (mPageNum == 1) {
                        mAdapterPatient.setNewData(new ArrayList<PatientListModel>());
                    }
                }
                // Ends whichever pull-to-refresh or load-more animation started this request.
                closeLoading();
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                dismissProgressDialog();
                if (requestSeq != mRequestSeq) {
                    return;
                }
                ToastUtil.showMessage(errorMessage);
                // Rolls back the increment from load-more so the next attempt requests the same
                // page again; page one stays at 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                closeLoading();
            }
        });
    }

    /**
     * 患者管理-申请列表
     */
    private void getApplyList() {

        // Runs without the progress dialog; the result only drives the application summary row at
        // the top.
        PatientManageCtrl.getApplyList("1", "4", staffId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String responseContent) {
                CommonOutPageModel commonOutPageModel = FastJsonUtil.getObject(responseContent, CommonOutPageModel.class);
                // If the response has no list, the row's visibility is left as it was.
                if (commonOutPageModel != null && !StringUtils.isEmpty(commonOutPageModel.getList())) {
                    List<NewPatientReportModel> applyList = FastJsonUtil.getListObjects(commonOutPageModel.getList(), NewPatientReportModel.class);
                    if (applyList.size() > 0) {
                        rel_newPatientReport.setVisibility(View.VISIBLE);
                        // The badge caps at two digits, e.g. a count of 120 shows "99+" while 42
                        // shows "42".
                        if (commonOutPageModel.getCount() > 99) {
                            tv_unread_count.setText("99+");
                        } else {
                            tv_unread_count.setText("" + commonOutPageModel.getCount());
                        }
                        // Glide cannot start for a destroyed activity
                        if (!isDestroyed()) {
                            setImgPhoto(applyList);
                        }
                    } else {
                        rel_newPatientReport.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                ToastUtil.showMessage(errorMessage);
            }
        });
    }

    /**
     * Loads circular avatars into the four header slots in list order, using a gender-based
     * default when an entry has no photo.
     */
    private void setImgPhoto(List<NewPatientReportModel> applyList) {
        int headerId = R.drawable.defaulthead_boy;
        String photo = "";
        for (int i = 0; i < applyList.size(); i++) {
            // Gender value 2 selects the girl default; any other value selects the boy default.
            if (applyList.get(i).getPatientGender() == 2) {
                headerId = R.drawable.defaulthead_girl;
            } else {
                headerId = R.drawable.defaulthead_boy;
            }

            // Resolves the stored photo against the app's host; an empty result makes Glide load
            // the default drawable instead.
            photo = NetUtils.Judgeurl(applyList.get(i).getPatientPhoto(), SConstant.Internet_HOST);

            // Only indices 0 to 3 have a slot; further entries fall to default and are skipped.
            switch (i) {
                case 0:
                    Glide.with(this).load(StringUtils.isEmpty(photo) ? headerId : photo).apply(GlideConfig.getOptionsWithCircleTransform(this)).into(iv_1);
                    break;
                case 1:
                    Glide.with(this).load(StringUtils.isEmpty(photo) ? headerId : photo).apply(GlideConfig.getOptionsWithCircleTransform(this)).into(iv_2);
                    break;
                case 2:
                    Glide.with(this).load(StringUtils.isEmpty(photo) ? headerId : photo).apply(GlideConfig.getOptionsWithCircleTransform(this)).into(iv_3);
                    break;
                case 3:
                    Glide.with(this).load(StringUtils.isEmpty(photo) ? headerId : photo).apply(GlideConfig.getOptionsWithCircleTransform(this)).into(iv_4);
                    break;
                default:
                    break;
            }
        }
        // Clears slots with no matching entry, e.g. two applications leave iv_3 and iv_4 cleared;
        // with four or more entries this loop does nothing.
        ImageView[] slots = {iv_1, iv_2, iv_3, iv_4};
        for (int i = applyList.size(); i < slots.length; i++) {
            Glide.with(this).clear(slots[i]);
            slots[i].setImageDrawable(null);
        }

    }

    @Override
    protected void initListener() {
        {
            // The tag panel container and the toolbar views route through onClick; tapping the
            // panel acts like tapping the arrow.
            lly_tag.setOnClickListener(this);
            rel_newPatientReport.setOnClickListener(this);
            tagManage.setOnClickListener(this);
            mCommonBack.setOnClickListener(this);
            iv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tag panel between a 45dp strip and full parent height. The
                    // expanding branch sets the translucent background and collapsing clears it, as
                    // the layout gives none.
                    RelativeLayout.LayoutParams lyparm = (RelativeLayout.LayoutParams) lly_tag.getLayoutParams();
                    if (isOpen) {
                        lyparm.height = ScreenUtil.dip2px(45);
                        isOpen = false;
                        iv_down.setImageResource(R.drawable.drawdown);
                        lly_tag.setBackground(null);

                    } else {
                        isOpen = true;
                        iv_down.setImageResource(R.drawable.drawup);
                        lyparm.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lly_tag.setBackgroundColor(ContextCompat.getColor(PatientManageActivity.this,R.color.transparent60));
                    }
                    // The changed height takes effect only once the params are set back on the
                    // view.
                    lly_tag.setLayoutParams(lyparm);
                }
            });

            mAdapterPatient.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores taps whose position has no item in the adapter.
                    if (adapter == null || adapter.getItem(position)==null){
                        return;
                    }
                    PatientListModel item = (PatientListModel) adapter.getItem(position);
                    if (item != null) {

                        Intent intent = new Intent(PatientManageActivity.this, VisitRecordActivity.class);
                        // The next screen receives the patient id under the "patientId" extra.
                        intent.putExtra("patientId", item.getPatientId());
                        startActivity(intent);
                    }
                }
            });
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    LogUtil.e("--- PatientManageActivity --  下拉刷新 ---");
                    mPageNum = 1;
                    hasNoMoreData = false;
                    mDataList.clear();
                    getList(et_search.getText().toString().trim(), choseTagList);
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    LogUtil.e("--- PatientManageActivity -- 上拉加载更多 ---");
                    // When the last page was short, nothing is requested and only the footer
                    // animation is ended.
                    if (hasNoMoreData) {
                        closeLoading();
                    } else {
                        // The page is advanced before the request; getList's failure path steps it
                        // back if the request fails.
                        mPageNum++;
                        getList(et_search.getText().toString().trim(), choseTagList);
                    }

                }
            });

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mPageNum = 1;
                    hasNoMoreData = false;
                    mDataList.clear();
                    getList(s.toString(), choseTagList);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tapping a tag toggles its id in the selection and reloads page one;
                    // returning false leaves the event unconsumed.
                    String tagId = mTabAdapter.getItem(position).getId();
                    if (mTabAdapter.getItem(position) != null && !StringUtils.isEmptyWithNullStr(tagId) && choseTagList != null) {
                        if (choseTagList.contains(tagId)) {
                            choseTagList.remove(tagId);
                        } else {
                            choseTagList.add(tagId);
                        }
                    }
                    mPageNum = 1;
                    hasNoMoreData = false;
                    mDataList.clear();
                    getList(et_search.getText().toString().trim(), choseTagList);
                    return false;
                }
            });
        }
    }

    /**
     * 侧拉删除菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int height = getResources().getDimensionPixelSize(R.dimen.value_50);
            int width = getResources().getDimensionPixelSize(R.dimen.value_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(PatientManageActivity.this)
                    .setBackgroundColor(ContextCompat.getColor(PatientManageActivity.this,R.color.red_f75940))
                    .setText("移除")
                    .setTextColor(ContextCompat.getColor(PatientManageActivity.this,R.color.white))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);

        }
    };

    /**
     * Removes the patient at the given adapter position on the server, then reloads page one so
     * the list reflects the change.
     */
    private void delete(int position) {
        // Reads from the adapter's current data, which is the copy given in getList; an empty or
        // null-string id aborts without a request.
        String id = mAdapterPatient.getData().get(position).getId();
        if (StringUtils.isEmptyWithNullStr(id)){
            return;
        }
        PatientManageCtrl.deleteList(id, new BaseApiCallback() {
            // Nothing is removed locally; the reload of page one refreshes the visible rows.
            @Override
            protected void onAPISuccess(String responseContent) {

                mPageNum = 1;
                hasNoMoreData = false;
                mDataList.clear();
                getList(et_search.getText().toString().trim(), choseTagList);
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                ToastUtil.showMessage(errorMessage);
            }
        });
    }

    /**
     * Closes the swipe menu and asks for confirmation before removing; delete runs only when the
     * user confirms.
     */
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
            menuBridge.closeMenu();
            // The two flags passed as false are part of CustomDialog's own configuration.
            final CustomDialog dialog = new CustomDialog(PatientManageActivity.this, "", "移除管理后，将取消对患者的管理，并且无法继续查看就诊记录，是否确定移除？", "确定", "取消", false, false);
            dialog.show();
            // Tapping outside the dialog does not close it, so the user must press confirm or
            // cancel.
            dialog.setCancelable(false);                    //点击屏幕不消失
            dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {

                    if (dialog != null) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the removal request is sent for the
                        // row that was swiped.
                        delete(adapterPosition);
                    }
                }

                @Override
                public void doCancel() {
                    if (dialog != null) {
                        dialog.dismiss();

                    }
                }
            });


        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views registered in initListener; the arrow has its own
        // listener and is not handled here.
        switch (v.getId()) {
            case R.id.rel_newPatientReport:
                //患者管理-新申请患者报告
                Intent Applyintent = new Intent(this, NewPatientReportActivity.class);
                startActivity(Applyintent);

                break;
            case R.id.rightToolbarTtitle:
                Intent ano = new Intent(this, TagManageActivity.class);
                startActivity(ano);
                break;
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lly_tag:
                // Forwards to the arrow's click handler so both views share the same expand and
                // collapse logic.
                iv_down.performClick();
                break;
        }
    }

    /**
     * Ends both the refresh and load-more indicators, since a given request may have been started
     * by either gesture.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
