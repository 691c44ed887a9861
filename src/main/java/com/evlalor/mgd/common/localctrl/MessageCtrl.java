/*
 * Wraps the user message-centre endpoints: classified message lists, marking a category read,
 * paging one category, and sending a templated message. Each method fills a new HashMap, joins
 * SConstant.Internet_HOST to a path field and passes both to ApiRequest.postNormalAPI with the
 * caller's callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * message api for a page
 */
public class MessageCtrl {

    /**
     * 获取消息
     */
    private static String getListForClassifyMsg = "user-ms/user/msg/getListForClassifyMsg";
    private static String readForClassifyMsg = "user-ms/user/msg/readForClassifyMsg";
    private static String getMsgList = "user-ms/user/msg/getList";
    private static String sendMsg = "user-ms/user/msg/send";

    /**
     * getListForClassifyMsg 获取消息
     */
    public static void getListForClassifyMsg(String defaultTime,
                                      String readRec,
                                      BaseApiCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // defaultTime is always sent. readRec is added only when the NIM StringUtil.isEmpty
        // reports it non-empty, so leaving it out drops the key instead of sending an empty value.
        paramsMap.put("defaultTime", defaultTime);
        if(!StringUtil.isEmpty(readRec))
            paramsMap.put("readRec", readRec);
        String fullURL=  SConstant.Internet_HOST + getListForClassifyMsg;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * readForClassifyMsg 批量已读消息
     */
    public static void readForClassifyMsg(String id,
                                      BaseApiCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // The argument named id travels under the key classify, the same key getMsgList uses for
        // its type argument.
        paramsMap.put("classify", id);
        String fullURL=  SConstant.Internet_HOST + readForClassifyMsg;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * getMsgList 获取某类型消息列表
     */
    public static void getMsgList(String type,
                                      String pageIndex,
                                      String pageSize,
                                      BaseApiCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        paramsMap.put("classify", type);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        String fullURL=  SConstant.Internet_HOST + getMsgList;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * sendMsg 发送消息
     */
    public static void sendMsg(String title,
                                  String image,
                                  String redirectUrl,
                                  String templateId,
                                  String templateData,
                                  BaseApiCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // All five fields are put unconditionally. templateData is a single string, so any
        // structure in it must already be serialized by the caller.
        paramsMap.put("title", title);
        paramsMap.put("image", image);
        paramsMap.put("redirectUrl", redirectUrl);
        paramsMap.put("templateId", templateId);
        paramsMap.put("templateData", templateData);
        String fullURL=  SConstant.Internet_HOST + sendMsg;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
}
