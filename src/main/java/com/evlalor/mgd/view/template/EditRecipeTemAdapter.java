/*
 * Binds RecipeInfo entries to rows of item_recipetem_edit through the hooks of AdvancedAdapter,
 * which takes the row count, view type, holder creation and binding from the getAdvance and
 * onCreateAdvance/onBindAdvance methods and can also hold a footer view. The list is kept by
 * reference from the caller. Each bound row fills six text fields from one entry and blanks any
 * field whose key string is empty. Taps on a row's root layout are reported to the
 * ItemClickInterface supplied at construction.
 */
package com.evlalor.mgd.view.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.evlalor.mgd.widget.AdvancedAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class EditRecipeTemAdapter extends AdvancedAdapter<EditRecipeTemAdapter.CustomHolder> {
    /**
     * The same list object the activity owns; setDataList only swaps this reference and triggers
     * no redraw.
     */
    private List<RecipeInfo> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public EditRecipeTemAdapter(Context context,List<RecipeInfo> dataList,ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    public void setDataList(List<RecipeInfo> dataList) {
        mDataList = dataList;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recipetem_edit,parent,false);
        CustomHolder holder = new CustomHolder(view);
        return holder;
    }

    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, int position) {
        // position indexes straight into mDataList; a null entry skips binding, so the holder
        // keeps whatever texts and listener it had before.
        final RecipeInfo itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_physicName.setText(StringUtil.isEmpty(itemData.getPhysicName())? "":itemData.getPhysicName());
            holder.tv_physicSpec.setText(StringUtil.isEmpty(itemData.getPhysicSpec())? "":itemData.getPhysicSpec());

            // Emptiness is judged on the unit alone: quantity 2 with unit "g" shows "2g", while an
            // empty unit blanks the field even when a quantity exists.
            holder.tv_guige.setText(StringUtil.isEmpty(itemData.getPhysicUnit())? "":itemData.getPhysicQuantity()+itemData.getPhysicUnit());
            // Dosage 1 with unit "ml" shows the "每次" prefix followed by "1ml"; with no unit the
            // whole field is blank.
            holder.tv_jiliang.setText(StringUtil.isEmpty(itemData.getDosageUnit())? "":"每次"+itemData.getDosage()+itemData.getDosageUnit());
            holder.tv_usageName.setText(StringUtil.isEmpty(itemData.getUsageName())? "":itemData.getUsageName());
            holder.tv_pingci.setText(StringUtil.isEmpty(itemData.getFrequency())? "":itemData.getFrequency());

            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, together with
                    // R.id.lay_itemView as the item id.
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData,position,R.id.lay_itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getAdvanceCount() {
        // A null list counts as zero rows, so no bind is attempted.
        return mDataList != null? mDataList.size() : 0;
    }

    @Override
    public int getAdvanceViewType(int position) {
        // Each position is reported as its own view type; onCreateAdvanceViewHolder ignores
        // viewType, so every row still inflates the same layout.
        return position;
    }

    /**
     * Finds the clickable root and the six text views once per inflated row, so binding needs no
     * lookups.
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
     * Row-tap callback; itemId tells a handler which view inside the row was tapped, and the shown
     * binding always passes R.id.lay_itemView.
     */
    public interface ItemClickInterface {
        void onItemClick(RecipeInfo itemData,int position,int itemId);
    }
}
