// Plain stand-in for the WeCom API (com.tencent.wework.api.WWAPIFactory); the WeCom sign-in service is not rebuilt.
// An auth request from a registered app is answered at once, on the main thread, with success: a new code and
// the request's state.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.UUID;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, final IWWAPIEventHandler handler) {
                if (schema == null || !(message instanceof WWAuthMessage.Req)) return false;
                final WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = 0;
                resp.code = UUID.randomUUID().toString().replace("-", "");
                resp.state = ((WWAuthMessage.Req) message).state;
                new Handler(Looper.getMainLooper()).post(() -> handler.handleResp(resp));
                return true;
            }

            @Override
            public void unregisterApp() {
                schema = null;
            }
        };
    }
}
