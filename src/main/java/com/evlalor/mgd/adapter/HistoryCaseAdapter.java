/*
 * Lists past inquiries (InquiryBean) as rows from item_history_case, showing disease, department,
 * doctor name and title, inquiry type and visit date. Binding reads each item and its nested
 * StaffModel. Taps on the row layout go to ItemClickInterface with the item and its bound
 * position. setDataList replaces the list without notifying, so the caller refreshes.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.model.me.StaffModel;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class HistoryCaseAdapter extends RecyclerView.Adapter<HistoryCaseAdapter.CustomHolder> {

    private Context                     mContext;

    private List<InquiryBean> mDataList;
    private ItemClickInterface          mListener;

    public void setDataList(List<InquiryBean> mDataList) {
        this.mDataList = mDataList;
    }

    public HistoryCaseAdapter(Context context, List<InquiryBean> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    public interface ItemClickInterface {
        void onItemClick(InquiryBean inquiry,int pos);
    }


    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_case, parent, false);
        CustomHolder customHolder = new CustomHolder(view);
        return customHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        // A null entry skips the whole bind, including the click listener.
        final InquiryBean itemData = mDataList.get(position);
        if (itemData != null) {
            //病种名称
            holder.tv_bingzhong.setText(StringUtil.isEmpty(itemData.getIcdName())? "" :itemData.getIcdName());
            //科室名称
            holder.tv_deptName.setText(StringUtil.isEmpty(itemData.getDeptName())? "" : itemData.getDeptName());
            // The doctor's name and title are written only when getDoctor returns a model.
            // Otherwise those two views keep whatever text the reused holder already had.
            final StaffModel staffModel = itemData.getDoctor();
            if(staffModel != null){
                holder.tv_doctorName.setText(StringUtil.isEmpty(staffModel.getStaffName())? "" :staffModel.getStaffName());
                holder.tv_position.setText(StringUtil.isEmpty(staffModel.getTitleName())? "" :staffModel.getTitleName());
            }
            //类型名称
            holder.tv_typeName.setText(StringUtil.isEmpty(itemData.getInquiryName())? "" :itemData.getInquiryName());
            //就诊日期
            if(!StringUtil.isEmpty(itemData.getVisitDate()) && itemData.getVisitDate().length()>9){
                // Keeps the first ten characters of the visit date when it has at least ten and
                // drops the rest. Shorter or empty values leave tv_time unchanged.
                holder.tv_time.setText(itemData.getVisitDate().substring(0,10));
            }
            // A new listener is built on each bind and captures the item and position from that
            // bind. It also checks mDataList before calling out.
            holder.lay_item_simpleForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData,position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mDataList == null? 0 :mDataList.size();
    }


    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_item_simpleForm;
        TextView tv_bingzhong,tv_typeName,tv_time,tv_deptName,tv_doctorName,tv_position;

        /**
         * Finds the row views once per holder so every bind reuses the references.
         */
        CustomHolder(View view) {
            super(view);
            lay_item_simpleForm = view.findViewById(R.id.lay_item_simpleForm);
            tv_bingzhong = (TextView)view.findViewById(R.id.tv_bingzhong);
            tv_deptName = (TextView) view.findViewById(R.id.tv_deptName);
            tv_doctorName = (TextView) view.findViewById(R.id.tv_doctorName);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
            tv_typeName = (TextView) view.findViewById(R.id.tv_typeName);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }


    }
}
