/*
 * RecyclerView that draws one extra header view on top of its children. The header is never added
 * as a child: it is measured in onMeasure, placed at the top in onLayout, and drawn after the
 * children in dispatchDraw while mHeaderViewVisible is true. The owner calls configureHeaderView
 * with the first visible position; that method asks the adapter for a state and content, then
 * hides, pins or shifts the header. If the adapter does not implement PinnedHeaderAdapter, the
 * call does nothing.
 */
package com.evlalor.mgd.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 顶部悬停分类头的 RecyclerView：头部视图由 setPinnedHeaderView 设置，状态和内容由适配器（PinnedHeaderAdapter）决定，
 * 滚动时调用 configureHeaderView(第一个可见位置) 更新。
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    private View mHeaderView;
    /**
     * Changed only by configureHeaderView, so the header stays hidden until that is first called.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // measureChild reads the header's layout params, so a header without any gets
            // MATCH_PARENT width and WRAP_CONTENT height.
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs; the size is cached for onLayout and
            // configureHeaderView.
            measureChild(mHeaderView, widthSpec, heightSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Each layout pass puts the header back at the top; configureHeaderView may then shift
            // it up.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }
    }

    /**
     * 根据第一个可见条目的位置更新悬停头：0 隐藏，1 显示在顶部，2 被下一组的第一条推上去
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || !(getAdapter() instanceof PinnedHeaderAdapter)) {
            return;
        }
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
        // An out-of-range position, such as -1 when nothing is visible, hides the header.
        if (position < 0 || position >= getAdapter().getItemCount()) {
            mHeaderViewVisible = false;
            invalidate();
            return;
        }
        int state = adapter.getPinnedHeaderState(position);
        // A state other than 0, 1 or 2 matches no case and leaves the current visibility
        // unchanged.
        switch (state) {
            case 0:
                mHeaderViewVisible = false;
                break;
            case 1:
                adapter.configurePinnedHeader(mHeaderView, position, 255);
                // The header is laid out again only if it has moved, so scrolling does not repeat
                // layout calls.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                // Uses the bottom of the first visible child; with no child it assumes the header
                // height, which means no push.
                int bottom = firstView != null ? firstView.getBottom() : mHeaderViewHeight;
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // headerHeight > 0 avoids dividing by zero before layout. With a height of 60 and
                // bottom 45: y = -15 and alpha = 255 × 45 / 60 = 191; a bottom of 60 or more gives
                // y 0 and alpha 255.
                if (headerHeight > 0 && bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                adapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // Drawn after the children so it covers them, using the bounds set in onLayout or
            // configureHeaderView.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Contract the list's adapter must implement for configureHeaderView to work.
     */
    public interface PinnedHeaderAdapter {
        /**
         * 0 隐藏，1 显示，2 被推上去
         */
        int getPinnedHeaderState(int position);

        /**
         * alpha ranges from 0 to 255; it is 255 when pinned and lower as the next group pushes the
         * header up.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }
}
