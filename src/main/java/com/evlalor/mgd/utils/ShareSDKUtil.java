/*
 * Shares text and an optional image to one of two share screens of an external app by sending an
 * explicit ACTION_SEND intent to that app's package. Both public methods lead into share. share
 * checks that the app is installed and joins title, text and url into one newline-separated
 * string. It saves any bitmap as a JPEG in the cache directory and exposes the file through a
 * FileProvider. A missing app, a failed save or a failed launch ends with a toast instead of an
 * exception.
 */
package com.evlalor.mgd.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evlalor.mgd.config.CommonMethod;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享到微信好友 / 朋友圈：通过系统分享把图片（或文字、链接）交给微信
 */
public class ShareSDKUtil {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String WEIXIN_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WEIXIN_MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void WeiXinShare(Context context, String title, String text, String url, Bitmap image) {
        share(context, WEIXIN_FRIEND_UI, title, text, url, image);
    }

    public static void WeiXinMomentsShare(Context context, String title, String text, String url, Bitmap image) {
        share(context, WEIXIN_MOMENTS_UI, title, text, url, image);
    }

    private static void share(Context context, String targetUi, String title, String text, String url, Bitmap image) {
        if (!CommonMethod.isInstallApp(context, WEIXIN_PACKAGE)) {
            ToastUtil.showMessage("您还没有安装微信");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setComponent targets the app's share activity directly, with no system chooser. If that
        // activity cannot be started, the catch below shows a toast.
        intent.setComponent(new ComponentName(WEIXIN_PACKAGE, targetUi));
        String content = joinText(title, text, url);
        if (image != null) {
            File file = saveBitmap(context, image);
            if (file == null) {
                ToastUtil.showMessage("分享图片保存失败");
                return;
            }
            intent.setType("image/*");
            //以 FileProvider 的 content uri 交给微信（file:// uri 在 Android 7.0 起不能给其他应用）
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file));
            // Without this read grant, the receiving app could not open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // The same joined text is also put under the extra key "Kdescription".
            intent.putExtra("Kdescription", content);
        }
        // NEW_TASK is required when context is not an Activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showMessage("分享失败");
        }
    }

    /**
     * Skips empty parts and puts a newline only between kept parts: ("T", "", "u") gives "T\nu".
     * All parts empty gives "", and then share adds no text extras.
     */
    private static String joinText(String title, String text, String url) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, text, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static File saveBitmap(Context context, Bitmap bitmap) {
        // The millisecond timestamp in the name gives each share its own file in the cache
        // directory.
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the JPEG at its highest quality. Any exception while writing makes
            // the method return null, and the caller then stops with a toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
