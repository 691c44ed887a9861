/*
 * Shows one patient's profile header, tags and a date-filtered, paged list of visit records, and
 * routes taps to chat, the application form, tag management and record detail pages. onCreate
 * builds the two date pickers, binds the views, loads the first record page and then wires the
 * listeners, in that order. onResume reloads the patient header every time the screen comes to the
 * front. The record query reads its date range straight from the start and end TextViews, so those
 * labels are the filter state. mPageNum, hasNoMoreData and mDataList carry the paging between
 * calls, while the header response fills mManageId, applyId and tagList, which the click handler
 * forwards to other screens.
 */
package com.evlalor.mgd.view.patientManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.VisitRecordAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PatientManageCtrl;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.patient.PatientDetailModel;
import com.evlalor.mgd.model.patient.TagListModel;
import com.evlalor.mgd.model.patient.VisitRecordModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitRecordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private static final String TAG = "VisitRecordActivity";

    private ImageView goChat;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_phone;
    private TextView tv_time;
    private TextView tv_applyForm;
    private TextView tv_timeTitle;

    private View mCommonBack;

    private String staffId;
    /**
     * Filled only by a successful patientHomeDetail response; until then the chat and apply-form
     * taps forward null.
     */
    private String mManageId;
    private String applyId;
    private String patientId;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private VisitRecordAdapter mAdapter;
    private TextView mTv_startTime;
    private TextView mTv_endTime;

    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;

    /**
     * Both are computed once, when the activity object is created, as text in the
     * DateUtils.DATE_FORMAT_DATE pattern; they seed the pickers and the labels, giving a default
     * range from three months back to today.
     */
    private String mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());
    private String before3Month = DateUtils.getAddMonth(-3);

    /**
     * 1-based number of the last requested page; load-more increments it before the request and a
     * failure steps it back.
     */
    private int mPageNum = 1;
    /**
     * Kept as text because the list request takes it that way; the success handler parses it with
     * Integer.valueOf to detect a short page.
     */
    private String mPageSize = "10";

    /**
     * Backing rows for the adapter. A first page replaces this reference with the parsed list,
     * later pages append to it, and date changes clear it before reloading.
     */
    private List<VisitRecordModel> mDataList = new ArrayList<>();

    /**
     * Set when the last page returned fewer rows than mPageSize; load-more then only closes the
     * indicator instead of requesting.
     */
    private boolean hasNoMoreData;

    private TagFlowLayout mFlowLayout;
    private TextView tv_hint;
    private RelativeLayout rel_set_tag;
    /**
     * Tags from the patient detail, replaced on each detail load and forwarded to
     * TagManageActivity as the already chosen tags.
     */
    private ArrayList<TagListModel> tagList = new ArrayList<>();
    private TagAdapter<TagListModel> mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initListener because the listeners are attached to the pickers it
        // creates, and initView before initData because the first request reads the date labels
        // and updates mAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_record);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        staffId = MySpManger.getStaffID(VisitRecordActivity.this);
        patientId = getIntent().getStringExtra("patientId");
        //开始时间选择器
        mStartTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Cyclic day wheels over a fixed year range; this one opens on the date three months back,
        // matching the initial start label.
        mStartTimePicker.setRange(1900, 2070);
        mStartTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(before3Month));
        mStartTimePicker.setCyclic(true);
        mStartTimePicker.setCancelable(true);
        //结束时间选择器
        mEndTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mEndTimePicker.setRange(1900, 2070);
        // Opens on today, matching the initial end label.
        mEndTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(mCurrentDay));
        mEndTimePicker.setCyclic(true);
        mEndTimePicker.setCancelable(true);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mFlowLayout = (TagFlowLayout) findViewById(R.id.tf_tag);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rel_set_tag = (RelativeLayout) findViewById(R.id.rel_set_tag);
        goChat = (ImageView) findViewById(R.id.img_right);
        goChat.setVisibility(View.VISIBLE);
        goChat.setBackgroundResource(R.drawable.icon_chat);
        mCommonBack = findViewById(R.id.common_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_applyForm = (TextView) findViewById(R.id.tv_applyForm);
        tv_timeTitle = (TextView) findViewById(R.id.tv_timeTitle);
        mTv_startTime = (TextView) findViewById(R.id.tv_StartTime);
        mTv_endTime = (TextView) findViewById(R.id.tv_EndTime);

        // These labels are the query's date range, so they must be filled before initData sends
        // the first request.
        mTv_startTime.setText(before3Month);
        mTv_endTime.setText(mCurrentDay);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lay_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_visit_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new VisitRecordAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter in place of rows while the list is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        mAdapter.setEmptyView(view);
        // Pull-down refresh is disabled, so reloading from page 1 happens through the date
        // pickers; pull-up load-more stays active.
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the front, so the header and tags are fetched again, for example
        // after coming back from tag management.
        patientHomeDetail();
    }

    @Override
    protected void initData() {
        getMgListByPatient();
    }

    /**
     * Requests page mPageNum of the visit records between the two date labels for patientId. The
     * callback either replaces (page 1) or extends mDataList and recomputes hasNoMoreData from the
     * page size; every path ends by closing both refresh indicators.
     */
    private void getMgListByPatient() {
        showProgressDialog();
        PatientManageCtrl.getMgListByPatient(mPageNum, mPageSize, mTv_startTime.getText().toString(),
                mTv_endTime.getText().toString(), patientId, new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String strJson) {
                        dismissProgressDialog();
                        CommonOutPageModel resultModel = FastJsonUtil.getObject(strJson, CommonOutPageModel.class);
                        // Only a non-empty page changes the list and the end-of-data flag. An
                        // empty or unparsable response leaves both as they were, but still
                        // refreshes the shown rows and closes the refresh indicators.
                        if (resultModel != null && !StringUtils.isEmpty(resultModel.getList())) {
                            List<VisitRecordModel> mData = FastJsonUtil.getListObjects(resultModel.getList(), VisitRecordModel.class);

                            // With mPageSize "10", a page of 7 rows sets hasNoMoreData because 10
                            // > 7; a full page of 10 leaves it false, so the next pull asks for
                            // the following page.
                            if (mPageNum > 1) {
                                if (Integer.valueOf(mPageSize) > mData.size()) {
                                    hasNoMoreData = true;
                                } else {
                                    hasNoMoreData = false;
                                }
                                mDataList.addAll(mData);
                            } else {
                                // Page 1 swaps in the parsed list as the new backing list rather
                                // than copying into the old one; setNewData below hands that same
                                // list to the adapter.
                                mDataList = mData;
                                if (Integer.valueOf(mPageSize) > mData.size()) {
                                    hasNoMoreData = true;
                                } else {
                                    hasNoMoreData = false;
                                }
                            }
                            mAdapter.setNewData(mDataList);
                            mAdapter.notifyDataSetChanged();
                            closeLoading();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            closeLoading();
                        }
                    }

                    @Override
                    protected void onAPIFailure(String errorMsg) {
                        ToastUtil.showMessage(errorMsg);
                        dismissProgressDialog();
                        // Undoes the load-more increment so the next pull retries the same page: a
                        // failed page 3 sets mPageNum back to 2, and the next load-more asks for 3
                        // again. Page 1 is never decremented.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mAdapter.notifyDataSetChanged();
                        closeLoading();
                    }
                });
    }

    private void patientHomeDetail() {
        // Fetches the header data with the logged-in staff id and fills the profile views, the ids
        // used by the chat and apply-form taps, and the tag strip. A failure only shows a toast
        // and leaves earlier values in place.
        PatientManageCtrl.patientHomeDetail(patientId,staffId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String strJson) {
                PatientDetailModel mDataModel = FastJsonUtil.getObject(strJson, PatientDetailModel.class);
                if (mDataModel != null) {
                    mManageId = mDataModel.getManageId();
                    applyId = mDataModel.getApplyId();
                    tv_name.setText(StringUtils.processNullStr(mDataModel.getPatientName()));
                    tv_age.setText(StringUtils.processNullStr(mDataModel.getPatientAge()));
                    tv_phone.setText(StringUtils.processNullStr(mDataModel.getPatientMobile()));
                    // Gender code 2 selects the female label; every other value shows male.
                    tv_sex.setText(2 == mDataModel.getPatientGender() ? "女" : "男");
                    // Glide loads are skipped once the activity is finishing, since the response
                    // can arrive after the user has left the screen.
                    if (!isFinishing()) {
                        if (!StringUtils.isEmptyWithNullStr(mDataModel.getPatientPhoto())) {
                            Glide.with(VisitRecordActivity.this)
                                    .load(NetUtils.Judgeurl(mDataModel.getPatientPhoto(), SConstant.Internet_HOST))
                                    .apply(GlideConfig.getOptionsWithCircleTransform(VisitRecordActivity.this))
                                    .into(iv_photo);
                        } else {
                            // Without a photo, a default avatar is chosen by the same gender rule
                            // as the label.
                            if (2 == mDataModel.getPatientGender()) {
                                Glide.with(VisitRecordActivity.this)
                                        .load(R.drawable.defaulthead_girl)
                                        .apply(GlideConfig.getOptionsWithCircleTransform(VisitRecordActivity.this))
                                        .into(iv_photo);
                            } else {
                                Glide.with(VisitRecordActivity.this)
                                        .load(R.drawable.defaulthead_boy)
                                        .apply(GlideConfig.getOptionsWithCircleTransform(VisitRecordActivity.this))
                                        .into(iv_photo);
                            }
                        }
                    }

                    // Visit type 1 titles the date as a visit time; any other type titles it as a
                    // discharge time.
                    if (mDataModel.getVisitType() == 1) {
                        tv_timeTitle.setText("就诊时间：");
                    } else {
                        tv_timeTitle.setText("出院时间：");
                    }
                    // When isEmptyWithNullStr rejects the date, tv_time keeps its previous text.
                    if (!StringUtils.isEmptyWithNullStr(mDataModel.getVisitDate())) {
                        tv_time.setText(DateUtils.formatDefault3(mDataModel.getVisitDate()));
                    }
                    tagList = mDataModel.getTagList();

                    // With tags, the hint is blanked and a new adapter is built for the strip;
                    // with a null or empty list, the strip is hidden and the hint asks for tags to
                    // be set.
                    if (tagList != null && tagList.size() > 0) {
                        tv_hint.setHint("");
                        mFlowLayout.setVisibility(View.VISIBLE);
                        mTabAdapter = new TagAdapter<TagListModel>(tagList) {
                            @Override
                            public View getView(FlowLayout parent, int position, TagListModel model) {
                                // Inflated with attachToRoot false so TagFlowLayout adds the
                                // returned view itself.
                                TextView tv = (TextView) LayoutInflater.from(VisitRecordActivity.this)
                                        .inflate(R.layout.tag_patient_list, mFlowLayout, false);
                                tv.setText(model.getTagName());
                                return tv;
                            }
                        };
                        mFlowLayout.setAdapter(mTabAdapter);
                    } else {
                        tv_hint.setHint("请为患者设置标签");
                        mFlowLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onAPIFailure(String errorMsg) {
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        rel_set_tag.setOnClickListener(this);
        tv_hint.setOnClickListener(this);
        mCommonBack.setOnClickListener(this);
        tv_applyForm.setOnClickListener(this);
        goChat.setOnClickListener(this);
        mTv_startTime.setOnClickListener(this);
        mTv_endTime.setOnClickListener(this);

        // A new start date is taken when DateUtils.diffSmall accepts it against the current end
        // label, or when it equals the end label text; either way paging resets to page 1 and the
        // list reloads. Otherwise a toast rejects it and the label and list stay unchanged.
        mStartTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String timeData = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(timeData)) {
                    if (DateUtils.diffSmall(timeData, mTv_endTime.getText().toString(), DateUtils.DATE_FORMAT_DATE)) {
                        mTv_startTime.setText(timeData);
                        mPageNum = 1;
                        hasNoMoreData = false;
                        mDataList.clear();
                        getMgListByPatient();
                    } else {
                        if (timeData.equals(mTv_endTime.getText().toString())) {
                            mTv_startTime.setText(timeData);
                            mPageNum = 1;
                            hasNoMoreData = false;
                            mDataList.clear();
                            getMgListByPatient();
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }

            }

        });
        // Mirror of the start picker: the chosen end must pass diffSmall with the start label
        // first, or equal it, before the range is applied and page 1 reloaded.
        mEndTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String timeData = DateUtils.DATE_FORMAT_DATE(date);
                if (!StringUtils.isEmptyWithNullStr(timeData)) {
                    if (DateUtils.diffSmall(mTv_startTime.getText().toString(), timeData, DateUtils.DATE_FORMAT_DATE)) {
                        mTv_endTime.setText(timeData);
                        mPageNum = 1;
                        hasNoMoreData = false;
                        mDataList.clear();
                        getMgListByPatient();
                    } else {
                        if (timeData.equals(mTv_startTime.getText().toString())) {
                            mTv_endTime.setText(timeData);
                            mPageNum = 1;
                            hasNoMoreData = false;
                            mDataList.clear();
                            getMgListByPatient();
                        } else {
                            ToastUtil.showMessage("开始日期不能大于结束日期哦");
                        }
                    }
                }
            }
        });

        // Resets paging and reloads from page 1, the same reset the date pickers perform.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- VisitRecordActivity --  下拉刷新 ---");
                mPageNum = 1;
                hasNoMoreData = false;
                mDataList.clear();
                getMgListByPatient();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("--- VisitRecordActivity -- 上拉加载更多 ---");
                // Once the last page came back short, load-more only stops the indicator without
                // requesting.
                if (hasNoMoreData) {
                    closeLoading();
                } else {
                    // The increment happens before the request; onAPIFailure undoes it if the
                    // request fails.
                    mPageNum++;
                    getMgListByPatient();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing happens when the adapter returns no item for the tapped position.
                if (adapter != null && adapter.getItem(position) != null) {
                    VisitRecordModel item = (VisitRecordModel) adapter.getItem(position);
                    if (item != null) {
                        String url;
                        // Records whose visitSourceType is 200 open a detail page built from the
                        // record id; all others build it from the inquiry record id, inquiry id
                        // and continue flag. Both open in the in-app web screen.
                        if (200 == item.getVisitSourceType()) {
                            url = MyIntentUtil.getVisitRecordDetail200(item.getId());
                        } else {
                            url = MyIntentUtil.getVisitRecordDetail(item.getInquiryRecId(), item.getInquiryId(), item.getContinueFlag());
                        }
                        MyIntentUtil.WebActivity(VisitRecordActivity.this, url, true);
                    }
                }
            }
        });
    }


    /**
     * Stops both indicators because one request method serves refresh and load-more and doesn't
     * record which one started it.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.img_right:
                // mManageId is set by patientHomeDetail, so the extra is null if the icon is
                // tapped before that response arrives.
                Intent intent = new Intent(this, SingleChatActivity.class);
                intent.putExtra("ManageId", mManageId);
                startActivity(intent);
                break;
            case R.id.tv_StartTime:
                mStartTimePicker.show();
                break;
            case R.id.tv_EndTime:
                mEndTimePicker.show();
                break;
            case R.id.tv_applyForm:
                // applyId also comes from the detail response; the form opens in edit mode for
                // that application.
                Intent applyIntent = new Intent(this, ApplyFormActivity.class);
                applyIntent.putExtra("EditApplyForm", true);
                applyIntent.putExtra("applyId", applyId);
                applyIntent.putExtra("PatientManageStatus", "0");
                startActivity(applyIntent);
                break;
            // The hint and the tag row both open tag management in choose mode, passing the
            // current tags as already chosen together with the patient id.
            case R.id.tv_hint:
            case R.id.rel_set_tag:
                Intent setIntent= new Intent(this, TagManageActivity.class);
                setIntent.putExtra("choseTag", true);
                setIntent.putExtra("hasChoseTagList", tagList);
                setIntent.putExtra("patientId", patientId);
                startActivity(setIntent);
                break;
            default:
                break;
        }
    }
}
