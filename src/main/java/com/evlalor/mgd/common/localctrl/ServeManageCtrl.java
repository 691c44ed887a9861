/*
 * Sends the staff service-configuration requests: one reads every configuration item for a given
 * organisation code, and the other posts an inquiry event for a department. Both post a flat
 * string map through ApiRequest.postNormalAPI and report back through the callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ServeManageCtrl {
    private static String getCfgByStaff = "ih-ms/ih/api/svc/manage/getCfgByStaff";

    //获取所有配置项的信息
    public static void getCfgByStaff(String orgCode,BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        // Here the organisation code comes from the caller, not from SConstant.OrgCode as in
        // activeInquiry.
        apiParams.put("orgCode",orgCode);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getCfgByStaff, apiParams, callback);
    }

    private static String activeInquiry = "ih-ms/ih/api/svc/manage/activeInquiry";
    //参数1：科室编码
    //参数2：开通咨询code
    //参数3：关闭原因
    //参数4：事件类型
    //参数5：启动具体的日期
    public static void activeInquiry(String deptId,String inquiryId,String closeReason,String eventType,String startSourceDate,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode", SConstant.OrgCode);
        apiParams.put("deptId", deptId);
        apiParams.put("inquiryId",inquiryId);
        apiParams.put("eventType", eventType);
        // closeReason is left out when StringUtil.isEmpty reports it empty, so a call can pass
        // null or "" for it. The other values are always put.
        if(!StringUtil.isEmpty(closeReason))
            apiParams.put("closeReason", closeReason);
        apiParams.put("startSourceDate",startSourceDate);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + activeInquiry, apiParams, callback);
    }
}
