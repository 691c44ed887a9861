/*
 * Shows one RecipeInfo per row with drug name, spec, quantity with unit, dose per time, usage and
 * frequency, and reports a row tap to an ItemClickInterface. onBindViewHolder builds each text
 * from the item's getters and clears a field whenever the value it is keyed on is empty. Both
 * binding and clicking read the stored list reference.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecipeDetailAdapter.CustomHolder> {

    private List<RecipeInfo> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;


    public RecipeDetailAdapter(Context context, List<RecipeInfo> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Replaces only the reference without notifying, so a notify call is needed before the rows
     * show the new list.
     */
    public void setDataList(List<RecipeInfo> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recipedetail, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final RecipeInfo itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_physicName.setText(StringUtil.isEmpty(itemData.getPhysicName()) ? "" : itemData.getPhysicName());
            holder.tv_physicSpec.setText(StringUtil.isEmpty(itemData.getPhysicSpec()) ? "" : itemData.getPhysicSpec());
            // The empty test is on the unit, not the quantity. Example: quantity 2 and unit 盒 give
            // 2盒, while an empty unit clears the field whatever the quantity.
            holder.tv_guige.setText(StringUtil.isEmpty(itemData.getPhysicUnit()) ? "" : itemData.getPhysicQuantity()+itemData.getPhysicUnit());
            // Same pattern with a 每次 prefix: dosage 1 and unit 片 give 每次1片, and an empty dosage
            // unit clears the text.
            holder.tv_jiliang.setText(StringUtil.isEmpty(itemData.getDosageUnit()) ? "" : "每次"+itemData.getDosage()+itemData.getDosageUnit());
            holder.tv_usageName.setText(StringUtil.isEmpty(itemData.getUsageName()) ? "" : itemData.getUsageName());
            holder.tv_pingci.setText(StringUtil.isEmpty(itemData.getFrequency()) ? "" : itemData.getFrequency());

            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mDataList != null) {
                        // position is the value captured at bind, and the click type sent is
                        // always R.id.lay_itemView.
                        mListener.onItemClick(itemData, position, R.id.lay_itemView);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached for it.
        return mDataList != null? mDataList.size(): 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        TextView tv_physicName;
        TextView tv_physicSpec;
        TextView tv_guige;
        TextView tv_jiliang;
        TextView tv_usageName;
        TextView tv_pingci;
        CustomHolder(View v) {
            super(v);
            lay_itemView = v.findViewById(R.id.lay_itemView);
            tv_physicName = (TextView) v.findViewById(R.id.tv_physicName);
            tv_physicSpec = (TextView) v.findViewById(R.id.tv_physicSpec);
            tv_guige = (TextView) v.findViewById(R.id.tv_guige);
            tv_jiliang = (TextView) v.findViewById(R.id.tv_jiliang);
            tv_usageName = (TextView) v.findViewById(R.id.tv_usageName);
            tv_pingci = (TextView) v.findViewById(R.id.tv_pingci);
        }
    }


    public interface ItemClickInterface {
        /**
         * clickType carries the id of the tapped view.
         */
        void onItemClick(RecipeInfo selectedData, int selectedPosition, int clickType);
    }

}
