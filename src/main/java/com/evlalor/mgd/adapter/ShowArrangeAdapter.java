/*
 * Binds one weekday of a service's arrangement: the day's name plus a nested two-column grid of
 * its time entries. A comma-separated string from the bean is split into separate strings, and
 * each is shown by a new ShowArrangeChildAdapter attached to the row's inner RecyclerView.
 */
package com.evlalor.mgd.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.setting.ServeManageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowArrangeAdapter extends BaseQuickAdapter<ServeManageBean.InquiryListBean.TemplateWeekListBean,BaseViewHolder> {

    public ShowArrangeAdapter(List<ServeManageBean.InquiryListBean.TemplateWeekListBean> data) {
        super(R.layout.show_arrange_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServeManageBean.InquiryListBean.TemplateWeekListBean item) {

        if(item!=null){
            helper.setText(R.id.tv_week,item.getWeekName());
            List<String> ds = new ArrayList<>();
            // Each comma-separated piece becomes one grid cell, e.g. "08:00-09:00,09:00-10:00"
            // gives two cells. An empty string still yields one empty cell.
            Collections.addAll(ds,item.getTimeList().split(","));
            RecyclerView rv_childSource = helper.getView(R.id.rv_childSource);
            // A span count of 2 lays the entries out two per line, filled left to right.
            rv_childSource.setLayoutManager(new GridLayoutManager(mContext,2));
            ShowArrangeChildAdapter showArrangeChildAdapter = new ShowArrangeChildAdapter(ds);
            rv_childSource.setAdapter(showArrangeChildAdapter);

        }

    }
}
