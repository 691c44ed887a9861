/*
 * Shows waiting consultations grouped by date using BaseQuickAdapter. convert sets the date header
 * for one GroupInquiryListModel and fills its nested RecyclerView with a WaitServiceChildAdapter
 * over the group's InquiryBean list. A tap on a child row opens PreConsultMsgActivity with that
 * consultation's ids, patient name and reservation time. The accept button compares the
 * reservation time with the current time. If DateUtils.getMinuteCount reports more than 30
 * minutes, a blocking dialog is shown. Otherwise, on Android 6.0 and above, camera, audio, storage
 * and phone-state permissions are requested.
 */
package com.evlalor.mgd.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.consult.GroupInquiryListModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.PermissionUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.IM.ImgConsult.PreConsultMsgActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: WaitServiceAdapter
 * @Description: 待服务列表适配器
 */

public class WaitServiceAdapter extends BaseQuickAdapter<GroupInquiryListModel, BaseViewHolder> {
    /**
     * Feature name inserted into the permission rationale message. It is assigned just before the
     * permission request, so the rationale callback builds its text from the current value.
     */
    private String mPermissionDescribe = "";

    /**
     * The layout is wait_service_item. The list goes to BaseQuickAdapter, which calls convert once
     * for each element.
     */
    public WaitServiceAdapter(List<GroupInquiryListModel> data) {
        super(R.layout.wait_service_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GroupInquiryListModel item) {
        if (item != null) {
            // Requires at least 10 characters so substring(0, 10) keeps just the "yyyy-MM-dd"
            // part. A shorter value leaves the header unset.
            if (!StringUtil.isEmpty(item.getGroupDate()) && item.getGroupDate().length() >= 10) {
                String date = item.getGroupDate();
                holder.setText(R.id.tv_date, date.substring(0, 10));
            }

            final List<InquiryBean> itemList = item.getList();
            // A new layout manager, child adapter and listeners are created on every convert, so a
            // recycled group row shows only the current group's consultations.
            RecyclerView rv_child = holder.getView(R.id.rv_child);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rv_child.setLayoutManager(linearLayoutManager);
            WaitServiceChildAdapter adapter = new WaitServiceChildAdapter(itemList);
            rv_child.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is read back from the child adapter by position when tapped. A null
                    // item opens nothing.
                    InquiryBean data = (InquiryBean) adapter.getItem(position);
                    if (data != null) {
                        Intent intent = new Intent(mContext, PreConsultMsgActivity.class);
                        // defaultIntentKey carries the consultation's own id, while inquiryId
                        // carries its inquiry id. Both are read under these exact key strings.
                        intent.putExtra("defaultIntentKey", data.getId());
                        intent.putExtra("inquiryId", data.getInquiryId());
                        intent.putExtra("userId", data.getUserId());
                        intent.putExtra("patientName", data.getPatientName());
                        intent.putExtra("reservationTime", data.getReservationTime());
                        mContext.startActivity(intent);
                    }
                }
            });

            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    final InquiryBean data = (InquiryBean) adapter.getItem(position);
                    if (data != null) {
                        // Locale.US keeps the digits independent of the device locale. The same
                        // formatter produces the current time and is handed to getMinuteCount, so
                        // both times are handled with the yyyy-MM-dd HH:mm pattern.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        String currentTime = DateUtils.getCurrentTimeInString(sdf);
                        String reservationTime = data.getReservationTime();
                        if (view.getId() == R.id.tv_accept) {//接诊
                            // With an empty reservation time, an accept tap does nothing.
                            if (!StringUtils.isEmpty(reservationTime)) {
                                long minuteCount = DateUtils.getMinuteCount(currentTime, reservationTime, sdf);
                                // For example, a minute count of 45 shows the too-early dialog. A
                                // count of 30 or less goes on to the permission check.
                                if (minuteCount > 30) {
                                    showDialog();
                                } else {
                                    // Runtime permission requests exist only from API 23 (Android
                                    // 6.0). On lower versions, nothing further happens on accept.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        mPermissionDescribe = "发起视频";
                                        PermissionUtil.dexterMultipleCheck(mContext, new MultiplePermissionsListener() {
                                                    @Override
                                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                                        report.areAllPermissionsGranted();
                                                    }

                                                    @Override
                                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                                                        // Called when a permission was refused before and
                                                        // can still be asked for. The token is handed to
                                                        // PermissionUtil with a message built from
                                                        // mPermissionDescribe.
                                                        LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
                                                        PermissionUtil.onPermissionRationaleShouldBeShown(mContext, token, "应用需要" + mPermissionDescribe + "权限,请开启");
                                                    }
                                                },
                                                mPermissionDescribe,
                                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                                "android.permission.READ_EXTERNAL_STORAGE",
                                                "android.permission.CAMERA",
                                                "android.permission.READ_PHONE_STATE",
                                                "android.permission.RECORD_AUDIO");
                                    }
                                }
                            }
                        } else if (view.getId() == R.id.tv_refuse) {//拒诊
                            if (!StringUtil.isEmpty(data.getId()) && !StringUtils.isEmpty(reservationTime)) {
                                DateUtils.getMinuteCount(currentTime, reservationTime, sdf);
                            }
                        }
                    }
                }
            });
        }
    }

    /*****
     *  提示未到接诊时间
     */
    public void showDialog() {
        // Builds the dialog with an empty title, the 30-minute notice and one confirm button.
        final CustomDialog dialog = new CustomDialog(mContext, "", "视频问诊最早可以提前30分钟接诊，您还未到接诊时间。", "确定", false, false);
        dialog.show();
        // Back-press and outside-touch cancelling are both turned off, so the dialog closes only
        // through its callbacks.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Both the confirm and the cancel callbacks only dismiss the dialog.
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null) {
                    dialog.dismiss();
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

}
