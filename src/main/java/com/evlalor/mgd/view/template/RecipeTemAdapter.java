/*
 * Binds RecipeInfo entries to rows of item_recipetem in a plain RecyclerView.Adapter. Every row
 * inflates the same layout and fills six text fields from one entry, blanking any field whose key
 * string is empty. Taps on a row's root layout go to the ItemClickInterface supplied at
 * construction. The list is held by reference, so the row count and the bound rows follow the
 * caller's list at the next layout pass after a notify.
 */
package com.evlalor.mgd.view.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class RecipeTemAdapter extends RecyclerView.Adapter<RecipeTemAdapter.CustomHolder> {
    private List<RecipeInfo> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public RecipeTemAdapter(Context context,List<RecipeInfo> dataList,ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Only reassigns the reference; callers must notify the adapter for the RecyclerView to redraw
     * from the new list.
     */
    public void setDataList(List<RecipeInfo> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recipetem, parent, false);
        CustomHolder holder = new CustomHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, int position) {
        // A null entry skips all binding, so the recycled holder keeps its previous texts and
        // click listener.
        final RecipeInfo itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_physicName.setText(StringUtil.isEmpty(itemData.getPhysicName())? "":itemData.getPhysicName());
            holder.tv_physicSpec.setText(StringUtil.isEmpty(itemData.getPhysicSpec())? "":itemData.getPhysicSpec());

            // Shown only when a unit is present: quantity 3 with unit "g" gives "3g", and an empty
            // unit drops the quantity too.
            holder.tv_guige.setText(StringUtil.isEmpty(itemData.getPhysicUnit())? "":itemData.getPhysicQuantity()+itemData.getPhysicUnit());
            // Dosage 0.5 with unit "ml" renders as "每次" followed by "0.5ml"; an empty unit blanks
            // the field.
            holder.tv_jiliang.setText(StringUtil.isEmpty(itemData.getDosageUnit())? "":"每次"+itemData.getDosage()+itemData.getDosageUnit());
            holder.tv_usageName.setText(StringUtil.isEmpty(itemData.getUsageName())? "":itemData.getUsageName());
            holder.tv_pingci.setText(StringUtil.isEmpty(itemData.getFrequency())? "":itemData.getFrequency());

            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        // position is the value captured at bind time, so it can differ from the
                        // row's current adapter position if rows move without a rebind.
                        mListener.onItemClick(itemData,position,R.id.lay_itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so RecyclerView requests no rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Holds the row's views, found once at creation and reused each time the row is rebound.
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        View lay_itemView;
        TextView tv_physicName;
        TextView tv_physicSpec;
        TextView tv_guige;
        TextView tv_jiliang;
        TextView tv_usageName;
        TextView tv_pingci;

        CustomHolder(View itemView) {
            super(itemView);
            lay_itemView = itemView.findViewById(R.id.lay_itemView);
            tv_physicName = (TextView) itemView.findViewById(R.id.tv_physicName);
            tv_physicSpec = (TextView) itemView.findViewById(R.id.tv_physicSpec);
            tv_guige = (TextView) itemView.findViewById(R.id.tv_guige);
            tv_jiliang = (TextView) itemView.findViewById(R.id.tv_jiliang);
            tv_usageName = (TextView) itemView.findViewById(R.id.tv_usageName);
            tv_pingci = (TextView) itemView.findViewById(R.id.tv_pingci);
        }
    }

    /**
     * Tap callback carrying the bound entry, its bind-time position and the id of the tapped view.
     */
    public interface ItemClickInterface {
        void onItemClick(RecipeInfo itemData,int position,int itemId);
    }
}
