/*
 * Shows visit records grouped into months. Each outer row takes one inner list, shows a month
 * header from the first record's visit date, and hosts a nested RecyclerView driven by a new
 * VisitRecordsInnerAdapter. Clicks from the inner adapter are forwarded to this adapter's
 * ItemClickInterface with both the outer row position and the inner position.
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
import com.evlalor.mgd.model.patient.VisitRecordModel;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VisitRecordsListAdapter
 * @Description: 就诊记录-适配器
 */

public class VisitRecordsListAdapter extends RecyclerView.Adapter<VisitRecordsListAdapter.CustomHolder> {

    private Context mContext;
    private ItemClickInterface mListener;

    /**
     * Each element is one group. A null or empty group renders as a blank header with no inner
     * list.
     */
    private ArrayList<List<VisitRecordModel>> mDataList;

    /**
     * Only swaps the reference. The caller must notify the adapter for the change to appear.
     */
    public void setDataList(ArrayList<List<VisitRecordModel>> dataList) {
        this.mDataList = dataList;
    }

    public VisitRecordsListAdapter(Context context, ArrayList<List<VisitRecordModel>> dataList, ItemClickInterface listenerListener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listenerListener;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jiuzhen_out, parent, false);
        CustomHolder holder = new CustomHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int outPosition) {

        // The header is taken only from the first record, so every record in the group is shown
        // under that record's month.
        List<VisitRecordModel> dataList = mDataList.get(outPosition);
        if (dataList != null && dataList.size() > 0) {
            VisitRecordModel visitRecordModel = dataList.get(0);
            // A date of at least 7 characters is cut to its first 7, turning yyyy-MM-dd into
            // yyyy-MM. Shorter dates give a blank header.
            if (!StringUtil.isEmpty(visitRecordModel.getVisitDate()) && visitRecordModel.getVisitDate().length() > 6) {
                String month = visitRecordModel.getVisitDate();
                holder.tv_Month.setText(month.substring(0, 7));
            } else {
                holder.tv_Month.setText("");
            }


            // A fresh layout manager and inner adapter are built on every bind, so a recycled row
            // never keeps the previous group's records.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder.recyclerview_inner.setLayoutManager(layoutManager);

            //加载具体记录数据
            VisitRecordsInnerAdapter innerAdapter = new VisitRecordsInnerAdapter(mContext, dataList, new VisitRecordsInnerAdapter.ItemClickInterface() {
                @Override
                public void onItemClick(VisitRecordModel data, int position) {
                    if (mListener != null) {
                        // outPosition is captured from this bind, so the receiver can find the
                        // record as mDataList.get(outPosition).get(position).
                        mListener.onItemClick(data, outPosition, position);
                    }
                }
            });
            holder.recyclerview_inner.setAdapter(innerAdapter);
        } else {
            holder.tv_Month.setText("");
            // Removing the adapter stops a recycled row from showing the records of the group it
            // held before.
            holder.recyclerview_inner.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        TextView tv_Month;
        RecyclerView recyclerview_inner;

        CustomHolder(View view) {
            super(view);
            tv_Month = (TextView) view.findViewById(R.id.tv_Month);
            recyclerview_inner = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        }
    }

    public interface ItemClickInterface {
        /**
         * Receives the tapped record plus its group index and its index within the group.
         */
        void onItemClick(VisitRecordModel data, int outPosition, int position);
    }

}
