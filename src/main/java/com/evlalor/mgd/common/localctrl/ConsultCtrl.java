/*
 * Wraps the inquiry endpoints: starting, refusing and marking video sessions, paging a staff
 * member's session list, and fetching a patient's history records, visits and satisfaction
 * results. Each method builds a new String map and joins SConstant.Internet_HOST with a path. It
 * then calls either ApiRequest.postNormalAPI or ApiRequest.getParamsNormalAPI, passing the
 * callback through, and returns nothing. Paged calls take pageIndex and pageSize as strings,
 * except getMgListByPatient, which takes an int index. Optional filters are left out of the map
 * when empty instead of being sent blank.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.StringUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ConsultCtrl {
    //开始/继续会话
    private static String startInquiry="ih-ms/ih/api/inquiry/video/startInquiry";
    //拒绝接诊
    private static String refuseInquiry="ih-ms/ih/api/inquiry/video/refuseInquiry";
    //医生视频会话更改状态为已发送视频
    private static String sendVideo="ih-ms/ih/api/inquiry/video/sendVideo";
    //查询会话列表
    private static String getListByStaff="ih-ms/ih/api/inquiry/video/getListByStaff";
    //查看患者历史病历列表
    private static String getHisListByPatient="ih-ms/ih/inquiryRec/getListByPatient";
    //获取满意度调查
    private static String getQuestionresult="ih-ms/ih/questionresult/get";
    /**
     * Unlike the other paths, this one sits under ih-ms/pres rather than ih-ms/ih.
     */
    private static String getHisVisitListByPatient="ih-ms/pres/visit/getListByPatient";
    public static void sendVideo(String inquiryRecId,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("inquiryRecId", inquiryRecId);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + sendVideo, params, baseApiCallback);
    }
    /**
     * All six values are put unconditionally, so a null argument still creates its key; orgCode is
     * supplied by the caller here rather than read from SConstant.OrgCode.
     */
    public static void getListByStaff(String inquiryId,String status,String continueFlag,String orgCode,String pageIndex,String pageSize,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("inquiryId", inquiryId);
        params.put("status", status);
        //0进行中，1已完成（0，1代表查询进行中的，1：已完成的）
        params.put("continueFlag", continueFlag);
        params.put("orgCode", orgCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getListByStaff, params, baseApiCallback);
    }
    public static void startInquiry(String inquiryRecId, BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("inquiryRecId", inquiryRecId);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + startInquiry, params, baseApiCallback);
    }
    public static void refuseInquiry(String inquiryRecId,String reason,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        //问诊记录ID
        params.put("inquiryRecId", inquiryRecId);
        //拒绝理由
        params.put("reason", reason);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + refuseInquiry, params, baseApiCallback);
    }
    public static void getHisListByPatient(String pageIndex,String pageSize,String patientId,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("orgCode", SConstant.OrgCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // patientId is added only when the netease uikit StringUtil reports it non-empty, so the
        // key is absent rather than blank.
        if(!StringUtil.isEmpty(patientId)){
            params.put("patientId", patientId);
        }
        // Calls getParamsNormalAPI rather than postNormalAPI, like the visit-history and
        // questionnaire lookups in this class.
        ApiRequest.getParamsNormalAPI(SConstant.Internet_HOST + getHisListByPatient, params, baseApiCallback);
    }

    public static void getHisVisitListByPatient(String pageIndex,String pageSize,String patientId,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("orgCode", SConstant.OrgCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        if(!StringUtil.isEmpty(patientId)){
            params.put("patientId", patientId);
        }
        ApiRequest.getParamsNormalAPI(SConstant.Internet_HOST + getHisVisitListByPatient, params, baseApiCallback);
    }

    //人员的满意度调查
    public static void getQuestionresult(String pageIndex,String pageSize, BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Only the two paging values are put; no staff, patient or org key is added by this
        // method.
        ApiRequest.getParamsNormalAPI(SConstant.Internet_HOST + getQuestionresult, params, baseApiCallback);
    }


    public static void getMgListByPatient(String patientId, String startTime, String endTime, int pageIndex,
                                          String pageSize,String type,BaseApiCallback callback){
        // The path is a local literal rather than a static field like the other methods use.
        String url="ih-ms/ih/api/visit/getMgListByPatient";
        Map<String,String> params=new HashMap<>();
        params.put("orgCode",SConstant.OrgCode);
        // Optional values are checked with the app's own StringUtils.isEmpty, unlike the uikit
        // StringUtil used above; pageIndex is always sent, for example 1 becomes "1" through
        // String.valueOf.
        if (!StringUtils.isEmpty(patientId))params.put("patientId",patientId);
        if (!StringUtils.isEmpty(startTime))params.put("startTime",startTime);
        if (!StringUtils.isEmpty(endTime))params.put("endTime",endTime);
        params.put("pageIndex",String.valueOf(pageIndex));
        if (!StringUtils.isEmpty(pageSize))params.put("pageSize",pageSize);
        if (!StringUtils.isEmpty(type))params.put("type",type);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST+url,params,callback);
    }

}
