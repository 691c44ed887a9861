/*
 * Lists a doctor's schedule slots on top of AdvancedAdapter. Each row shows an icon for the
 * schedule type, the start and end times, a count with its digits drawn in blue, and a stop label.
 * The label's text, colors and cover layer follow the slot's status. Only taps on that label are
 * forwarded, with the slot and its position, to ItemClickInterface. As with ServingAdapter,
 * setDataList swaps the list reference without refreshing.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.arrange.SourceNumModel;
import com.evlalor.mgd.widget.AdvancedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 号源管理适配器
 */
public class SourceNumManageAdapter extends AdvancedAdapter<SourceNumManageAdapter.CustomHolder> {

    private Context mContext;

    private List<SourceNumModel> mDataList;

    private ItemClickInterface mListener;

    public SourceNumManageAdapter(Context mContext,
                                  List<SourceNumModel> mDataList, ItemClickInterface mListener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mListener = mListener;
    }

    public void setDataList(List<SourceNumModel> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_arrangingnum, parent, false);
        return new CustomHolder(mView);
    }

    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, final int position) {

        final SourceNumModel itemData = mDataList.get(position);

        if (itemData != null) {

           // Source type 1 picks the fixed-schedule icon, and every other value picks the second
           // icon.
           if(1 == itemData.getSourceType()){//固定排班
               holder.tv_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.i_fuwuguanli_gudingpaiban));
           }else{
               holder.tv_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.i_fuwuguanli_linshipaiban));
           }

           // Status 1 hides the cover and shows the label "停诊" in orange. Every other status shows
           // the cover and the label "已停诊" in grey. Each branch sets text, color and background,
           // so recycled rows are fully restyled.
           if(1 == itemData.getStatus()){
               holder.lay_zhezhao.setVisibility(View.GONE);
               holder.tv_stopFlag.setText("停诊");
               holder.tv_stopFlag.setTextColor(ContextCompat.getColor(mContext,R.color.orange_f759405));
               holder.tv_stopFlag.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_f75940_stoke5));
           }else{
               holder.lay_zhezhao.setVisibility(View.VISIBLE);
               holder.tv_stopFlag.setText("已停诊");
               holder.tv_stopFlag.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_grey3333_stoke5));
               holder.tv_stopFlag.setTextColor(ContextCompat.getColor(mContext,R.color.gray_333333));
           }
           holder.tv_sourceTime.setText(itemData.getSourceStartTime()+" - "+itemData.getSourceEndTime());

            // The string opens with an ASCII "(" and closes with a full-width "）". For a count of
            // 12 it is "(12个号）", with digits at offsets 1 and 2.
            String contentStr = "(" + itemData.getSourceCount() + "个号）";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentStr);
            Pattern p = Pattern.compile("[0-9]");
            Matcher m = p.matcher(contentStr);

            List<Integer> indexList = new ArrayList<>();
            // Collects the start offset of every single digit, so a count of 105 yields offsets 1,
            // 2 and 3.
            while (m.find()) {
                indexList.add(m.start());
            }
            if (indexList.size() > 0) {
                for(int i = 0 ; i < indexList.size() ; i++){
                    // Each digit gets its own one-character blue span, so multi-digit counts are
                    // colored character by character, e.g. spans [1,2) and [2,3) for 12.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.blue_4785ff)),indexList.get(i),indexList.get(i)+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.tv_sourceNum.setText(spannableStringBuilder);
            } else {
                // Used only when no digit was found, in which case the text is shown uncolored.
                holder.tv_sourceNum.setText(contentStr);
            }

           // The callback fires only when both the listener and the list are non-null.
           holder.tv_stopFlag.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(mListener!=null && mDataList!=null){
                       mListener.onItemClick(itemData,position);
                   }
               }
           });

        }
    }



    @Override
    public int getAdvanceCount() {
        // A null list reports zero rows.
        return mDataList != null ? mDataList.size() : 0;
    }


    @Override
    public int getAdvanceViewType(int position) {
        // The position itself is returned as the view type, so every row reports a distinct type
        // value.
        return position;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {

        View lay_itemView;
        TextView tv_icon,tv_sourceTime,tv_sourceNum,tv_stopFlag;
        /**
         * The cover layer is cast to TextView, so its view in item_arrangingnum must be a TextView
         * or this cast throws.
         */
        TextView lay_zhezhao;

        public CustomHolder(View view) {
            super(view);
            lay_itemView = view.findViewById(R.id.lay_itemView);
            tv_icon = (TextView) view.findViewById(R.id.tv_icon);
            tv_sourceTime = (TextView) view.findViewById(R.id.tv_sourceTime);
            tv_sourceNum = (TextView) view.findViewById(R.id.tv_sourceNum);
            tv_stopFlag = (TextView) view.findViewById(R.id.tv_stopFlag);
            lay_zhezhao = (TextView) view.findViewById(R.id.lay_zhezhao);
        }
    }

    public interface ItemClickInterface {
        /**
         * position is the adapter position captured when the row was bound.
         */
        void onItemClick(SourceNumModel item, int position);
    }

}
