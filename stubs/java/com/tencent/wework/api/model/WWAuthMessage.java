// Stand-in for the WeCom API's WWAuthMessage (com.tencent.wework.api.model): the sign-in request and its answer.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
        public String appName;
        public String appPkg;
    }

    public static class Resp extends BaseMessage {
        /** 0 success, -1 cancelled, 1 failed. */
        public int errCode;
        public String code;
        public String state;
    }
}
