// Stand-in for the WeCom API's IWWAPIEventHandler (com.tencent.wework.api): receives the WeCom app's answer.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
