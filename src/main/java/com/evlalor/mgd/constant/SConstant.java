/*
 * Holds app-wide constants and mutable static settings: preference file and key names,
 * signing-client identifiers, Tencent COS storage settings, release hosts and version details.
 * Non-final fields such as Web_HOST, OrgCode or DEVICE_ID act as shared global state that any code
 * may reassign, and readers see whatever was last written. The two version getters query
 * PackageManager on each call, cache the answer in VersionCode and VersionName, and fall back to
 * fixed defaults on any failure. getCosXmlServiceConfig builds a fresh COS config from the current
 * app id and region.
 */
package com.evlalor.mgd.constant;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evlalor.mgd.MyApplication;
import com.tencent.cos.xml.CosXmlServiceConfig;

import java.util.Dictionary;
import java.util.List;

public class SConstant {

    /**
     * Null until some code assigns it.
     */
    public static String xgToken;
    public static String LibStatus = "";// 资源库开启
    public static String deptId = "deptId";// 科室id
    public static String inquiryId = "inquiryId";// 问诊记录
    public static String OrgCode = "";// 机构编码

    private static List<Dictionary> mDictList;

    /**
     * 普通Intent
     */
    public static final String DEFAULT_INTENT_KEY = "defaultIntentKey";

    public static final String SP_KEY_USER_DB_NAME = "user_db_name";

    public static final String SP_KEY_TOKEN_VALID = "token_valid";

    public static final String contentType = "application/json;charset=UTF-8";

    /**
     * CA相关开始
     **/
    public static final String CASignClientId = "YOUR_CA_CLIENT_ID";// 开发版
    /**
     * Release counterpart of CASignClientId; nothing in this class chooses between the two.
     */
    public static final String CASignClientId_Release = "YOUR_CA_CLIENT_ID_RELEASE";// 发布版

    public static final String appCode = "YOUR_CA_APP_CODE";// APP_CODE
    public static final String myCustomProductCode = "YOUR_PRODUCT_CODE";// productCode
    /**
     * CA相关结束
     */

    /**
     * 腾讯cos相关
     */
    public static String TencentAppId = "YOUR_TENCENT_APP_ID";// 腾讯云项目Id
    public static String TencentBucket = "YOUR_TENCENT_BUCKET";// 存储桶名字
    /**
     * Passed with TencentAppId to setAppidAndRegion in getCosXmlServiceConfig.
     */
    public static String TencentRegion = "ap-beijing";// 所在地区
    /**
     * Both upload prefixes end with a slash, one for the private bucket and one for the public
     * bucket.
     */
    public static String TencentUploadDir_Private = "ih/resource/";// 往私有桶上传需要的存储桶下的文件夹名字，比如ih/doc/
    public static String TencentUploadDir_Public = "ih/real/";// 往公共桶上传需要的存储桶下的文件夹名字，比如ih/doc/

    /**
     * 更新检查用
     */
    public static int VersionCode;// 版本号
    /**
     * VersionName stays null and VersionCode stays 0 until their getters run, since Java static
     * fields default to those values.
     */
    public static String VersionName;// 版本名字

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName() {
        try {
            // Needs MyApplication.getContext() to return a live context; any exception, including
            // a missing package, is caught below.
            PackageManager manager = MyApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
            VersionName = info.versionName;

        } catch (Exception e) {
            // The fallback keeps callers from receiving null when the lookup fails.
            VersionName = "1.0.0";
        }
        return VersionName;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode() {
        try {
            PackageManager manager = MyApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
            // Overwrites the cached field on every call, so the field mirrors the latest
            // successful lookup.
            VersionCode = info.versionCode;

        } catch (Exception e) {
            // Fixed fallback used when the lookup throws.
            VersionCode = 10103;
        }
        return VersionCode;
    }

    /**
     * 腾讯cos服务配置
     */
    public static CosXmlServiceConfig getCosXmlServiceConfig() {
        // Reads the static fields at call time, so a changed TencentAppId or TencentRegion affects
        // only configs built afterwards.
        String appId = TencentAppId;
        String region = TencentRegion;
        return new CosXmlServiceConfig.Builder().setAppidAndRegion(appId, region).setDebuggable(true).builder();
    }

    /**
     * 正式
     */
    public static final String Url_Release = "https://gateway.hospital.example/";
    public static final String Web_Release = "https://web.hospital.example";


    /**
     * Empty until assigned; MenuClickMethod passes this value to NetUtils.Judgeurl when it
     * resolves menu web URLs.
     */
    public static String Web_HOST = "";
    public static String Internet_HOST = "";
    /**
     * Null until assigned.
     */
    public static String DEVICE_ID;// 设备id

    /**
     * sd卡地址
     */
    public static String StorageEmulated = "/storage/emulated/0";

    public static String App_WebCache_path = "HbsxkWebCahe";

    /**
     * 登录相关
     */
    public static String Login_FILE = "HbsxkuserInfo";// SharedPreferences文件存储，登录相关信息

    public static String Key_Login_UserName = "HbsxkuserName";// Login_FILE中的键
    public static String LoginFile_UUID = "HbsxkFileUUID";// 此文件存储UUID，判断新安装
    public static String Key_LoginFile_UUID = "Hbsxkkey_uuid";

    /**
     * 配置文件
     */
    public static String File_Connect_Url = "Hbsxkconnecturl";
    /**
     * File and key names are plain strings, so renaming one makes any data already saved under the
     * old name unreachable through it.
     */
    public static String Key_Connect_Url = "HbsxkKeyOfConnectUrl";
    public static String File_Connect_WebUrl = "Hbsxkconnecwebturl";
    public static String Key_Connect_Lib = "Key_Connect_Lib";

    /**
     * 工号等信息配置文件用
     */
    public static String File_StaffInfoModel = "File_HbsxkStaffInfo";
    public static String Key_StaffInfoModel = "Key_HbsxkStaffInfo";

    /**
     * 用户信息配置
     */
    public static String File_UseInfoModel = "File_HbsxkUseInfo";
    public static String Key_UseInfoModel = "Key_HbsxkUseInfo";


    /**
     * 版本更新文件存储
     */
    public static String File_Version_Update = "File_Version_Update";
    public static String Key_Version_Update = "Update_Ignore";

    /**
     * 科室消息存放
     */
    public static String File_ClassifyMsgKey = "File_ClassifyMsgKey";
    public static String Key_ClassifyMsgKey = "Key_ClassifyMsgKey";
    public static String Key_MsgDefaultTimeStamp = "Key_ClassifyMsgKey";
    /**
     * tim隐藏已删除未读消息数的会话标签存放
     */
    public static String File_HideDelClassifyMsg = "File_HideDelClassifyMsg";
    public static String Key_HideDelClassifyMsg = "Key_HideDelClassifyMsg";
    public static String File_HideDelIMMsg = "File_HideDelIMMsg";
    public static String Key_HideDelIMMsg = "Key_HideDelIMMsg";

    /**
     * 推送通知id存放
     */
    public static String File_NotifyId = "File_NotifyId";
    public static String Key_NotifyId = "Key_NotifyId";

    public static int LongToastTime = 5000;
}
