/*
 * Looks up dictionary data by code, key and org, either as a single entry or as a list; both
 * methods send identical three-key maps and differ only in path. They go through
 * ApiRequest.postAPIWithNoValidLogin with a BaseApiNoValidCallback, unlike the controllers that
 * use postNormalAPI.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class DictCtrl {
    private static String getDict="user-ms/classDict/get";
    private static String getDictList="user-ms/classDict/getList";

    public static void getDict(String code,String dictKey,String orgCode, BaseApiNoValidCallback baseApiNoValidCallback){
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("dictKey", dictKey);
        // orgCode is taken from the caller instead of SConstant.OrgCode.
        params.put("orgCode", orgCode);
        ApiRequest.postAPIWithNoValidLogin(SConstant.Internet_HOST + getDict, params, baseApiNoValidCallback);
    }

    public static void getDictList(String code,String dictKey,String orgCode, BaseApiNoValidCallback baseApiNoValidCallback){
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("dictKey", dictKey);
        params.put("orgCode", orgCode);
        ApiRequest.postAPIWithNoValidLogin(SConstant.Internet_HOST + getDictList, params, baseApiNoValidCallback);
    }

}
