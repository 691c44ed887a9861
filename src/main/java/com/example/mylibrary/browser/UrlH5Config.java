/*
 * Builds the addresses of H5 pages and opens them in WebViewActivity. toBrowser first reads
 * authorizeState from the AuthorizeSingleBean singleton. A state of 0 reports an error through the
 * registered login callback and stops; any other state passes the address from getBrowserUrl to
 * WebViewActivity.toActivity. getBrowserUrl matches the given path against the route constants,
 * puts the singleton's getH5url() in front of it and appends query parameters taken from the
 * optional map. The state and the base address are read again on each call, so changes to the
 * singleton take effect on the next call.
 */
package com.example.mylibrary.browser;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.example.mylibrary.AuthorizeSingleBean;

import java.util.Map;

public class UrlH5Config {


    /**
     * 拼接h5地址
     */
    public static final String baseurl = "/jump-page";
    /**
     * 门诊向上转诊
     */
    public static final String outpatientup = "/referral/out-patient-up-referral";
    /**
     * 门诊向下转诊
     */
    public static final String outpatientdown = "/referral/out-patient-down-referral";
    /**
     * 住院向上转诊
     */
    public static final String hospitalizationup = "/referral/hospitalization-up-referral";
    /**
     * 住院向下转诊
     */
    public static final String hospitalizationdown = "/referral/hospitalization-down-referral";
    /**
     * 申请会诊
     */

    public static final String applycollaboration = "/remote-collaboration/apply-collaboration";
    /**
     * 远程工作站申请
     */
    public static final String applywork = "/remote-collaboration/apply-work-station";
    /**
     * 远程工作站接诊
     */
    public static final String acceptwork = "/remote-collaboration/accept-work-station";
    /**
     * 接诊历史
     */
    public static final String workdetial = "/remote-collaboration/accept-history";
    /**
     * 患者排班
     */
    public static final String scheduling = "/scheduling/last-scheduling";
    /**
     * 医技申请会诊-心电
     */

    public static final String applyxindian = "/coordination/apply-ecg";
    /**
     * 医技申请会诊-检验/病理
     */
    public static final String applyjianyan = "/coordination/apply-inspection";
    /**
     * 医技申请会诊-检查
     */
    public static final String applyjiancha = "/coordination/apply-examine";

    /**
     * Opens a route with no query parameters, so a matched path opens as the bare base address
     * plus path.
     */
    public static void toBrowser(@NonNull Activity mActivity, @NonNull String url) {
        toBrowser(mActivity, url, null);
    }


    /**
     * The map is optional. When it is null, getBrowserUrl returns the address with no query
     * string.
     */
    public static void toBrowser(@NonNull Activity mActivity, @NonNull String url, Map<String,
            Object> map) {
        // The singleton is fetched again for each field that is read, not cached in a local
        // variable.
        switch (AuthorizeSingleBean.getInstance().authorizeState) {

            // With state 0 no page opens. The callback gets the code "2" and the message, and only
            // if a listener has been registered; with no listener the call returns silently.
            case 0:
                if (AuthorizeSingleBean.getInstance().mLoginInterface != null)
                    AuthorizeSingleBean.getInstance().mLoginInterface.LoginInterface("2", "错误：协作平台注册失败");
                return;
            // Any state other than 0, including negative values, opens the browser with the built
            // address.
            default:
                WebViewActivity.toActivity(mActivity, getBrowserUrl(mActivity, url, map));
                break;

        }
    }

    /**
     * Returns the full address for a route constant, or the url unchanged when it matches no
     * constant. The address is the getH5url() value, then the path, then "?" and "&"-joined
     * key=value pairs in a fixed order. Values are joined with plain string concatenation, so each
     * one appears as its toString() text. mActivity is not read here.
     */
    public static String getBrowserUrl(@NonNull Activity mActivity, @NonNull String url, Map<String, Object> map) {
        // Stays empty if the switch throws before the first assignment. For example, a null url
        // makes the string switch throw a NullPointerException; the catch below absorbs it and the
        // method returns "".
        String info = "";
        try {
            // A switch on a String compares with equals, so a caller's own string with the same
            // characters as a constant matches that case.
            switch (url) {
                // The scheduling page never takes parameters, so the map is ignored here.
                case scheduling:
                    info = AuthorizeSingleBean.getInstance().getH5url() + scheduling;
                    break;
                // This route reads both "id" and "type" with no presence check. Example: with
                // getH5url() returning H and a map {id=5, type=1}, the result is
                // H/jump-page?id=5&type=1.
                case baseurl:
                    info = AuthorizeSingleBean.getInstance().getH5url() + baseurl;
                    if (map == null) {
                        return info;
                    }
                    info = info + "?id=" + map.get("id");
                    info = info + "&type=" + map.get("type");
                    break;
                // Only "applyId" is appended. With a map {applyId=42}, the result is
                // H/remote-collaboration/accept-history?applyId=42; other keys are ignored.
                case workdetial:
                    info = AuthorizeSingleBean.getInstance().getH5url() + workdetial;
                    if (map == null) {
                        return info;
                    }
                    info = info + "?applyId=" + map.get("applyId");
                    break;
                // "applyId" is always appended when a map is given. "type" is added only when the
                // key exists, so {applyId=42} gives ...?applyId=42 and {applyId=42, type=2} gives
                // ...?applyId=42&type=2.
                case acceptwork:
                    info = AuthorizeSingleBean.getInstance().getH5url() + acceptwork;
                    if (map == null) {
                        return info;
                    } else {
                        info = info + "?applyId=" + map.get("applyId");
                        // containsKey is true even when the key maps to null. In that case the
                        // type value is still appended, as its concatenated text.
                        if (map.containsKey("type")) {
                            info += "&type=" + map.get("type");
                        }
                    }

                    break;
                // Builds the same query string as the acceptwork case, on a different path.
                case applywork:
                    info = AuthorizeSingleBean.getInstance().getH5url() + applywork;
                    if (map == null) {
                        return info;
                    } else {
                        info = info + "?applyId=" + map.get("applyId");
                        if (map.containsKey("type")) {
                            info += "&type=" + map.get("type");
                        }
                    }
                    break;
                // From here, all eight routes through the applyjianyan case follow one pattern. A
                // map with an "id" key opens an existing record as id plus type. Without "id", the
                // seven patient and organisation fields are passed to prefill a new form.
                case applycollaboration:
                    info = AuthorizeSingleBean.getInstance().getH5url() + applycollaboration;

                    if (map == null) {
                        return info;
                    } else {
                        // The presence of "id" chooses the branch, not its value. A map holding id
                        // and the patient fields takes only id and type, and the patient fields
                        // are dropped.
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            // Example without "id": {patientName=A, patientGender=1, ...} gives
                            // ...?patientName=A&patientGender=1&patientAge=...&orgName=..., always
                            // in this order and always with all seven keys.
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }
                    }
                    break;
                // The outpatient upward referral uses the same id-or-patient-fields rule as above.
                case outpatientup:
                    info = AuthorizeSingleBean.getInstance().getH5url() + outpatientup;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }
                    }
                    break;
                case outpatientdown:
                    info = AuthorizeSingleBean.getInstance().getH5url() + outpatientdown;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }
                    }
                    break;
                // The inpatient upward referral uses the same rule; only the path differs.
                case hospitalizationup:
                    info = AuthorizeSingleBean.getInstance().getH5url() + hospitalizationup;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }

                    }
                    break;
                case hospitalizationdown:
                    info = AuthorizeSingleBean.getInstance().getH5url() + hospitalizationdown;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }
                    }

                    break;
                // Medical-technology consultation requests (ECG here, examination and inspection
                // below) reuse the same query layout.
                case applyxindian:
                    info = AuthorizeSingleBean.getInstance().getH5url() + applyxindian;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }

                    }
                    break;
                case applyjiancha:
                    info = AuthorizeSingleBean.getInstance().getH5url() + applyjiancha;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }

                    }
                    break;
                case applyjianyan:
                    info = AuthorizeSingleBean.getInstance().getH5url() + applyjianyan;
                    if (map == null) {
                        return info;
                    } else {
                        if (map.containsKey("id")) {
                            info = info + "?id=" + map.get("id");
                            info = info + "&type=" + map.get("type");
                        } else {
                            info = info + "?patientName=" + map.get("patientName");
                            info = info + "&patientGender=" + map.get("patientGender");
                            info = info + "&patientAge=" + map.get("patientAge");
                            info = info + "&patientMobile=" + map.get("patientMobile");
                            info = info + "&patientIdCardNo=" + map.get("patientIdCardNo");
                            info = info + "&orgCode=" + map.get("orgCode");
                            info = info + "&orgName=" + map.get("orgName");
                        }

                    }
                    break;

                // An unmatched url, such as a complete address, is returned as given with no base
                // prefix and no parameters. In that case the map is ignored.
                default:
                    info = url;
                    break;


            }
        } catch (Exception e) {
            // the address built up to the failing step is returned
        }
        // On success this is the full address. After an exception it is whatever was assigned
        // before the throw, which may be "".
        return info;
    }


}
