/*
 * Sets the process-wide default socket factory for HttpsURLConnection to one from a TLS
 * SSLContext. The context is initialized with null key managers, trust managers and random source,
 * which selects the platform defaults. Any failure is logged and leaves the earlier default in
 * place.
 */
package com.evlalor.mgd.utils;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * https 页面请求的初始化：HttpsURLConnection 使用 TLS 及系统默认的证书校验
 */
public class HttpWebUtil {

    public static void initHttps() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            LogUtil.e("HttpWebUtil initHttps 失败：" + e.getMessage());
        }
    }
}
