/*
 * Parses each OkHttpUtils response body into a BaseDataModel, then routes it by its code string to
 * the subclass's onAPISuccess or onAPIFailure. Transport errors reach onError and go on to
 * onClientError, which shows a long toast and reports a fixed network message. An unlogin code
 * first logs the user out of the current activity, then opens login with an expiry message. After
 * that, Token_Invalid reports the failure.
 */
package com.evlalor.mgd.common;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.constant.SState;
import com.evlalor.mgd.model.base.BaseDataModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class BaseApiCallback extends Callback<BaseDataModel> {

    @Override
    public BaseDataModel parseNetworkResponse(Response response) {
        try {
            // If reading the body throws IOException, a new BaseDataModel is returned instead, and
            // onResponse dispatches it by its code. If the parser returns null, onResponse reports
            // it through onClientError.
            return FastJsonUtil.getObject(response.body().string(), BaseDataModel.class);
        } catch (IOException e) {
            LogUtil.e("BaseApiCallback解析异常" + response.body());
            e.printStackTrace();
        }
        //默认返回一个空数据
        return new BaseDataModel();
    }

    @Override
    public void onError(Request request, Exception e) {
        // The request and exception text are joined only for the log. The caller receives the
        // fixed network message.
        onClientError(request + e.toString());
    }

    @Override
    public void onResponse(BaseDataModel response) {
        // The null check comes before the switch because switching on a null String throws
        // NullPointerException. A null model or a null code both end in onClientError.
        if (response != null && response.getCode() != null) {
            switch (response.getCode()) {
                case SState.RESPONSE_SUCCESS_CODE:
                    onAPISuccess(response.getData());
                    break;
                case SState.RESPONSE_FAIL_CODE:
                    // In debug, message M with code C is reported as "M(code =C)". Otherwise only
                    // M is passed on.
                    if (SState.isDebug) {
                        onAPIFailure(response.getMessage() + "(code =" + response.getCode() + ")");
                        break;
                    }
                    onAPIFailure(response.getMessage());
                    break;
                case SState.RESPONSE_UnLogin_CODE:
                    // Logout runs first, then navigation to login, and only then does
                    // Token_Invalid send a failure to the subclass, so the caller still gets a
                    // callback.
                    CommonMethod.LogoutNoToast(MyApplication.getInstance().currentActivity(), false);
                    CommonMethod.toLoginAct("您的账号信息已过期，请重新登录");
                    Token_Invalid(response.getCode());
                    break;
                case SState.RESPONSE_UNKNOWN_FAIL_CODE:
                    Token_Invalid(response.getCode());
                    break;
                default:
                    if (SState.isDebug) {
                        onAPIFailure(response.getMessage() + "(code =" + response.getCode() + ")");
                        break;
                    }
                    onAPIFailure(response.getMessage());
            }
            return;
        }
        //返回的数据为NULL，都判定为接口异常
        onClientError("接口返回异常");
    }

    /**
     * 记录服务端异常
     *
     * @param message
     */
    protected void onAPIError(String message) {
        LogUtil.e("服务端异常" + message);
    }

    /**
     * 前端请求错误
     *
     * @param message
     */
    protected void onClientError(String message) {
        LogUtil.e("链接异常" + message);
        // Both branches show the same long toast and report the same message, so the connectivity
        // result does not change the outcome.
        if (NetUtils.isConnected(MyApplication.getInstance())) {
            ToastUtil.showMessage("网络连接失败，请检查网络是否开启", SConstant.LongToastTime);
            onAPIFailure("网络连接失败，请检查网络是否开启");
        } else {
            ToastUtil.showMessage("网络连接失败，请检查网络是否开启", SConstant.LongToastTime);
            onAPIFailure("网络连接失败，请检查网络是否开启");
        }
    }

    /**
     * Token失效时调用此方法，状态码1000或1004
     *
     * @param code
     */
    protected void Token_Invalid(String code) {
        // Subclasses can override this. The default reports "Token失效(code = C)" through
        // onAPIFailure for both the unlogin and unknown codes.
        LogUtil.e("---BaseApiCallback--Token_Invalid，Token失效,发送eventBus，将要下线操作---");
        onAPIFailure("Token失效(code = " + code + ")");
    }

    /**
     * 成功，data数据，用于解析
     *
     * @param jsonMsg
     */
    protected abstract void onAPISuccess(String jsonMsg);

    /**
     * 接口失败或请求异常时回调，调试模式下附带code值
     *
     * @param message
     */
    protected abstract void onAPIFailure(String message);


}
