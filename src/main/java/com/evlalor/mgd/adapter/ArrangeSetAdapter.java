/*
 * Lists scheduling departments in a RecyclerView, one item_arrangeset_dept row per
 * ArrangeWorkBydept. Each row shows the department name and, when the item is selected, a check
 * background. A row tap goes to the ItemClickInterface given at construction, along with the item
 * and its position. Nothing here ever changes isSelected, so the caller must update the selection
 * and refresh the list for the check mark to move.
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
import com.evlalor.mgd.model.arrange.ArrangeWorkBydept;
import com.evlalor.mgd.utils.StringUtils;

import java.util.List;

/**
 * 一级排班科室adapter
 */


public class ArrangeSetAdapter extends RecyclerView.Adapter<ArrangeSetAdapter.CustomHolder>{

    private List<ArrangeWorkBydept> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public ArrangeSetAdapter(Context context, List<ArrangeWorkBydept> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * Only swaps the list reference. Nothing here notifies the RecyclerView, so the caller must
     * call a notify method such as notifyDataSetChanged before the new rows appear.
     */
    public void setDataList(List<ArrangeWorkBydept> list) {
        this.mDataList = list;
    }


    /**
     * adapter的ViewHolder
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        TextView tv_deptName;
        TextView tv_arrangeCheck;
        View lay_itemView;

        CustomHolder(View view){
            super(view);
            tv_deptName = (TextView) view.findViewById(R.id.tv_deptName);
            tv_arrangeCheck = (TextView) view.findViewById(R.id.tv_arrangeCheck);
            lay_itemView = (View) view.findViewById(R.id.lay_itemView);

        }
    }

    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_arrangeset_dept, parent, false);
        CustomHolder holder = new CustomHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final ArrangeWorkBydept itemData = mDataList.get(position);
        if(itemData != null){
            String deptName = itemData.getDeptName();
            holder.tv_deptName.setText(StringUtils.isEmpty(deptName) ? "" : deptName);

            // Both branches set the background because holders are reused. Without clearing it to
            // null, a row bound earlier as selected would keep its check mark.
            if(itemData.isSelected()){
                holder.tv_arrangeCheck.setBackground(ContextCompat.getDrawable(mContext, R.drawable.arrange_checkyes));
            }else{
                holder.tv_arrangeCheck.setBackground(null);
            }
            //条目view
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the item and position captured during this bind. A null
                    // listener makes taps do nothing.
                    if(mListener!=null){
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached until a list is set.
        return mDataList!=null ? mDataList.size() : 0;
    }

    /**
     * 点击item接口
     */
    public interface ItemClickInterface{
        void onItemClick(ArrangeWorkBydept item, int position);
    }

}
