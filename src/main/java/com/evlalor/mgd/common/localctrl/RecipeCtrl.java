/*
 * Wraps prescription endpoints: listing for review, loading one prescription, the CA signing
 * hand-off and its callback, per-doctor lists, a service report, and continuing a prior inquiry.
 * Each method joins SConstant.Internet_HOST to a path field and passes a parameter map to
 * ApiRequest. The review list and the report use postNormalAPI; the rest use getParamsNormalAPI.
 * getListByDoctor is the only method that takes the caller's map as is. getServiceReport nests its
 * date range as JSON inside a second map.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.GsonUtils;
import com.evlalor.mgd.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * recipe api for a page
 */
public class RecipeCtrl {

    /**
     * 处方开具
     */
    private static String getListByCheck = "ih-ms/recipe/getListByCheck";
    private static String getSingleRecipe = "ih-ms/recipe/get";
    private static String listByDoctor = "ih-ms/recipe/getListByDoctor";
    private static String syncDataToCA = "ih-ms/pres/SyncDataToCA";
    private static String caCallBack = "ih-ms/pres/caSuccess";
    private static String serviceReport = "ih-ms/bi/report/list";
    private static String getDetailForContinue = "ih-ms/ih/inquiryRec/getForContinue";
    private static String startInquiryForContinue = "ih-ms/ih/inquiryRec/startInquiryForContinue";

    /** getListByCheck 审核处方
     *
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */
    public static void getListByCheck(String orgCode,
                                      String pageIndex,
                                      String pageSize,
                                 BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // orgCode comes from the caller here, unlike the order and patient-management calls, which
        // read SConstant.OrgCode.
        paramsMap.put("orgCode", orgCode);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);

        String fullURL=  SConstant.Internet_HOST + getListByCheck;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }


    /**
     * getSingleRecipe 获取单个处方信息（审核 开具）
     * 该接口是提供给系统调用的开具处方 和 审核处方
     * @param recipeId
     * @param callBack
     */
    public static void getSingleRecipe(String recipeId,
                                 BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("recipeId", recipeId);

        String fullURL=  SConstant.Internet_HOST + getSingleRecipe;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }
    /**
     * SyncDataToCA 获取待签名数据
     * 该接口是提供给系统端调用的开具处方中会话中CA调用，供CA获取待签名数据
     * @param inquireId
     * @param callBack
     */
    public static void syncDataToCA(String inquireId,
                                 BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // The argument is sent under inquiryRecId, the same key caCallBack sends alongside its
        // recipe ids.
        paramsMap.put("inquiryRecId", inquireId);

        String fullURL=  SConstant.Internet_HOST + syncDataToCA;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * caCallBack CA回调
     * @param caMap
     * @param inquireId
     * @param callBack
     */
    public static void caCallBack(String caMap,
                                  String inquireId,
                                         BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // recipeIds is included only when caMap is non-empty, while inquiryRecId is always sent,
        // so a callback without recipe ids still carries the record id.
        if (!StringUtils.isEmptyWithNullStr(caMap)){
            paramsMap.put("recipeIds", caMap);
        }
        paramsMap.put("inquiryRecId", inquireId);
        String fullURL=  SConstant.Internet_HOST + caCallBack;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * getListByDoctor 处方列表
     * @param paramsMap
     * @param callBack
     */
    public static void getListByDoctor(Map<String, String> paramsMap,
                                BaseApiCallback callBack) {

        // The caller owns the map. It is passed straight to ApiRequest with no keys added here, so
        // any filters must already be in it.
        String fullURL=  SConstant.Internet_HOST + listByDoctor;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }


    /**
     * getServiceReport 统计接口
     * @param startDate
     * @param endDate
     * @param callBack
     */
    public static void getServiceReport(
            String startDate,
            String endDate,
            BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // The two dates are serialized with GsonUtils into a JSON string stored under paramList,
        // and reportId is fixed at "1". So startDate "a" and endDate "b" give paramsMap2 two
        // entries: paramList, holding a JSON object with startDate and endDate, and reportId "1".
        // Only paramsMap2 is sent.
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        Map<String, String> paramsMap2;
        paramsMap2 = new HashMap<>();
        paramsMap2.put("paramList", GsonUtils.toJsonString(paramsMap));
        paramsMap2.put("reportId", "1");

        String fullURL=  SConstant.Internet_HOST + serviceReport;
        ApiRequest.postNormalAPI(fullURL, paramsMap2, callBack);
    }

    /**
     * getDetailForContinue 申请续方，带出默认内容
     * @param inquiryId
     * @param callBack
     */
    public static void getDetailForContinue(String inquiryId,
                                 BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // The single-key map is the same one startInquiryForContinue sends; the two calls differ
        // only in their path.
        paramsMap.put("inquiryRecId", inquiryId);

        String fullURL=  SConstant.Internet_HOST + getDetailForContinue;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }


    /**
     * startInquiryForContinue 续方生效 -> 新生成会话
     * @param inquiryId
     * @param callBack
     */
    public static void startInquiryForContinue(String inquiryId,
                                            BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("inquiryRecId", inquiryId);

        String fullURL=  SConstant.Internet_HOST + startInquiryForContinue;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }
}
