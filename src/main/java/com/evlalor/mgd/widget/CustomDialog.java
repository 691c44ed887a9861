/*
 * Builds a styled prompt dialog from the widget_dialog_custom layout, filling the title, body and
 * button texts in the constructor. Parts whose text is empty are hidden. Both buttons forward
 * their clicks to a single ClickListenerInterface field. The one-button constructor delegates to
 * the two-button one, so all setup lives in a single place.
 */
package com.evlalor.mgd.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;

/**
 * 通用提示框：标题（为空时隐藏）、内容、确定按钮，以及可选的取消按钮。
 * The listener is read at click time, so it may be set after show(). The dialog does not dismiss
 * itself: the callers do that in doConfirm/doCancel.
 */
public class CustomDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    /**
     * 单个按钮
     */
    public CustomDialog(Context context, String title, String content, String confirmButtonText,
                        boolean isHtmlContent, boolean flag) {
        // Passing null as the cancel text makes the main constructor hide the cancel button and
        // its divider.
        this(context, title, content, confirmButtonText, null, isHtmlContent, flag);
    }

    /**
     * 两个按钮；cancelButtonText 为空时只有确定按钮
     */
    public CustomDialog(Context context, String title, String content, String confirmButtonText,
                        String cancelButtonText, boolean isHtmlContent, boolean flag) {
        // setContentView must run before the findViewById calls below, which would otherwise find
        // no views to fill.
        super(context, R.style.WidgetDialogStyle);
        setContentView(R.layout.widget_dialog_custom);

        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        TextView tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView tvCancel = (TextView) findViewById(R.id.dialog_cancel);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // Null content becomes an empty string, so neither Html.fromHtml nor setText receives
        // null.
        if (content == null) {
            content = "";
        }
        // With isHtmlContent the text is parsed as HTML, so tags such as <b> render as styling;
        // otherwise markup is shown literally.
        tvContent.setText(isHtmlContent ? Html.fromHtml(content) : content);
        tvConfirm.setText(confirmButtonText);
        if (TextUtils.isEmpty(cancelButtonText)) {
            tvCancel.setVisibility(View.GONE);
            // The divider is hidden together with the cancel button, so only the confirm button
            // remains in the button row.
            findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelButtonText);
        }

        // With no listener set, a click has no effect at all.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        /**
         * Only fires when a cancel text was given, because otherwise the cancel view is GONE and
         * cannot be clicked.
         */
        void doCancel();
    }
}
