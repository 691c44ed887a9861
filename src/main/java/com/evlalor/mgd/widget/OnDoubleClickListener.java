/*
 * Click listener that drops rapid repeat taps: the final onClick forwards to onMultiClick only if
 * enough time has passed since the last forwarded click.
 */
package com.evlalor.mgd.widget;

import android.view.View;

/**
 * 防止连续点击：距离上次有效点击不足 1 秒的点击被忽略，其余交给 onMultiClick。
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public final void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime 0 lets the first click through. Taps at 5000, 5600 and 6100 ms forward the
        // first and third (6100 − 5000 = 1100); ignored taps do not restart the timer.
        if (lastClickTime == 0 || curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
