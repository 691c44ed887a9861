/*
 * Bridges a WebView's JavaScript to the hosting Activity: methods marked with JavascriptInterface
 * are callable from page script once an instance is added to the WebView. toNativeFunction
 * dispatches on a method string, handing video starts and page counts to callbacks held in the
 * AuthorizeSingleBean singleton, finishing the Activity, or opening an image picker with options
 * read from a JSON data string. hintTip and closeSelf post their work through runOnUiThread,
 * because bridge calls arrive on a WebView background thread.
 */
package com.example.mylibrary.browser;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.mylibrary.AuthorizeSingleBean;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import org.json.JSONObject;

public class JavaScriptObject {

    public static final String RIGHT_BUTTON_TYPE_GOODS_SETTING = "GOODS_SETTING";

    private Activity mContext;
    private WebView webView;

    private String mCallMetod;

    public String getmCallMetod() {
        return mCallMetod;
    }

    private void setmCallMetod(String mCallMetod) {
        this.mCallMetod = mCallMetod;
    }

    /**
     * The Activity serves as the Context for Toasts, permission checks and the picker, and is the
     * one finished on close.
     */
    public JavaScriptObject(Activity context, WebView webview) {
        mContext = context;
        webView = webview;
    }

    /**
     * Dispatches on exact, case-sensitive method strings; a string matching no case does nothing.
     */
    @JavascriptInterface
    public void toNativeFunction(final String method, String data) {
        Log.e("javaScriptObject-type", data + method);
        switch (method) {
        case "startVideo":
            if (AuthorizeSingleBean.getInstance().curVideoInterface == null
                    ) {
                Toast.makeText(mContext, "未注册视频监听", Toast.LENGTH_SHORT).show();
                return;
            }
            // Prefixing "" converts data to text, so a null data reaches the callback as the
            // string "null".
            AuthorizeSingleBean.getInstance().curVideoInterface.VideoInterface("" + data);
            break;
        case "pushPhoneBrowser":
            break;
        case "pushNewPage":

            break;
        case "pushViewController":

            break;
        // 页面返回
        case "closeSelf":
            // Skips finish when the Activity is already finishing.
            if (mContext != null && !mContext.isFinishing()) {
                mContext.finish();
            }
            break;
        // 完成、取消：页面页码--
        case "rollBackPageNum":
            // Example: {"page":3} yields 2, while {"page":1} or {"page":0} stays unchanged. The
            // Activity finishes before the callback gets the number; if data is not JSON or lacks
            // an int "page", the catch still finishes it but the callback is not called.
            int page = 0;
            try {
                JSONObject obj = new JSONObject(data);
                page = obj.getInt("page");
                if (page > 1) {
                    page = page - 1;
                }
                mContext.finish();
                if (AuthorizeSingleBean.getInstance().mCloseInterface != null) {
                    AuthorizeSingleBean.getInstance().mCloseInterface.CloseInterface("" + page);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mContext.finish();
            }

            break;
        case "selectPic":
            // Each option is parsed on its own, so a missing "num" falls back to 1 without
            // resetting "type", whose fallback is 2.
            int maxNum = 1; // 最大图片
            try {
                maxNum = new JSONObject(data).getInt("num");
            } catch (Exception e) {

            }
            int type = 2;
            try {
                type = new JSONObject(data).getInt("type"); // 0
                                                            // 照相机，1
                                                            // 相册，2-
                                                            // 全部
            } catch (Exception e) {

            }
            // 检查是否有拍照权限
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Only requests permission with code 100 and opens no picker; this method does not
                // reopen it afterwards, so the page must call selectPic again. The check applies
                // even for type 1.
                ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.CAMERA }, 100);
            } else {
                // Type 0 is camera only, 1 album without camera, 2 album with camera; any other
                // value opens nothing. All three share request code 183 and the same cache folder.
                if (type == 0) {
                    new ImagePicker().pickType(ImagePickType.ONLY_CAMERA).maxNum(maxNum).needCamera(true)
                            .cachePath(Environment.getExternalStorageDirectory().getPath() + "/zanjia/")
                            .displayer(new GlideImagePickerDisplayer()).start(mContext,183);
                } else if (type == 1) {
                    new ImagePicker().pickType(ImagePickType.MULTI).maxNum(maxNum).needCamera(false)
                            .cachePath(Environment.getExternalStorageDirectory().getPath() + "/zanjia/")
                            .displayer(new GlideImagePickerDisplayer()).start(mContext,183);
                } else if (type == 2) {
                    new ImagePicker().pickType(ImagePickType.MULTI).maxNum(maxNum).needCamera(true)
                            .cachePath(Environment.getExternalStorageDirectory().getPath() + "/zanjia/")
                            .displayer(new GlideImagePickerDisplayer()).start(mContext,183);
                }
            }
            break;
        default:
            break;
        }
    }

    @JavascriptInterface
    public void hintTip(final String param) {
        // The Toast is posted to the UI thread because this method runs on the bridge thread.
        if (mContext != null && !mContext.isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, param, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @JavascriptInterface
    public void closeSelf() {
        if (mContext != null && !mContext.isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.finish();
                }
            });
        }

    }
}
