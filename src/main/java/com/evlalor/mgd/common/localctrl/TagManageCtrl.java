/*
 * Wraps the patient tag endpoints: listing system and custom tags, adding, editing and deleting a
 * tag, and attaching tags to a patient. Every method except setTag appends a suffix to the shared
 * base path in url, so changing url moves all six of those requests at once. setTag posts to its
 * own full path. Results come back only through the callback given to ApiRequest.postNormalAPI.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 患者标签处理
 */

public class TagManageCtrl {

    /**
     * This is the base path for the tag record endpoints. For example, getSysTagList posts to
     * Internet_HOST + "ih-ms/ih/api/org/staff/patient/tag/rec/sys/list".
     */
    private static String url = "ih-ms/ih/api/org/staff/patient/tag/rec";

    /**
     * 获取系统推荐标签和自定义标签
     * @param callback
     */
    public static void getSearchTagList(BaseApiCallback callback) {
        // The list endpoints take no parameters, so an empty map is posted.
        Map<String, String> apiParams = new HashMap<>();
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url+ "/list", apiParams, callback);
    }

    /**
     * 获取自定义标签
     */
    public static void getDefineTagList(BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url + "/self/define/list", apiParams, callback);
    }

    /**
     * 获取系统推荐标签
     */
    public static void getSysTagList(BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url + "/sys/list", apiParams, callback);
    }

    /**
     * 添加患者标签
     * @param tagName
     * @param callback
     */
    public static void addTag(String tagName,BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode", SConstant.OrgCode);
        apiParams.put("tagName", tagName);
        // Every tag created here is sent with tagType "2"; the caller cannot choose another type.
        apiParams.put("tagType", "2");
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url + "/add", apiParams, callback);
    }

    /**
     * 删除标签
     * @param id
     * @param callback
     */
    public static void deleteTag(String id,BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("id", id);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url + "/delete", apiParams, callback);
    }

    /**
     * 编辑标签
     * @param id
     * @param tagName
     * @param callback
     */
    public static void editOrSaveTag(String id, String tagName, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode", SConstant.OrgCode);
        // Despite the name, this always posts to /edit and always sends id; creating a tag is done
        // by addTag.
        apiParams.put("id", id);
        apiParams.put("tagName", tagName);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + url + "/edit", apiParams, callback);
    }

    /**
     * 设置患者标签
     * patientId	是	string	standardId
     * orgCode	是	string	机构编码
     * staffId	是	string	人员standardId
     * tagIdList	是	string	标签id,多值用逗号隔开
     * @param callback
     */
    public static void setTag(String patientId, String staffId, String tagIdList, BaseApiCallback callback) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode", SConstant.OrgCode);
        apiParams.put("patientId", patientId);
        apiParams.put("staffId", staffId);
        // Several tag ids go as one comma-separated string, for example "3,7".
        apiParams.put("tagIdList", tagIdList);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + "ih-ms/ih/api/org/staff/patient/tag/rlat/setTag", apiParams, callback);
    }
}
