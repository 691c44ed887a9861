/*
 * Wraps the scheduling source endpoints: listing valid dates and the sources for a date, reading
 * and saving an inquiry's time interval, reading a source's count, closing a source, computing a
 * time list and adding a temporary source. Each method builds a fresh map and, for most values,
 * adds them only when StringUtils.isEmptyWithNullStr says they are not empty. It adds
 * SConstant.OrgCode where the endpoint expects it and posts to Internet_HOST plus the endpoint
 * path. Calls share no state beyond the constant path fields.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 咨询和预约号源相关接口
 */

public class WorkSourceCtrl {
    /**
     * Endpoint paths are relative with no leading slash and are joined directly onto
     * Internet_HOST.
     */
    private static String getDateList = "ih-ms/ih/api/inquiry/scheduling/source/getDateList";

    //获取有效日期列表
    //orgCode	机构编码
    public static void getDateList(BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode", SConstant.OrgCode);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getDateList, apiParams, callback);
    }



    private static String getDateSourceList = "ih-ms/ih/api/inquiry/scheduling/source/list";
    //日期列表
    //orgCode	是	string	机构编码
    //deptId	否	string	科室编码
    //inquiryId	否	string	开通咨询code
    //sourceDate	是	string	号源起始日期
    public static void getDateSourceList(String deptId, String inquiryId, String sourceDate, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();

        // deptId and inquiryId are dropped when empty rather than sent blank. For example,
        // getDateSourceList(null, null, d, cb) sends just sourceDate and orgCode.
        if(!StringUtils.isEmptyWithNullStr(deptId)){
            apiParams.put("deptId", deptId);
        }
        if(!StringUtils.isEmptyWithNullStr(inquiryId)){
            apiParams.put("inquiryId", inquiryId);
        }
        apiParams.put("sourceDate", sourceDate);
        apiParams.put("orgCode", SConstant.OrgCode);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getDateSourceList, apiParams, callback);
    }


    private static String getInquirySourceTimeInterval = "ih-ms/ih/api/inquiry/scheduling/source/getInquirySourceTimeInterval";
    //orgCode	是	string	机构编码
    //deptId 否	string	科室code
    //inquiryId 是	string	开通咨询code
    public static void getInquirySourceTimeInterval(String deptId, String inquiryId, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();

        // Both ids go through the same emptiness filter, so an empty inquiryId is left out of the
        // request rather than sent blank.
        if(!StringUtils.isEmptyWithNullStr(deptId)){
            apiParams.put("deptId", deptId);
        }
        if(!StringUtils.isEmptyWithNullStr(inquiryId)){
            apiParams.put("inquiryId", inquiryId);
        }
        apiParams.put("orgCode", SConstant.OrgCode);
        // This read sends no interval, only the non-empty ids and orgCode.
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getInquirySourceTimeInterval, apiParams, callback);
    }



    private static String saveInquirySourceTimeInterval = "ih-ms/ih/api/inquiry/scheduling/source/saveInquirySourceTimeInterval";
    //orgCode	是	string	机构编码
    //deptId 否	string	科室code
    //inquiryId 是	string	开通咨询code
    //timeInterval	是	string	间隔时间
    public static void saveInquirySourceTimeInterval(String deptId, String inquiryId, String timeInterval, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();

        if(!StringUtils.isEmptyWithNullStr(deptId)){
            apiParams.put("deptId", deptId);
        }
        if(!StringUtils.isEmptyWithNullStr(inquiryId)){
            apiParams.put("inquiryId", inquiryId);
        }
        // timeInterval and orgCode are always sent; only the two ids are filtered.
        apiParams.put("timeInterval", timeInterval);
        apiParams.put("orgCode", SConstant.OrgCode);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + saveInquirySourceTimeInterval, apiParams, callback);
    }



    private static String getSourceCount = "ih-ms/ih/api/inquiry/scheduling/source/getSourceCount";
    //id	是	string	日期号源Id
    public static void getSourceCount(String id, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();

        // With an empty id the request goes out with an empty map.
        if(!StringUtils.isEmptyWithNullStr(id)){
            apiParams.put("id", id);
        }

        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getSourceCount, apiParams, callback);
    }




    private static String closeSource = "ih-ms/ih/api/inquiry/scheduling/source/closeSource";
    //closeReason	是	string	关闭原因
    //id	是	string	日期号源id
    public static void closeSource(String closeReason, String id, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        // closeReason is put without any check, so whatever the caller passes, null included, goes
        // into the map; only id is filtered.
        apiParams.put("closeReason", closeReason);

        if(!StringUtils.isEmptyWithNullStr(id)){
            apiParams.put("id", id);
        }

        ApiRequest.postNormalAPI(SConstant.Internet_HOST + closeSource, apiParams, callback);
    }



    private static String calculateTimeList = "ih-ms/ih/api/inquiry/scheduling/template/calculateTimeList";
    //startTime	是	string	开始时间
    //endTime	是	string	结束时间
    //timeInterval	是	string	循环时间
    public static void calculateTimeList(String startTime, String endTime, String timeInterval, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();

        // Each of the three values is filtered separately. For example, an empty timeInterval
        // still lets startTime and endTime be sent without it.
        if(!StringUtils.isEmptyWithNullStr(startTime)){
            apiParams.put("startTime", startTime);
        }

        if(!StringUtils.isEmptyWithNullStr(endTime)){
            apiParams.put("endTime", endTime);
        }

        if(!StringUtils.isEmptyWithNullStr(timeInterval)){
            apiParams.put("timeInterval", timeInterval);
        }

        ApiRequest.postNormalAPI(SConstant.Internet_HOST + calculateTimeList, apiParams, callback);
    }

    private static String addTemporarySource = "ih-ms/ih/api/inquiry/scheduling/source/addTemporarySource";

    //orgCode	是	string	机构编码
    //deptId	否	string	科室编码
    //inquiryId 是	string	开通咨询code
    //sourceDate	是	string	号源起始日期
    //startTime	是	string	开始时间
    //endTime	是	string	结束时间
    public static void addTemporarySource(String deptId, String inquiryId, String sourceDate, String startTime, String endTime, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        // Every parameter except orgCode goes through the same emptiness filter. With deptId empty
        // and the rest filled, the map holds inquiryId, orgCode, sourceDate, startTime and
        // endTime.
        if(!StringUtils.isEmptyWithNullStr(deptId)){
            apiParams.put("deptId", deptId);
        }
        if(!StringUtils.isEmptyWithNullStr(inquiryId)){
            apiParams.put("inquiryId", inquiryId);

        }
        apiParams.put("orgCode", SConstant.OrgCode);

        if(!StringUtils.isEmptyWithNullStr(sourceDate)){
            apiParams.put("sourceDate", sourceDate);
        }

        if(!StringUtils.isEmptyWithNullStr(startTime)){
            apiParams.put("startTime", startTime);
        }
        if(!StringUtils.isEmptyWithNullStr(endTime)){
            apiParams.put("endTime", endTime);
        }
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + addTemporarySource, apiParams, callback);
    }
}
