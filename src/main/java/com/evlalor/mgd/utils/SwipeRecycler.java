/*
 * A RecyclerView in which a horizontal drag slides one item sideways to reveal a strip on its
 * right, up to a fixed menu width. onInterceptTouchEvent records the down point and the touched
 * child and closes any other open item. Once a move passes the touch slop and is more horizontal
 * than vertical, the gesture is taken and onTouchEvent scrolls that item. On release the item
 * animates open or shut through one shared Scroller, which computeScroll advances frame by frame.
 * mOpenView remembers the single open item so that the next touch elsewhere can close it.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 左滑露出条目右侧隐藏按钮（宽 150dp）的 RecyclerView，同时只打开一条
 */
public class SwipeRecycler extends RecyclerView {

    private static final int MENU_WIDTH_DP = 150;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private View mTouchView;//当前滑动的条目
    private View mOpenView;//已打开的条目
    /**
     * One Scroller serves every item, so this field records which item its current values belong
     * to.
     */
    private View mScrollingView;//Scroller 正在滚动的条目
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsSwiping;

    public SwipeRecycler(Context context) {
        this(context, null);
    }

    public SwipeRecycler(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A vertical LinearLayoutManager is set only when none was supplied, for example through
        // XML attributes, so the list can lay out without further setup.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel: 150dp at density 3 gives 450.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getMenuWidth() {
        return dp2px(MENU_WIDTH_DP);
    }

    //关闭已打开的条目
    public void closeEx() {
        if (mOpenView != null) {
            smoothScrollItem(mOpenView, 0);
            // Cleared at once, while the close animation is still running.
            mOpenView = null;
        }
    }

    private void smoothScrollItem(View item, int targetX) {
        // An unfinished animation is jumped to its end on the item it belonged to, so that item is
        // not left half open when the Scroller is reused.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            if (mScrollingView != null) {
                mScrollingView.scrollTo(mScroller.getFinalX(), 0);
            }
        }
        mScrollingView = item;
        int startX = item.getScrollX();
        // The Scroller only produces numbers over 200 ms. invalidate leads to computeScroll, which
        // applies them to the item.
        mScroller.startScroll(startX, 0, targetX - startX, 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the animation has finished, which ends the
        // postInvalidate loop.
        if (mScrollingView != null && mScroller.computeScrollOffset()) {
            mScrollingView.scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mIsSwiping = false;
                // findChildViewUnder returns null for a touch on empty space, and a null
                // mTouchView stops any swipe for this gesture.
                mTouchView = findChildViewUnder(x, y);
                // Touching any other item, or empty space, closes the open one. Touching the open
                // item itself leaves it for the drag.
                if (mOpenView != null && mOpenView != mTouchView) {
                    closeEx();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(x, y)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    //横向移动超过 touchSlop 且大于纵向时开始滑动条目
    private boolean startSwipe(float x, float y) {
        float dx = x - mDownX;
        float dy = y - mDownY;
        // No swipe starts while the list itself is being dragged, so a vertical scroll does not
        // turn into a swipe. With a slop of 8, dx 20 and dy 5 start a swipe.
        if (mTouchView != null && getScrollState() != SCROLL_STATE_DRAGGING
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mIsSwiping = true;
            mLastX = x;
            if (getParent() != null) {
                // Stops ancestor views from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mIsSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Covers moves that arrive here directly: when no child took the down event, later moves
        // skip onInterceptTouchEvent.
        if (!mIsSwiping && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startSwipe(e.getX(), e.getY());
        }
        if (!mIsSwiping || mTouchView == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes mLastX - x positive and raises scrollX. The result is
                // clamped to 0..menu width, which is 450 px at density 3.
                int scrollX = mTouchView.getScrollX() + (int) (mLastX - e.getX());
                mTouchView.scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
                mLastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //超过一半打开，否则收回
                if (mTouchView.getScrollX() > getMenuWidth() / 2) {
                    smoothScrollItem(mTouchView, getMenuWidth());
                    mOpenView = mTouchView;
                } else {
                    smoothScrollItem(mTouchView, 0);
                    if (mOpenView == mTouchView) {
                        mOpenView = null;
                    }
                }
                mIsSwiping = false;
                break;
            default:
                break;
        }
        // Consuming every event of a swipe keeps the RecyclerView from scrolling during it.
        return true;
    }
}
