/*
 * Renders a doctor's prescription records as item_billingrecord rows, one per ListByDoctorModel.
 * Each row shows the diagnosis, patient name, gender, age, review status and a shortened
 * prescription time. Row taps call ItemClickInterface with the item, its position, a fixed state
 * value and the row's view id.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.ListByDoctorModel;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class BillingRecordListAdapter  extends RecyclerView.Adapter<BillingRecordListAdapter.CustomHolder>{

    private List<ListByDoctorModel> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public BillingRecordListAdapter(Context context, List<ListByDoctorModel> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. The caller must trigger a
     * refresh for the rows to change.
     */
    public void setDataList(List<ListByDoctorModel> list) {
        this.mDataList = list;
    }


    /**
     * adapter的ViewHolder
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        View lay_itemView;
        TextView tv_binzhongContent;
        TextView tv_passStates;
        TextView tv_patientName;
        TextView tv_patientGender;
        TextView tv_patientAge;
        TextView tv_kaidanTime;


        CustomHolder(View view){
            super(view);

            lay_itemView = (View) view.findViewById(R.id.lay_itemView);
            tv_binzhongContent = (TextView) view.findViewById(R.id.tv_binzhongContent);
            tv_passStates = (TextView) view.findViewById(R.id.tv_passStates);
            tv_patientName = (TextView) view.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) view.findViewById(R.id.tv_patientGender);
            tv_patientAge = (TextView) view.findViewById(R.id.tv_patientAge);
            tv_kaidanTime = (TextView) view.findViewById(R.id.tv_kaidanTime);
        }
    }

    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_billingrecord, parent, false);
        CustomHolder holder = new CustomHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final ListByDoctorModel itemData = mDataList.get(position);
        // The status picks both label and color: 0 shows pending review in green, 1, 2 or 3 show
        // passed in gray, and 8 shows not passed in orange. Any other status sets neither text nor
        // color, so a reused holder keeps whatever label and color it last showed.
        if(itemData != null){
            //诊断描述
            holder.tv_binzhongContent.setText(itemData.getDiagnosisName());
            //患者姓名
            holder.tv_patientName.setText(itemData.getPatientName());

            //根据审核状态显示
            if(itemData.getStatus()==0){
                //待审方
                holder.tv_passStates.setText("待审方");
                holder.tv_passStates.setTextColor(ContextCompat.getColor(mContext, R.color.green_02d081));

            }else if(itemData.getStatus()==1 || itemData.getStatus()==2 || itemData.getStatus()==3){
                //审方通过
                holder.tv_passStates.setText("审方通过");
                holder.tv_passStates.setTextColor(ContextCompat.getColor(mContext, R.color.gray_8e8e8e));
            }else if(itemData.getStatus()==8){
                //审方不通过
                holder.tv_passStates.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff8831));
                holder.tv_passStates.setText("审方不通过");
            }

            //患者性别
            if(2==itemData.getPatientGender()){
                // Gender 2 shows the female label. Every other value, including 0 or an unknown
                // code, shows the male label.
                holder.tv_patientGender.setText("女");
            }else{
                holder.tv_patientGender.setText("男");
            }

            // A non-empty age is prefixed with a space, so "35" displays as " 35". An empty age
            // clears the field.
            holder.tv_patientAge.setText(StringUtil.isEmpty(itemData.getPatientAge()) ? "" : (" " +itemData.getPatientAge()));

            // A length over 15 guarantees the substring has 16 characters. For example, the
            // 19-character "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". Shorter or empty
            // times clear the field.
            if(!StringUtil.isEmpty(itemData.getRecipeTime()) && itemData.getRecipeTime().length()>15){
                holder.tv_kaidanTime.setText(itemData.getRecipeTime().substring(0,16));
            }else{
                holder.tv_kaidanTime.setText("");
            }


            //条目view
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires only while both the listener and the list are set. It always passes -1
                    // as the state and lay_itemView's id as the view id.
                    if(mListener!=null && mDataList!=null){
                        mListener.onItemClick(itemData, position,-1, R.id.lay_itemView);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDataList!=null ? mDataList.size() : 0;
    }

    /**
     * 点击item接口
     */
    public interface ItemClickInterface{
        /**
         * The position is the one captured at bind time. It can differ from the item's current
         * position if the list changed without a rebind.
         */
        void onItemClick(ListByDoctorModel item, int position, int state, int viewId);
    }

}
