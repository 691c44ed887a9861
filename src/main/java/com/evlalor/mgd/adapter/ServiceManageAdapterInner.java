/*
 * Lists InquiryListBean entries, each with a name and a SwitchButton whose checked state mirrors
 * isActive(). Toggling a switch reports the item, its bind-time position and the new checked state
 * to an ItemClickInterface.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.setting.InquiryListBean;
import com.evlalor.mgd.utils.StringUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

/**
 * 服务管理
 */
public class ServiceManageAdapterInner extends RecyclerView.Adapter<ServiceManageAdapterInner.CustomHolder> {

    private List<InquiryListBean> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;

    public ServiceManageAdapterInner(Context context, List<InquiryListBean> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Swaps the reference only, so a notify call is needed before the switches reflect the new
     * list.
     */
    public void setDataList(List<InquiryListBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_servicemanage_inner, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final InquiryListBean itemData = mDataList.get(position);
        if (itemData != null) {
            // The old listener must be cleared first; otherwise setChecked on a reused holder
            // would fire the listener bound for a previous item and report a change the user never
            // made.
            holder.switchBtn_service.setOnCheckedChangeListener(null);
            holder.switchBtn_service.setChecked(itemData.isActive());
            String inquiryName = itemData.getInquiryName();
            holder.tv_serviceType.setText(StringUtils.isEmpty(inquiryName)? "" : inquiryName);
            // The new listener is attached only after the state is set, so it fires only for user
            // toggles or later setChecked calls.
            holder.switchBtn_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (mListener != null && mDataList != null) {
                        // isChecked is the switch's new state. The entry's active flag is not
                        // changed here, so it keeps its old value until the list is replaced.
                        mListener.onItemClick(itemData, position,isChecked);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        TextView tv_serviceType;
        SwitchButton switchBtn_service;

        CustomHolder(View v) {
            super(v);
            this.tv_serviceType = (TextView) v.findViewById(R.id.tv_serviceType);
            switchBtn_service = (SwitchButton) v.findViewById(R.id.switchBtn_service);
        }
    }


    public interface ItemClickInterface {
        void onItemClick(InquiryListBean selectedData, int selectedPosition,boolean isOpen);
    }

}
