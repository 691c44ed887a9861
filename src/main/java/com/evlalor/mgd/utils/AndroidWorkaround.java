/*
 * Keeps the first child of the given content view exactly as tall as the bottom of the window's
 * visible frame, so a virtual navigation bar does not cover it, re-checking on every global layout
 * pass. Unlike the keyboard workaround, it never goes back to MATCH_PARENT and always pins the
 * height to the current visible bottom. checkDeviceHasNavigationBar only delegates to
 * WebOutShowBarActivity.hasNavBar, so callers can decide whether to install it.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evlalor.mgd.web.WebOutShowBarActivity;

/**
 * 有虚拟导航栏的手机：内容高度跟随可见区域，不被导航栏遮挡
 */
public class AndroidWorkaround {

    private final View mChildOfContent;
    private int mUsableHeightPrevious;

    public static boolean checkDeviceHasNavigationBar(Context context) {
        return WebOutShowBarActivity.hasNavBar(context);
    }

    //content 为 findViewById(android.R.id.content)
    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private AndroidWorkaround(View content) {
        // A content view that is not a ViewGroup, or has no child, leaves the field null and no
        // listener is registered.
        mChildOfContent = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : null;
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Non-positive readings are ignored, and a repeat of the last height skips the relayout,
        // which keeps requestLayout from triggering itself again.
        if (usableHeightNow > 0 && usableHeightNow != mUsableHeightPrevious) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
