/*
 * Implements the wheel as a ScrollView over a vertical LinearLayout of fixed-height TextViews.
 * OFFSET blank rows come before and after the items so the first and last items can sit in the
 * middle row. A scroll offset maps to the selected index as scrollY / itemHeight. onScrollChanged
 * keeps the highlight in step during a scroll. After a touch ends, scrollerTask polls until
 * scrolling stops, snaps to the nearest row and reports it. A selection made before layout is held
 * by pendingSelection until onLayout can scroll to it.
 */
package com.evlalor.mgd.widget.LoopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：中间一行为选中项，上下各显示一行。停止滚动后对齐到最近的一项并回调 onSelected。
 */
public class WheelView extends ScrollView {

    /**
     * With OFFSET 1, item i is child i+1, and scrolling to i*itemHeight puts it in the middle of
     * the three visible rows.
     */
    private static final int OFFSET = 1;
    private static final int DISPLAY_COUNT = OFFSET * 2 + 1;

    private List<String> items = new ArrayList<>();
    private LinearLayout views;
    /**
     * 40 dp in pixels; every row and the measured height of three rows use it.
     */
    private int itemHeight;
    private int selectedIndex = 0;
    private boolean pendingSelection = false;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;
    private Paint linePaint;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // While scrollY still changes between 50 ms checks, the task only reschedules, waiting
            // for a fling to end.
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
                return;
            }
            // With itemHeight 80, scrollY 250 has remainder 10 (not over 40) and snaps to 240
            // (index 3), while scrollY 290 has remainder 50 and snaps to 320 (index 4).
            int remainder = scrollY % itemHeight;
            if (remainder == 0) {
                selectedIndex = scrollY / itemHeight;
                refreshItemView();
                // The size check skips the callback for an empty list, where scrollY 0 gives index
                // 0 with no item.
                if (onWheelViewListener != null && selectedIndex < items.size()) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            } else {
                int target = remainder > itemHeight / 2 ? scrollY - remainder + itemHeight : scrollY - remainder;
                smoothScrollTo(0, target);
                // -1 ensures the next check reschedules, so the position before the smooth scroll
                // is not mistaken for a settled one.
                lastScrollY = -1;
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> list) {
        // The wheel stores its own list, so later changes to the caller's list do not alter it;
        // null gives a wheel with only the blank rows.
        items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
        views.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        // An index kept from the old list goes back to 0 if the new list is shorter.
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        // The scroll to the selection waits for onLayout, since the new rows have no height yet.
        pendingSelection = true;
        refreshItemView();
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(item);
        return tv;
    }

    /**
     * 选中第 index 项（不回调 onSelected）
     */
    public void setSeletion(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        refreshItemView();
        // Before layout has given sizes there is no content to scroll, so the flag hands the
        // scroll to onLayout.
        if (getHeight() > 0 && views.getHeight() > 0) {
            scrollTo(0, index * itemHeight);
        } else {
            pendingSelection = true;
        }
    }

    public String getSeletedItem() {
        // Gives an empty string when nothing can be selected, such as for an empty list.
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return "";
        }
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // i - OFFSET turns a child index into an item index, so the blank rows never match and
            // stay gray.
            tv.setTextColor(i - OFFSET == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to three rows whatever the parent asks; width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_COUNT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingSelection && views.getHeight() > 0) {
            pendingSelection = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolls before a deferred selection is applied are ignored so they cannot overwrite
        // selectedIndex.
        if (pendingSelection || items.isEmpty()) {
            return;
        }
        // Rounding picks the row nearest the middle, and the clamp keeps it in range; with
        // itemHeight 80, t 130 gives round(1.625) = 2.
        int index = Math.round((float) t / itemHeight);
        index = Math.max(0, Math.min(items.size() - 1, index));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItemView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting lastScrollY makes the first check reschedule, so a fling that has not
            // moved within 50 ms is not taken as stopped.
            lastScrollY = -1;
            // Any pending check from an earlier touch is dropped so only one polling chain runs.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Flings are cut to a third of their velocity, so a swipe travels fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Adding getScrollY offsets the scrolled canvas, so the two lines stay fixed around the
        // middle row while the items move.
        int top = getScrollY() + itemHeight * OFFSET;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
