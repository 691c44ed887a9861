/*
 * Issues the user account requests: reading and saving settings, changing or resetting the
 * password, and unbinding or swapping the mobile number. Each method is independent and keeps no
 * state beyond its endpoint path field. It fills a new map with the caller's values and posts it
 * to Internet_HOST plus that path through ApiRequest.postNormalAPI, leaving success and failure to
 * the callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

//设置相关
public class SettingCtrl {

    private static String getSomeSetting = "user-ms/user/setting/get";
    //参数
    //key：key1,key2
    public static void getSomeSetting(String key,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        // The caller's single string is sent under the name keys; several keys go comma-joined in
        // that one value, for example "key1,key2".
        apiParams.put("keys",key);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getSomeSetting, apiParams, callback);
    }
    private static String saveSomeSetting = "user-ms/user/setting/save";
    public static void saveSomeSetting(String pushNoDisturb, BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        // Only pushNoDisturb is put into the map, so this call saves that one setting.
        apiParams.put("pushNoDisturb",pushNoDisturb);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + saveSomeSetting, apiParams, callback);
    }

    private static String updatePwd = "user-ms/user/updatePwd";
    public static void updatePwd(String oid,String original,String now,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        // The old password goes as original and the new one as now; both are sent as given, with
        // no emptiness check.
        apiParams.put("oid", oid);
        apiParams.put("original", original);
        apiParams.put("now", now);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + updatePwd, apiParams, callback);
    }

    private static  String resetPwd = "user-ms/user/resetPwd";
    public static void resetPwd(String oid,String captcha,String password,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        // Unlike updatePwd, no old password is sent; the captcha goes with the new password
        // instead.
        apiParams.put("oid", oid);
        apiParams.put("captcha", captcha);
        apiParams.put("password", password);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + resetPwd, apiParams, callback);
    }


    private static String unbindMobile = "user-ms/user/unbindMobile";
    /*
     *参数1：手机号
     * 参数2：验证码(和参数3 二选一)
     * 参数3：密码
     * 参数4：校验方式
     * */
    public static void unbindMobile(String mobile,String captcha,String password,String type,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("mobile", mobile);
        // Captcha and password are each dropped when empty, so a call can fill one and pass null
        // or "" for the other. type is always sent.
        if(!StringUtil.isEmpty(captcha))
            apiParams.put("captcha", captcha);
        if(!StringUtil.isEmpty(password))
            apiParams.put("password", password);
        apiParams.put("type", type);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + unbindMobile, apiParams, callback);
    }


    private static String swapMobile = "user-ms/user/swapMobile";
    /*
     *参数1：原手机号
     * 参数2：验证码
     * 参数3：新手机号
     * */
    public static void swapMobile(String original,String captcha,String now,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        // All three values are put unconditionally, with no emptiness filter.
        apiParams.put("original", original);
        apiParams.put("captcha", captcha);
        apiParams.put("now", now);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + swapMobile, apiParams, callback);
    }
}
