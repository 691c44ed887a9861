/*
 * Fills a RecyclerView with ongoing consultations. Each row shows the patient's name, a gender
 * label and a matching round default avatar, the age, the pre-visit information as styled HTML, a
 * deadline, and two optional badges. Taps on the row and on the chat-room button both go to one
 * ItemClickInterface, which receives the bean, the bound position and the id of the tapped view,
 * so the caller tells the two apart by id. The list is held by reference, and setDataList only
 * swaps that reference, so the caller must still notify the adapter before new rows appear.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.evlalor.mgd.widget.BadgeView;
import com.evlalor.mgd.widget.OnDoubleClickListener;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class ServingAdapter extends RecyclerView.Adapter<ServingAdapter.CustomHolder> {

    private Context mContext;

    private List<InquiryBean> mDataList;

    /**
     * May be null, in which case both click handlers do nothing.
     */
    private ItemClickInterface mListener;

    public ServingAdapter(Context mContext,
        List<InquiryBean> mDataList, ItemClickInterface mListener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mListener = mListener;
    }

    /**
     * Replaces the backing list without refreshing any rows.
     */
    public void setDataList(List<InquiryBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_serviving, parent, false);
        return new CustomHolder(mView);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        // Reached only when getItemCount reported rows, so mDataList is non-null here and position
        // is within its size.
        final InquiryBean itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_patientName.setText(StringUtil.isEmpty(itemData.getPatientName()) ? "" : itemData.getPatientName());
            // Gender code 2 selects the female label and avatar. Any other value, including 0 or
            // an unknown code, falls to the male label and avatar.
            if(2 == itemData.getPatientGender()){
                holder.tv_patientGender.setText("女");
                // The avatar is a local drawable, loaded through Glide with the shared circle-crop
                // options from GlideConfig.
                Glide.with(mContext).load(R.drawable.defaulthead_girl).apply(GlideConfig.getOptionsWithCircleTransform(mContext)).into(holder.img_headview);
            }else{
                holder.tv_patientGender.setText("男");
                Glide.with(mContext).load(R.drawable.headview_patient).apply(GlideConfig.getOptionsWithCircleTransform(mContext)).into(holder.img_headview);
            }
            holder.tv_patientAge.setText(StringUtil.isEmpty(itemData.getPatientAge()) ? "" : itemData.getPatientAge());
            // Only the illness text sits inside the font tag, so it is drawn in #333333 while the
            // label keeps the TextView's own color. The value goes through
            // StringUtils.processNullStr before it is concatenated.
            holder.tv_contentDetail.setText(Html.fromHtml("诊前信息：" +"<font color='#333333'>"+ StringUtils.processNullStr(itemData.getIllState())+"</font>"));

            String limitEndTime = itemData.getLimitEndTime();//结束时间
            // Trims "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm" (16 characters). Shorter values
            // are shown as they are, and an empty value clears the view.
            if (!StringUtil.isEmpty(limitEndTime) && limitEndTime.length() > 16) {
                limitEndTime = limitEndTime.substring(0, 16);
            }
            holder.tv_endTime_serve.setText(StringUtil.isEmpty(limitEndTime) ? "" : limitEndTime);

            String firstSignFlag = itemData.getFirstSignFlag();//是否首次签约
            // The badge shows only for the exact flag "1". INVISIBLE rather than GONE keeps its
            // space, so the row layout does not shift between items.
            if(!StringUtils.isEmptyWithNullStr(firstSignFlag) && "1".equals(firstSignFlag)){
                holder.tv_firstSign.setVisibility(View.VISIBLE);
            }else{
                holder.tv_firstSign.setVisibility(View.INVISIBLE);
            }

            String inquiryIndex = itemData.getInquiryIndex();//是否是新的问询
            // The new-inquiry badge shows only when the index is exactly "0". Every other value,
            // including empty, hides it and keeps its space.
            if(!StringUtils.isEmptyWithNullStr(inquiryIndex) && "0".equals(inquiryIndex)){
                holder.tv_newInquiry.setVisibility(View.VISIBLE);
            }else{
                holder.tv_newInquiry.setVisibility(View.INVISIBLE);
            }

            //条目点击
            holder.lay_itemView.setOnClickListener(new OnDoubleClickListener() {
                // The handler captures the item and the position from this bind. Both are passed
                // with the row container's id so the caller can tell this tap from the chat-room
                // button.
                @Override
                public void onMultiClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(itemData, position, R.id.lay_itemView);
                    }
                }
            });

            //点击进入问诊室
            holder.tv_gotoChatRoom.setOnClickListener(new OnDoubleClickListener() {
                // This handler sends the same item and position, but with R.id.tv_gotoChatRoom as
                // the view id.
                @Override
                public void onMultiClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(itemData, position, R.id.tv_gotoChatRoom);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called against it.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Looks up every child view once per holder, so binding only assigns values.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {

        View lay_itemView;
        ImageView img_headview;
        TextView tv_patientName,tv_patientGender,tv_patientAge,tv_newInquiry,tv_firstSign;
        View lay_contentDetail;
        BadgeView badview_unRead;
        TextView tv_lookPreconsult,tv_contentDetail,tv_endTime_serve,tv_gotoChatRoom;
        public CustomHolder(View view) {
            super(view);
            lay_itemView = view.findViewById(R.id.lay_itemView);
            img_headview = (ImageView) view.findViewById(R.id.img_headview);
            tv_patientName = (TextView) view.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) view.findViewById(R.id.tv_patientGender);
            tv_patientAge = (TextView) view.findViewById(R.id.tv_patientAge);
            tv_newInquiry = (TextView) view.findViewById(R.id.tv_newInquiry);
            tv_firstSign = (TextView) view.findViewById(R.id.tv_firstSign);
            lay_contentDetail = view.findViewById(R.id.lay_contentDetail);
            badview_unRead = (BadgeView) view.findViewById(R.id.badview_unRead);
            tv_lookPreconsult = (TextView) view.findViewById(R.id.tv_lookPreconsult);
            tv_contentDetail = (TextView) view.findViewById(R.id.tv_contentDetail);
            tv_endTime_serve = (TextView) view.findViewById(R.id.tv_endTime_serve);

            tv_gotoChatRoom = (TextView) view.findViewById(R.id.tv_gotoChatRoom);

        }
    }

    /**
     * childViewId is the id of the view that was tapped, either R.id.lay_itemView or
     * R.id.tv_gotoChatRoom.
     */
    public interface ItemClickInterface {
        void onItemClick(InquiryBean inquiryBean, int position, int childViewId);
    }

}
