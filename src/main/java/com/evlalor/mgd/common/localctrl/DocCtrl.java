/*
 * Queries, reads and saves documents against the user-ms doc endpoints. Each method copies its
 * arguments into a new map under keys that match the parameter names. It appends the path field to
 * SConstant.Internet_HOST and posts through ApiRequest.postNormalAPI, and the outcome reaches the
 * caller only through the callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class DocCtrl {
    // 查询文档
    private static String queryDoc = "user-ms/doc/query";
    // 查询单个文档
    private static String getDocReadDetial = "user-ms/doc/read";
    // 保存文档
    private static String saveDoc = "user-ms/doc/save";

    /**
     * 查询文档
     */
    public static void queryDoc(String docKey, String type, String docSubject, String classify, BaseApiCallback baseApiCallback) {
        Map<String, String> params = new HashMap<>();

        // All four filters are put unconditionally: an empty filter is sent as given, and a null
        // becomes a key with a null value.
        params.put("docKey", docKey);
        params.put("type", type);
        params.put("docSubject", docSubject);
        params.put("classify", classify);

        ApiRequest.postNormalAPI(SConstant.Internet_HOST + queryDoc, params, baseApiCallback);
    }

    /**
     * 查询单个文档
     */
    public static void getDocReadDetial(String id, BaseApiCallback baseApiCallback) {
        Map<String, String> params = new HashMap<>();

        params.put("id", id);

        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getDocReadDetial, params, baseApiCallback);
    }

    /**
     * 保存文档
     */
    public static void saveDoc(String id, String docKey, String type, String docSubject, String classify, String cover,
                               String image, String thumbnail, String summary, String label, String source, String content, BaseApiCallback baseApiCallback) {
        Map<String, String> params = new HashMap<>();
        // All twelve document fields go out in one request, id included; the map is built the same
        // way whatever id holds, so this method makes no distinction between a new document and an
        // existing one.
        params.put("id", id);
        params.put("docKey", docKey);
        params.put("type", type);
        params.put("docSubject", docSubject);
        params.put("classify", classify);
        params.put("cover", cover);
        params.put("image", image);
        params.put("thumbnail", thumbnail);
        params.put("summary", summary);
        params.put("label", label);
        params.put("source", source);
        params.put("content", content);

        ApiRequest.postNormalAPI(SConstant.Internet_HOST + saveDoc, params, baseApiCallback);
    }
}
