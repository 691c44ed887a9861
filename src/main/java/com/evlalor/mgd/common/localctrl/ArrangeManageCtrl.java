/*
 * Builds request parameters for a department's scheduling-template endpoints and posts them
 * through ApiRequest, with one static method per endpoint. Each method fills a fresh HashMap and
 * joins SConstant.Internet_HOST with the path held in the matching private field. It then hands
 * the map and the caller's callback to ApiRequest.postNormalAPI. Every method returns void, so
 * results reach callers only through that callback, and no state is shared between calls beyond
 * the static path fields.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class ArrangeManageCtrl {
    //根据科室查询科室内分配排班数据
    private static String getList="ih-ms/ih/api/inquiry/scheduling/template/getList";
    //删除排班
    private static String deleteArrange="ih-ms/ih/api/inquiry/scheduling/template/delete";
    //计算添加医生排班时间段
    private static String calculateTimeList="ih-ms/ih/api/inquiry/scheduling/template/calculateTimeList";
    //添加排班模板
    private static String addArrange="ih-ms/ih/api/inquiry/scheduling/template/add";


    public static void deleteArrange(String id,BaseApiCallback baseApiCallback){
        Map<String,String> params=new HashMap<>();
        params.put("id",id);
        // The path is appended to the host with no separator added, so the full URL depends on how
        // Internet_HOST ends.
        ApiRequest.postNormalAPI(SConstant.Internet_HOST+ deleteArrange,params,baseApiCallback);
    }
    public static void calculateTimeList(String startTime,String endTime,String timeInterval,BaseApiCallback baseApiCallback){
        Map<String,String> params=new HashMap<>();
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("timeInterval",timeInterval);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST+ calculateTimeList,params,baseApiCallback);
    }

    public static void addArrange(String deptId,String inquiryId,String startTime,String endTime,String weekList,BaseApiCallback baseApiCallback){
        Map<String,String> params=new HashMap<>();
        // The organization comes from the app-wide SConstant.OrgCode rather than from a parameter,
        // as it does in getList.
        params.put("orgCode", SConstant.OrgCode);
        params.put("deptId",deptId);
        params.put("inquiryId",inquiryId);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("weekList",weekList);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST+ addArrange,params,baseApiCallback);
    }

    public static void getList(String deptId,String inquiryId,String week,BaseApiCallback
            baseApiCallback){
        Map<String,String> params=new HashMap<>();
        params.put("orgCode", SConstant.OrgCode);
        params.put("deptId",deptId);
        params.put("inquiryId",inquiryId);
        params.put("week",week);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST+ getList,params,baseApiCallback);
    }



}
