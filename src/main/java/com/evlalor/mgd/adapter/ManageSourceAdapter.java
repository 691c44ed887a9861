/*
 * Binds each ManageArrModel to a manage_source_item row whose tv_time shows the start and end
 * times joined by a hyphen.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.ManageArrModel;

import java.util.List;

public class ManageSourceAdapter extends BaseQuickAdapter<ManageArrModel,BaseViewHolder>{

    public ManageSourceAdapter(List<ManageArrModel> data) {
        super(R.layout.manage_source_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageArrModel item) {
        if(item != null){
            // A start of 08:00 and an end of 12:00 show as 08:00-12:00, and a null part appears as
            // the text null.
            helper.setText(R.id.tv_time,item.getStartTime()+"-"+item.getEndTime());
        }
    }
}
