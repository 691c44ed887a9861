/*
 * Outer adapter for prescription renewal checks. Each ListByDoctorModel becomes an
 * item_continuationcheck_out row, showing its id as the recipe number and a nested list of its
 * prescription details. The details arrive as a JSON array string from getRecipeInfo. FastJsonUtil
 * parses that string into RecipeInfo objects, which go to a new ContinuationCheckInnerAdapter on
 * the row's inner RecyclerView.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.ListByDoctorModel;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.widget.AdvancedAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

/**
 * 续方 双层adapter
 */
public class ContinuationCheckAdapter extends AdvancedAdapter<ContinuationCheckAdapter.CustomHolder> {
    private List<ListByDoctorModel> mDataList;
    private Context mContext;
    private ContinuationCheckAdapter.ItemClickInterface mListener;

    public ContinuationCheckAdapter(Context context, List<ListByDoctorModel> dataList, ContinuationCheckAdapter.ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * Only replaces the list reference. The caller must trigger a refresh before the rows change.
     */
    public void setDataList(List<ListByDoctorModel> list) {
        this.mDataList = list;
    }

    /**
     * ViewHolder
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        TextView tv_recipeNo;
        RecyclerView recyclerView;

        CustomHolder(View view) {
            super(view);
            tv_recipeNo = view.findViewById(R.id.tv_recipeNo);
            recyclerView = view.findViewById(R.id.recyclerview);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_continuationcheck_out, parent, false);
        CustomHolder holder = new CustomHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, int position) {
        final ListByDoctorModel itemData = mDataList.get(position);
        if(itemData != null){
            //处方编号
            String recipeNo = itemData.getId();
            holder.tv_recipeNo.setText(StringUtil.isEmpty(recipeNo) ? "" : recipeNo);
            //处方详情接口 里面是 RecipeInfo（实际数组）
            String detailList = itemData.getRecipeInfo();
            if(!StringUtil.isEmpty(detailList)){
                // Every bind parses the string again and builds a new LinearLayoutManager and
                // inner adapter. The inner adapter is created with a null listener.
                List<RecipeInfo> recipeInfoList = FastJsonUtil.getListObjects(detailList,RecipeInfo.class);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ContinuationCheckInnerAdapter adapter = new ContinuationCheckInnerAdapter(mContext,recipeInfoList,null);
                holder.recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public int getAdvanceCount() {
        // A null list counts as zero rows.
        return mDataList !=null ? mDataList.size() : 0;
    }

    @Override
    public int getAdvanceViewType(int position) {
        // Returns the position itself, so no two rows report the same view type. The same outer
        // layout is still inflated for each one.
        return position;
    }

    /**
     * 点击item接口
     */
    public interface ItemClickInterface{
        void onItemClick(ListByDoctorModel item, int position);
    }

}
