/*
 * Shows one ServeManageBean per row with its department name in tv_deptName. The holder also looks
 * up a nested RecyclerView, recyclerview_inner. The callback interface carries the outer
 * ServeManageBean together with an InquiryListBean, outer and inner positions and an on/off flag.
 * onBindViewHolder itself only sets the name.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.setting.InquiryListBean;
import com.evlalor.mgd.model.setting.ServeManageBean;
import com.evlalor.mgd.utils.StringUtils;

import java.util.List;

/**
 * 服务管理
 */
public class ServiceManageAdapter extends RecyclerView.Adapter<ServiceManageAdapter.CustomHolder> {

    private List<ServeManageBean> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;


    public ServiceManageAdapter(Context context, List<ServeManageBean> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Only the reference changes and nothing is notified, so the caller must refresh the adapter.
     */
    public void setDataList(List<ServeManageBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_servicemanage, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        ServeManageBean itemData = mDataList.get(position);
        if (itemData != null) {
            String deptName = itemData.getDeptName();
            // A name that StringUtils.isEmpty reports as empty is shown as an empty string, so a
            // reused row never keeps the previous name.
            holder.tv_deptName.setText(StringUtils.isEmpty(deptName)? "" :deptName);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        TextView tv_deptName;
        RecyclerView recyclerview_inner;

        CustomHolder(View v) {
            super(v);
            tv_deptName = (TextView) v.findViewById(R.id.tv_deptName);
            recyclerview_inner = (RecyclerView) v.findViewById(R.id.recyclerview_inner);
        }
    }


    public interface ItemClickInterface {
        void onItemClick(ServeManageBean selectedData, InquiryListBean inquiryListBean, int selectedPosition,int innerPosition,boolean isOpen);
    }

}
