/*
 * Shows each string of the list as the tv_time text of one arrange_source_item row. A null entry
 * leaves that row's text as it was.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;

import java.util.List;

/**
 * 排班可选时间段列表
 *
 */
public class ArrangeSourceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ArrangeSourceAdapter(List<String> data) {
        super(R.layout.arrange_source_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item != null) {
            helper.setText(R.id.tv_time,item);
        }
    }
}
