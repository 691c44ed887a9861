/*
 * Parses and routes responses the same way BaseApiCallback does, for calls that must not force a
 * logout. The unlogin and unknown codes are passed to onAPIFailure as the bare code string, with
 * no navigation. Transport failures and null parse results go through onClientError, which reports
 * a fixed network message and shows a 6000 ms toast.
 */
package com.evlalor.mgd.common;

import com.evlalor.mgd.MyApplication;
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

public abstract class BaseApiNoValidCallback extends Callback<BaseDataModel> {

    @Override
    public BaseDataModel parseNetworkResponse(Response response) {
        try {
            // If an IOException occurs while reading the body, a new BaseDataModel is returned
            // instead of failing. onResponse then routes it by its code.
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
        onClientError(request + e.toString());
    }

    @Override
    public void onResponse(BaseDataModel response) {
        // Checking for null before the switch avoids a NullPointerException from switching on a
        // null code string.
        if (response != null && response.getCode() != null) {
            switch (response.getCode()) {
                case SState.RESPONSE_SUCCESS_CODE:
                    onAPISuccess(response.getData());
                    break;
                case SState.RESPONSE_FAIL_CODE:
                    // Debug builds append the code, so message M with code C becomes "M(code =C)".
                    if (SState.isDebug) {
                        onAPIFailure(response.getMessage() + "(code =" + response.getCode() + ")");
                        break;
                    }
                    onAPIFailure(response.getMessage());
                    break;
                case SState.RESPONSE_UnLogin_CODE:
                    // The failure message here is the code itself, not the server text, so
                    // subclasses can compare it with SState constants to tell a session problem
                    // from an ordinary failure.
                    onAPIFailure(response.getCode());
                    break;
                case SState.RESPONSE_UNKNOWN_FAIL_CODE:
                    // Handled like the unlogin code: the raw code string is sent to onAPIFailure,
                    // and no logout or login screen follows.
                    onAPIFailure(response.getCode());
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
        // No method in this class calls this. It only writes the message to the error log.
        LogUtil.e("服务端异常" + message);
    }

    /**
     * 前端请求错误
     *
     * @param message
     */
    protected void onClientError(String message) {
        LogUtil.e("链接异常" + message);
        // onAPIFailure is called whether or not connected, and the 6000 ms toast appears in both
        // cases.
        if (NetUtils.isConnected(MyApplication.getInstance())) {
            onAPIFailure("网络连接失败，请检查网络是否开启");
            ToastUtil.showMessage("网络连接失败，请检查网络是否开启", 6000);
        } else {
            onAPIFailure("网络连接失败，请检查网络是否开启");
            ToastUtil.showMessage("网络连接失败，请检查网络是否开启", 6000);
        }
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
