/*
 * Posts a version check to the server through the request path that skips login validation,
 * handing the caller's callback to ApiRequest.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查
 */
public class VersionCtrl {

    /**
     * Appended to SConstant.Internet_HOST with no separator added.
     */
    private static String checkVersion = "user-ms/app/version/check";

    /**
     * 检查当前版本：返回当前版本状态(client)和最新版本(latest)
     *
     * @param versionCode 当前安装的版本号
     */
    public static void checkVersion(String versionCode, BaseApiNoValidCallback callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        // appCode and osType are fixed; only versionCode varies from call to call.
        paramsMap.put("appCode", "ZJMG-PUB-D-AN");
        paramsMap.put("versionCode", versionCode);
        paramsMap.put("osType", "android");
        ApiRequest.postAPIWithNoValidLogin(SConstant.Internet_HOST + checkVersion, paramsMap, callBack);
    }
}
