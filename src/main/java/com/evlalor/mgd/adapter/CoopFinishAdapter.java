/*
 * Renders each finished collaboration record (CoopListModel) into a coopfinish_item row through
 * BaseQuickAdapter, which calls convert once for each item it shows. Null or null-string fields
 * fall back to empty text through StringUtils.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.CoopListModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.StringUtils;

import java.util.List;

// 协作完成
public class CoopFinishAdapter extends BaseQuickAdapter<CoopListModel,BaseViewHolder> {
    public CoopFinishAdapter(List<CoopListModel> data) {
        super(R.layout.coopfinish_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoopListModel item) {
        // Apply time is parsed by DateUtils.stringToDate and then reformatted with formatDefault2.
        // Gender 1 shows 男 and any other value shows 女. Status 2 shows 已完成 and anything else
        // leaves the field blank. Org, dept and doctor are joined with two spaces, then three.
        if (item != null){
            helper.setText(R.id.tv_applyTime, StringUtils.isEmptyWithNullStr(item.getApplyTime())? "" : DateUtils.formatDefault2(DateUtils.stringToDate(item.getApplyTime())));
            helper.setText(R.id.tv_name, StringUtils.processNullStr(item.getPatientName()));
            helper.setText(R.id.tv_sex,item.getPatientGender() == 1 ? "男" :"女");
            helper.setText(R.id.tv_age, item.getPatientAge()+"");
            helper.setText(R.id.tv_status, item.getApplyStatus() == 2 ? "已完成":"");
            helper.setText(R.id.tv_hospital, StringUtils.processNullStr(item.getApplyOrgName()) + "  " +StringUtils.processNullStr(item.getApplyDeptName()) + "   " +StringUtils.processNullStr(item.getApplyDoctorName()));

        }
    }
}
