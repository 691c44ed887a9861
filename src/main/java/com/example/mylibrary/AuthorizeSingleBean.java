/*
 * Keeps one process-wide instance holding the session state: build type, server URLs, token, org
 * code, doctor identity, UI settings, an authorization flag and three listener slots. init does
 * the network work. It picks the API and H5 base URLs from the build type and posts an
 * authorization request. On a success response it stores the token and org code, sets
 * authorizeState to 1 and reports through LoginInterface. The navigation methods turn an int or
 * status code into an H5 route path plus a parameter map, cast the context to Activity and hand
 * all three to UrlH5Config.toBrowser.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.mylibrary.browser.UrlH5Config;
import com.example.mylibrary.http.ApiServer;
import com.example.mylibrary.http.AuthorizeBean;
import com.example.mylibrary.http.AuthorizeBody;
import com.example.mylibrary.http.HttpResult;
import com.example.mylibrary.http.InterceptorUtil;
import com.example.mylibrary.http.mBeanDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthorizeSingleBean {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private final static AuthorizeSingleBean single = new AuthorizeSingleBean();
    private String orgCode;
    private long expired;
    /**
     * Starts empty and is replaced by the token from a successful init response or by setToken.
     */
    private String token = "";
    public int height = 120;
    public String doctorId = "";//请填写doctorId
    public String doctorName = "";//请填写doctorName
    /**
     * Holds a color resource id, not an ARGB value.
     */
    public int bgcolor = R.color.colorPrimary;
    public int authorizeState = 0; //0:没有授权，1已经授权，授权成功回调是登录成功后回调 @LoginInterface
    /**
     * init overwrites this and uses it to choose the server URLs; values other than 1, 2 and 3
     * leave both URLs as they were.
     */
    private int buildType = 1; //1:线上,2:测试,3:本地
    /**
     * These defaults hold until init runs; init replaces both for build types 1 to 3.
     */
    private String h5url = "http://192.168.1.211:10891/#";//h5
    private String javaurl = "http://dev-api.example"; //java

    //构造函数
    private AuthorizeSingleBean() {
    }


    public int getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static AuthorizeSingleBean getInstance() {
        return single;
    }

    //回调接口
    public interface VideoInterface {
        void VideoInterface(String iscanVideo);
    }

    public VideoInterface curVideoInterface = null;

    public void setVideoInterface(VideoInterface curInterface) {
        this.curVideoInterface = curInterface;
    }


    //>>>>>>>>>>>关闭时的回调interface
    public interface CloseInterface {
        void CloseInterface(String refreshTodo);
    }

    public CloseInterface mCloseInterface = null;

    public void setCloseInterface(CloseInterface aInterface) {
        this.mCloseInterface = aInterface;
    }

    //>>>>>>>>>>>>>>>授权是否成功的回调接口
    public interface LoginInterface {
        void LoginInterface(String code, String message);
    }

    /**
     * Receives code "1" with a success message, or "0" with an error text, after each init
     * request. Calls are skipped while it is null, so register it before init to see the result.
     */
    public LoginInterface mLoginInterface = null;

    public void setLoginInterface(LoginInterface aloginInterface) {
        this.mLoginInterface = aloginInterface;
    }


    public int getBuildType() {
        return buildType;
    }

    public void setBuildType(int buildType) {
        this.buildType = buildType;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getJavaurl() {
        return javaurl;
    }

    public void setJavaurl(String javaurl) {
        this.javaurl = javaurl;
    }

    /**
     * 关闭授权
     */
    public void closeAuthorize() {
        // Only the state flag is reset; token and orgCode keep their values.
        authorizeState = 0;
    }


    /**
     * Sends the authorization request asynchronously: the method returns before any response, so
     * authorizeState and the token change later, inside the callback. A new Gson, OkHttp client
     * and Retrofit instance are built on every call.
     */
    public void init(Context mContext, final int aBulidType, String aH5URL, String aToken, String aClientId, String aClientSecret, final String aloginName, String aDoctorName, String aOrgCode, String aDeptCode, String adoctorId) {
        this.buildType = aBulidType;
        doctorId = adoctorId;
        doctorName = aDoctorName;
        //construct build
        if (this.buildType == 1) {
            javaurl = "https://api.example";
            h5url = "https://mobile.example/#";
        } else if (this.buildType == 2) {
            javaurl = "https://demo-api.example";
            h5url = aH5URL;
        } else if (this.buildType == 3) {
            javaurl = "http://dev-api.example";
            h5url = aH5URL;
        }

        // AuthorizeBean values are parsed through mBeanDeserializer; other types use Gson
        // defaults.
        Gson g = new GsonBuilder()
                .registerTypeAdapter(AuthorizeBean.class, new mBeanDeserializer())
                .create();


        // Each phase times out after 20 seconds, which ends in onFailure; every request and
        // response passes through the interceptor returned by InterceptorUtil.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .build();


        // Retrofit.Builder.baseUrl rejects a malformed URL with IllegalArgumentException, so
        // javaurl must be valid at this point.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(g))
                .baseUrl(javaurl)
                .client(okHttpClient)
                .build();


        // The map is sent empty alongside the body.
        Map<String, Object> map = new HashMap<>();
        // Final so the anonymous callback can read orgCode when the response arrives.
        final AuthorizeBody mAuthorizeBody = new AuthorizeBody();
        mAuthorizeBody.token = aToken;
        mAuthorizeBody.clientId = aClientId;
        mAuthorizeBody.clientSecret = aClientSecret;
        mAuthorizeBody.loginName = aloginName;
        mAuthorizeBody.doctorName = aDoctorName;
        mAuthorizeBody.orgCode = aOrgCode;
        mAuthorizeBody.deptCode = aDeptCode;

        ApiServer apiServer = retrofit.create(ApiServer.class);
        // Retrofit on Android delivers these callbacks on the main thread, which the Toast in
        // onResponse relies on.
        apiServer.authorize(map, mAuthorizeBody).enqueue(new Callback<HttpResult<AuthorizeBean>>() {
            @Override
            public void onResponse(Call<HttpResult<AuthorizeBean>> call, Response<HttpResult<AuthorizeBean>> response) {
                try {

                    // Code "0" means success. A null body, as on an HTTP error status, throws
                    // NullPointerException here, which the catch below handles.
                    if (response.body().getCode().equals("0")) {
                        // getInstance returns this same object, so the token and orgCode land on
                        // the singleton.
                        AuthorizeSingleBean.getInstance().setToken(response.body().getData().getToken());
                        AuthorizeSingleBean.getInstance().setOrgCode(mAuthorizeBody.orgCode);
                        authorizeState = 1;
                        if (AuthorizeSingleBean.getInstance().mLoginInterface != null)
                            AuthorizeSingleBean.getInstance().mLoginInterface.LoginInterface("1", "登录成功");

                    } else {
                        authorizeState = 0;

                        if (AuthorizeSingleBean.getInstance().mLoginInterface != null)
                            AuthorizeSingleBean.getInstance().mLoginInterface.LoginInterface("0", "错误：" + response.body().getMessage());

                        // Only this server-rejection path shows a Toast; the catch and onFailure
                        // paths report through the callback alone.
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Covers a missing body or missing data. The message falls back to the
                    // exception text when the body is null, so a null body reports "错误：" followed
                    // by the NullPointerException message.
                    authorizeState = 0;
                    if (AuthorizeSingleBean.getInstance().mLoginInterface != null)
                        AuthorizeSingleBean.getInstance().mLoginInterface.LoginInterface("0", "错误：" + (response.body() != null ? response.body().getMessage() : e.getMessage()));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<HttpResult<AuthorizeBean>> call, Throwable t) {
                // Network errors and timeouts land here, and the throwable's message is reported
                // with the same "0" code.
                authorizeState = 0;
                if (AuthorizeSingleBean.getInstance().mLoginInterface != null)
                    AuthorizeSingleBean.getInstance().mLoginInterface.LoginInterface("0", "错误：" + t.getMessage());
            }
        });

    }

    /**
     * 转诊申请，远程协作申请，检查申请，检验申请，心电申请
     * 0->门诊上转 1->门诊下转 2->住院上转 3->住院下转 4->远程协作申请 5->检查申请 6->检验申请 7->心电申请
     *
     * @param type            0->门诊上转 1->门诊下转 2->住院上转 3->住院下转 4->远程协作申请 5->检查申请 6->检验申请 7->心电申请
     * @param patientName     患者姓名
     * @param patientGender   患者性别
     * @param patientAge      患者年龄
     * @param patientMobile   患者手机号
     * @param patientIdCardNo 患者身份证号码
     * @param orgCode         医院ID
     * @param orgName         医院name
     */
    public void cooperateApply(Context context, int type, String patientName, String patientGender,
                               String patientAge, String patientMobile, String patientIdCardNo,
                               String orgCode, String orgName) {
        // Stays empty for a type outside 0 to 7, and the page is still opened with that empty
        // path. Type 4, for example, opens /remote-collaboration/apply-collaboration with the
        // seven patient and hospital fields below.
        String aurl = "";
        if (type == 0)//门诊上转
            aurl = "/referral/out-patient-up-referral";
        else if (type == 1)//门诊下转
            aurl = "/referral/out-patient-down-referral";
        else if (type == 2)//住院上转
            aurl = "/referral/hospitalization-up-referral";
        else if (type == 3)//住院下转
            aurl = "/referral/hospitalization-down-referral";
        else if (type == 4)//远程协作申请
            aurl = "/remote-collaboration/apply-collaboration";
        else if (type == 5)//检查申请
            aurl = "/coordination/apply-examine";
        else if (type == 6)//检验申请
            aurl = "/coordination/apply-inspection";
        else if (type == 7)//心电申请
            aurl = "/coordination/apply-ecg";

        Map<String, Object> map = new HashMap<>();

        map.put("patientName", patientName);
        map.put("patientGender", patientGender);
        map.put("patientAge", patientAge);
        map.put("patientMobile", patientMobile);
        map.put("patientIdCardNo", patientIdCardNo);
        map.put("orgCode", orgCode);
        map.put("orgName", orgName);

        // The context must be an Activity, since the cast throws ClassCastException otherwise; the
        // same holds in every navigation method below.
        UrlH5Config.toBrowser((Activity) context, aurl, map);
    }


    /**
     * 转诊详情
     * type->0：门诊上转详情，1->门诊下转详情，2->住院上转详情，3->住院下转详情
     *
     * @param type        门诊上转，门诊下转，住院上转，住院下转
     * @param id          id
     * @param referType   转诊类型
     */
    public void cooperate_refer_Detail(Context context, int type, String id, String referType) {
        // Types 0 to 3 reuse the apply paths from cooperateApply and differ only in the id and
        // type parameters; any other type leaves the path empty.
        String aurl = "";
        if (type == 0)//门诊上转
            aurl = "/referral/out-patient-up-referral";
        else if (type == 1)//门诊下转
            aurl = "/referral/out-patient-down-referral";
        else if (type == 2)//住院上转
            aurl = "/referral/hospitalization-up-referral";
        else if (type == 3)//住院下转
            aurl = "/referral/hospitalization-down-referral";

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", referType);

        UrlH5Config.toBrowser((Activity) context, aurl, map);
    }

    /**
     * 工作台跳转到详情
     * @param applyId 申请id
     * @param status  状态：1->申请方工作台 2->接收方工作台
     * @param type    类型：0、1、9 进入工作台，2 进入历史记录
     */
    public void cooperate_cooperate_Detail(Context context, String applyId, String status, int type) {

        // Types 0 and 1 map the same way: status "1" opens the apply workstation with type "1",
        // status "2" opens the accept workstation with type "3", and any other status opens
        // nothing. A null status throws NullPointerException for types 0, 1 and 9, while type 2
        // never reads it.
        if (type == 0) {
            if (status.equals("1")) {
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                map.put("type", "1");
                UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/apply-work-station", map);
            } else if (status.equals("2")) {
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                map.put("type", "3");
                UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/accept-work-station", map);
            }
        } else if (type == 1) {
            if (status.equals("1")) {
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                map.put("type", "1");
                UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/apply-work-station", map);
            } else if (status.equals("2")) {
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                map.put("type", "3");
                UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/accept-work-station", map);
            }
        } else if (type == 2) {
            //仅有一种状态
            Map<String, Object> map = new HashMap<>();
            map.put("applyId", applyId);
            UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/accept-history", map);
        } else if (type == 9) {
            if (status.equals("1")) {
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/apply-work-station", map);
            } else if (status.equals("2")) {
                Map<String, Object> map = new HashMap<>();
                map.put("applyId", applyId);
                UrlH5Config.toBrowser((Activity) context, "/remote-collaboration/accept-work-station", map);
            }
        }
    }

    /**
     * 进入首页集合中某个事件详情，页面类型(referral:转诊、remote:远程、coordination:协作)
     *
     * @param id 详情id
     * @param type 0，转诊 1，远程  2协同
     *
     */
    public void goDetail(Context context, int type, String id) {
        // Starts as referral, so type 0 and any unknown type both map to it. For example, type 1
        // with id "5" opens /jump-page with id 5 and type remote.
        String typename="referral";
        if(type==0){
            typename="referral";
        }
        else if(type==1){
            typename="remote";
        }
        else if(type==2){
            typename="coordination";
        }


        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", typename);
        UrlH5Config.toBrowser((Activity) context, "/jump-page", map);
    }


    /**
     * 跳转到排班页面
     */
    public void goScheduling(Context context) {
        // No parameter map is passed; the null goes straight to toBrowser.
        UrlH5Config.toBrowser((Activity) context, "/scheduling/last-scheduling", null);
    }

}
