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
     * isNewData appends the list below the shown messages (else it goes above them, as older
     * history); scrollToBottom then scrolls to the last message.
     */
    void setHasSingleConsultDataView(List<ConsultationModel> datas, boolean isNewData, boolean scrollToBottom);
    void setNodataView();
    void setManageStatus(String status);

    void hintOpenNodisturb(boolean open, boolean succeeded);

    void setHasPatientDataView(OpenIMBean openIMBean);

    void setNoPatientInfoView();

    void closeLoadingView();

    void updateSendMsgItemData(ConsultationModel sendMsgItem);

    void hintEndInquiry();

    void getReverse20DataList(String teamID,boolean isFirstLoad);

    /**
     * Shows the locally saved message, then sends it. isNewPush is handed through unchanged.
     */
    void toastRefleshLocalSingleItem(final String imGroupId, final String inquiryRecId, final String sender, final String type, final String content, final String randomMsgId, final boolean isNewPush);

    void toastRefleshLocalSingleItem_videoOrImg(String imGroupId, String inquiryRecId, String sender, String type, String content, String randomMsgId, boolean isNewPush);
}
