// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): shared body of the classic header and footer,
// a spinner and a text line built in code.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsView extends LinearLayout implements RefreshInternal {
    protected final ProgressBar mProgress;
    protected final TextView mTitle;
    private final RefreshState mBusyState;

    protected ClassicsView(Context context, AttributeSet attrs, RefreshState busyState) {
        super(context, attrs);
        mBusyState = busyState;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(10);
        addView(mProgress, lp);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setTextColor(Color.parseColor("#666666"));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle.setText(textFor(RefreshState.None));
    }

    /** The text shown in a state (the other side's states show the idle text). */
    protected abstract String textFor(RefreshState state);

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
            if (Build.VERSION.SDK_INT >= 21) {
                mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState newState) {
        mTitle.setText(textFor(newState));
        mProgress.setVisibility(newState == mBusyState ? VISIBLE : GONE);
    }
}
