/*
 * Binds each InquiryBean to one wait_service_child_item row through BaseQuickAdapter's convert
 * callback. Fields shared by every row are set first: reservation time, name, gender and age.
 * Click listeners are then registered for the four action views. After that, the integer status
 * picks the branch that decides the time label, the info line, the cancel reason and which action
 * views are visible. Time values go through DateUtils.formatTimeHHMM before display, and
 * Html.fromHtml colours only the value after each label.
 */
package com.evlalor.mgd.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class WaitServiceChildAdapter extends BaseQuickAdapter<InquiryBean, BaseViewHolder> {
    public WaitServiceChildAdapter(List<InquiryBean> data) {
        super(R.layout.wait_service_child_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryBean item) {
        if (item != null) {
            // Gender 1 shows the first label, and any other value, including 0, shows the second.
            // Each of the four listeners is registered on every bind, so clicks reach the
            // adapter's child-click listener whatever the status.
            helper.setText(R.id.tv_appTime, item.getReservationTime())
                    .setText(R.id.tv_name, StringUtils.processNullStr(item.getPatientName()))
                    .setText(R.id.tv_sex, item.getPatientGender() == 1 ? "男" : "女")
                    .setText(R.id.tv_age, StringUtils.processNullStr(item.getPatientAge()))
                    .addOnClickListener(R.id.tv_accept).addOnClickListener(R.id.tv_refuse)
                    .addOnClickListener(R.id.tv_goRoom).addOnClickListener(R.id.tv_lookDetail)
            ;
            // Statuses 1 to 6 each have a branch. Any other value falls to default, so only the
            // shared fields above change for that row.
            switch (item.getStatus()) {
                case 1://待接单
                    // The length check keeps substring(5, 16) in range. It takes "MM-dd HH:mm" of a
                    // "yyyy-MM-dd HH:mm:ss" value. Empty values, and values of 16 characters or
                    // fewer, clear tv_endTime.
                    if (!StringUtil.isEmpty(item.getReceiptEndTime()) && item.getReceiptEndTime().length() > 16) {
                        helper.setText(R.id.tv_endTime, "订单截止：" + StringUtils.processNullStr(item.getReceiptEndTime().substring(5, 16)));
                    } else {
                        helper.setText(R.id.tv_endTime, "");
                    }
                    // Html.fromHtml turns the font tag into a span: the label keeps the default
                    // colour and only the illness text is drawn in #333333.
                    helper.setText(R.id.tv_preInfo, Html.fromHtml("诊前信息：<font color='#333333'>" + StringUtils.processNullStr(item.getIllState()) + "</font>")).setVisible(R.id.tv_preInfo, true);

                    // In BaseViewHolder, setGone(id, true) makes a view VISIBLE and setVisible(id,
                    // false) makes it INVISIBLE. So pending rows show accept and refuse, while the
                    // unread marker is hidden but keeps its space.
                    helper.setGone(R.id.tv_refuse, true)
                            .setGone(R.id.tv_accept, true)
                            .setVisible(R.id.iv_unRead, false);
                    break;
                case 2://已接单
                    // A null or empty limit end time skips the formatter and leaves an empty
                    // suffix after the label.
                    String s_limitEndTime = "";
                    if (!StringUtil.isEmpty(item.getLimitEndTime())) {
                        s_limitEndTime = DateUtils.formatTimeHHMM(item.getLimitEndTime());
                    }
                    // Accepted rows show the pre-visit info and tv_goRoom. setGone with true here
                    // means VISIBLE.
                    helper.setText(R.id.tv_preInfo, Html.fromHtml("诊前信息：<font color='#333333'>" + StringUtils.processNullStr(item.getIllState()) + "</font>"))
                            .setGone(R.id.tv_preInfo, true)
                            .setGone(R.id.tv_goRoom, true)
                            .setText(R.id.tv_endTime, "服务截止：" + StringUtils.processNullStr(s_limitEndTime));
                    break;
                case 3:
                    String s_startTime = "";
                    if (!StringUtil.isEmpty(item.getStartTime())) {
                        s_startTime = DateUtils.formatTimeHHMM(item.getStartTime());
                    }

                    //诊断信息
                    helper.setText(R.id.tv_preInfo, Html.fromHtml("诊断：<font color='#333333'>" + StringUtils.processNullStr(item.getIcdName()) + "</font>"))
                            .setGone(R.id.tv_preInfo, true)
                            .setGone(R.id.tv_lookDetail, true)
                            .setText(R.id.tv_endTime, "问诊时间：" + s_startTime);

                    break;
                case 4://患者取消
                    String s_cancelTime = "";
                    if (!StringUtil.isEmpty(item.getCancelTime())) {
                        s_cancelTime = DateUtils.formatTimeHHMM(item.getCancelTime());
                    }
                    // Patient cancellations show a fixed cancel type plus the cancelReason text,
                    // both VISIBLE.
                    helper.setText(R.id.tv_preInfo, Html.fromHtml("取消类型：<font color='#333333'>患者取消</font>"))
                            .setVisible(R.id.tv_preInfo, true)
                            .setText(R.id.tv_cancelReason, Html.fromHtml("取消理由：<font color='#333333'>" + StringUtils.processNullStr(item.getCancelReason()) + "</font>"))
                            .setVisible(R.id.tv_cancelReason, true)
                            .setText(R.id.tv_endTime, "取消时间：" + DateUtils.formatTimeHHMM(s_cancelTime));
                    break;
                case 5://医生拒绝
                    String s_refuseTime = "";
                    if (!StringUtil.isEmpty(item.getRefuseTime())) {
                        s_refuseTime = DateUtils.formatTimeHHMM(item.getRefuseTime());
                    }
                    // Same layout as the patient-cancel branch, but the reason comes from
                    // getRefuseReason and the time from getRefuseTime.
                    helper.setText(R.id.tv_preInfo, Html.fromHtml("取消类型：<font color='#333333'>医生拒绝</font>"))
                            .setVisible(R.id.tv_preInfo, true)
                            .setText(R.id.tv_cancelReason, Html.fromHtml("取消理由：<font color='#333333'>" + StringUtils.processNullStr(item.getRefuseReason()) + "</font>"))
                            .setVisible(R.id.tv_cancelReason, true)
                            .setText(R.id.tv_endTime, "取消时间：" + DateUtils.formatTimeHHMM(s_refuseTime));
                    break;
                case 6://接单超时
                    String s_cancelTimeTime = "";
                    if (!StringUtil.isEmpty(item.getCancelTime())) {
                        s_cancelTimeTime = DateUtils.formatTimeHHMM(item.getCancelTime());
                    }
                    // A receipt timeout has no reason text, so tv_cancelReason is set GONE and
                    // removed from the layout. The time still comes from getCancelTime.
                    helper.setText(R.id.tv_preInfo, Html.fromHtml("取消类型：<font color='#333333'>接单超时</font>"))
                            .setVisible(R.id.tv_preInfo, true)
                            .setText(R.id.tv_cancelReason, "取消理由：")
                            .setGone(R.id.tv_cancelReason, false)
                            .setText(R.id.tv_endTime, "取消时间：" + DateUtils.formatTimeHHMM(s_cancelTimeTime));
                    break;
                default:
                    break;
            }
        }
    }
}
