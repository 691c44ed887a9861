/*
 * Requests a patient's historical inquiry records page by page through ApiRequest.postNormalAPI,
 * taking the organisation code from SConstant.OrgCode rather than from the caller.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Order api for a page
 */
public class OrderCtrl {

    /**
     * 历史订单
     */
    private static String getHisListByPatient = "ih-ms/ih/inquiryRec/getListByPatient";

    /**
     * 历史订单
     *
     * @param callBack
     */
    public static void getHisListByPatient(String pageIndex,
                                    String pageSize,
                                    String patientId,
                                    BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // Because orgCode comes from the constant, this call always queries the organisation
        // configured in SConstant. The paging values and patientId are forwarded unchanged as
        // strings.
        paramsMap.put("orgCode", SConstant.OrgCode);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("patientId", patientId);

        String fullURL=  SConstant.Internet_HOST + getHisListByPatient;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
}
