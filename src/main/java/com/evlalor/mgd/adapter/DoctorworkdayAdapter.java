/*
 * Lists work days as selectable cells from item_daywork, each showing a shortened date and a
 * weekday, and highlights the selected day. Selection lives in each ArrangeWorkDayModel's
 * isSelected flag. The adapter only reflects that flag and reports taps through ItemClickInterface
 * with the tapped model and its position, so changing the selection and refreshing is left to the
 * listener.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.utils.StringUtils;

import java.util.List;

public class DoctorworkdayAdapter extends RecyclerView.Adapter<DoctorworkdayAdapter.CustomHolder> {

    private Context                     mContext;

    private List<ArrangeWorkDayModel>   mDataList;
    private ItemClickInterface          mListener;

    /**
     * Swaps the list reference without notifying, so the caller has to trigger the refresh.
     */
    public void setDataList(List<ArrangeWorkDayModel> mDataList) {
        this.mDataList = mDataList;
    }

    public DoctorworkdayAdapter(Context context, List<ArrangeWorkDayModel> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    public interface ItemClickInterface {
        void onItemClick(ArrangeWorkDayModel workDayModel,int pos);
    }


    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_daywork, parent, false);
        CustomHolder customHolder = new CustomHolder(view);
        return customHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final ArrangeWorkDayModel itemData = mDataList.get(position);
        // A null entry skips the whole bind, including the click listener.
        if (itemData != null) {
            //日期
            if(!StringUtils.isEmptyWithNullStr(itemData.getDate()) &&itemData.getDate().length()>6){
                holder.tv_day.setText(itemData.getDate().substring(5,itemData.getDate().length()));
            }
            //星期
            if(!StringUtils.isEmptyWithNullStr(itemData.getDayOfWeek())){
                holder.tv_weekday.setText(itemData.getDayOfWeek());
            }
            // Both branches set the colours and the flag's visibility because holders are reused
            // across rows. INVISIBLE keeps the flag's space, so the cell layout does not shift
            // between the two states.
            if (itemData.isSelected()) {
                holder.tv_weekday.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4785ff));
                holder.tv_day.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4785ff));
                holder.tv_chooseFlag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_weekday.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                holder.tv_day.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                holder.tv_chooseFlag.setVisibility( View.INVISIBLE);
            }
            // The listener captures this bind's item and position, and each bind replaces the
            // previous listener.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData,position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return mDataList == null? 0 :mDataList.size();
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        TextView tv_chooseFlag,tv_weekday,tv_day;

        CustomHolder(View view) {
            super(view);
            lay_itemView = view.findViewById(R.id.lay_itemView);
            tv_chooseFlag = (TextView)view.findViewById(R.id.tv_chooseFlag);
            tv_weekday = (TextView) view.findViewById(R.id.tv_weekday);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
        }


    }
}
