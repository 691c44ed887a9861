/*
 * Declares the callbacks a presenter uses to push inquiry lists, an empty state, or unread
 * messages keyed by patient ID to a serving view.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.view.base.IBaseProgressView;

import java.util.List;

public interface IServingView extends IBaseProgressView{
    void backNewUnReadMsg(String patientID, List<ConsultationModel> consultationModels);

    void setHasDataShowView(List<InquiryBean> inquiryBeans);

    void setNoDataView();
}
