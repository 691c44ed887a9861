/*
 * Builds request parameters for inquiry and patient-management chat and hands them to ApiRequest,
 * with the full address formed by prefixing SConstant.Internet_HOST to a relative path. Each
 * static method creates its own HashMap, so calls share no mutable state and need no particular
 * order. Some methods add a key only when StringUtils.isEmptyWithNullStr reports the value
 * non-empty, while others put values unconditionally, nulls included. Two methods switch to a
 * patient-management endpoint when a manage id is present. All methods but im_history pass their
 * map through postNormalAPI. The public int codes for message types, send states and bubble
 * layouts are not read anywhere in this class.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Im message control
 */
public class IMCtrl {

    /**
     * im接口
     */
    private static String pullListWithRead = "ih-ms/ih/inquiryIm/pullListWithRead";
    /**
     * Each path is joined to SConstant.Internet_HOST only at call time. Several of these fields
     * share a name with the method that uses them, which Java allows because fields and methods
     * live in separate namespaces.
     */
    private static String endInquiry = "ih-ms/ih/inquiryRec/endInquiry";
    private static String im_history = "ih-ms/ih/inquiryIm/history";
    private static String im_PullList = "ih-ms/ih/inquiryIm/pullList";
    private static String im_Pull = "ih-ms/ih/inquiryIm/pull";
    private static String getNeteaseId = "user-ms/im/getNeteaseId";

    /**
     * The category code is a String while every type code below is an int, so code that checks a
     * received value against both needs two kinds of comparison.
     */
    public static final String MsgType_IM = "6666";    //消息分类
    public static final int MsgType_SysMsg = 31;    //系统消息

    public static final int MsgType_Text = 1;    //文本
    public static final int MsgType_Image = 2;    //图片
    public static final int MsgType_Voice = 3;    //语音
    public static final int MsgType_Video = 4;    //视频
    public static final int MsgType_EduDoc = 5;    //教育文档
    public static final int MsgType_DispDoc = 6;    //处置文档
    public static final int MsgType_VideoCall = 16;    //视频通话
    public static final int MsgType_Audio = 17;    //音频
    public static final int MsgType_RequestForm = 18;    //申请单
    public static final int MsgType_Continuation = 109;    //申请续方
    public static final int MsgType_AutoEndInquiryFlag = 110;    //自动结束服务
    public static final int MsgType_EndInquiryFlag = 100;    //手动结束服务

    public static final int MsgType_UnAnswer = 131;    //医生无应答

    /**
     * 发送状态（0：发送成功，1：发送失败，2：正在发送中），且只针对右侧气泡消息，所以左侧消息无关消息状态
     */
    public static final int MSG_Send_Delivered = 0;
    public static final int MSG_Send_Failure   = 1;
    public static final int MSG_Send_Delivering= 2;

    /**
     * 会话框背景样式
     */
    public static final int ChatView_Left_Continuation= 19;    //申请续方
    /**
     * Left-side bubble codes begin with the digit 1 and right-side codes with 2, so text is 11 on
     * the left and 21 on the right, and video call is 116 versus 216.
     */
    public static final int ChatView_Left_Text        = 11;    //文本
    public static final int ChatView_Left_Image       = 12;    //图片
    public static final int ChatView_Left_Voice       = 13;    //语音
    public static final int ChatView_Left_Video       = 14;    //视频
    public static final int ChatView_Left_Edudoc      = 15;    //教育文档
    public static final int ChatView_Left_CallVideo   = 116;    //视频通话
    public static final int ChatView_Left_ASQDDoc     = 118;    //申请单
    public static final int ChatView_Left_menzhen     = 16;    //门诊助手
    public static final int ChatView_Right_Text       = 21;    //文本
    public static final int ChatView_Right_Image      = 22;    //图片
    public static final int ChatView_Right_Voice      = 23;    //语音
    public static final int ChatView_Right_Video      = 24;    //视频
    public static final int ChatView_Right_Edudoc     = 25;    //教育文档
    public static final int ChatView_Right_ASQDDoc    = 26;    //申请单
    public static final int ChatView_Right_CallVideo  = 216;   //视频通话
    public static final int ChatView_Right_RequestForm= 218;    //申请单 图片


    /*
   医生修改免打扰模式
    */
    public static void noDisTurbMethod(String managerId,
                                       String noDisturb,
                                       BaseApiCallback callBack) {
        // The caller's managerId is sent under the key manageId. Both values are put even when
        // null, because HashMap accepts null values, and the path is written inline rather than
        // held in a field.
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("manageId", managerId);
        paramsMap.put("noDisturb", noDisturb);

        String fullURL=  SConstant.Internet_HOST +
                "ih-ms/ih/api/org/patientstaffrlat/toggleNoDisturb";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * im_getHistory 获取会话记录
     *
     * @param inquiryRecId 会话记录
     * @param timeStamp    时间戳（大于0时才传给服务端）
     * @param callBack     返回数据
     */
    public static void im_history(String inquiryRecId,
                                  String timeStamp,
                                  BaseApiCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        paramsMap.put("inquiryRecId", inquiryRecId);

        // Long.valueOf parses the string. "0" or a negative value leaves timestamp out of the
        // query, while "15" sends it. A null or non-numeric string throws NumberFormatException
        // before ApiRequest is reached.
        if(Long.valueOf(timeStamp)>0){
            paramsMap.put("timestamp", timeStamp);
        }

        String fullURL=  SConstant.Internet_HOST + im_history;
        // This is the only method in this class that goes through getParamsNormalAPI.
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * im_pull 拉取最新聊天信息
     *
     * @param inquiryRecId 会话记录
     * @param receiver     拉取人
     * @param imgGroupId
     * @param callBack
     */
    public static void im_Pull(String inquiryRecId,
                               String imgGroupId,
                               String receiver,
                               BaseApiCallback callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("inquiryRecId", inquiryRecId);
        // The parameter imgGroupId is sent under the key imGroupId. Nothing is filtered here, so
        // null arguments become null entries. The argument order is inquiryRecId, imgGroupId,
        // receiver, which differs from the Javadoc order above, so callers must pass the group id
        // second.
        paramsMap.put("imGroupId", imgGroupId);
        paramsMap.put("receiver", receiver);

        String fullURL =  SConstant.Internet_HOST + im_Pull;
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * im_pullList 会话列表拉取
     *
     * @param orgCode    机构编码
     * @param receiver   拉取人
     * @param callBack
     */
    public static void im_PullList(String orgCode,
                                   String receiver,
                                   BaseApiCallback callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        // The keys are the same two that pullListWithRead sends; the two calls differ only in the
        // path they target.
        paramsMap.put("orgCode", orgCode);
        paramsMap.put("receiver", receiver);
        String fullURL=  SConstant.Internet_HOST + im_PullList;
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
    /**
     * inquiryCloud im_end 结束本次问诊
     *
     * @param inquiryRecId 会话记录
     * @param callBack
     */
    public static void endInquiry(String inquiryRecId,
                                  BaseApiCallback callBack) {

        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("inquiryRecId", inquiryRecId);
        String fullURL=  SConstant.Internet_HOST + endInquiry;
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * inquiryCloud 获取未读信息
     *
     * @param orgCode
     * @param receiver
     * @param callBack
     */
    public static void pullListWithRead(String orgCode,
                                        String receiver,
                                        BaseApiCallback callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orgCode", orgCode);
        paramsMap.put("receiver", receiver);
        String fullURL=  SConstant.Internet_HOST + pullListWithRead;
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * im_Send 发起会话
     *
     * @param sender        发送人
     * @param type          消息类型
     * @param content       消息内容
     * @param inquiryRecId 会话记录
     * @param callBack
     */
    public static void im_Send(String inquiryRecId,
                               String imGroupId,
                               String sender,
                               String type,
                               String content,
                               String manageId,
                               String tagId,
                               BaseApiCallback callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/inquiryIm/send";
        // The three identifiers are optional and are omitted when StringUtils.isEmptyWithNullStr
        // reports them empty, so the request carries only the ids the caller has.
        if (!StringUtils.isEmptyWithNullStr(inquiryRecId)){
            paramsMap.put("inquiryRecId", inquiryRecId);
        }
        if (!StringUtils.isEmptyWithNullStr(imGroupId)){
            paramsMap.put("imGroupId", imGroupId);
        }
        if (!StringUtils.isEmptyWithNullStr(sender)){
            paramsMap.put("sender", sender);
        }

        // type and content are put unconditionally, so a null argument becomes a null map entry
        // rather than a missing key.
        paramsMap.put("type", type);
        paramsMap.put("content", content);

        // A manage id that passes the NIM StringUtil.isEmpty check does two things: it replaces
        // the inquiry send path with the patient-management send path, and it adds manageId plus
        // an optional tagId. Any inquiryRecId, imGroupId and sender already put stay in the map.
        // Example: manageId "m1" posts to patientstaffrlat/im/send with manageId "m1" alongside
        // type, content and whichever ids were non-empty.
        if(manageId != null && !StringUtil.isEmpty(manageId)){
            fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/im/send";
            if (!StringUtils.isEmptyWithNullStr(manageId)){
                paramsMap.put("manageId", manageId);
            }
            if (!StringUtils.isEmptyWithNullStr(tagId)){
                paramsMap.put("tagId", tagId);
            }
        }
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
    public static void inquiryImOpen(String inquiryRecId,
                                     String managerId,
                                     BaseApiCallback callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        // The branch decides both the path and the key. A non-empty managerId opens the
        // patient-management chat and sends only manageId, ignoring inquiryRecId. Otherwise
        // inquiryRecId is sent without a check, null included.
        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/inquiryIm/open";
        if (!StringUtils.isEmptyWithNullStr(managerId)){
            fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/im/open";
            paramsMap.put("manageId", managerId);
        }else{
            paramsMap.put("inquiryRecId", inquiryRecId);
        }
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
    /**
     * 获取网易云id
     * @param callBack
     */
    public static void getNeteaseId(
            BaseApiCallback callBack) {
        Map<String, String> paramsMap;

        // The request carries no parameters, but an empty map rather than null is still handed to
        // ApiRequest.
        paramsMap = new HashMap<>();
        String fullURL=  SConstant.Internet_HOST + getNeteaseId;
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /*
   获取患者管理会话记录
    */
    public static void getImHistoryByPM(String imGroupId,
                                        String manageId,
                                        String pageIndex,
                                        String pageSize,
                                        String start,
                                        String end,
                                        String sortType,
                                        BaseApiCallback callBack) {
        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // Every id, paging and filter field here is optional and is added only when non-empty. For
        // example, pageIndex "1" and pageSize "20", with nothing else passing isEmptyWithNullStr,
        // yield a map of exactly those two keys.
        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/im/history";

        if (!StringUtils.isEmptyWithNullStr(imGroupId)){
            paramsMap.put("imGroupId", imGroupId);
        }
        if (!StringUtils.isEmptyWithNullStr(manageId)){
            paramsMap.put("manageId", manageId);
        }
        if (!StringUtils.isEmptyWithNullStr(pageIndex)){
            paramsMap.put("pageIndex", pageIndex);
        }
        if (!StringUtils.isEmptyWithNullStr(pageSize)){
            paramsMap.put("pageSize", pageSize);
        }
        if (!StringUtils.isEmptyWithNullStr(start)){
            paramsMap.put("start", start);
        }
        if (!StringUtils.isEmptyWithNullStr(end)){
            paramsMap.put("end", end);
        }
        if (!StringUtils.isEmptyWithNullStr(sortType)){
            paramsMap.put("sortType", sortType);
        }

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    public static void pullListWithReadByPM(String imGroupId,
                                            String manageId,
                                            String receiver,
                                        BaseApiCallback callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        // This follows the same optional-key rule as getImHistoryByPM, against the
        // patient-management pull path. It does not use the pullListWithRead path field.
        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/im/pull";

        if (!StringUtils.isEmptyWithNullStr(imGroupId)){
            paramsMap.put("imGroupId", imGroupId);
        }
        if (!StringUtils.isEmptyWithNullStr(manageId)){
            paramsMap.put("manageId", manageId);
        }
        if (!StringUtils.isEmptyWithNullStr(receiver)){
            paramsMap.put("receiver", receiver);
        }
        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
}
