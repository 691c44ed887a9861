/*
 * Builds and executes HTTP calls through OkHttpUtils for the app's API. Map-based entry points
 * either turn parameters into a key-sorted query string for GET or into a Gson JSON body for POST.
 * They then delegate to string-based methods that build the request. Every method except
 * postStringNoSessionAPI sends a Commons-Session header and a fixed App-Code header. The session
 * value normally comes from AppSPUtils.getCurrentUID, or from a fresh UUID in the WithUID pair.
 * Every method uses 25000 ms connect and read timeouts and a 50000 ms write timeout.
 */
package com.evlalor.mgd.common;

import android.net.Uri;

import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.GsonUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.squareup.okhttp.MediaType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ApiRequest {

    /**
     * Takes the URL as given, so any query string must already be part of it. getParamsNormalAPI
     * builds the query from a map instead.
     */
    public static void getAPI(String url, Callback callback) {
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Commons-Session", AppSPUtils.getCurrentUID())
                .addHeader("App-Code", "ZJMG-PUB-D-AN")
                .build()
                .connTimeOut(25000L)
                .readTimeOut(25000L)
                .writeTimeOut(50000L)
                .execute(callback);
    }

    /**
     * get方式访问url的接口
     *
     * @param url
     * @param params
     * @param callback BaseApiCallback
     */
    public static void getParamsNormalAPI(String url, Map<String, String> params, BaseApiCallback callback) {
        // The map is appended to the URL by getPatchUrlStr before the request is built. The GET
        // request itself carries no body.
        String patchUrl = getPatchUrlStr(url, params);
        OkHttpUtils
                .get()
                .url(patchUrl)
                .addHeader("Commons-Session", AppSPUtils.getCurrentUID())
                .addHeader("App-Code", "ZJMG-PUB-D-AN")
                .build()
                .connTimeOut(25000L)
                .readTimeOut(25000L)
                .writeTimeOut(50000L)
                .execute(callback);
    }


    /**
     * post方式提交JSON参数
     *
     * @param url
     * @param params
     * @param callback BaseApiCallback
     */
    public static void postNormalAPI(String url, Map<String, String> params, BaseApiCallback callback) {
        // The params map goes to getParamJsonStr for the JSON body, then goes out with session
        // headers through postStringAPI.
        postStringAPI(url, getParamJsonStr(params), callback);
    }

    /**
     * Pairs with BaseApiNoValidCallback, which reports unlogin and unknown codes through
     * onAPIFailure rather than logging the user out.
     */
    public static void postAPIWithNoValidLogin(String url, Map<String, String> params, BaseApiNoValidCallback callback) {
        postStringAPINoValid(url, getParamJsonStr(params), callback);
    }

    public static void postStringAPINoValid(String url, String json, BaseApiNoValidCallback callback) {
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Commons-Session", AppSPUtils.getCurrentUID())
                .addHeader("App-Code", "ZJMG-PUB-D-AN")
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .content(json)
                .build()
                .connTimeOut(25000L)
                .readTimeOut(25000L)
                .writeTimeOut(50000L)
                .execute(callback);
        // The URL and body are joined with no separator for the log line, which is written after
        // execute returns.
        LogUtil.e("请求地址为：" + url + json);
    }

    /**
     * 不带Session等请求头的接口用这个
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void postNormalNoSessionAPI(String url, Map<String, String> params, BaseApiCallback callback) {
        // Sends the same JSON body but with no headers at all, via postStringNoSessionAPI.
        postStringNoSessionAPI(url, getParamJsonStr(params), callback);
    }

    /**
     * post方式提交参数(参数做Url编码)  JSON
     *
     * @param url
     * @param params
     * @param callback BaseApiCallback
     */
    public static void postEncodeAPI(String url, Map<String, String> params, BaseApiCallback callback) {
        // Uri.encode percent-encodes the whole JSON text, braces and quotes included, and the
        // result is sent as a JSON-typed body. For example, {"a":"1"} becomes
        // %7B%22a%22%3A%221%22%7D.
        postStringAPI(url, Uri.encode(getParamJsonStr(params)), callback);
    }

    /**
     * post方式提交JSON字符串
     *
     * @param url
     * @param json
     * @param callback
     */
    public static void postStringAPI(String url, String json, BaseApiCallback callback) {
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Commons-Session", AppSPUtils.getCurrentUID())
                .addHeader("App-Code", "ZJMG-PUB-D-AN")
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .content(json)
                .build()
                .connTimeOut(25000L)
                .readTimeOut(25000L)
                .writeTimeOut(50000L)
                .execute(callback);
        LogUtil.e("请求地址为：" + url + json);
    }

    /**
     * 用新生成的UUID作为Session的接口调用
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void postAPIWithUID(String url, Map<String, String> params, BaseApiNoValidCallback callback) {
        String json = getParamJsonStr(params);
        //采用UUID
        postStringAPIWithUID(url, json, callback);
    }

    /**
     * 用新生成的UUID作为Session的接口调用
     *
     * @param url
     * @param json
     * @param callback
     */
    public static void postStringAPIWithUID(String url, String json, BaseApiNoValidCallback callback) {
        // The header value comes from getNewUUID instead of getCurrentUID. The rest matches
        // postStringAPINoValid.
        String uuid = AppSPUtils.getNewUUID();
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Commons-Session", uuid)
                .addHeader("App-Code", "ZJMG-PUB-D-AN")
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .content(json)
                .build()
                .connTimeOut(25000L)
                .readTimeOut(25000L)
                .writeTimeOut(50000L)
                .execute(callback);
        LogUtil.e("请求地址为：" + url + json);
    }

    /**
     * 不带请求头的接口调用
     *
     * @param url
     * @param json
     * @param callback
     */
    public static void postStringNoSessionAPI(String url, String json, BaseApiCallback callback) {
        // There is no header and no mediaType call, so the content type is left to OkHttpUtils'
        // postString default.
        OkHttpUtils
                .postString()
                .url(url)
                .content(json)
                .build()
                .connTimeOut(25000L)
                .readTimeOut(25000L)
                .writeTimeOut(50000L)
                .execute(callback);
    }


    /**
     * 根据参数的key，按照ACSII码从小到大排序,转换成参数形式
     *
     * @param params
     * @return
     */
    public static String getParamsOrderByKey(Map<String, String> params) {
        // Keys are sorted by String natural order, which is ASCII order for ASCII keys, and each
        // pair is prefixed with "&". For example, {b=2, a=1} gives "&a=1&b=2", and an empty map
        // gives "". Values are not encoded, and a null value prints as "null".
        String param = "";
        List<String> keys = new ArrayList<String>(params.size());
        keys.addAll(params.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            param = param + "&" + key + "=" + params.get(key);
        }
        return param;
    }

    /**
     * 供getParamsNormalAPI接口使用，将map的参数按key排序后与url结合
     *
     * @param url
     * @param params
     * @return
     */
    public static String getPatchUrlStr(String url, Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.size());
        keys.addAll(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // The first sorted key gets "?" and later keys get "&". This expects the URL to have
            // no query yet. For example, "/x" with {b=2, a=1} gives "/x?a=1&b=2", and an empty map
            // returns the URL unchanged.
            if (0 == i) {
                url = url + "?" + key + "=" + params.get(key);
            } else {
                url = url + "&" + key + "=" + params.get(key);
            }
        }
        LogUtil.e("--- patchUrl = " + url);
        return url;
    }


    /**
     * Map生成JSON 字符串
     *
     * @param params
     * @return
     */
    public static String getParamJsonStr(Map<String, String> params) {
        return GsonUtils.toJsonString(params);
    }

}
