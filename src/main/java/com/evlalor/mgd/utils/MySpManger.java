/*
 * Saves and reads the logged-in user's data and some message bookkeeping values in local
 * preferences. The login and staff records are kept as JSON strings through SharedPreferencesUtils
 * and turned back into LoginStatusModel or StaffModel with FastJsonUtil. The remaining save/get
 * pairs store plain strings through SPUtils; each pair shares one file constant and one key
 * constant, so a get reads what its matching save wrote.
 */
package com.evlalor.mgd.utils;

import android.content.Context;

import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.login.LoginStatusModel;
import com.evlalor.mgd.model.me.StaffModel;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class MySpManger {

    /*用户信息*/
    public static void saveLoginUserInfoModel(Context m, String content) {
        SharedPreferencesUtils.saveObj2SP(m, content, SConstant.File_UseInfoModel, SConstant.Key_UseInfoModel);
    }

    public static LoginStatusModel getLoginUserInfoModel(Context m) {
        // The stored value is cast to String, so whatever saveLoginUserInfoModel wrote must be
        // text.
        return FastJsonUtil.getObject((String) SharedPreferencesUtils.getObjFromSp(m, SConstant.File_UseInfoModel, SConstant.Key_UseInfoModel), LoginStatusModel.class);
    }

    /*用户详细信息*/
    public static void saveStaffInfoModel(Context m, String content) {
        SharedPreferencesUtils.saveObj2SP(m, content, SConstant.File_StaffInfoModel, SConstant.Key_StaffInfoModel);
    }

    /**
     * Returns null instead of parsing when nothing has been stored, so callers must check for
     * null.
     */
    public static StaffModel getStaffInfoModel(Context m) {
        String content = (String) SharedPreferencesUtils.getObjFromSp(m, SConstant.File_StaffInfoModel, SConstant.Key_StaffInfoModel);
        if (!StringUtil.isEmpty(content)) {
            return FastJsonUtil.getObject(content, StaffModel.class);
        } else {
            return null;
        }

    }

    /**
     * Falls back to "" when no staff record is stored or its id is empty, so it never returns
     * null.
     */
    public static String getStaffID(Context m) {

        StaffModel staffModel = MySpManger.getStaffInfoModel(m);
        if (staffModel != null && !StringUtils.isEmpty(staffModel.getId())) {
            return staffModel.getId();
        }
        return "";
    }

    public static String getUseId(Context m) {
        // Parses the stored staff string itself rather than going through getStaffInfoModel, and
        // returns "" when there is no model or no userId.
        StaffModel staffModel = FastJsonUtil.getObject((String) SharedPreferencesUtils.getObjFromSp(m, SConstant.File_StaffInfoModel, SConstant.Key_StaffInfoModel), StaffModel.class);
        if (staffModel != null && !StringUtils.isEmpty(staffModel.getUserId())) {
            return staffModel.getUserId();
        }
        return "";
    }


    /**
     * 消息记录key
     *
     * @param content
     */
    public static void saveClassifyMsgKey(Context m, String content) {

        SPUtils.put(m, SConstant.File_ClassifyMsgKey, SConstant.Key_ClassifyMsgKey, content);

    }

    public static String getClassifyMsgKey(Context m) {
        return (String) SPUtils.get(m, SConstant.File_ClassifyMsgKey, SConstant.Key_ClassifyMsgKey, "");
    }


    /*消息记录时间戳*/
    public static void saveDefaultTimeStamp(Context m, String content) {


        // The same constant serves as both the file name and the key here, so getDefaultTimeStamp
        // must use it the same way.
        SPUtils.put(m, SConstant.Key_MsgDefaultTimeStamp, SConstant.Key_MsgDefaultTimeStamp, content);

    }

    public static String getDefaultTimeStamp(Context m) {

        // Defaults to "0" rather than "" when no timestamp has been saved, so a caller parsing it
        // as a number gets zero.
        return (String) SPUtils.get(m, SConstant.Key_MsgDefaultTimeStamp, SConstant.Key_MsgDefaultTimeStamp, "0");
    }


    /**
     * 消息记录
     *
     * @param content
     */
    public static void saveHideDelClassifyMsgKey(Context m, String content) {
        SPUtils.put(m, SConstant.File_HideDelClassifyMsg, SConstant.Key_HideDelClassifyMsg, content);
    }

    public static String getHideDelClassifyMsgKey(Context m) {
        return (String) SPUtils.get(m, SConstant.File_HideDelClassifyMsg, SConstant.Key_HideDelClassifyMsg, "");
    }


    /*对话记录*/

    public static void saveHideDelIMMsg(Context m, String content) {
        SPUtils.put(m, SConstant.File_HideDelIMMsg, SConstant.Key_HideDelIMMsg, content);
    }

    public static String getHideDelIMMsg(Context m) {
        return (String) SPUtils.get(m, SConstant.File_HideDelIMMsg, SConstant.Key_HideDelIMMsg, "");
    }


}
