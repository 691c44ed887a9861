/*
 * Binds one patient visit record: diagnosis, department and doctor name, then a label and a visit
 * time. The label's wording and the date formatting depend on the record's source type and visit
 * type. Type 200 records format the date string directly with DateUtils.formatDefault3. All other
 * records parse it to a Date first and then format it with formatDefault2.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.patient.VisitRecordModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.StringUtils;

import java.util.List;

public class VisitRecordAdapter extends BaseQuickAdapter<VisitRecordModel,BaseViewHolder> {

    public VisitRecordAdapter(List<VisitRecordModel> data) {
        super(R.layout.visit_record_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecordModel item) {

        // A null item leaves the row's views as the recycled holder had them.
        if(item!=null){
            helper.setText(R.id.tv_diagnosis, StringUtils.processNullStr(item.getIcdName()))
                    .setText(R.id.tv_deptName,StringUtils.processNullStr(item.getDeptName()))
                    .setText(R.id.tv_doctorName,StringUtils.processNullStr(item.getStaffName()));
            // The default label and empty time are set before branching, so any case not matched
            // below shows these instead of a recycled row's values.
            helper.setText(R.id.tv3,"就诊时间：").setText(R.id.tv_time,"");
            // Source type 200 sets both the label and the time, but only for visitType 1
            // (outpatient) or 2 (inpatient discharge). Any other visitType shows both views with
            // their layout defaults.
            if(200 == item.getVisitSourceType()){
                //门诊
                if(1 == item.getVisitType()){
                    // An empty or null-string date shows as "" rather than being passed to the
                    // formatter.
                    helper.setText(R.id.tv3,"就诊时间：")
                            .setText(R.id.tv_time, StringUtils.isEmptyWithNullStr(item.getVisitDate())?"":DateUtils.formatDefault3(item.getVisitDate()));
                }else if(2 == item.getVisitType()){//住院
                    // Visit type 2 switches the label to "出院时间：" but uses the same date handling
                    // as type 1.
                    helper.setText(R.id.tv3,"出院时间：")
                            .setText(R.id.tv_time, StringUtils.isEmptyWithNullStr(item.getVisitDate())?"":DateUtils.formatDefault3(item.getVisitDate()));
                }
            }else{
                // Source types other than 200 ignore visitType and parse the string to a Date
                // before formatting, and an empty date shows as "".
                helper.setText(R.id.tv_time,StringUtils.isEmptyWithNullStr(item.getVisitDate())?"":DateUtils.formatDefault2(DateUtils.stringToDate(item.getVisitDate())));
            }
        }

    }
}
