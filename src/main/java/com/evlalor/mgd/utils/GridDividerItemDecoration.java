/*
 * Draws a filled divider mDividerWidth pixels wide around each RecyclerView item. getItemOffsets
 * reserves the space, and onDraw paints every reserved edge by reading the insets back through the
 * layout manager's decoration measurements. Items reserve their right and bottom edges, and only
 * items in the first row or first column also reserve a top or left edge, so neighbours share one
 * line. How the first row and first column are found depends on the layout manager type; any other
 * manager treats only position 0 as both.
 */
package com.evlalor.mgd.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个格子四周画 dividerWidth 像素的分割线，网格和线性列表（横竖方向）都可用
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerWidth;
    private final Paint mPaint;

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //相邻格子共用一条线：只在右、下留出位置，第一行/列再留出左、上
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean firstColumn = position == 0;
        boolean firstRow = position == 0;
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first. With a span
        // of 3 and single-cell items, positions 0 to 2 get a top inset and 0, 3, 6 a left one,
        // while position 4 gets neither.
        if (manager instanceof android.support.v7.widget.GridLayoutManager) {
            int span = ((android.support.v7.widget.GridLayoutManager) manager).getSpanCount();
            firstColumn = position % span == 0;
            firstRow = position < span;
        } else if (manager instanceof android.support.v7.widget.LinearLayoutManager) {
            boolean horizontal = ((android.support.v7.widget.LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
            // In a vertical list every item sits in the single column and only position 0 is in
            // the first row; in a horizontal list these roles swap.
            firstColumn = !horizontal || position == 0;
            firstRow = horizontal || position == 0;
        }
        outRect.set(firstColumn ? mDividerWidth : 0, firstRow ? mDividerWidth : 0, mDividerWidth, mDividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = manager.getDecoratedLeft(child);
            int top = manager.getDecoratedTop(child);
            int right = manager.getDecoratedRight(child);
            int bottom = manager.getDecoratedBottom(child);
            // Decorated bounds include the insets, so these four rectangles fill exactly the
            // reserved strips; an edge with no inset has zero size and draws nothing.
            c.drawRect(left, top, right, top + manager.getTopDecorationHeight(child), mPaint);
            c.drawRect(left, bottom - manager.getBottomDecorationHeight(child), right, bottom, mPaint);
            c.drawRect(left, top, left + manager.getLeftDecorationWidth(child), bottom, mPaint);
            c.drawRect(right - manager.getRightDecorationWidth(child), top, right, bottom, mPaint);
        }
    }
}
