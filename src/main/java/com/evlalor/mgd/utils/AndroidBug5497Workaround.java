/*
 * Makes the activity's content child shrink to the area above the soft keyboard and grow back when
 * the keyboard closes, by listening to global layout passes and rewriting the child's layout
 * height. assistActivity is the only entry point. The instance it builds is kept reachable by the
 * listener registered on the view tree observer, so the caller holds no reference. It must run
 * after the content view is set, because the constructor gives up when android.R.id.content has no
 * child yet.
 */
package com.evlalor.mgd.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式（透明状态栏）下 adjustResize 不生效（Android issue 5497）：
 * 软键盘弹出时把内容布局的高度改为可见区域的高度，收起时恢复
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * The last visible bottom that was acted on. Equal readings are skipped, so the layout pass
     * caused by this class's own requestLayout does not resize again.
     */
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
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
        // The bottom edge of the visible frame is used, not its height, so the status bar area
        // above it still counts as usable.
        int usableHeightNow = r.bottom;
        if (usableHeightNow <= 0 || usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // More than a quarter of the root height hidden counts as the keyboard being open. With a
        // 2000 px root and a visible bottom of 1200, 800 > 500, so the child is set to 1200 px; a
        // bottom of 1900 hides only 100, so MATCH_PARENT is restored.
        if (usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4) {
            //键盘弹出
            params.height = usableHeightNow;
        } else {
            //键盘收起
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }
}
