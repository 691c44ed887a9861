/*
 * Shows one ListByDoctorModel per row with diagnosis name, patient name, gender, age, the reason
 * from its check remark and a cut recipe time. A row tap goes to an ItemClickInterface with the
 * item, its bind-time position, -1 as the click type and the row's view id. Every text view is set
 * on each bind of a non-null item, in both branches of its condition, so a reused holder does not
 * keep another row's text.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.ListByDoctorModel;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class RefuseRecipeListAdapter extends RecyclerView.Adapter<RefuseRecipeListAdapter.CustomHolder> {

    private List<ListByDoctorModel> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;


    public RefuseRecipeListAdapter(Context context, List<ListByDoctorModel> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Swaps the reference only, with no notify, so the caller must trigger a refresh for the rows
     * to change.
     */
    public void setDataList(List<ListByDoctorModel> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_refuserecipelist, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final ListByDoctorModel itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_binzhongContent.setText(itemData.getDiagnosisName());
            holder.tv_patientName.setText(itemData.getPatientName());
            ListByDoctorModel.CheckRemarkBean checkRemark = itemData.getCheckRemark();
            // Without a checkRemark the reason text is cleared.
            if(checkRemark!=null){
                holder.tv_refuseReason.setText(checkRemark.getReason());
            }else {
                holder.tv_refuseReason.setText("");
            }

            // Gender code 2 shows 女, and any other value shows 男.
            if(2==itemData.getPatientGender()){
                holder.tv_patientGender.setText("女");
            }else {
                holder.tv_patientGender.setText("男");
            }
            // A non-empty age gets a leading space, for example 35 becomes " 35".
            holder.tv_patientAge.setText(StringUtil.isEmpty(itemData.getPatientAge())?"":(" "+itemData.getPatientAge()));
            // length()>15 means at least 16 characters. A 19-character time keeps its first 16,
            // while a time of 15 or fewer characters, or an empty one, clears the view.
            if(!StringUtil.isEmpty(itemData.getRecipeTime()) && itemData.getRecipeTime().length()>15){
                String startTime = itemData.getRecipeTime();
                holder.tv_kaidanTime.setText(startTime.substring(0,16));
            }else {
                holder.tv_kaidanTime.setText("");
            }
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mDataList != null) {
                        // -1 fills the clickType slot and R.id.lay_itemView fills the viewId slot,
                        // so receivers must read the view id from the fourth argument.
                        mListener.onItemClick(itemData, position,-1, R.id.lay_itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null? mDataList.size(): 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        TextView tv_binzhongContent;
        TextView tv_refuseReason;
        TextView tv_patientName;
        TextView tv_patientGender;
        TextView tv_patientAge;
        TextView tv_kaidanTime;
        CustomHolder(View v) {
            super(v);
            lay_itemView = v.findViewById(R.id.lay_itemView);
            tv_binzhongContent = (TextView) v.findViewById(R.id.tv_binzhongContent);
            tv_refuseReason = (TextView) v.findViewById(R.id.tv_refuseReason);
            tv_patientName = (TextView) v.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) v.findViewById(R.id.tv_patientGender);
            tv_patientAge = (TextView) v.findViewById(R.id.tv_patientAge);
            tv_kaidanTime = (TextView) v.findViewById(R.id.tv_kaidanTime);
        }
    }


    public interface ItemClickInterface {
        /**
         * Unlike the other adapters' callbacks, this one takes both a clickType and a viewId.
         */
        void onItemClick(ListByDoctorModel selectedData, int selectedPosition, int clickType,int viewId);
    }

}
