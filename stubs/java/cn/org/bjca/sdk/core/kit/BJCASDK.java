// Plain stand-in for the BJCA signing SDK (cn.org.bjca.sdk.core.kit.BJCASDK); the certificate and signing
// service is not rebuilt. The certificate and stamp count as present (clearCert removes the certificate from the
// device until certDown fetches it again), and every operation answers its listener, on the main thread, with
// {"status":"0","message":...}; clearCert answers "" and clearPin true (success).
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.values.EnvType;

public class BJCASDK {
    private static final BJCASDK INSTANCE = new BJCASDK();

    public static BJCASDK getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(EnvType envType) {
    }

    public void changeActionBar(ActionbarBean bean) {
    }

    public boolean existsCert(Context context) {
        // A missing "cert" key reads as true, so a fresh device counts as holding a certificate
        // before any certDown; with the real SDK, a certificate has to be downloaded before one
        // exists.
        return device(context).getBoolean("cert", true);
    }

    public boolean existsStamp(Context context) {
        return true;
    }

    public String clearCert(Context context) {
        device(context).edit().putBoolean("cert", false).apply();
        return "";
    }

    public boolean clearPin(Context context) {
        return true;
    }

    public void sign(Activity activity, String clientId, List<String> data, YWXListener listener) {
        answer(listener, "签名成功");
    }

    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        device(activity).edit().putBoolean("cert", true).apply();
        answer(listener, "证书下载成功");
    }

    public void certUpdate(Activity activity, String clientId, YWXListener listener) {
        answer(listener, "证书更新成功");
    }

    public void certResetPin(Activity activity, String clientId, YWXListener listener) {
        answer(listener, "证书口令重置成功");
    }

    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        answer(listener, "签章设置成功");
    }

    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        answer(listener, "成功");
    }

    public void keepPin(Activity activity, String clientId, int days, YWXListener listener) {
        answer(listener, "免密已开启");
    }

    private static SharedPreferences device(Context context) {
        return context.getSharedPreferences("bjca_sdk", Context.MODE_PRIVATE);
    }

    private static void answer(final YWXListener listener, String message) {
        final String json;
        try {
            json = new JSONObject().put("status", "0").put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.callback(json));
    }
}
