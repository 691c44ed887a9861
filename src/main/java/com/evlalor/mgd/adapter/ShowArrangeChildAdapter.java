/*
 * Shows each string of ShowArrangeAdapter's split time list unchanged in a single text view of a
 * grid cell.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;

import java.util.List;

public class ShowArrangeChildAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ShowArrangeChildAdapter(List<String> data) {
        super(R.layout.show_arrange_child_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // A null entry leaves the cell's text as the layout or the recycled view left it.
        if(item!=null){
            helper.setText(R.id.tv_source,item);
        }

    }
}
