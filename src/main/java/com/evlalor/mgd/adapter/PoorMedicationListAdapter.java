/*
 * Shows QuestionResultModel results in item_poormedicationlist rows, each with the patient's name
 * and the create time, and reports row taps through ItemClickInterface. The list reference can be
 * swapped with setDataList. A null list is reported as zero items, so binding never reads from it.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.QuestionResultModel;

import java.util.List;

public class PoorMedicationListAdapter extends RecyclerView.Adapter<PoorMedicationListAdapter.CustomHolder> {

    private Context mContext;
    private List<QuestionResultModel> mDataList;
    private ItemClickInterface mListener;

    public PoorMedicationListAdapter(Context context, List<QuestionResultModel> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    /**
     * This replaces the reference only, so the caller must notify the RecyclerView for the change
     * to show.
     */
    public void setDataList(List<QuestionResultModel> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_poormedicationlist, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomHolder holder, final int position) {
        // Binding only happens for positions below getItemCount, so the list is non-null here. A
        // null entry leaves the row's views as they were.
        final QuestionResultModel questionResultModel = mDataList.get(position);
        if (questionResultModel != null) {

            // A result without a patient shows an empty name label.
            if (questionResultModel.getPatient() != null) {
                holder.tv_patientName.setText(questionResultModel.getPatient().getPatientName());
            } else {
                holder.tv_patientName.setText("");
            }

            // The create time is shown exactly as the model holds it, with no formatting.
            holder.tv_time.setText(questionResultModel.getCreateTime());
            // The listener is set on every bind and captures this bind's model and position. With
            // no listener, a tap does nothing.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(questionResultModel, position);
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
     * Finds the three views once per inflated row so each bind reuses them.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {

        View lay_itemView;
        TextView tv_patientName;
        TextView tv_time;

        CustomHolder(View convertView) {
            super(convertView);
            lay_itemView = convertView.findViewById(R.id.lay_itemView);
            tv_patientName = (TextView) convertView.findViewById(R.id.tv_patientName);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        }

    }

    /**
     * Receives the tapped result and the position it was bound at.
     */
    public interface ItemClickInterface {
        void onItemClick(QuestionResultModel selectedModel, int position);
    }
}
