/*
 * Adds a clear icon, drawn in code, to the AppCompat edit text as its right compound drawable. A
 * text watcher and onFocusChanged both call updateClearIcon, which shows the icon only while the
 * field is focused and non-empty. onTouchEvent treats a release inside the icon's horizontal span
 * as a tap on the icon and clears the text.
 */
package com.evlalor.mgd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的搜索框：有焦点且有内容时右侧显示 ×，点击清空内容（会触发调用方的 TextWatcher）。
 */
public class DeletableEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public DeletableEditText(Context context) {
        this(context, null);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle attr keeps the normal edit text look when the view is
        // inflated without its own style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final float density = getResources().getDisplayMetrics().density;
        // Draws a gray circle with a white X; w and h here are the Shape's own size, which
        // ShapeDrawable sets from its bounds, not the edit text's size.
        ShapeDrawable clear = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                float w = getWidth();
                float h = getHeight();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#CCCCCC"));
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2 * density);
                // Each arm of the X reaches a quarter of the smaller side from the center; for an
                // 18 dp icon at density 2 (36 px), d is 9 px, so the cross spans 18 px.
                float d = Math.min(w, h) / 4;
                canvas.drawLine(w / 2 - d, h / 2 - d, w / 2 + d, h / 2 + d, paint);
                canvas.drawLine(w / 2 + d, h / 2 - d, w / 2 - d, h / 2 + d, paint);
            }
        });
        // 18 dp in pixels. setBounds is needed because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, uses the drawable's existing bounds.
        int size = (int) (18 * density);
        clear.setIntrinsicWidth(size);
        clear.setIntrinsicHeight(size);
        clear.setBounds(0, 0, size, size);
        mClearDrawable = clear;

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Run once at init so the icon state matches any starting text and focus.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Guards calls made before init has assigned the drawable.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot, index 2, is swapped.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so a non-null value means the clear icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area runs leftward from the right padding edge by the icon width. With width
            // 300, padding 10 and icon 36, x must be in 254..290. The vertical position is not
            // checked.
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // setText fires the registered watchers, which see the empty text. Returning true
                // skips super's handling of this release.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
