/*
 * Binds WeekModel items to manage_week_item rows, showing the week text and marking the selected
 * item with blue text and a visible view1.
 */
package com.evlalor.mgd.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.WeekModel;

import java.util.List;

public class ManageWeekAdapter extends BaseQuickAdapter<WeekModel,BaseViewHolder>{
    public ManageWeekAdapter(List<WeekModel> data) {
        super(R.layout.manage_week_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekModel item) {
        if(item != null){
            helper.setText(R.id.tv_week,item.getWeek())
                    .addOnClickListener(R.id.tv_week);
            // Both branches set the colour and the visibility, so a recycled row never keeps the
            // previous item's selection look.
            if(item.isSelected()){
                helper.setTextColor(R.id.tv_week,ContextCompat.getColor(mContext,R.color.blue_4785ff));
                helper.setVisible(R.id.view1,true);
            }else{
                helper.setTextColor(R.id.tv_week,ContextCompat.getColor(mContext,R.color.gray_333333));
                helper.setVisible(R.id.view1,false);
            }
        }
    }
}
