/*
 * Serves the staff home screen: the home summary, session counts by date, the document list,
 * today's work, clearing unread markers, converting a storage URL and listing the store's drugs.
 * Each method builds a fresh parameter map and joins SConstant.Internet_HOST with a path. The two
 * summary lookups call ApiRequest.getParamsNormalAPI while the rest call postNormalAPI, and every
 * result reaches the caller through the passed callback. Some methods take orgCode as an argument,
 * while others read SConstant.OrgCode.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeCtrl {
    //医生主页
    private static String staffHome="ih-ms/ih/home/staffHome";
    //查看近7天会话统计数据
    private static String getRecCountByDate="ih-ms/ih/inquiryRec/getRecCountByDate";
    //根据状态查看会话列表
    private static String getDocListByStaff="ih-ms/ih/home/getDocListByStaff";
    //获取今日工作信息
    private static String getStaffWork="ih-ms/ih/reservation/staffWork";
    //清除当前会话未读(视频会话 或 图文会话)
    private static String clearHomeUnread="ih-ms/ih/api/inquiry/video/clearRead";
    //清除急性期康复事件未读
    private static String clearUnread_dualReferral="ih-ms/ih/api/co/dualReferral/clearUnRead";
    public static void staffHome(String orgCode, BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("orgCode", orgCode);
        // Sent with getParamsNormalAPI, like getRecCountByDate, rather than the post call used by
        // the methods below.
        ApiRequest.getParamsNormalAPI(SConstant.Internet_HOST + staffHome, params, baseApiCallback);
    }
    public static void getRecCountByDate(String orgCode,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("orgCode", orgCode);
        ApiRequest.getParamsNormalAPI(SConstant.Internet_HOST + getRecCountByDate, params, baseApiCallback);
    }

    public static void getDocListByStaff(String pageIndex,String pageSize,String orgCode,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("orgCode", orgCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getDocListByStaff, params, baseApiCallback);
    }

    public static void getStaffWork(String orgCode,String staffId,String deptId,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("orgCode", orgCode);
        // staffId is dropped when the uikit StringUtil reports it empty, while deptId is always
        // put, even when null.
        if(!StringUtil.isEmpty(staffId))params.put("staffId", staffId);
        params.put("deptId", deptId);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getStaffWork, params, baseApiCallback);
    }

    public static void clearHomeUnread(String continueFlag,String inquiryId,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        // Both values are put as given; neither is checked for empty here.
        params.put("continueFlag", continueFlag);
        params.put("inquiryId", inquiryId);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + clearHomeUnread, params, baseApiCallback);
    }

    public static void clearUnread_dualReferral(BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        // The request carries only the org code from SConstant.OrgCode.
        params.put("orgCode", SConstant.OrgCode);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + clearUnread_dualReferral, params, baseApiCallback);
    }



    public static void cosTransform(String url,BaseApiCallback apiCallback){
        // The path is kept in a local variable; the url parameter travels as a form value and
        // plays no part in building the request address.
        String ur="ih-ms/ih/api/cos/cosTransform";
        Map<String, String> params = new HashMap<>();
        params.put("url",url);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + ur, params, apiCallback);
    }


    //获取数所有的药物信息
    public static void getDrugList(BaseApiCallback baseApiCallback){
        String url="ih-ms/ds/physic/getStorePhysicList";
        Map<String,String>params=new HashMap<>();
        // The app's org code is sent under the key storeCode.
        params.put("storeCode",SConstant.OrgCode);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST+url,params,baseApiCallback);
    }


}
