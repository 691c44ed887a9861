package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.im.OpenIMBean;
import com.evlalor.mgd.view.base.IBaseProgressView;

import java.util.List;

/**
 * View callbacks for the chat room screen. It extends IBaseProgressView, so implementations also
 * carry that interface's callbacks.
 */
public interface IChatRoomView extends IBaseProgressView{
    /**
     * isFirstLoad and isHasRead are passed with the list so the view can tell an initial load from
     * a later page and read state from unread state.
     */
    void setHasSingleConsultDataView(List<ConsultationModel> datas, boolean isFirstLoad, boolean isHasRead);
    void setNodataView();
    void setManageStatus(String status);

    void hintOpenNodisturb(boolean isOpenNoDistrirb, boolean bSucceed);

    void setHasPatientDataView(OpenIMBean openIMBean);

    void setNoPatientInfoView();

    void closeLoadingView();

    void updateSendMsgItemData(ConsultationModel sendMsgItem);

    void hintEndInquiry();

    void getReverse20DataList(String teamID,boolean isFirstLoad);

    /**
     * Refreshes one local item from plain string fields. isCanGetSequence is handed through
     * unchanged.
     */
    void toastRefleshLocalSingleItem(final String s, final String modelID, final String teamID, final String patientName, final String time, final String strJson, final boolean isCanGetSequence);

    void toastRefleshLocalSingleItem_videoOrImg(String teamId, String patientID, String patientName, String patientPic, String ss, String s, boolean b);
}
