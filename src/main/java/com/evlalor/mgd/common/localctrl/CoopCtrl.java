/*
 * Queries the referral-coordination event list for this organization. It posts paging, status and
 * apply-time filters, with the receiving org fixed to SConstant.OrgCode and the event type fixed,
 * and passes the callback to ApiRequest.postNormalAPI.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class CoopCtrl {
    //查询转诊协助管理的列表
    public static void getCoopList(String applyStatusList,String pageIndex,String pageSize,String startApplyTime,
                                   String endApplyTime,BaseApiCallback callback){
        String url="ih-ms/api/ih/coop/event/getList";
        Map<String,String> params = new HashMap<>();
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        params.put("acceptZjjkOrgCode",SConstant.OrgCode);
        // The filters are put even when null or empty; no key is dropped here.
        params.put("applyStatusList",applyStatusList);
        params.put("endApplyTime",endApplyTime);
        params.put("startApplyTime",startApplyTime);
        params.put("eventType","0107");//01是转诊 07是协助管理
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url, params, callback);
    }
}
