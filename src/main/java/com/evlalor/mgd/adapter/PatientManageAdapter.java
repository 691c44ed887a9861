/*
 * Fills each patient_manage_item row from a PatientListModel through BaseQuickAdapter.convert. The
 * row shows an age computed from the birthday, a gender label and avatar, the create time, the
 * name, a first-sign badge and a flow of tag chips. Every field is written on each bind, with an
 * explicit empty or hidden state when data is missing, so a recycled row does not keep values from
 * an earlier patient.
 */
package com.evlalor.mgd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.patient.PatientListModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PatientManageAdapter extends BaseQuickAdapter<PatientListModel, BaseViewHolder> {


    public PatientManageAdapter(List<PatientListModel> data) {
        super(R.layout.patient_manage_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientListModel item) {
        if (item != null) {
            if (!StringUtils.isEmptyWithNullStr(item.getPatientBirthday())) {
                // Age is computed only when a birthday is present. Otherwise the label is cleared.
                int age=DateUtils.getAge(DateUtils.getYYYYMMToDate(item.getPatientBirthday()));
                // For age 35 the text "35" has no suffix, so the year suffix is appended, giving
                // "35" followed by that suffix.
                helper.setText(R.id.tv_age,String.valueOf(age).contains("岁")?String.valueOf(age):String.valueOf(age)+"岁");
            } else {
                helper.setText(R.id.tv_age, "");
            }


            // Gender 2 is female. Any other value is shown as male and first gets the boy default
            // head.
            if (2 == item.getPatientGender()) {
                helper.setText(R.id.tv_sex,"女");
                Glide.with(mContext)
                        .load(R.drawable.defaulthead_girl)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            } else {
                helper.setText(R.id.tv_sex,"男");
                Glide.with(mContext)
                        .load(R.drawable.defaulthead_boy)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }
            // The photo path is resolved with Internet_HOST by NetUtils.Judgeurl and loaded into
            // the same view. Glide replaces the earlier default-head request on that target, so
            // the photo shows when a path exists.
            if (!StringUtils.isEmptyWithNullStr(item.getPatientPhoto())) {
                Glide.with(mContext)
                        .load(NetUtils.Judgeurl(item.getPatientPhoto(), SConstant.Internet_HOST))
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }
            // The time label is filled when a create time is present, and cleared otherwise.
            if (!StringUtils.isEmptyWithNullStr(item.getCreateTime())) {
                // formatDefault3 takes the raw create-time string directly, without a separate
                // parse step.
                helper.setText(R.id.tv_time, DateUtils.formatDefault3(item.getCreateTime()));
            } else {
                helper.setText(R.id.tv_time, "");
            }

            helper.setText(R.id.tv_name, StringUtils.processNullStr(item.getPatientName()));
            String firstSignFlag=item.getFirstSignFlag();
            // The badge shows only when the flag is exactly "1". A null, empty or any other value
            // hides it.
            if (StringUtils.isEmptyWithNullStr(firstSignFlag)||!"1".equals(firstSignFlag)){
                helper.setVisible(R.id.tv_firstSign,false);
            }else {
                helper.setVisible(R.id.tv_firstSign,true);
            }

            TagFlowLayout mFlowLayout = (TagFlowLayout) helper.getView(R.id.tag_fl);

            List<String> tagList = item.getTagList();

            if (tagList != null && tagList.size() > 0) {
                mFlowLayout.setVisibility(View.VISIBLE);
                // A new TagAdapter is built from this patient's tags on each bind. Each chip is an
                // inflated tag_patient_list TextView, and getView's item parameter is the tag
                // string, which shadows the row's model.
                mFlowLayout.setAdapter(new TagAdapter<String>(tagList) {

                    @Override
                    public View getView(FlowLayout parent, final int position, String item) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_patient_list,
                                mFlowLayout, false);

                        tv.setText(item);
                        return tv;
                    }
                });
            } else {
                // GONE rather than INVISIBLE, so a row without tags takes no space for the flow
                // layout.
                mFlowLayout.setVisibility(View.GONE);
            }


        }
    }
}
