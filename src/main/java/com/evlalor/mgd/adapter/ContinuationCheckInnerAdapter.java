/*
 * Shows a list of RecipeInfo entries as rows inflated from item_continuationcheck_inner, filling
 * in name, price, spec, maker and dosage text. It plugs into AdvancedAdapter through the
 * onCreateAdvanceViewHolder, onBindAdvanceViewHolder, getAdvanceCount and getAdvanceViewType
 * hooks. CustomHolder looks up the row views once, and each bind writes them from the item at that
 * position. The list can be replaced through setDataList.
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
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.evlalor.mgd.widget.AdvancedAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class ContinuationCheckInnerAdapter extends AdvancedAdapter<ContinuationCheckInnerAdapter.CustomHolder> {

    private Context                     mContext;

    /**
     * Shared by the count and the bind; a null list gives a count of zero, so no row is asked to
     * bind.
     */
    private List<RecipeInfo> mDataList;

    private ItemClickInterface          mListener;


    /**
     * Only swaps the reference and makes no notify call, so the caller has to refresh the view for
     * the new rows to appear.
     */
    public void setDataList(List<RecipeInfo> mDataList) {
        this.mDataList = mDataList;
    }

    public ContinuationCheckInnerAdapter(Context context, List<RecipeInfo> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    public interface ItemClickInterface {
        void onItemClick(RecipeInfo recipeInfo,int pos);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_continuationcheck_inner, parent, false);
        CustomHolder customHolder = new CustomHolder(view);
        return customHolder;
    }

    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, int position) {
        final RecipeInfo recipeInfo = mDataList.get(position);
        // A null entry leaves the row as it was. Price is the stored value divided by 1000.0, so
        // 12500 shows as ¥12.5. Empty text fields become "". Dosage depends on a non-empty unit:
        // quantity 2 with unit 盒 gives "x2盒", while an empty unit blanks the line even when a
        // quantity exists.
        if (recipeInfo != null) {
            //药品名称
            holder.tv_medicineName.setText(StringUtil.isEmpty(recipeInfo.getGoodsName())? "" :recipeInfo.getGoodsName());
            //价格
            holder.tv_Price.setText("¥" + recipeInfo.getPrice() / 1000.0);
            //规格内容
            holder.tv_guigeContent.setText(StringUtil.isEmpty(recipeInfo.getPhysicSpec())? "" :recipeInfo.getPhysicSpec());
            //厂家名称
            holder.tv_factoryName.setText(StringUtil.isEmpty(recipeInfo.getFactoryName())? "" :recipeInfo.getFactoryName());
            //用量
            holder.tv_yongliang.setText(StringUtil.isEmpty(recipeInfo.getPhysicUnit())? "" :"x"+recipeInfo.getPhysicQuantity()+recipeInfo.getPhysicUnit());
        }
    }

    @Override
    public int getAdvanceCount() {
        return mDataList == null? 0 :mDataList.size();
    }

    @Override
    public int getAdvanceViewType(int position) {
            // Each position reports its own index as its view type, so no two rows share a type.
            return position;
    }


    public class CustomHolder extends RecyclerView.ViewHolder {
        ImageView img_medicine;
        TextView tv_medicineName, tv_Price, tv_guigeContent,tv_factoryName,tv_yongliang;

        /**
         * Finds the row views once per holder so every bind reuses the references; img_medicine is
         * looked up here but is not written during bind.
         */
        CustomHolder(View itemView) {
            super(itemView);
            img_medicine = (ImageView)itemView.findViewById(R.id.img_medicine);
            tv_medicineName = (TextView) itemView.findViewById(R.id.tv_medicineName);
            tv_guigeContent = (TextView) itemView.findViewById(R.id.tv_guigeContent);
            tv_factoryName = (TextView) itemView.findViewById(R.id.tv_factoryName);
            tv_Price = (TextView) itemView.findViewById(R.id.tv_Price);
            //用量
            tv_yongliang = (TextView) itemView.findViewById(R.id.tv_yongliang);
        }
    }
}
