/*
 * Static helpers that register and unregister an observer for batches of received messages through
 * the NIM SDK's MsgServiceObserve service.
 */
package com.evlalor.mgd.view.home;

import com.evlalor.mgd.utils.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class IMMsgObserver {
    //注册接收消息观察者
    public static void attachObserver(Observer<List<IMMessage>> msgObserver){
        LogUtil.e(" IMMsgObserver  attachObserver");
        // The true flag registers; detachObserver passes false with the same Observer to remove
        // it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(msgObserver,true);
    }
    //注销接收消息观察者
    public static void detachObserver(Observer<List<IMMessage>> msgObserver){
        LogUtil.e("  IMMsgObserver  detachObserver");
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(msgObserver,false);
    }
}
