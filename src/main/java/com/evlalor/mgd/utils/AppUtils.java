/*
 * Returns the app's version code by delegating to SConstant; the context argument is not used.
 */
package com.evlalor.mgd.utils;

import android.content.Context;

import com.evlalor.mgd.constant.SConstant;

public class AppUtils {

    //当前版本号
    public static int getVerCode(Context context) {
        return SConstant.getVersionCode();
    }
}
