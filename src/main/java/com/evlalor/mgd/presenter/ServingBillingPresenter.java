/*
 * Loads the in-progress inquiries handled by a staff member, page by page, and reports unread
 * local IM messages for each inquiry from greenDAO. getListByStaff shows the progress indicator
 * before the request and dismisses it in both callbacks while a view is attached. The unread
 * helpers query rows whose inquiryRecId matches and whose isRead is false; one returns a count and
 * the other pushes the list to the view.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;

import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.greendao.gen.ConsultationModelDao;
import com.evlalor.mgd.greendaomanage.GreenDaoManager;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IServingView;

import java.util.List;

public class ServingBillingPresenter implements Presenter<IServingView> {

    IServingView IView;
    Context mContext;
    /**
     * Status code sent as the second argument of ConsultCtrl.getListByStaff to select in-progress
     * inquiries.
     */
    private String STATUS_INPROCESS = "2";

    @Override
    public void attachView(IServingView view) {
        this.IView = view;
    }

    @Override
    public void detachView() {
        this.IView = null;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 获取问诊中数据。。
     */
    public void getListByStaff(String pageNum, String pageSize, String staffCode) {
        // IView is used here without a null check, so attachView must be called before this
        // method.
        IView.showProgress();
        String orgCode = SConstant.OrgCode;
        // The leading "1" and the org code from SConstant are fixed; only the page number, page
        // size and staff code change from call to call.
        ConsultCtrl.getListByStaff("1", STATUS_INPROCESS,staffCode,orgCode, pageNum, pageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                // A detached view returns before dismissProgress as well, since there is no view
                // left to update.
                if(IView == null){
                    return;
                }

                LogUtil.e("获取服务管理数据（服务中） --数据成功  = " + result);
                CommonOutPageModel res = FastJsonUtil.getObject(result, CommonOutPageModel.class);

                // Three cases all end in setNoDataView: a null envelope, an empty list string, or
                // a list that parses to null or to zero items.
                if(res != null && !StringUtils.isEmpty(res.getList())){
                    List<InquiryBean> dataList = FastJsonUtil.getListObjects(res.getList(), InquiryBean.class);
                    if(dataList != null && dataList.size() > 0){
                        IView.setHasDataShowView(dataList);
                    }else {
                        IView.setNoDataView();
                    }
                }else {
                    IView.setNoDataView();
                }
                // Progress is dismissed only after the data or empty view has been chosen, on both
                // paths.
                IView.dismissProgress();
            }

            @Override
            protected void onAPIFailure(String errMsg) {

                if(IView == null){
                    return;
                }

                LogUtil.e("获取服务管理数据（服务中） --数据失败！" + errMsg);
                IView.setNoDataView();
                IView.dismissProgress();
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 通过inquiry获取未读msg数量
     * @param inquiryRecId
     * @return
     */
    public int getNewLocalUnreadData(String inquiryRecId) {

        // The count is the size of the unread query result, or 0 if that result is null.
        List<ConsultationModel> newUnReadList = queryLocalUnreadMsgByInquiryRecID(inquiryRecId);
        if (newUnReadList != null) {
            return newUnReadList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取未读IM消息 and 刷新
     *
     * @param inquiryRecId
     */
    public void getNewLocalUnreadDataAndReflesh(String inquiryRecId) {

        // The id is passed back with the list so the view can match it to its row; an empty list
        // is still delivered, because only null is filtered out.
        List<ConsultationModel> newUnReadList = queryLocalUnreadMsgByInquiryRecID(inquiryRecId);
        if (newUnReadList != null) {
            if(IView == null){
                return;
            }
            IView.backNewUnReadMsg(inquiryRecId,newUnReadList);
        }
    }

    /**
     * 获取本地相同inquiry记录的所有未读数据
     *
     * @param inquiryRecId
     * @return
     */
    private List<ConsultationModel> queryLocalUnreadMsgByInquiryRecID(String inquiryRecId) {

        List<ConsultationModel> dataList = getConsultationModelDao().queryBuilder().where(
                ConsultationModelDao.Properties.InquiryRecId.eq(inquiryRecId),
                ConsultationModelDao.Properties.IsRead.eq(false)
        ).list();
        return dataList;
    }

    private ConsultationModelDao getConsultationModelDao(){
        return GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao();
    }
}
