/*
 * Builds requests for a doctor's patient-management screens: application lists and details, the
 * managed-patient list and home page, treatment records, removing an entry, and agreeing to,
 * refusing or updating an application. Each method fills its own HashMap, joins
 * SConstant.Internet_HOST to an inline path and sends through ApiRequest.postNormalAPI. Several
 * calls add orgCode from SConstant.OrgCode themselves. getApplyFormDetail chooses between two
 * endpoints depending on whether an application id is known. No state is kept between calls.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PatientManageCtrl {
    /**
     * getApplyFormList 医生申请列表--只一个医生端接口
     * */
    public static void getApplyList(String pageIndex,
                                    String pageSize,
                                    String staffId,
                                    BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // orgCode comes from SConstant, not from the caller; the other three arguments are put as
        // given, nulls included.
        paramsMap.put("orgCode", SConstant.OrgCode);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("staffId", staffId);

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffapplyrec/getApplyList";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }


    public static void getApplyFormDetail(String applyId,
                             String patientId,
                             String staffId,
                             BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();

        String fullURL;

        // A known application id wins: it is sent alone as id to the get endpoint, and patientId
        // and staffId are ignored. Without one, the lookup goes by the patient and staff pair,
        // each key added only when non-empty. So id "a1" targets patientstaffapplyrec/get. An id
        // rejected by isEmptyWithNullStr, with patientId "p1" and staffId "s1", targets
        // getByPatientIdAndStaffId with both keys.
        if(!StringUtils.isEmptyWithNullStr(applyId)){
            paramsMap.put("id", applyId);
            fullURL=  SConstant.Internet_HOST +
                    "ih-ms/ih/api/org/patientstaffapplyrec/get";
        }else{
            fullURL=  SConstant.Internet_HOST +
                    "ih-ms/ih/api/org/patientstaffapplyrec/getByPatientIdAndStaffId";
            if(!StringUtils.isEmptyWithNullStr(patientId)){
                paramsMap.put("patientId", patientId);
            }
            if(!StringUtils.isEmptyWithNullStr(staffId)){
                paramsMap.put("staffId", staffId);
            }
        }

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * getList 患者列表
     *
     * @param pageIndex
     * @param pageSize
     * @param patientName
     * @param staffId
     * @param  tagList
     * @param callBack
     */
    public static void getList(int pageIndex,
                                    String pageSize,
                                    String patientName,
                                    String staffId,
                                    String tagList,
                                    BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("orgCode", SConstant.OrgCode);
        // pageIndex arrives as an int and is turned into text with String.valueOf, so 3 becomes
        // "3". patientName, staffId and tagList are put unconditionally, so a null filter is sent
        // as a null entry rather than left out.
        paramsMap.put("pageIndex", String.valueOf(pageIndex));
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("patientName", patientName);
        paramsMap.put("staffId", staffId);
        paramsMap.put("tagList", tagList);// 标签

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/getList";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * patientHomeDetail 患者主页
     */
    public static void patientHomeDetail(String patientId,
                                   String staffId,
                                   BaseApiCallback callBack) {
        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        paramsMap.put("orgCode", SConstant.OrgCode);
        paramsMap.put("patientId", patientId);
        paramsMap.put("staffId", staffId);
        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/patientHome";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    //患者管理   删除list
    public static void deleteList(String id,
                               BaseApiCallback callBack){
        Map<String, String> paramsMap;

        paramsMap = new HashMap<>();
        // Only the id key is sent to the delete path.
        paramsMap.put("id", id);

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffrlat/delete";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
    /**
     * getMgListByPatient 诊疗记录
     * @param pageIndex
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param patientId patientId
     * @param callBack
     */
    public static void getMgListByPatient(int pageIndex,
                                         String pageSize,
                                         String startTime,
                                         String endTime,
                                         String patientId,
                                         BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("orgCode", SConstant.OrgCode);
        // As in getList, the int pageIndex is converted with String.valueOf. The start and end
        // times and patientId are put as given, nulls included.
        paramsMap.put("pageIndex", String.valueOf(pageIndex));
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        paramsMap.put("patientId", patientId);

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/visit/getMgListByPatient";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * agreeApplyForm 同意申请诊疗
     * @param mgIdList
     * @param callBack
     */
    public static void agreeApplyForm(String mgIdList,
                                         BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // mgIdList is forwarded as one string under idList, with no splitting or joining here, so
        // the caller must supply it already in the form the server expects. refuseApplyForm sends
        // the same shape to the refuse path.
        paramsMap.put("idList", mgIdList);

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffapplyrec/agree";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * refuseApplyForm 拒绝申请诊疗
     * @param mgIdList
     * @param callBack
     */
    public static void refuseApplyForm(String mgIdList,
                                      BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        paramsMap.put("idList", mgIdList);

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffapplyrec/refuse";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }

    /**
     * updateApplyForm 保存申请诊疗
     * @param id
     * @param mgType 就诊类型
     * @param mgDate 就诊日期
     * @param mgOrg 就诊机构
     * @param mgDept 就诊科室
     * @param icd 诊断
     * @param callBack
     */
    public static void updateApplyForm(String id,
                                       String mgType,
                                       String mgDate,
                                       String mgOrg,
                                       String mgDept,
                                       String icd,
                                      BaseApiCallback callBack) {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<>();
        // Parameter names map to different request keys: mgType to visitType, mgDate to visitDate,
        // mgOrg to visitOrgName, mgDept to visitDeptName and icd to icdName. All six values are
        // put unconditionally.
        paramsMap.put("id", id);
        paramsMap.put("visitType", mgType);
        paramsMap.put("visitDate", mgDate);
        paramsMap.put("visitOrgName", mgOrg);
        paramsMap.put("visitDeptName", mgDept);
        paramsMap.put("icdName", icd);

        String fullURL=  SConstant.Internet_HOST + "ih-ms/ih/api/org/patientstaffapplyrec/update";

        ApiRequest.postNormalAPI(fullURL, paramsMap, callBack);
    }
}
