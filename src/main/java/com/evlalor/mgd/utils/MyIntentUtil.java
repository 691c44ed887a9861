/*
 * Starts activities and builds web page addresses. Navigation goes through paraIntent, which packs
 * a key/value map into intent extras and starts the target class; WebActivity uses it to open
 * WebOutShowBarActivity with a URL and a toolbar flag. The get... and web_... methods never start
 * anything: each fills a string map and passes it, with a fixed path, to
 * ApiRequest.getPatchUrlStr, returning an address that a caller can hand to WebActivity.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.web.WebOutShowBarActivity;

import java.io.Serializable;

public class MyIntentUtil {




    /**
     * Each entry becomes an extra under its own key. An entry with an empty key or a null value is
     * skipped, and a value that is not a String, Serializable or Parcelable is dropped without
     * error. A null or empty map starts the activity with no extras.
     */
    private static void paraIntent(Context mContext, Class<?> cls, ArrayMap<String, Object> param){

        Intent intent=new Intent(mContext,cls);
        if (param!=null){
            if (param.size()>0){
                for (int i = 0; i < param.size(); i++) {
                    String key = param.keyAt(i);
                    Object value = param.valueAt(i);
                    if (!TextUtils.isEmpty(key)&&value!=null){
                        // String is tested first so it goes through the String overload; boxed
                        // values such as the Boolean from WebActivity fall into the Serializable
                        // branch.
                        if (value instanceof String){
                            intent.putExtra(key, (String) value);
                        }else if (value instanceof Serializable){
                            intent.putExtra(key, (Serializable) value);
                        }else if (value instanceof Parcelable){
                            intent.putExtra(key, (Parcelable) value);
                        }
                    }
                }
            }
        }

        // Needed when mContext is not an Activity, such as an application context, because
        // starting an activity from outside an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void normalIntent(Context mContext, Class<?> cls){
        paraIntent(mContext,cls,null);
    }

    public static void WebActivity(Context mContext, String url,boolean isShowToolBar){

        ArrayMap<String, Object> tempParam  = new ArrayMap<>();
        tempParam.put("Intent_URl",url);
        // The boolean is autoboxed to a Boolean here, so paraIntent stores it as a Serializable
        // extra.
        tempParam.put("isShowToolBar",isShowToolBar);

        paraIntent(mContext,WebOutShowBarActivity.class,tempParam);
    }



    /**
     * manageId takes precedence: when present, it is sent along with inquiryRecId if that is also
     * present. Otherwise inquiryId, if present, is sent under the inquiryRecId key. For example,
     * an empty manageId and an inquiryId of "42" give inquiryRecId=42 plus status.
     */
    public static String getBinLiWebUrl( String inquiryId,String inquiryRecId,String manageId,String status){

        ArrayMap<String, String> tempParam  = new ArrayMap<>();

        if (!StringUtils.isEmptyWithNullStr(manageId)){

            tempParam.put("manageId",manageId);

            if (!StringUtils.isEmptyWithNullStr(inquiryRecId)) {
                tempParam.put("inquiryRecId",inquiryRecId);
            }

        }  else if (!StringUtils.isEmptyWithNullStr(inquiryId)){

            tempParam.put("inquiryRecId",inquiryId);

        }
        // status is added in every branch, even when it is null or empty.
        tempParam.put("status",status);
        return  ApiRequest.getPatchUrlStr("/case/detailsSimple",tempParam );
    }


    //预约入院
    public static  String  getAppointMentUrl( String patientId){

        ArrayMap<String, String> tempParam  = new ArrayMap<>();
        tempParam.put("patientId",patientId);

        return  ApiRequest.getPatchUrlStr( "/reservation/dept",tempParam );

    }

    public static  String  getLookMsgDetailsUrl( String classify){

        ArrayMap<String, String> tempParam  = new ArrayMap<>();
        tempParam.put("classify",classify);
        return  ApiRequest.getPatchUrlStr( "/notify/notify",tempParam );

    }

    //药品不良反应
    public static String getAdverseDetail(String resultId) {


        ArrayMap<String, String> tempParam  = new ArrayMap<>();
        tempParam.put("resultId",resultId);
        return  ApiRequest.getPatchUrlStr( "/drug/adverse",tempParam );

    }

    //跳转双向互转页面

    public static String web_bothway_junior(String id) {

        ArrayMap<String, String> tempParam  = new ArrayMap<>();
        tempParam.put("id",id);
        return  ApiRequest.getPatchUrlStr( "/juniorBothway/bothway",tempParam );

    }

    public static String web_hospitalized(String inquiryRecId) {

        ArrayMap<String, String> tempParam  = new ArrayMap<>();
        tempParam.put("doctorStaffNo",inquiryRecId);
        return  ApiRequest.getPatchUrlStr( "/hospitalized/list",tempParam );

    }

    //查看问诊记录申请
    public static String getVisitRecordDetail(String inquiryRecId,String inquiryId,int continueFlag) {

        ArrayMap<String, String> tempParam  = new ArrayMap<>();
        tempParam.put("inquiryRecId",inquiryRecId);
        tempParam.put("inquiryId",inquiryId);
        // The int is sent as its decimal text, so 1 becomes "1".
        tempParam.put("continueFlag",String.valueOf(continueFlag));
        return  ApiRequest.getPatchUrlStr( "/inquiry/inquiryDoctor",tempParam );

    }

  public static String getVisitRecordDetail200(String inquiryId ) {

        ArrayMap<String, String> tempParam  = new ArrayMap<>();

        tempParam.put("id",inquiryId);

        return  ApiRequest.getPatchUrlStr( "/inquirydetails/index",tempParam );

    }

    public static String getPrescriptionTemplate() {

        // The map is left empty, so the address carries only the path.
        ArrayMap<String, String> tempParam  = new ArrayMap<>();

        return  ApiRequest.getPatchUrlStr( "/prescriptionTemplate/prescriptionTemplate",tempParam );

    }
}
