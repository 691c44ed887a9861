/*
 * Lists the staff's service configurations fetched from the server for SConstant.OrgCode and
 * offers static helpers that open or close one service through an activation request. The list,
 * adapter and progress dialog are static so that getCfgByStaff, openService, closeService and
 * activeInquiry can run without an activity reference. onCreate must run init before anything
 * shows the progress dialog, and initView before initListener, because those steps create the
 * dialog and the adapter. Every activation call goes through the private activeInquiry, which can
 * trigger getCfgByStaff again to refresh the list once the server answers.
 */
package com.evlalor.mgd.view.serviceManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.NewServiceManageAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ServeManageCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.setting.ServeManageBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.CustomProgressDialog;
import com.evlalor.mgd.widget.ServiceChoseEditDialog;
import com.evlalor.mgd.widget.ShowArrangeDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewServiceManageActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private TextView tv_save;
    /**
     * Static so the static helpers can reach the list and adapter. mDataList is replaced as a
     * whole by each non-empty fetch and never merged.
     */
    private static List<ServeManageBean> mDataList = new ArrayList<>();
    private static NewServiceManageAdapter mAdapter;
    private RecyclerView mRecyclerview;

    /**
     * Created in init and nulled in onDestroy, so every show and dismiss below checks it for null
     * first.
     */
    @SuppressLint("StaticFieldLeak")
    private static CustomProgressDialog progressDialog;

    @Override
    protected void init() {
        progressDialog = new CustomProgressDialog(this, "加载中...", R.drawable.customprogress_dialog_anim);
        // All four components are zero, so the dialog window gets a fully transparent background.
        // getWindow can return null, hence the guard.
        ColorDrawable cd = new ColorDrawable(Color.argb(0, 0, 0, 0));
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(cd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_service_manage);
        // init must come first: initView and the later onResume fetch both expect progressDialog
        // to exist already.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        mCommonBack = findViewById(R.id.common_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("服务管理");
        tv_save = (TextView) findViewById(R.id.rightToolbarTtitle);
        tv_save.setText("保存");

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_out);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data, so the empty view is shown until getCfgByStaff delivers a non-empty
        // list.
        mAdapter = new NewServiceManageAdapter(null);
        mRecyclerview.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the list also refreshes after returning from
        // ManageArrangeActivity.
        getCfgByStaff();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static adapter and dialog. Only the
        // instance whose RecyclerView still holds the static adapter clears them, so it does not
        // tear down another screen's state.
        if (mAdapter == mRecyclerview.getAdapter()) {
            mAdapter = null;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        tv_save.setOnClickListener(this);
        mCommonBack.setOnClickListener(this);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the progress dialog only if it exists and is hidden, then requests the configuration
     * list. Both outcomes dismiss the dialog.
     */
    public static void getCfgByStaff() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        ServeManageCtrl.getCfgByStaff(SConstant.OrgCode, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String resultContent) {
                LogUtil.e("获取服务管理浏览 --数据成功  = " + resultContent);
                List<ServeManageBean> listTemp = FastJsonUtil.getListObjects(resultContent, ServeManageBean.class);
                // An empty or unparsable result leaves the previous list on screen. The mAdapter
                // check matters because the callback can arrive after onDestroy has nulled the
                // adapter.
                if (listTemp != null && listTemp.size() > 0 && mAdapter != null) {
                    mDataList = listTemp;
                    mAdapter.setNewData(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                LogUtil.e("获取服务管理浏览 --数据失败！" + errorMessage + "");
                ToastUtil.showMessage(errorMessage, SConstant.LongToastTime);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Type "1" activates at once. Any other type branches on whether schedule templates (mdata)
     * exist: with templates, the user picks a start time; without them, the service is activated
     * and the user is offered a jump to scheduling.
     */
    public static void openService(Context mContext,List<ServeManageBean.InquiryListBean.TemplateWeekListBean> mdata, final String deptId, final String inquiryId, String type) {
        if (type.equals("1")) {//不出弹窗，直接开通
            // optType 0 with an empty reason and empty time period.
            activeInquiry(deptId, inquiryId, "", 0, "");
        } else {
            //有模板就弹窗显示已有的排班信息，选择号源开始生成时间后提交
            if (mdata != null && mdata.size() > 0) {
                // The dialog cannot be dismissed by back or by an outside touch, so the user must
                // choose one of its two buttons.
                final ShowArrangeDialog customDialog = new ShowArrangeDialog(mContext, mdata, "视频问诊已存在如下排班记录，请选择号源开始生成时间：", "确定", "", false, false);
                customDialog.show();
                customDialog.setCancelable(false);
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.setClicklistener(new ShowArrangeDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(String time) {
                        if (customDialog != null) {
                            customDialog.dismiss();
                            // optType 1 carries the time chosen in the dialog as optTimePeriod.
                            activeInquiry(deptId, inquiryId, "", 1, time);
                        }
                    }

                    @Override
                    public void doCancel() {
                        if (customDialog != null) {
                            customDialog.dismiss();
                            // The reload is sent only once the activation request has completed.
                            activeInquiry(deptId, inquiryId, "", 2, "", true);
                        }
                    }
                });

            } else {//没有模板，提示跳转排班
                // The activation request goes out before the dialog opens, so it is sent whichever
                // button the user then presses.
                activeInquiry(deptId, inquiryId, "", 0, "");
                final CustomDialog customDialog = new CustomDialog(mContext, "", "视频问诊需要设置排班后患者才能查看并购买问诊服务，是否立刻排班？", "排班", "取消", false, false);
                customDialog.show();
                customDialog.setCancelable(false);
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (customDialog != null) {
                            customDialog.dismiss();
                            // EnterFlag "ArrangeListToAdd", along with the department and inquiry
                            // ids, tells ManageArrangeActivity which service to schedule.
                            Intent intent2 = new Intent(mContext, ManageArrangeActivity.class);
                            intent2.putExtra("EnterFlag", "ArrangeListToAdd");
                            intent2.putExtra(SConstant.deptId, deptId);
                            intent2.putExtra(SConstant.inquiryId, inquiryId);
                            mContext.startActivity(intent2);
                        }
                    }

                    @Override
                    public void doCancel() {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                    }
                });
            }
        }
    }


    /**
     * Asks for a reason before closing a service. The dialog text depends on type: "1" gets the
     * shorter message, and any other value gets the one that also mentions stopping existing
     * schedules.
     */
    public static void closeService(Context context,final SwitchButton switchButton,final TextView tv_cover,final TextView tv_manage_source, final String deptId, final String inquiryId, final String type) {
        String content = "";
        if (type.equals("1")) {
            content = "关闭服务后，不影响服务中的订单，待服务的订单将失效并自动退费给患者，请告知患者原因：";
        } else {
            content = "关闭服务后，不影响服务中的订单，待服务的订单将失效并自动退费给患者，原有的排班、号源将进行停诊，请告知患者停诊原因：";
        }
        final ServiceChoseEditDialog customDialog = new ServiceChoseEditDialog(context, "关闭服务", content, "提交", "取消");
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setHint("<font color='#F75940'>*</font>请输入停诊原因");
        customDialog.setClicklistener(new ServiceChoseEditDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String editStr) {
                if (customDialog != null) {
                    // An empty reason only shows a toast and keeps the dialog open, so the request
                    // cannot be sent without a reason.
                    if (StringUtil.isEmpty(editStr)) {
                        ToastUtil.showMessage("请输入停诊原因");
                    } else {
                        customDialog.dismiss();
                        if (type.equals("2")) {
                            // Only type "2" shows the cover view. The manage-source view is
                            // disabled for every type.
                            tv_cover.setVisibility(View.VISIBLE);
                        }
                        tv_manage_source.setEnabled(false);
                        // Sends the entered reason as editStr with optType 0 and no time period,
                        // and does not reload the list afterwards.
                        activeInquiry(deptId, inquiryId, editStr, 0, "");
                    }
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    // Flips the switch back to its previous state, so canceling leaves the service
                    // shown as it was.
                    switchButton.setChecked(!switchButton.isChecked());//取消关闭服务
                }

            }
        });
    }

    /**
     * Public entry point: it never asks for a reload, so callers that need a refreshed list must
     * call getCfgByStaff themselves.
     */
    public static void activeInquiry(final String deptId, final String inquiryId, final String editStr, int optType, String optTimePeriod) {
        activeInquiry(deptId, inquiryId, editStr, optType, optTimePeriod, false);
    }

    // reload asks for the service list again once the request has answered, either way.
    private static void activeInquiry(final String deptId, final String inquiryId, final String editStr, int optType, String optTimePeriod, final boolean reload) {
        // optType travels as text, for example 2 becomes "2". The optional reload runs on both
        // success and failure, so the list reflects whatever state the server ended in.
        ServeManageCtrl.activeInquiry(deptId, inquiryId, editStr, optType + "", optTimePeriod, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String resultContent) {
                LogUtil.e("=== 服务管理===开通关闭服务 --操作成功  = " + resultContent);
                if (reload) {
                    getCfgByStaff();
                }
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                LogUtil.e("设置失败!" + errorMessage + "");
                ToastUtil.showMessage(errorMessage, SConstant.LongToastTime);
                if (reload) {
                    getCfgByStaff();
                }
            }
        });
    }


}
