/*
 * Dialog with an optional title, optional HTML content, a reason field of at least three lines and
 * two buttons. Each button forwards to the ClickListenerInterface set through setClicklistener,
 * and neither dismisses, so the caller owns closing in both cases. setHint and setClicklistener
 * can be called any time after construction, since the views are found in the constructor.
 */
package com.evlalor.mgd.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;

/**
 * 关闭服务 / 停诊对话框：标题、HTML 内容和填写原因的输入框。
 * Submit hands the trimmed reason to doConfirm and leaves the dialog open; the callers check it and
 * dismiss.
 */
public class ServiceChoseEditDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    private EditText mEditText;

    public ServiceChoseEditDialog(Context context, String title, String content, String confirmButtonText,
                                  String cancelButtonText) {
        super(context, R.style.WidgetDialogStyle);
        setContentView(R.layout.widget_dialog_edit);

        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        mEditText = (EditText) findViewById(R.id.dialog_edit);
        TextView tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView tvCancel = (TextView) findViewById(R.id.dialog_cancel);

        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // The content view is made visible only for non-empty content; otherwise it keeps the
        // visibility from the layout. The text is parsed as HTML, so a literal '<' must be
        // escaped.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(Html.fromHtml(content));
        }
        // Top-start gravity makes typing begin in the top-left corner of the three-line box, not
        // at its vertical centre.
        mEditText.setMinLines(3);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        tvConfirm.setText(confirmButtonText);
        tvCancel.setText(cancelButtonText);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // The reason is trimmed, so whitespace-only input arrives as ""; checking for
                    // empty is left to doConfirm.
                    clickListenerInterface.doConfirm(mEditText.getText().toString().trim());
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this button does nothing, because it never dismisses on its
                // own.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    /**
     * 输入框提示，支持 HTML（如红色的 *）
     */
    public void setHint(String hint) {
        // A null hint clears the hint instead of passing null to the HTML parser.
        mEditText.setHint(hint == null ? "" : Html.fromHtml(hint));
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm(String editText);

        void doCancel();
    }
}
