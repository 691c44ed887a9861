/*
 * Binds a list of InquiryBean orders to item_myorder rows in a RecyclerView and reports row taps
 * through ItemClickInterface. The list is held by reference and can be swapped with setDataList.
 * getItemCount treats a null list as empty, so binding only runs while a list is set. Each bind
 * fills the service type, end date and status labels from one bean. It also sets a click listener
 * that hands that bean and its position to the listener given at construction.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.CustomHolder> {

    private Context mContext;
    private List<InquiryBean> mDataList;
    private ItemClickInterface mListener;
    public MyOrderAdapter(Context context, List<InquiryBean> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * This only replaces the reference and does not notify the RecyclerView, so the caller has to
     * call a notify method afterwards for the new rows to appear.
     */
    public void setDataList(List<InquiryBean> dataList){
        this.mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_myorder, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomHolder holder, final int position) {
        // Binding is only requested for positions below getItemCount, which is zero for a null
        // list, so mDataList is non-null here. A null entry leaves the row's views as they were.
        final InquiryBean itemData = mDataList.get(position);
        if (itemData != null) {

            String illState = itemData.getIllState();
            // A null or empty illState shows as an empty label.
            holder.tv_serveType.setText(StringUtil.isEmpty(illState) ? "" : illState);

            String endTime = itemData.getEndTime();
            // Only values longer than 10 characters are cut to their first 10, so a 19-character
            // timestamp keeps its first 10. Shorter values show as they are; null or empty shows empty.
            if (!StringUtil.isEmpty(endTime) && endTime.length() > 10) {
                holder.tv_endTime.setText(endTime.substring(0, 10));
            } else {
                holder.tv_endTime.setText(StringUtil.isEmpty(endTime) ? "" : endTime);
            }

            // Codes 1, 2 and 3 each write their own fixed status text, and no other value writes
            // the label.
            int status = itemData.getStatus();
            switch (status) {
            case 1:
                holder.tv_passStates.setText("待服务");
                break;
            case 2:
                holder.tv_passStates.setText("服务中");
                break;
            case 3:
                holder.tv_passStates.setText("已完成");
                break;
            }

            // The listener is replaced on every bind and passes the bean and the position captured
            // at bind time. Taps do nothing when no listener was given.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }


    /**
     * Finds each row's views once per inflated row, so later binds reuse the same references
     * instead of searching the layout again.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {

        View lay_itemView;
        ImageView img_headview;
        TextView tv_patientName;
        TextView tv_patientGender;
        TextView tv_patientAge;
        TextView tv_serveType;
        TextView tv_endTime;
        TextView tv_passStates;

        CustomHolder(View convertView) {
            super(convertView);
            lay_itemView = convertView.findViewById(R.id.lay_itemView);
            img_headview = (ImageView) convertView.findViewById(R.id.img_headview);
            tv_patientName = (TextView) convertView.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) convertView.findViewById(R.id.tv_patientGender);

            tv_patientAge = (TextView) convertView.findViewById(R.id.tv_patientAge);
            tv_serveType = (TextView) convertView.findViewById(R.id.tv_serveType);
            tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            tv_passStates = (TextView) convertView.findViewById(R.id.tv_passStates);
        }

    }

    /**
     * Receives the tapped bean and the adapter position it was bound at.
     */
    public interface ItemClickInterface {
        void onItemClick(InquiryBean selectedModel, int position);
    }
}
