/*
 * Binds each WeekModel's week text into an arrange_week_item row. It also registers tv_week as a
 * child-click view, so taps on it reach the base adapter's child-click listener rather than a
 * listener defined here.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.WeekModel;

import java.util.List;

/**
 * 周适配器
 */
public class ArrangeWeekAdapter extends BaseQuickAdapter<WeekModel, BaseViewHolder> {

    public ArrangeWeekAdapter(List<WeekModel> data) {
        super(R.layout.arrange_week_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekModel item) {
        if (item != null) {
            helper.setText(R.id.tv_week, item.getWeek()).addOnClickListener(R.id.tv_week);
        }
    }
}
