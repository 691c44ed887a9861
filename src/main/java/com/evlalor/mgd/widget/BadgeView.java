package com.evlalor.mgd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数角标：红底白字的圆点（两三位数时为胶囊形）。
 * The fields are set first and shown by redraw(); a number above 99 shows as "99" plus the prefix set
 * with setBadgeNumPre, e.g. "99+".
 */
public class BadgeView extends TextView {

    private int mBadgeNum;
    private String mBadgeNumPre = "";
    private boolean mShowNum = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setIncludeFontPadding(false);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        redraw();
    }

    public void setBadgeNum(int num) {
        mBadgeNum = num;
    }

    public void setBadgeNumPre(String pre) {
        mBadgeNumPre = pre == null ? "" : pre;
    }

    public void setShowNum(boolean showNum) {
        mShowNum = showNum;
    }

    /**
     * 移动角标在控件内的位置
     */
    public void setBadgeLocation(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    /**
     * 按当前的数字、前缀和是否显示数字重新绘制
     */
    public void redraw() {
        String text = "";
        if (mShowNum && mBadgeNum > 0) {
            text = Math.min(mBadgeNum, 99) + mBadgeNumPre;
        }
        setText(text);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F75940"));
        if (text.length() > 1) {
            bg.setCornerRadius(dp(8));
        } else {
            bg.setShape(GradientDrawable.OVAL);
        }
        setBackground(bg);
        invalidate();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
