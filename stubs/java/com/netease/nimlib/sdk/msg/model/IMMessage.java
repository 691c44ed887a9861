// Stand-in for the NetEase IM SDK's IMMessage (com.netease.nimlib.sdk.msg.model): one received message.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
    String getUuid();

    String getSessionId();

    String getContent();
}
