/*
 * Outer adapter for choosing among several prescriptions, built on AdvancedAdapter. It inflates
 * one item_chooserecipe_out row per HomeDocListBean. Each row holds a recipe number text, a check
 * box text view and a nested RecyclerView.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.home.HomeDocListBean;
import com.evlalor.mgd.widget.AdvancedAdapter;

import java.util.List;

/**
 * 多处方 双层adapter
 */
public class ChooseRecipeOutAdapter extends AdvancedAdapter<ChooseRecipeOutAdapter.CustomHolder> {
    private List<HomeDocListBean> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public ChooseRecipeOutAdapter(Context context, List<HomeDocListBean> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * Only replaces the list reference. The caller must trigger a refresh before the rows change.
     */
    public void setDataList(List<HomeDocListBean> list) {
        this.mDataList = list;
    }

    /**
     * ViewHolder
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        TextView tv_recipeNo;
        TextView tv_checkBox;
        RecyclerView recyclerView;

        CustomHolder(View view) {
            super(view);
            tv_recipeNo = view.findViewById(R.id.tv_recipeNo);
            tv_checkBox = view.findViewById(R.id.tv_checkBox);
            recyclerView = view.findViewById(R.id.recyclerview);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chooserecipe_out, parent, false);
        CustomHolder holder = new CustomHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, int position) {
        final HomeDocListBean itemData = mDataList.get(position);
        if(itemData != null){
            itemData.getCreateTime();
        }
    }

    @Override
    public int getAdvanceCount() {
        // This is the row count reported to AdvancedAdapter. A null list counts as zero rows.
        return mDataList !=null ? mDataList.size() : 0;
    }

    @Override
    public int getAdvanceViewType(int position) {
        // Returns the position itself, so no two rows report the same view type.
        // onCreateAdvanceViewHolder ignores viewType and inflates the same layout for every type.
        return position;
    }

    /**
     * 点击item接口
     */
    public interface ItemClickInterface{
        void onItemClick(HomeDocListBean item, int position);
    }
}
