/*
 * Shortens a TextView's text to three lines ending in an ellipsis and a clickable suffix, drawn in
 * suffixColor without underline. It reads the view's current Layout, so it only works once the
 * TextView has been laid out with fullText. Otherwise getLayout is null and nothing changes.
 */
package com.evlalor.mgd.utils;

import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 超过三行的文字截断，末尾加可点击的后缀（如 "  详情 >"）
 */
public class TestSpannableUtils {

    private static final int MAX_LINES = 3;
    private static final String ELLIPSIS = "…";

    public static void setEllipsize(TextView textView, String fullText, String suffix, final int suffixColor,
                                    final View.OnClickListener onSuffixClick) {
        Layout layout = textView.getLayout();
        // Text that fits within three lines is left as it is.
        if (layout == null || fullText == null || layout.getLineCount() <= MAX_LINES) {
            return;
        }
        String tail = ELLIPSIS + suffix;
        // end starts at the end of the third line, capped at the length of fullText.
        int end = Math.min(layout.getLineEnd(MAX_LINES - 1), fullText.length());
        int lineStart = layout.getLineStart(MAX_LINES - 1);
        float available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint paint = textView.getPaint();
        //第三行放不下后缀时从尾部逐字去掉
        while (end > lineStart && paint.measureText(fullText, lineStart, end) + paint.measureText(tail) > available) {
            end--;
        }
        // Trailing newlines are dropped so the ellipsis stays on the third line instead of
        // starting a new one.
        while (end > 0 && (fullText.charAt(end - 1) == '\n')) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText.substring(0, end));
        builder.append(ELLIPSIS);
        int suffixStart = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onSuffixClick != null) {
                    onSuffixClick.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(suffixColor);
                ds.setUnderlineText(false);
            }
        }, suffixStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
