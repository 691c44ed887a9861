/*
 * Fetches classified message groups for an inquiry record from the server and hands them to the
 * attached view, marks them read on the server, and reads or updates locally stored consultation
 * messages in a greenDAO table keyed by inquiry record id. Network results arrive through
 * BaseApiCallback callbacks. The view field is set by attachView, cleared by detachView, and
 * checked for null in both callbacks of the list request before the view is used. The local
 * methods fetch the DAO from GreenDaoManager on every call.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.MessageCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.HasChangeIMDataStatusEvent;
import com.evlalor.mgd.greendao.gen.ConsultationModelDao;
import com.evlalor.mgd.greendaomanage.GreenDaoManager;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.message.ClassifyValueBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IMsgCenterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterListPresenter implements Presenter<IMsgCenterListView> {

    IMsgCenterListView IView;
    Context mContext;

    @Override
    public void attachView(IMsgCenterListView view) {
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
     * 获取分类消息数据
     *
     * @param inquiryRecId 问诊记录id
     * @param msgType      消息类型
     */
    public void getListForClassifyMsg(String inquiryRecId, String msgType) {

        // The response is read as one JSON object whose values are each a ClassifyValueBean in
        // JSON form; the keys are only logged and then dropped.
        MessageCtrl.getListForClassifyMsg(inquiryRecId, msgType, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                LogUtil.e("MsgCenterListPresenter--获取分类消息数据-成功,data = " + result);

                // Going through a HashMap means the list order given to the view follows HashMap
                // iteration, not the key order of the response.
                Map<String, String> map = new HashMap<>();
                JSONObject json = JSON.parseObject(result);
                for (String key : json.keySet()) {
                    Log.e("-getListForClassifyMsg-", "key: " + key);
                    map.put(key, json.getString(key));
                }

                // The view may have been detached while the request was in flight; returning here
                // drops the parsed result.
                if(IView == null){
                    return;
                }

                // An empty object such as {} gives size 0 and shows the no-message view instead of
                // an empty list.
                if (map.size() > 0) {

                    List<ClassifyValueBean> dataList = new ArrayList<>();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Each value string is parsed on its own, giving one bean per key, so
                        // three keys give a list of three beans.
                        dataList.add(FastJsonUtil.getObject(entry.getValue(), ClassifyValueBean.class));
                    }
                    IView.getClassifyMsgList(dataList);
                } else {
                    IView.setNoMsgView();
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {

                // After a detach the failure is dropped without logging or a toast.
                if(IView == null){
                    return;
                }

                LogUtil.e("MsgCenterListPresenter--获取分类消息数据----失败！" + errMsg);
                IView.setNoMsgView();
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 将分类消息设置为已读
     *
     * @param inquiryRecId 问诊记录id
     */
    public void readForClassifyMsg(String inquiryRecId) {
        // Only the outcome is logged; the view is never told whether marking as read succeeded.
        MessageCtrl.readForClassifyMsg(inquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                LogUtil.e("readForClassifyMsg--将分类消息设置为已读-成功,data = " + result);
            }

            @Override
            protected void onAPIFailure(String errMsg) {

                LogUtil.e("readForClassifyMsg--将分类消息设置为已读---失败！" + errMsg);
            }
        });
    }

    /**
     * 标识为问诊单类未读未consultationModel-> false,to true.
     *
     * @param inquiryRecID
     */
    public void setAllHasRead(String inquiryRecID) {

        // Every local row with this id is set to read, whether it was read before or not; an empty
        // result does nothing and posts no event.
        List<ConsultationModel> localMsglist = queryLocalMsgListBySamenquiryRecId(inquiryRecID);
        if (localMsglist != null && localMsglist.size() > 0) {
            final List<ConsultationModel> finalLocalMsglist = localMsglist;
            // runInTx groups all row updates into one transaction instead of one write per row.
            getConsultationModelDao().getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < finalLocalMsglist.size(); i++) {
                        ConsultationModel data = finalLocalMsglist.get(i);
                        data.setIsRead(true);

                        getConsultationModelDao().update(data);
                    }
                    // Posted as sticky, so the last HasChangeIMDataStatusEvent also reaches
                    // subscribers that register later.
                    EventBus.getDefault().postSticky(new HasChangeIMDataStatusEvent());
                    LogUtil.e("-----ChatRoomPresenter--- 把该inquiryRecId下的所有消息设置成 -- 已读ok，inquiryRecId = " + inquiryRecID);
                }
            });
        }
    }

    /**
     * 查询本地相同诊疗的所有数据
     *
     * @param inquiryRecID
     * @return
     */
    public List<ConsultationModel> queryLocalMsgListBySamenquiryRecId(String inquiryRecID) {

        List<ConsultationModel> localMsglist = getConsultationModelDao().queryBuilder().where(
                ConsultationModelDao.Properties.InquiryRecId.eq(inquiryRecID)
        ).list();

        return localMsglist;
    }

    /**
     * 通过inquiry获取未读msg数量
     *
     * @param inquiryRecID
     * @return
     */
    public int getNewLocalUnreadData(String inquiryRecID) {
        // Returns 0 when the helper returns null, which happens for a null or rejected id.
        List<ConsultationModel> newUnReadList = queryLocalUnreadMsgByInquiryRecID(inquiryRecID);
        if (newUnReadList != null) {
            return newUnReadList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取本地相同inquiry记录的所有未读数据
     *
     * @param inquiry
     * @return
     */
    private List<ConsultationModel> queryLocalUnreadMsgByInquiryRecID(String inquiry) {

        List<ConsultationModel> dataList = null;
        // When the id is null or StringUtils.isEmptyWithNullStr rejects it, no query runs and null
        // is returned instead of an empty list.
        if (inquiry != null && !StringUtils.isEmptyWithNullStr(inquiry)) {
            dataList = getConsultationModelDao().queryBuilder().where(
                    ConsultationModelDao.Properties.InquiryRecId.eq(inquiry),
                    ConsultationModelDao.Properties.IsRead.eq(false)
            ).list();
        }
        return dataList;
    }

    private ConsultationModelDao getConsultationModelDao() {
        // Looks up the DAO through the shared DaoSession each time instead of caching it in a
        // field.
        return GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao();
    }
}
