// Stand-in for Tencent COS' CosXmlServiceConfig (com.tencent.cos.xml). The file store's address comes from the
// system property cos.server, so the app id, region and debug flag are taken and not used.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private CosXmlServiceConfig() {
    }

    public static class Builder {
        public Builder setAppidAndRegion(String appid, String region) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
