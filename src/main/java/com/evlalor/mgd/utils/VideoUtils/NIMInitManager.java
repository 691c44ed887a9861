/*
 * A lazily created singleton that adds or removes one online-status observer with the NIM SDK. The
 * observer logs every status change. When the status is KICKOUT, it posts a sticky KickedOffEvent
 * on the default EventBus.
 */
package com.evlalor.mgd.utils.VideoUtils;

import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.utils.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import de.greenrobot.event.EventBus;

/**
 * 云信全局监听：在线状态。被踢下线（其他端登录）时发送 KickedOffEvent
 */
public class NIMInitManager {

    private static NIMInitManager sInstance;

    public static synchronized NIMInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new NIMInitManager();
        }
        return sInstance;
    }

    private NIMInitManager() {
    }

    /**
     * The same observer instance is used for both registering and unregistering, which lets
     * init(false) remove exactly what init(true) added.
     */
    private final Observer<StatusCode> mOnlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            LogUtil.e("NIMInitManager 云信在线状态：" + code);
            if (code == StatusCode.KICKOUT) {
                // Posting sticky keeps the event for subscribers that register after it was sent.
                EventBus.getDefault().postSticky(new KickedOffEvent());
            }
        }
    };

    //true 注册，false 注销
    public void init(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatusObserver, register);
    }
}
