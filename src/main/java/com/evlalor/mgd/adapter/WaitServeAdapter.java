/*
 * Lists consultations waiting for service, one row per InquiryBean. Binding fills patient name,
 * gender with a matching circular default avatar, age, the pre-consultation text, two badges and
 * an expiry time. It then wires three click targets. Each target reports to the single
 * ItemClickInterface with the item, its position and the id of the clicked view, so the receiver
 * tells row, accept and refuse taps apart by id.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

/**
 * 待服务
 */
public class WaitServeAdapter extends RecyclerView.Adapter<WaitServeAdapter.CustomHolder> {

    private Context mContext;

    /**
     * May be null. getItemCount then reports 0 and nothing is bound.
     */
    private List<InquiryBean> mDataList;

    private ItemClickInterface mListener;

    public WaitServeAdapter(Context context, List<InquiryBean> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for the list to redraw.
     */
    public void setDataList(List<InquiryBean> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself while the layout params
        // come from parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_serve_waitfor, parent, false);
        CustomHolder holder = new CustomHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final InquiryBean itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tv_patientName.setText(StringUtil.isEmpty(itemData.getPatientName()) ? "" : itemData.getPatientName());
            // Html.fromHtml shows the label in the view's own colour and the value in #333333. The
            // value is passed through StringUtils.processNullStr before it is embedded.
            holder.tv_contentDetail.setText(Html.fromHtml("诊前信息：" + "<font color='#333333'>" + StringUtils.processNullStr(itemData.getIllState()) + "</font>"));
            // Gender 2 selects the female text and avatar. Every other value falls to the male
            // branch.
            if (2 == itemData.getPatientGender()) {
                holder.tv_patientGender.setText("女");
                // Both branches load through Glide with the same circle-transform options. The
                // avatar is reloaded on every bind, so a recycled row never keeps the other
                // gender's picture.
                Glide.with(mContext).load(R.drawable.defaulthead_girl).apply(GlideConfig.getOptionsWithCircleTransform(mContext)).into(holder.img_headview);
            } else {
                holder.tv_patientGender.setText("男");
                Glide.with(mContext).load(R.drawable.headview_patient).apply(GlideConfig.getOptionsWithCircleTransform(mContext)).into(holder.img_headview);
            }
            //1是首诊
            String fristSignFlag = itemData.getFirstSignFlag();
            // Only the exact string "1" shows the first-visit badge. INVISIBLE, not GONE, keeps
            // the row's layout the same either way.
            if (!StringUtils.isEmptyWithNullStr(fristSignFlag) && ("1").equals(fristSignFlag)) {
                holder.tv_firstSign.setVisibility(View.VISIBLE);
            } else {
                holder.tv_firstSign.setVisibility(View.INVISIBLE);
            }
            //是否是新的问诊(0新的)
            String newInquiry = itemData.getInquiryIndex();
            // Only the exact string "0" shows the new-consultation badge.
            if (!StringUtils.isEmptyWithNullStr(newInquiry) && ("0").equals(newInquiry)) {
                holder.tv_newInquiry.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newInquiry.setVisibility(View.INVISIBLE);
            }
            holder.tv_patientAge.setText(StringUtil.isEmpty(itemData.getPatientAge()) ? "" : itemData.getPatientAge());
            //显示到期时间
            if (!StringUtils.isEmptyWithNullStr(itemData.getLimitEndTime())) {
                String timeStr = DateUtils.formatDefault3(DateUtils.stringToDate(itemData.getLimitEndTime()));
                holder.tv_endTime_billing.setText(timeStr);
            } else {
                String limitStartTime = itemData.getLimitStartTime();
                String limitEndTime = itemData.getLimitEndTime();
                // A value longer than 16 characters shows characters 5 to 15. For yyyy-MM-dd
                // HH:mm:ss, that is the MM-dd HH:mm part.
                if (!StringUtil.isEmpty(limitEndTime) && limitEndTime.length() > 16) {
                    String start = limitEndTime.substring(5, 16);
                    holder.tv_endTime_billing.setText(start);
                } else if (!StringUtil.isEmpty(limitStartTime) && limitStartTime.length() > 16) {
                    String timeStr = DateUtils.formatDefault3(DateUtils.getAddNDayResult(limitStartTime, 1));
                    holder.tv_endTime_billing.setText(timeStr);
                } else {
                    // Blank when neither time can be used, so no time from a recycled row
                    // survives.
                    holder.tv_endTime_billing.setText("");
                }
            }

            // A tap on the whole row reports R.id.lay_itemView as the view id.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData, position, R.id.lay_itemView);
                    }
                }
            });
            // Accept and refuse taps pass their own view ids, so one callback serves all three
            // targets.
            holder.tv_jiezhen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(itemData, position, R.id.tv_jiezhen);
                    }
                }
            });
            holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(itemData, position, R.id.tv_refuse);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Caches each child view once per inflated row, so binding avoids repeated findViewById calls.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        ImageView img_headview;
        TextView tv_patientName;
        TextView tv_patientGender;
        TextView tv_patientAge;
        TextView tv_newInquiry;
        TextView tv_firstSign;
        View lay_contentDetail;
        TextView tv_contentDetail;
        TextView tv_endTime_billing;
        TextView tv_jiezhen;
        TextView tv_refuse;

        CustomHolder(View view) {
            super(view);
            lay_itemView = (View) view.findViewById(R.id.lay_itemView);
            img_headview = (ImageView) view.findViewById(R.id.img_headview);
            tv_patientName = (TextView) view.findViewById(R.id.tv_patientName);
            tv_patientGender = (TextView) view.findViewById(R.id.tv_patientGender);
            tv_patientAge = (TextView) view.findViewById(R.id.tv_patientAge);

            tv_newInquiry = (TextView) view.findViewById(R.id.tv_newInquiry);
            tv_firstSign = (TextView) view.findViewById(R.id.tv_firstSign);

            lay_contentDetail = (View) view.findViewById(R.id.lay_contentDetail);
            tv_contentDetail = (TextView) view.findViewById(R.id.tv_contentDetail);
            tv_endTime_billing = (TextView) view.findViewById(R.id.tv_endTime_billing);
            tv_jiezhen = (TextView) view.findViewById(R.id.tv_jiezhen);
            tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
        }
    }

    /**
     * viewId is R.id.lay_itemView, R.id.tv_jiezhen or R.id.tv_refuse, as passed by the three
     * listeners above.
     */
    public interface ItemClickInterface {
        void onItemClick(InquiryBean data, int position, int viewId);
    }
}
