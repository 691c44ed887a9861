/*
 * Hides the soft keyboard of the window the given view belongs to. It does nothing when the
 * context, the view or the input method service is missing.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    //隐藏 view 所在窗口的软键盘
    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
