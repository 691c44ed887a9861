/*
 * Renders the date choices of an arrangement screen, showing each model's date value. The selected
 * entry gets white text on a solid blue shape, and the others get grey text on an outlined shape.
 * Selection lives in the model's flag, so the caller changes isSelected and refreshes to move the
 * highlight. Taps are reported through the base adapter's child-click listener for tv_week.
 */
package com.evlalor.mgd.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.arrange.ArrangeDateModel;

import java.util.List;

public class ShowArrangeDateAdapter extends BaseQuickAdapter<ArrangeDateModel,BaseViewHolder> {

    public ShowArrangeDateAdapter(List<ArrangeDateModel> data) {
        super(R.layout.arrange_date_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrangeDateModel item) {

        if(item!=null){

            // Registering the text view as a clickable child routes taps to the item-child-click
            // listener set on this adapter.
            helper.setText(R.id.tv_week,item.getDateValue()).addOnClickListener(R.id.tv_week);
            // Both branches set the text color and the background, so a recycled view never keeps
            // the other state's style.
            if(item.isSelected()){
                helper.setTextColor(R.id.tv_week, ContextCompat.getColor(mContext,R.color.white))
                        .setBackgroundRes(R.id.tv_week,R.drawable.shape_blue_solid5);
            }else{
                helper.setTextColor(R.id.tv_week, ContextCompat.getColor(mContext,R.color.gray_8e8e8e))
                        .setBackgroundRes(R.id.tv_week,R.drawable.shape_eeeeee_stoke5);
            }

        }
    }
}
