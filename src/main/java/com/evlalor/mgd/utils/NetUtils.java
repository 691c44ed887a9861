/*
 * Checks for an active, connected network and turns relative H5 paths into absolute URLs on a
 * host. SConstant.Web_HOST is the default host.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlalor.mgd.constant.SConstant;

/**
 * 网络相关
 */
public class NetUtils {

    //是否有已连接的网络
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //H5 地址，相对路径拼接 Web_HOST
    public static String Judgeurl(String url) {
        return Judgeurl(url, SConstant.Web_HOST);
    }

    /**
     * 完整地址（http:// 或 https:// 开头）原样返回，相对路径拼接到 host 后，两者之间只留一个 "/"；空值返回 ""
     */
    public static String Judgeurl(String url, String host) {
        if (StringUtils.isEmptyWithNullStr(url)) {
            return "";
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || StringUtils.isEmpty(host)) {
            return url;
        }
        // One trailing slash is cut from host and one leading slash from url before a single "/"
        // joins them: host "a.com/" with url "/b" gives "a.com/b".
        String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        String path = url.startsWith("/") ? url.substring(1) : url;
        return base + "/" + path;
    }
}
