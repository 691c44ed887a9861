/*
 * Registers a device token and removes a staff account with the push endpoints, both through
 * ApiRequest.postAPIWithNoValidLogin with a BaseApiNoValidCallback. Registration goes to a user-ms
 * path and removal goes to a push-ms path.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class HomeXGPushCtrl {
//    注册信鸽
    public static void regXg(String token, BaseApiNoValidCallback baseApiNoValidCallback){
        String url="user-ms/push/regXg";
        Map<String, String> params = new HashMap<>();
        // The OS value is a fixed literal here, while delAccount sends a different fixed literal
        // under a different key, os.
        params.put("osType", "android");
        params.put("token", token);
        params.put("orgCode", SConstant.OrgCode);
        ApiRequest.postAPIWithNoValidLogin(SConstant.Internet_HOST + url, params, baseApiNoValidCallback);
    }
    //注销信鸽
    private static String delAccount="push-ms/message/push/delAccount";
    public static void delAccount(String staffId,BaseApiNoValidCallback baseApiNoValidCallback){
        Map<String, String> params = new HashMap<>();
        // The staffId argument is sent under the key userId.
        params.put("userId", staffId);
        params.put("os", "ADR");
        ApiRequest.postAPIWithNoValidLogin(SConstant.Internet_HOST + delAccount, params, baseApiNoValidCallback);
    }
}
