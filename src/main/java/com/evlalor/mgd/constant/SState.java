/*
 * Holds shared status codes, user-facing messages, an intent action, OkHttp media types and time
 * suffixes. Apart from isDebug and NetStatus_All, every field is final.
 */
package com.evlalor.mgd.constant;

import okhttp3.MediaType;

public class SState {

    /**
     * Starts false; because it is not final, any code can switch it at run time.
     */
    public static boolean isDebug = false;

    /**
     * 处理各种网络返回情况，涉及账号 密码 退出
     */
    public static final String RESPONSE_SUCCESS_CODE = "0";// 返回成功
    /**
     * Response codes are strings, so they must be compared with equals, not with ==.
     */
    public static final String RESPONSE_FAIL_CODE = "1";// 返回失败
    public static final String RESPONSE_UnLogin_CODE = "1000";//未登录
    public static final String RESPONSE_UNKNOWN_FAIL_CODE = "1004";//未知
    public static final String Error1530 = "1530";// 未激活状态

    public static final String Flag_NoValidNet = "网络连接失败，请检查网络是否开启";
    public static final String Flag_JustReflesh = "RefleshDynamicData";// 只需要重新刷新动态


    public static final String Intent_RemindActionService = "android.intent.action.REMIND_MESSAGE";
    public static int NetStatus_All = 2;// 全部网络状态错误
    public static final String SendFlag_EduLib = "1";
    public static final String SendFlag_Notice = "2";
    public static final String SendFlag_Question = "3";

    /**
     * 常用UA设置
     */
    public static final String UA_END = " native_ZJInternetHospital";

    /**
     * 第三方平台type
     */
    public static final String Type_thirdPartQQ = "1";
    public static final String Type_thirdPartWeiXin = "2";
    public static final String Type_thirdPartWeiBo = "3";

    /**
     * 图片上传OKHttp的MediaType对象
     */
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * MediaType.parse in OkHttp 3 returns null for a malformed string, so each of these fields
     * relies on its literal being valid.
     */
    public static final MediaType MEDIA_TYPE_OBJECT = MediaType.parse("application/octet-stream");
    public static final MediaType MediaType_FORM = MediaType.parse("multipart/form-data");
    public static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");
    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/mp3");
    public static final MediaType MEDIA_TYPE_JSON= MediaType.parse("application/json; charset=utf-8");


    /**
     * 资源库下载状态码
     **/
    public static final int State_resultOk = 88;


    /**
     * Appended to a date-only string to form a midnight timestamp.
     */
    public static final String EndSFM_OFDAY = " 00:00:00";
    /**
     * Turns an hour-minute string such as "08:30" into "08:30:00".
     */
    public static final String EndSecond_OFDAY = ":00";
}
