/*
 * Saves a doctor's introduction and skills, and fetches the doctor's own profile and QR code, each
 * against SConstant.Internet_HOST plus a path. The profile read goes through
 * ApiRequest.getParamsNormalAPI, while saving and QR retrieval use postNormalAPI.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonalCtrl {

    /**
     * 信息保存
     */

    private static String staffSave = "ih-ms/ih/staff/save";
    private static String getMyCenter = "ih-ms/ih/staff/myCenter";

    public static void staffSave(String staffId,
                          String docIntro,
                          String docSkill,
                          BaseApiCallback callBack) {

        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // id is always sent, but intro and skill only when non-empty. So a save that passes only a
        // new skill leaves the intro key out of the request entirely.
        paramsMap.put("id", staffId);

        if (!StringUtils.isEmptyWithNullStr(docIntro)) {
            paramsMap.put("intro", docIntro);
        }
        if (!StringUtils.isEmptyWithNullStr(docSkill)) {
            paramsMap.put("skill", docSkill);
        }

        String fullURL=  SConstant.Internet_HOST + staffSave;

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }


    /**
     * 获取个人信息
     */
    public static void getMyCenter(
            BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();

        // The profile request carries no parameters; no staff id is placed in the map.
        String fullURL=  SConstant.Internet_HOST + getMyCenter;
        ApiRequest.getParamsNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * 获取医生二维码
     *
     * @param callBack
     */
    public static void getMyQrCode(
            BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();

        String fullURL=  SConstant.Internet_HOST +
                "ih-ms/ih/staff/qrCode";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
}
