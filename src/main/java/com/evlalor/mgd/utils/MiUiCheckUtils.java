/*
 * Asks AppOpsManager through reflection whether an app op is allowed for the calling uid and this
 * package. Any failure while looking up or calling the method counts as allowed.
 */
package com.evlalor.mgd.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

/**
 * 小米等机型（6.0 以下）的权限检查：AppOpsManager.checkOp
 */
public class MiUiCheckUtils {

    //op 如 26 = 相机；检查不了时返回 true
    public static boolean checkOp(Context context, int op) {
        try {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            Object result = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            // Only an exact MODE_ALLOWED result counts; any other mode returned by checkOp gives
            // false.
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(result);
        } catch (Exception e) {
            return true;
        }
    }
}
