/*
 * Draws a vertical strip of 27 labels, A to Z then "#", and turns touches on it into letter picks.
 * A touch maps its y position to a label index and stores it in choose. It then notifies the
 * listener, shows the label in the optional overlay TextView and redraws; onDraw reads choose to
 * highlight that label. Lifting or cancelling resets choose to -1 and hides the overlay.
 */
package com.evlalor.mgd.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条 A-Z、#：按下或滑动时回调当前字母并在 overlay 中显示，抬起时隐藏 overlay。
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Index into LETTERS of the touched label, or -1 when nothing is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private OnLetterChangedListener onLetterChangedListener;
    private TextView overlay;

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each label gets an equal slice of the height; a 540 px bar gives 20 px per label.
        float singleHeight = (float) height / LETTERS.length;
        paint.setAntiAlias(true);
        // Text size is 70% of a slice, capped at 12 sp, so labels shrink on short bars but never
        // exceed 12 sp.
        paint.setTextSize(Math.min(singleHeight * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#4785FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slice i, so label 0 has its baseline at
            // singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // With height 540 and y 100, 100 / 540 * 27 = 5.0, so index 5 is "F". A y past the bottom
        // gives 27 or more, which the range check below ignores, and a zero height yields -1.
        int c = getHeight() > 0 ? (int) (y / getHeight() * LETTERS.length) : -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of label fires, so sliding within one slice notifies once.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[c]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[c]);
                        overlay.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
