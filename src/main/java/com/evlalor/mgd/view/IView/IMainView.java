/*
 * Declares one callback that passes a list of NetEase IM messages to the implementing view.
 */
package com.evlalor.mgd.view.IView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface IMainView {
    void setUnreadCount(List<IMMessage> messages);
}
