/*
 * Shows one InquiryBean per row: patient name, gender with a matching round avatar, age, an ICD
 * name, a cut start time and two flag labels. The flag labels switch between VISIBLE and
 * INVISIBLE, so a hidden label still takes up its space. A row tap reports the item, its bind-time
 * position and R.id.lay_itemView to an ItemClickInterface.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

/**
 * 服务结束
 */
public class ServeFinishAdapter extends RecyclerView.Adapter<ServeFinishAdapter.CustomHolder> {

    private List<InquiryBean> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;


    public ServeFinishAdapter(Context context, List<InquiryBean> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Replaces the reference without notifying, so a notify call is needed before the rows change.
     */
    public void setDataList(List<InquiryBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_serve_finish, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final InquiryBean itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_patientName.setText(StringUtil.isEmpty(itemData.getPatientName())? "" : itemData.getPatientName());
            // Gender code 2 selects 女 and the defaulthead_girl drawable, and any other code gives
            // 男 and headview_patient. Both load through Glide with GlideConfig's circle-transform
            // options. Loading on every bind replaces whatever the reused ImageView showed.
            if (2 == itemData.getPatientGender()) {
                holder.tv_patientGender.setText("女");
                Glide.with(mContext).load(R.drawable.defaulthead_girl).apply(GlideConfig.getOptionsWithCircleTransform(mContext)).into(holder.img_headview);
            } else {
                holder.tv_patientGender.setText("男");
                Glide.with(mContext).load(R.drawable.headview_patient).apply(GlideConfig.getOptionsWithCircleTransform(mContext)).into(holder.img_headview);
            }
            String firstSignFlag = itemData.getFirstSignFlag();
            // Only the exact string "1" shows tv_firstSign; values such as "01" or " 1" hide it.
            if(!StringUtils.isEmptyWithNullStr(firstSignFlag) && "1".equals(firstSignFlag)){
                holder.tv_firstSign.setVisibility(View.VISIBLE);
            }else{
                holder.tv_firstSign.setVisibility(View.INVISIBLE);
            }
            String inquiryIndex = itemData.getInquiryIndex();
            // Likewise, tv_newInquiry shows only when inquiryIndex is exactly "0".
            if(!StringUtils.isEmptyWithNullStr(inquiryIndex) && "0".equals(inquiryIndex)){
                holder.tv_newInquiry.setVisibility(View.VISIBLE);
            }else{
                holder.tv_newInquiry.setVisibility(View.INVISIBLE);
            }
            // Age is shown without the leading space that RefuseRecipeListAdapter adds.
            holder.tv_patientAge.setText(StringUtil.isEmpty(itemData.getPatientAge()) ? "" : (itemData.getPatientAge()));
            holder.tv_contentDetail.setText(StringUtil.isEmpty(itemData.getIcdName()) ? "" : itemData.getIcdName());
            String startTime = itemData.getStartTime();
            // This needs 16 or more characters, the same rule as in
            // RefuseRecipeListAdapter. A start time of exactly 16 characters is shown as is, and
            // longer ones are cut to 16.
            if (!StringUtil.isEmpty(startTime) && startTime.length() >= 16) {
                holder.tv_consultTime.setText(startTime.substring(0, 16));
            }

            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mDataList != null) {
                        // The click type is always R.id.lay_itemView, with the position captured
                        // when the row was bound.
                        mListener.onItemClick(itemData, position, R.id.lay_itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads from it.
        return mDataList != null ? mDataList.size() : 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        ImageView img_headview;
        TextView tv_patientName;
        TextView tv_patientGender;
        TextView tv_patientAge;
        View lay_contentDetail;
        TextView tv_contentDetail;
        TextView tv_consultTime;
        TextView tv_newInquiry;
        TextView tv_firstSign;

        CustomHolder(View v) {
            super(v);
            lay_itemView = v.findViewById(R.id.lay_itemView);
            img_headview = (ImageView) v.findViewById(R.id.img_headview);
            tv_patientName = (TextView) v.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) v.findViewById(R.id.tv_patientGender);
            tv_patientAge = (TextView) v.findViewById(R.id.tv_patientAge);
            lay_contentDetail = v.findViewById(R.id.lay_contentDetail);
            tv_contentDetail = (TextView) v.findViewById(R.id.tv_contentDetail);
            tv_consultTime = (TextView) v.findViewById(R.id.tv_consultTime);
            tv_newInquiry = (TextView) v.findViewById(R.id.tv_newInquiry);
            tv_firstSign = (TextView) v.findViewById(R.id.tv_firstSign);
        }
    }


    public interface ItemClickInterface {
        /**
         * clickType receives the tapped view's id.
         */
        void onItemClick(InquiryBean selectedData, int selectedPosition, int clickType);
    }

}
