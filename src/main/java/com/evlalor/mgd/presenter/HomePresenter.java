package com.evlalor.mgd.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.event.HasNewUnreadIMMsgEvent;
import com.evlalor.mgd.event.InquiryAutoEndEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.event.RefleshMsgcenterListEvent;
import com.evlalor.mgd.greendao.gen.ConsultationModelDao;
import com.evlalor.mgd.greendaomanage.GreenDaoManager;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.im.IMMsgBean;
import com.evlalor.mgd.model.im.OpenIMBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.IView.IMainView;
import com.evlalor.mgd.view.home.IMMsgObserver;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 主页：持有云信消息接收观察者，把收到的IM消息存为本地未读数据并通知各页面刷新
 */
public class HomePresenter implements Presenter<IMainView> {

    /**
     * 云信消息接收观察者，退出登录时由 CommonMethod 解绑
     */
    private static Observer<List<IMMessage>> msgObserver;

    IMainView IView;
    Context mContext;

    @Override
    public void attachView(IMainView view) {
        IView = view;
    }

    @Override
    public void detachView() {
        IView = null;
    }

    public void setContext(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static Observer<List<IMMessage>> getMsgObserver() {
        return msgObserver;
    }

    /**
     * 注册云信消息接收观察者（被踢下线的通知由 NIMInitManager 发送）
     */
    public void registerIMObserver() {
        if (msgObserver != null) {
            IMMsgObserver.detachObserver(msgObserver);
        }
        msgObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                receiveMessages(messages);
            }
        };
        IMMsgObserver.attachObserver(msgObserver);
    }

    private void receiveMessages(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            saveUnreadMessage(message);
        }
    }

    /**
     * 收到的消息内容是服务端消息记录的JSON，按历史消息的方式转换后存为本地未读数据
     */
    private void saveUnreadMessage(final IMMessage message) {
        final IMMsgBean msgBean = FastJsonUtil.getObject(message.getContent(), IMMsgBean.class);
        if (msgBean == null) {
            LogUtil.e("---HomePresenter -- 收到无法解析的IM消息：" + message.getContent());
            return;
        }
        if (StringUtils.isEmptyWithNullStr(msgBean.getGroupId())) {
            msgBean.setGroupId(message.getSessionId());
        }
        if (StringUtils.isEmptyWithNullStr(msgBean.getId())) {
            msgBean.setId(message.getUuid());
        }
        //消息记录带有问诊记录id / 管理id时直接使用，否则取同一会话本地最新的一条数据的（管理模式下为管理id）
        JSONObject msgRow = JSON.parseObject(message.getContent());
        String manageId = msgRow.getString("manageId");
        String recId = msgRow.getString("inquiryRecId");
        boolean isManage = !StringUtils.isEmptyWithNullStr(manageId);
        if (isManage) {
            recId = manageId;
        } else if (StringUtils.isEmptyWithNullStr(recId)) {
            List<ConsultationModel> localList = getConsultationModelDao().queryBuilder()
                    .where(ConsultationModelDao.Properties.GroupId.eq(msgBean.getGroupId()))
                    .orderDesc(ConsultationModelDao.Properties.Timestamp).limit(1).list();
            if (localList.isEmpty()) {
                LogUtil.e("---HomePresenter -- 本地没有此会话，groupId = " + msgBean.getGroupId());
                return;
            }
            recId = localList.get(0).getInquiryRecId();
            isManage = "IM_PATIENT_STAFF_RLAT".equals(localList.get(0).getClassify());
        }
        final String inquiryRecId = recId;

        IMCtrl.inquiryImOpen(isManage ? "" : inquiryRecId, isManage ? inquiryRecId : "", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                OpenIMBean openIMBean = FastJsonUtil.getObject(data, OpenIMBean.class);
                //本地已有此消息（自己发送成功的消息，或聊天页刚拉取的历史消息）
                if (openIMBean == null || getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.MsgId.eq(msgBean.getId())).count() > 0) {
                    return;
                }
                //本地数据归属当前登录的医生（消息中心按staffId取会话）
                String staffId = MySpManger.getStaffID(mContext);
                ConsultationModel consultModel = ChatRoomPresenter.dealWithDiffFieldData(openIMBean, inquiryRecId, msgBean, staffId,
                        IMCtrl.MSG_Send_Delivered, staffId.equals(msgBean.getAuthorId()));
                consultModel.setIsRead(false);
                getConsultationModelDao().insertOrReplace(consultModel);
                LogUtil.e("---HomePresenter -- 保存新的IM未读消息，inquiryRecId = " + inquiryRecId);

                if (IView != null) {
                    IView.setUnreadCount(Collections.singletonList(message));
                }
                EventBus.getDefault().postSticky(new HasNewUnreadIMMsgEvent());
                EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
                if (IMCtrl.MsgType_AutoEndInquiryFlag == msgBean.getType()) {
                    //只通知当前打开的聊天页
                    EventBus.getDefault().post(new InquiryAutoEndEvent());
                }
                if (IMCtrl.MsgType_AutoEndInquiryFlag == msgBean.getType() || IMCtrl.MsgType_EndInquiryFlag == msgBean.getType()) {
                    EventBus.getDefault().postSticky(new HasChangeServeStatusEvent());
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("---HomePresenter -- 打开IM会话失败：" + msg);
            }
        });
    }

    /**
     * 本地IM未读消息数量
     */
    public int getLocalUnreadCount() {
        return (int) getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.IsRead.eq(false)).count();
    }

    private ConsultationModelDao getConsultationModelDao() {
        return GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao();
    }
}
