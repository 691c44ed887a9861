/*
 * Wraps the quick-reply template endpoints: list, save, delete and fetch one template. Each static
 * method builds a fresh string map, adds the organisation code from SConstant.OrgCode where the
 * endpoint takes it, and passes the map, the joined URL and the caller's callback to
 * ApiRequest.postNormalAPI. Results arrive only through that callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 快捷回复模板相关接口
 *  */
public class ReplyCtrl {
    /**
     * The path has no leading slash, so the request URL is Internet_HOST followed directly by this
     * text.
     */
    private static String getImTemplate = "user-ms/im/reply/template/getList";

    /*
    *获取模板列表
    * orgCode 机构编码
    * pageIndex 页码
    * pageSize 每页显示的个数
    * */
    public static void getImTemplate(int pageIndex,String pageSize,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode",SConstant.OrgCode);
        // Every value in the map is a String, so the int page number is turned into text; for
        // example 3 becomes "3".
        apiParams.put("pageIndex",String.valueOf(pageIndex));
        apiParams.put("pageSize",pageSize);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getImTemplate, apiParams, callback);
    }

    /*
    *add
    * orgCode 必传
    * templateContent 必传
    * id 编辑时候传入
    *
    * edit
    * orgCode 必传
    * templateContent 必传
    * id 必传
    * */
    private static String saveImTemplate = "user-ms/im/reply/template/save";
    public static void saveImTemplate(String templateContent,String id,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("orgCode",SConstant.OrgCode);
        apiParams.put("templateContent",templateContent);
        // Add or edit depends only on id. With an empty id the map holds just orgCode and
        // templateContent and no id key; with id "12" it also carries id=12.
        if(!StringUtil.isEmpty(id))
            apiParams.put("id",id);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + saveImTemplate, apiParams, callback);
    }

    private static String deleteImTemplate = "user-ms/im/reply/template/delete";
    /*
    * id 模板id
    * */
    public static void deleteImTemplate(String id,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("id",id);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + deleteImTemplate, apiParams, callback);
    }

    private static String getImTemplateDetail = "user-ms/im/reply/template/get";

    public static void getImTemplateDetail(String id,BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("id",id);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + getImTemplateDetail, apiParams, callback);
    }


}
