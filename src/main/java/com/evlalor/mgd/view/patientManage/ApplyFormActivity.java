/*
 * Shows one patient-management application form loaded from the server, and lets the viewer agree
 * to it, ignore it or save edits, depending on extras in the launching Intent. initData reads the
 * ids and mode flags, enables or locks the form fields, and picks which bottom buttons show. It
 * then requests the detail; the success callback fills the views and the image grid, and replaces
 * applyId and mPatientId with the server's values. The agree, ignore and save handlers all use
 * that stored applyId and do nothing while it is empty.
 */
package com.evlalor.mgd.view.patientManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ApplyFormAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PatientManageCtrl;
import com.evlalor.mgd.event.DoAgreeManageEvent;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.model.patient.ApplyFormDetailModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.ScanImageListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明：申请单详情
 *
 */

public class ApplyFormActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView tv_name, tv_sex, tv_age, tv_idCard, tv_phone, tv_time, tv_ignore, tv_agree, tv_save,tv_timeTitle;

    private EditText et_diagnosis,et_orgName,et_deptName;
    private View mCommonBack;

    private RecyclerView mRecyclerView;
    /**
     * Backing list for the image grid; the same instance is given to the adapter, and entries are
     * appended to it from the comma-separated illData string on each successful detail load.
     */
    private List<ImageBean> mDataList = new ArrayList<>();
    private ApplyFormAdapter mAdapter;

    /**
     * Both come from the Intent; mStaffId is passed to the detail request as the doctor id.
     */
    private String mStaffId, applyId; //申请单id
    private String mPatientId = "";
    /**
     * Today's date, formatted by DateUtils.DATE_FORMAT_DATE once in init; it is the picker's
     * starting date and the upper bound for a picked date, and it does not advance while the
     * screen stays open.
     */
    private String mCurrentDay;

    private TimePickerView mStartTimePicker;

    private CheckBox chk_outPatient,chk_inPatient;
    /**
     * Read with getBooleanExtra and a default of false, so it is non-null once initData has run
     * and can be safely unboxed in the callbacks.
     */
    private Boolean mIsChatRoomEnterFlag; //是否从聊天室进入
    private View mLay_bottom;
    /**
     * Any value other than "0", "1" or "2", including null, leaves the three buttons in their
     * layout-default visibility.
     */
    private String mPatientManageStatus; //0医生查看自己提交的，1患者端查看申请，2待处理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_form);
        // Order matters: init creates mStartTimePicker before initListener attaches to it, and
        // initView looks up the views before initData toggles them.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());
        // Date-only picker limited to the years 1900 through 2070, with cyclic wheels, starting on
        // today's date.
        mStartTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mStartTimePicker.setRange(1900, 2070);
        mStartTimePicker.setTime(DateUtils.stringYYYYMMDDToDate(mCurrentDay));
        mStartTimePicker.setCyclic(true);
        mStartTimePicker.setCancelable(true);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView common_title = ((TextView) findViewById(R.id.common_title));
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("申请单");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_idCard = (TextView) findViewById(R.id.tv_idCard);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_ignore = (TextView) findViewById(R.id.tv_ignore);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_timeTitle = (TextView) findViewById(R.id.tv_timeTitle);

        chk_outPatient = (CheckBox)findViewById(R.id.chk_outPatient);
        chk_inPatient = (CheckBox)findViewById(R.id.chk_inPatient);

        et_orgName = (EditText) findViewById(R.id.et_orgName);
        et_deptName = (EditText) findViewById(R.id.et_deptName);
        et_diagnosis = (EditText) findViewById(R.id.et_diagnosis);

        mLay_bottom = findViewById(R.id.lay_bottom);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_report);
        // Image thumbnails are laid out four per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new ApplyFormAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * <就诊状态:0医生查看自己提交的，1患者端查看申请，2待处理>
     */
    @Override
    protected void initData() {
        applyId = getIntent().getStringExtra("applyId");
        mPatientId = getIntent().getStringExtra("patientId");
        mStaffId = getIntent().getStringExtra("staffId");

        mIsChatRoomEnterFlag=getIntent().getBooleanExtra("isChatRoomEnterFlag",false);
        mPatientManageStatus = getIntent().getStringExtra("PatientManageStatus");

        // The EditApplyForm extra defaults to false, so the form is read-only unless the caller
        // asks for editing; disabling tv_time also blocks the date picker, because only a tap on
        // tv_time opens it.
        if(getIntent().getBooleanExtra("EditApplyForm",false)){
            tv_time.setEnabled(true);

            et_orgName.setEnabled(true);
            et_deptName.setEnabled(true);
            et_diagnosis.setEnabled(true);
            chk_inPatient.setEnabled(true);
            chk_outPatient.setEnabled(true);
        }else{
            tv_time.setEnabled(false);

            et_orgName.setEnabled(false);
            et_deptName.setEnabled(false);
            et_diagnosis.setEnabled(false);
            chk_inPatient.setEnabled(false);
            chk_outPatient.setEnabled(false);
        }

        // The bar is shown first: status "0" then keeps only save, "1" hides the whole bar, and
        // "2" keeps only agree and ignore.
        mLay_bottom.setVisibility(View.VISIBLE);
        if (mPatientManageStatus != null && !StringUtils.isEmptyWithNullStr(mPatientManageStatus)){
            switch (mPatientManageStatus){
                case "0":
                    tv_save.setVisibility(View.VISIBLE);
                    tv_agree.setVisibility(View.GONE);
                    tv_ignore.setVisibility(View.GONE);
                    break;
                case "1":
                    //患者端查看，不显示底部的操作按钮
                    mLay_bottom.setVisibility(View.GONE);
                    break;
                case "2":
                    tv_save.setVisibility(View.GONE);
                    tv_agree.setVisibility(View.VISIBLE);
                    tv_ignore.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Uses the ids from the Intent; a successful response may replace applyId and mPatientId.
        getApplyFormDetail(applyId, mPatientId, mStaffId);
    }

    private void getApplyFormDetail(String id, String patientId, String doctorId) {
        PatientManageCtrl.getApplyFormDetail(id, patientId, doctorId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {
                ApplyFormDetailModel applyFormDetailModel = FastJsonUtil.getObject(result, ApplyFormDetailModel.class);
                if (applyFormDetailModel != null) {
                    // These server values overwrite the Intent's, and the later agree, ignore and
                    // save requests use them.
                    applyId = applyFormDetailModel.getId();
                    mPatientId = applyFormDetailModel.getPatientId();//患者id

                    tv_name.setText(StringUtils.processNullStr(applyFormDetailModel.getPatientName()));
                    // A gender of 1 is shown as male; any other value is shown as female.
                    tv_sex.setText(applyFormDetailModel.getPatientGender() == 1 ? "男" : "女");
                    tv_age.setText(StringUtils.processNullStr(applyFormDetailModel.getPatientAge()));
                    tv_idCard.setText(StringUtils.processNullStr(applyFormDetailModel.getPatientIdCard()));
                    tv_phone.setText(StringUtils.processNullStr(applyFormDetailModel.getPatientMobile()));

                    // A visitType of 1 checks the outpatient box and titles the date as visit
                    // time; any other value checks the inpatient box and titles it as discharge
                    // time. Only one box is set, and the other keeps its current state.
                    if(applyFormDetailModel.getVisitType() == 1){
                        chk_outPatient.setChecked(true);
                        tv_timeTitle.setText("就诊时间:");
                    }else{
                        chk_inPatient.setChecked(true);
                        tv_timeTitle.setText("出院时间:");
                    }

                    tv_time.setText(StringUtils.processNullStr(applyFormDetailModel.getVisitDate()));

                    et_orgName.setText(StringUtils.processNullStr(applyFormDetailModel.getVisitOrgName()));
                    et_deptName.setText(StringUtils.processNullStr(applyFormDetailModel.getVisitDeptName()));
                    et_diagnosis.setText(StringUtils.processNullStr(applyFormDetailModel.getIcdName()));
                    // illData holds image paths separated by commas, so "a.jpg,b.jpg" appends two
                    // ImageBean entries in that order; an empty value leaves the grid unchanged.
                    if (!StringUtils.isEmptyWithNullStr(applyFormDetailModel.getIllData())) {
                        String[] paths = applyFormDetailModel.getIllData().split(",");
                        for (int i = 0; i < paths.length; i++) {
                            ImageBean bean = new ImageBean();
                            bean.setPath(paths[i]);
                            mDataList.add(bean);
                        }
                        mAdapter.setNewData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void onAPIFailure(String errorMsg) {
                // A failure whose message contains the form-not-found text is dropped with no
                // toast; every other failure message is shown.
                if (!StringUtils.isEmptyWithNullStr(errorMsg) && errorMsg.contains("申请单不存在")) {
                    return;
                }
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        tv_save.setOnClickListener(this);
        mCommonBack.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_ignore.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        mStartTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is formatted the same way as mCurrentDay, so the two strings are
                // compared in one format.
                String selTime = DateUtils.DATE_FORMAT_DATE(date);
                if(!StringUtils.isEmptyWithNullStr(selTime)){
                   Integer timeResult =  DateUtils.compareTwoTimes(selTime,mCurrentDay,DateUtils.DATE_FORMAT_DATE);
                    // A result of 2 is handled as a date after today: the toast is shown and
                    // tv_time keeps its old value. Any other result is accepted.
                    if(2 == timeResult.intValue()){
                        ToastUtil.showMessage("出院时间不能大于当前时间");
                    }else{
                        tv_time.setText(selTime);
                    }
                }
            }
        });

        chk_outPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checkboxes act as a radio pair. A click always leaves the clicked box
                // checked, even when the click would have unchecked it, and clears the other box.
                chk_outPatient.setChecked(true);
                chk_inPatient.setChecked(false);

                tv_timeTitle.setText("就诊时间：");
            }
        });

        chk_inPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_inPatient.setChecked(true);
                chk_outPatient.setChecked(false);

                tv_timeTitle.setText("出院时间：");

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps that have no item behind them.
                if (adapter == null || adapter.getItem(position) == null){
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("LookPos", position);
                // The whole image list and the tapped index are passed so the viewer opens at that
                // image; the cast lets the list go in as a Serializable extra.
                intent.putExtra("ScanImageList", (ArrayList) adapter.getData());
                intent.setClass(ApplyFormActivity.this, ScanImageListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            //同意
            case R.id.tv_agree:
                // Agree and ignore only send a request once an application id is known.
                if (!StringUtils.isEmptyWithNullStr(applyId)) {
                    PatientManageCtrl.agreeApplyForm(applyId, new BaseApiCallback() {
                        @Override
                        protected void onAPISuccess(String result) {
                            // After a successful agree, the patient's visit records open when a
                            // patient id is known; this screen is not finished.
                            if(!StringUtils.isEmptyWithNullStr(mPatientId)){
                                Intent mIntent = new Intent(ApplyFormActivity.this, VisitRecordActivity.class);
                                mIntent.putExtra("patientId",mPatientId);
                                startActivity(mIntent);
                            }
                            if(mIsChatRoomEnterFlag){
                                //同意成功，发送sticky事件
                                EventBus.getDefault().postSticky(new DoAgreeManageEvent(true));
                            }
                        }

                        @Override
                        protected void onAPIFailure(String errorMsg) {
                            ToastUtil.showMessage(errorMsg);
                        }
                    });
                }
                break;
            //忽略
            case R.id.tv_ignore:
                if (!StringUtils.isEmptyWithNullStr(applyId)) {
                    PatientManageCtrl.refuseApplyForm(applyId, new BaseApiCallback() {
                        @Override
                        protected void onAPISuccess(String result) {
                            // A successful ignore posts the event with false, then closes the
                            // screen.
                            if(mIsChatRoomEnterFlag){
                                //忽略成功，发送sticky事件
                                EventBus.getDefault().postSticky(new DoAgreeManageEvent(false));
                            }
                            finish();
                        }

                        @Override
                        protected void onAPIFailure(String errorMsg) {
                            ToastUtil.showMessage(errorMsg);
                        }
                    });
                }
                break;
            case R.id.tv_save: //保存申请单
                updateApplyForm();
                break;
            case R.id.tv_time:
                mStartTimePicker.show();
                break;
        }
    }

    /**
     * Maps the checked box to the visit type sent to the server, "1" for outpatient and "2" for
     * inpatient; the inpatient check runs second, so "2" is sent if both boxes are checked.
     */
    private void updateApplyForm() {
        String visitType = "";
        if(chk_outPatient.isChecked()){
            visitType = "1";
        }
        if(chk_inPatient.isChecked()){
            visitType = "2";
        }

        // With neither box checked, or no application id, nothing is sent and no message is shown.
        if(!StringUtils.isEmptyWithNullStr(visitType) && !StringUtils.isEmptyWithNullStr(applyId)){
            // The date, hospital, department and diagnosis are sent as their current text, even
            // when empty.
            PatientManageCtrl.updateApplyForm(applyId, visitType, tv_time.getText().toString(), et_orgName.getText().toString(),
                    et_deptName.getText().toString(), et_diagnosis.getText().toString(), new BaseApiCallback() {
                        @Override
                        protected void onAPISuccess(String result) {
                            ToastUtil.showMessage("保存成功");
                            finish();
                        }

                        @Override
                        protected void onAPIFailure(String errorMsg) {
                            ToastUtil.showMessage(errorMsg);
                        }
                    });
        }
    }
}
