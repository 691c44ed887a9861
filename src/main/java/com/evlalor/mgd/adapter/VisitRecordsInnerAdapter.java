/*
 * Binds visit records into the rows of a nested RecyclerView, one row per VisitRecordModel.
 * onCreateViewHolder inflates item_jiuzhen_inner and CustomHolder caches its child views.
 * onBindViewHolder first fills diagnosis, department, service type and time from the model. It
 * then overrides titles, texts, flag colours and visibilities according to visitSourceType,
 * visitType and inquiryId. A tap on a row goes to the ItemClickInterface given to the constructor,
 * together with the bound position.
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
import com.evlalor.mgd.model.patient.VisitRecordModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

/**
 * @ClassName: VisitRecordsInnerAdapter
 * @Description: 就诊记录嵌套适配器
 */

public class VisitRecordsInnerAdapter extends RecyclerView.Adapter<VisitRecordsInnerAdapter.CustomHolder> {

    /**
     * Used to inflate rows and to resolve colour resources during binding.
     */
    private Context mContext;

    /**
     * Backing list. It may be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<VisitRecordModel> mDataList;
    /**
     * Receives row taps. When it is null, taps are ignored.
     */
    private ItemClickInterface mListener;

    /**
     * Only replaces the reference. Rows already on screen change only after the caller notifies
     * the adapter, for example with notifyDataSetChanged.
     */
    public void setDataList(List<VisitRecordModel> dataList) {
        this.mDataList = dataList;
    }

    public VisitRecordsInnerAdapter(Context context, List<VisitRecordModel> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed with attachToRoot false, so the row's layout params come from the
        // RecyclerView while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jiuzhen_inner, parent, false);
        CustomHolder holder = new CustomHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        // A null element skips all binding, so the recycled row keeps whatever the previous
        // binding put there.
        final VisitRecordModel itemData = mDataList.get(position);
        if (itemData != null) {
            // Each text is guarded by isEmptyWithNullStr, so an absent value shows as blank
            // instead of leaving text from a recycled row.
            holder.tv_binzhongContent.setText(StringUtils.isEmptyWithNullStr(itemData.getIcdName()) ? "" : itemData.getIcdName());
            holder.tv_deptName.setText(StringUtils.isEmptyWithNullStr(itemData.getDeptName()) ? "" : itemData.getDeptName());
            holder.tv_serviceType.setText(StringUtils.isEmptyWithNullStr(itemData.getInquiryName()) ? "" : itemData.getInquiryName());
            // A value longer than 15 characters is cut to its first 16, so a yyyy-MM-dd HH:mm:ss
            // timestamp shows as yyyy-MM-dd HH:mm. Anything shorter shows blank.
            if (!StringUtil.isEmpty(itemData.getVisitDate()) && itemData.getVisitDate().length() > 15) {
                String dateTime = itemData.getVisitDate();
                holder.tv_time.setText(dateTime.substring(0, 16));
            } else {
                holder.tv_time.setText("");
            }
            int visitSourceType = itemData.getVisitSourceType();
            /**
             * 院内门诊 1、院内住院 2、
             */
            int visitType = itemData.getVisitType();
            String inquiryId = itemData.getInquiryId();
            // Rows with source type 200 get the orange flag and hide the department block. Their
            // time is reformatted by DateUtils.formatDefault3, replacing the 16-character cut made
            // above.
            if (200 == visitSourceType) {
                holder.tv_flag2.setVisibility(View.INVISIBLE);
                holder.lay_visitDept.setVisibility(View.GONE);
                holder.lay_bigTitle.setVisibility(View.VISIBLE);
                holder.tv_serviceTypeTitle.setText("就诊类型");
                holder.tv_flag1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_FF8000));
                holder.tv_time.setText(StringUtils.isEmptyWithNullStr(itemData.getVisitDate()) ? "" : DateUtils.formatDefault3(itemData.getVisitDate()));
                // Only visitType 1 and 2 change the time title and the service text. Other values
                // keep the inquiry name set earlier.
                switch (visitType) {
                    case 1://院内门诊
                        holder.jiuzhenTimeTitle.setText("就诊时间");
                        holder.tv_serviceType.setText("门诊");
                        break;
                    case 2://院内住院
                        holder.jiuzhenTimeTitle.setText("出院时间");
                        holder.tv_serviceType.setText("住院");
                        break;
                    default:
                        break;
                }
            } else {
                // Titles, colour and visibilities are all reset here, before the inquiryId switch.
                // Holders are reused, and cases "4" and "6" hide views that a later row of another
                // kind must show again.
                holder.tv_serviceTypeTitle.setText("服务类型");
                holder.jiuzhenTimeTitle.setText("就诊时间：");
                holder.tv_flag1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_4785ff));
                holder.tv_flag2.setVisibility(View.INVISIBLE);
                holder.lay_visitDept.setVisibility(View.VISIBLE);
                holder.lay_bigTitle.setVisibility(View.VISIBLE);
                // A missing inquiryId keeps the defaults just set.
                if (!StringUtils.isEmptyWithNullStr(inquiryId)) {
                    switch (inquiryId) {
                        case "5":
                        case "1":
                            holder.lay_visitDept.setVisibility(View.VISIBLE);
                            holder.tv_flag2.setVisibility(View.INVISIBLE);
                            // Only continueFlag 1 replaces the service text. Otherwise the inquiry
                            // name set at the top of the method stays.
                            if (1 == itemData.getContinueFlag()) { //1:续方
                                holder.tv_serviceType.setText("续方");
                            }
                            break;
                        // Cases "6" and "4" produce the same state: header and department hidden,
                        // and the second flag shown in blue.
                        case "6"://不显示标题 不显示科室信息
                            holder.lay_bigTitle.setVisibility(View.GONE);
                            holder.tv_flag2.setVisibility(View.VISIBLE);
                            holder.lay_visitDept.setVisibility(View.GONE);
                            holder.tv_flag2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_4785ff));
                            break;
                        case "4"://不显示标题 不显示科室信息
                            holder.lay_bigTitle.setVisibility(View.GONE);
                            holder.tv_flag2.setVisibility(View.VISIBLE);
                            holder.lay_visitDept.setVisibility(View.GONE);
                            holder.tv_flag2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_4785ff));
                            break;
                        default:
                            holder.tv_flag2.setVisibility(View.INVISIBLE);
                            holder.lay_visitDept.setVisibility(View.VISIBLE);
                            break;

                    }
                }
            }

            // The listener is replaced on every bind, so it carries the item and position of the
            // current binding.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView never calls onBindViewHolder, which
        // indexes the list without a null check.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        View lay_bigTitle;
        TextView tv_flag1;
        TextView tv_binzhongContent;
        TextView tv_flag2;
        TextView tv_serviceTypeTitle;
        TextView tv_serviceType;
        View lay_visitDept;
        TextView tv_deptName;
        TextView jiuzhenTimeTitle;
        TextView tv_time;

        CustomHolder(View view) {
            super(view);
            lay_itemView = (View) view.findViewById(R.id.lay_itemView);
            lay_bigTitle = (View) view.findViewById(R.id.lay_bigTitle);
            tv_flag1 = (TextView) view.findViewById(R.id.tv_flag1);
            tv_binzhongContent = (TextView) view.findViewById(R.id.tv_binzhongContent);
            tv_flag2 = (TextView) view.findViewById(R.id.tv_flag2);
            tv_serviceTypeTitle = (TextView) view.findViewById(R.id.tv_serviceTypeTitle);
            tv_serviceType = (TextView) view.findViewById(R.id.tv_serviceType);
            lay_visitDept = (View) view.findViewById(R.id.lay_visitDept);
            tv_deptName = (TextView) view.findViewById(R.id.tv_deptName);
            jiuzhenTimeTitle = (TextView) view.findViewById(R.id.jiuzhenTimeTitle);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * VisitRecordsListAdapter implements this to forward the tap with the outer group position
     * added.
     */
    public interface ItemClickInterface {
        void onItemClick(VisitRecordModel data, int position);
    }

}
