/*
 * Fills each patient_report_item row from a NewPatientReportModel through BaseQuickAdapter, which
 * calls convert once per bound row of the list passed to the constructor. Text fields go through
 * StringUtils.processNullStr, and the apply time is parsed and reformatted. The avatar gets a
 * gender default before any patient photo is loaded. The agree and ignore buttons are registered
 * as child-click views, so their taps reach the item-child click listener the owner sets on this
 * adapter.
 */
package com.evlalor.mgd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.patient.NewPatientReportModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;

import java.util.List;

public class NewPatientReportAdapter extends BaseQuickAdapter<NewPatientReportModel, BaseViewHolder> {

    public NewPatientReportAdapter(List<NewPatientReportModel> data) {
        super(R.layout.patient_report_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewPatientReportModel item) {
        if (item != null) {
            // Each setText returns the helper, so all the text fields and both child-click
            // registrations chain on one expression.
            helper.setText(R.id.tv_name, StringUtils.processNullStr(item.getPatientName()))
                    .setText(R.id.tv_age, StringUtils.processNullStr(item.getPatientAge()))
                    .setText(R.id.tv_diagnosis, StringUtils.processNullStr(item.getIcdName()))
                    .setText(R.id.tv_time, StringUtils.processNullStr(item.getVisitDate()))
                    .setText(R.id.tv2, item.getVisitType() == 1 ? "就诊时间：" : "出院时间：")
                    .setText(R.id.tv_applyTime, StringUtils.isEmptyWithNullStr(item.getCreateTime()) ? "" : DateUtils.formatDefault2(DateUtils.stringToDate(item.getCreateTime())))
                    .addOnClickListener(R.id.tv_agree)
                    .addOnClickListener(R.id.tv_ignore);
            // Gender 2 is female. Every other value, including zero, falls to the male label and
            // the boy default head.
            if (2 == item.getPatientGender()) {
                helper.setText(R.id.tv_sex, "女");
                Glide.with(mContext)
                        .load(R.drawable.defaulthead_girl)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            } else {
                helper.setText(R.id.tv_sex, "男");
                Glide.with(mContext)
                        .load(R.drawable.defaulthead_boy)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }
            // When a photo path exists, it is passed with Internet_HOST to NetUtils.Judgeurl to
            // get the address. This load goes into the same ImageView, and Glide replaces the
            // earlier default-head request on that view, so the default stays only when there is
            // no photo.
            if (!StringUtils.isEmptyWithNullStr(item.getPatientPhoto())) {
                Glide.with(mContext)
                        .load(NetUtils.Judgeurl(item.getPatientPhoto(), SConstant.Internet_HOST))
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }
        }
    }
}
