/*
 * Binds a list of InquiryBean consultation records to RecyclerView rows, showing each record's
 * diagnosis name and a start time cut to its first 10 characters. onCreateViewHolder inflates
 * item_history_consultlist into a CustomHolder, and onBindViewHolder fills it from mDataList by
 * position. A tap on the row's lay_historyConsult view goes to the ItemClickInterface given at
 * construction. The list is held by reference and may be null, in which case the adapter reports
 * no rows.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

/**
 * 历史问诊记录
 */

public class HistoryConsultListAdapter extends RecyclerView.Adapter<HistoryConsultListAdapter.CustomHolder> {
    
    private Context mContext;
    private List<InquiryBean> mDataList;
    private ItemClickInterface mListener;
    
    public HistoryConsultListAdapter(Context context, List<InquiryBean> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }
    
    /**
     * Only swaps the held reference and requests no redraw, so the RecyclerView keeps showing the
     * old rows until a refresh is asked for.
     */
    public void setDataList(List<InquiryBean> dataList) {
        this.mDataList = dataList;
    }
    
    @Override
    public CustomHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_consultlist, viewGroup, false);
        CustomHolder viewHolder = new CustomHolder(view);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final InquiryBean itemData = mDataList.get(position);
        // A null element binds nothing, so its row keeps whatever a recycled holder last showed.
        if (null != itemData) {
            String clinicDiagnosis = itemData.getIcdName();
            // Null or empty names become empty text, which also clears text left over from a
            // recycled row.
            holder.tv_bingzhong.setText(StringUtil.isEmpty(clinicDiagnosis) ? "" : clinicDiagnosis);
            String startTime = itemData.getStartTime();
            // Only the first 10 characters are shown, so a 19-character time keeps characters 0 to
            // 9. A time of 10 characters or fewer is shown whole, and an empty one clears tv_time.
            if (!StringUtil.isEmpty(startTime) && startTime.length() > 10) {
                startTime = startTime.substring(0, 10);
            }
            holder.tv_time.setText(StringUtil.isEmpty(startTime) ? "" : startTime);
            
            // The listener is replaced on every bind, and the position it reports is the one
            // captured at bind time.
            holder.lay_historyConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener && null != mDataList) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        }
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return null != mDataList ? mDataList.size() : 0;
    }
    
    
    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_historyConsult;
        TextView tv_bingzhong;
        TextView tv_time;
        
        CustomHolder(View itemView) {
            super(itemView);
            lay_historyConsult = (View) itemView.findViewById(R.id.lay_historyConsult);
            tv_bingzhong = (TextView) itemView.findViewById(R.id.tv_bingzhong);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    
    public interface ItemClickInterface {
        void onItemClick(InquiryBean docModel, int docPosition);
    }
}
