/*
 * Renders cancelled consultations as item_serve_cancel rows, one per InquiryBean. Each row shows
 * the patient's name, gender with a matching default avatar, age, first-reply and new-consultation
 * badges, and the cancellation type, reason and time. The status decides the type text and where
 * the reason and time come from: 4 uses the cancel fields, 5 uses the refuse fields, 6 shows a
 * timeout with no reason, and anything else blanks both. Row taps go to the ItemClickInterface
 * with the item, its position and the row's view id.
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
 * 取消服务列表
 */

public class CancelServiceAdapter extends RecyclerView.Adapter<CancelServiceAdapter.CustomHolder>{

    private List<InquiryBean> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public CancelServiceAdapter(Context context, List<InquiryBean> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. The caller must trigger a
     * refresh for the rows to change.
     */
    public void setDataList(List<InquiryBean> list) {
        this.mDataList = list;
    }


    /**
     * adapter的ViewHolder
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        View lay_itemView;
        ImageView img_headview;
        TextView tv_patientName;
        TextView tv_patientGender;
        TextView tv_patientAge;
        //取消服务的详情容器
        View lay_contentDetail;
        //取消类型
        TextView tv_cancelType;
        //取消原因
        TextView tv_cancelReason;
        //取消时间
        TextView tv_cancelTime;
        //新咨询标识
        TextView tv_newInquiry;
        //首次回复标识
        TextView tv_firstSign;


        CustomHolder(View view){
            super(view);
            lay_itemView = (View) view.findViewById(R.id.lay_itemView);
            img_headview = (ImageView) view.findViewById(R.id.img_headview);
            tv_patientName = (TextView) view.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) view.findViewById(R.id.tv_patientGender);
            tv_patientAge = (TextView) view.findViewById(R.id.tv_patientAge);
            lay_contentDetail = (View) view.findViewById(R.id.lay_contentDetail);
            tv_cancelType = (TextView) view.findViewById(R.id.tv_cancelType);
            tv_cancelReason = (TextView) view.findViewById(R.id.tv_cancelReason);
            tv_cancelTime = (TextView) view.findViewById(R.id.tv_cancelTime);
            tv_newInquiry = (TextView) view.findViewById(R.id.tv_newInquiry);
            tv_firstSign = (TextView) view.findViewById(R.id.tv_firstSign);

        }
    }

    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_serve_cancel, parent, false);
        CustomHolder holder = new CustomHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final InquiryBean itemData = mDataList.get(position);
        if(itemData != null){
            holder.tv_patientName.setText(StringUtil.isEmpty(itemData.getPatientName()) ? "" : itemData.getPatientName());

            // Gender 2 selects the female label and the girl avatar. Any other value gets the male
            // label and the patient avatar. Both avatars load with GlideConfig's circle-transform
            // options.
            if(2==itemData.getPatientGender()){
                holder.tv_patientGender.setText("女");
                Glide.with(mContext).load(R.drawable.defaulthead_girl)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into(holder.img_headview);
            }else{
                holder.tv_patientGender.setText("男");
                Glide.with(mContext).load(R.drawable.headview_patient)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into(holder.img_headview);
            }

            holder.tv_patientAge.setText(StringUtil.isEmpty(itemData.getPatientAge()) ? "" : (itemData.getPatientAge()));

            // The status switch below sets tv_cancelReason in every case, so this value is always
            // replaced before the bind ends.
            holder.tv_cancelReason.setText(StringUtil.isEmpty(itemData.getCancelReason()) ? "" : itemData.getCancelReason());

            //首次回复标识
            String firstSignFlag = itemData.getFirstSignFlag();
            // The badge shows only for the exact string "1". INVISIBLE keeps the badge's space in
            // the layout, so rows with and without it line up the same way.
            if(!StringUtils.isEmptyWithNullStr(firstSignFlag) && "1".equals(firstSignFlag)){
                holder.tv_firstSign.setVisibility(View.VISIBLE);
            }else{
                holder.tv_firstSign.setVisibility(View.INVISIBLE);
            }

            //新咨询标识
            String inquiryIndex = itemData.getInquiryIndex();
            // The new-consultation badge shows only when inquiryIndex is exactly "0". Any other
            // value, including an empty one, hides it.
            if(!StringUtils.isEmptyWithNullStr(inquiryIndex) && "0".equals(inquiryIndex)){
                holder.tv_newInquiry.setVisibility(View.VISIBLE);
            }else{
                holder.tv_newInquiry.setVisibility(View.INVISIBLE);
            }

            // Cleared first because status 6 and the default case set no time. Without this, a
            // reused holder would show the previous row's time.
            holder.tv_cancelTime.setText("");
            //状态-4-患者取消;5-医生拒绝;6-接单超时
            switch(itemData.getStatus()){
                case 4:
                    holder.tv_cancelType.setText("患者取消");
                    holder.tv_cancelReason.setText(StringUtil.isEmpty(itemData.getCancelReason()) ? "" : itemData.getCancelReason());
                    String cancelTime = itemData.getCancelTime();
                    // Only a time longer than 16 characters is shown, cut to its first 16. For
                    // example, "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A time of exactly
                    // 16 characters leaves the field blank.
                    if(!StringUtil.isEmpty(cancelTime) && cancelTime.length()>16){
                        holder.tv_cancelTime.setText(cancelTime.substring(0,16));
                    }
                    break;
                case 5:
                    holder.tv_cancelType.setText("医生拒绝");
                    holder.tv_cancelReason.setText(StringUtil.isEmpty(itemData.getRefuseReason()) ? "" : itemData.getRefuseReason());
                    String refuseTime = itemData.getRefuseTime();
                    // Applies the same length check and cut as the cancel time, using the refusal
                    // time.
                    if(!StringUtil.isEmpty(refuseTime) && refuseTime.length()>16){
                        holder.tv_cancelTime.setText(refuseTime.substring(0,16));
                    }
                    break;
                case 6:
                    holder.tv_cancelType.setText("接单超时");
                    holder.tv_cancelReason.setText("");
                    break;
                default:
                    holder.tv_cancelType.setText("");
                    holder.tv_cancelReason.setText("");
                    break;

            }

            //条目view
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires only while both the listener and the list are set. It passes
                    // lay_itemView's id as the view id.
                    if(mListener!=null && mDataList!=null){
                        mListener.onItemClick(itemData, position, R.id.lay_itemView);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding does not start until a list is set.
        return mDataList!=null ? mDataList.size() : 0;
    }

    /**
     * 点击item接口
     */
    public interface ItemClickInterface{
        /**
         * The item and position are the values captured when the row was last bound. viewId
         * identifies which view was tapped.
         */
        void onItemClick(InquiryBean item, int position, int viewId);
    }

}
