/*
 * Assembles sign-in, captcha, sign-status and sign-out requests and passes them to ApiRequest,
 * with SConstant.Internet_HOST prefixed to each path. The two sign-in methods use postAPIWithUID,
 * while the status, captcha and sign-out calls use postAPIWithNoValidLogin. All of them take a
 * BaseApiNoValidCallback. Each call builds a fresh map, so no state is shared between them.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * api for a page
 */
public class LoginCtrl {

    /**
     * 登录
     */
    private static String getSignInSns = "ih-ms/ih/staff/signInSns";
    private static String toLogin = "ih-ms/ih/staff/signIn";
    /**
     * 获取验证码
     */
    private static String getIdentifyCode = "user-ms/captcha/send";
    /**
     * 登出
     */
    private static String toLoginOut = "user-ms/user/signOut";
    /**
     * 获取登录状态
     */
    private static String getSignStatus = "ih-ms/ih/staff/sign";


    /**
     * getLoginStatus 获取登录状态
     */
    public static void getSignStatus(
            BaseApiNoValidCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        String fullURL=  SConstant.Internet_HOST + getSignStatus;

        ApiRequest.postAPIWithNoValidLogin(fullURL, paramsMap, callBack);
    }

    /**
     * postRLoginSignIn 获取UID
     *
     * @param type        类型
     * @param oid         微信授权许可编码|手机号
     * @param password    密码
     * @param verfiyCode  验证码
     * @param callBack
     */
    public static void toLogin(String type,
                          String oid,
                          String password,
                          String verfiyCode,
                          BaseApiNoValidCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // type and oid are always sent. Password and captcha are each added only when
        // StringUtils.isEmpty reports them non-empty. So a password login with no code leaves
        // captcha out, and a code login with no password leaves password out. verfiyCode travels
        // under the key captcha.
        paramsMap.put("type", type);
        paramsMap.put("oid", oid);
        if (!StringUtils.isEmpty(password)) {
            paramsMap.put("password", password);
        }
        if (!StringUtils.isEmpty(verfiyCode)) {
            paramsMap.put("captcha", verfiyCode);
        }

        String fullURL=  SConstant.Internet_HOST + toLogin;

        ApiRequest.postAPIWithUID(fullURL, paramsMap, callBack);
    }

    /**
     * 微信登录
     * @param code
     * @param callBack
     */
    public static void toLoginFromWX(
                               String code,
                               BaseApiNoValidCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // The authorization code goes under the key code and is paired with a fixed snsType. The
        // request targets the getSignInSns path rather than the one toLogin uses.
        paramsMap.put("code", code);
        paramsMap.put("snsType", "3");// 微信是三
        String fullURL=  SConstant.Internet_HOST + getSignInSns;

        ApiRequest.postAPIWithUID(fullURL, paramsMap, callBack);
    }

    /** 获取验证码
     *  sIdSend 发送验证码
     * @param receiver
     * @param type
     * @param code
     * @param callBack
     */
    public static void getIdentifyCode(String receiver,
                      String type,
                      String code,
                      BaseApiNoValidCallback callBack) {

        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // receiver and code are put unconditionally, so null arguments become null entries.
        paramsMap.put("receiver", receiver);/*手机号*/
        paramsMap.put("code", code);
        String fullURL=  SConstant.Internet_HOST + getIdentifyCode;

        ApiRequest.postAPIWithNoValidLogin(fullURL, paramsMap, callBack);
    }

    public static void toLoginOut(
                                 BaseApiNoValidCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // Sign-out sends an empty map through postAPIWithNoValidLogin, the same way getSignStatus
        // does.
        String fullURL=  SConstant.Internet_HOST + toLoginOut;

        ApiRequest.postAPIWithNoValidLogin(fullURL, paramsMap, callBack);
    }
}
