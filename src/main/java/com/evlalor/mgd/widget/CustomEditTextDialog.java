/*
 * Shows a dialog with one single-line input, optionally prefilled, above confirm and cancel
 * buttons. Both buttons forward to a listener field that is read on each click, so the listener
 * may be set after construction. With no listener, clicks do nothing.
 */
package com.evlalor.mgd.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;

/**
 * 带输入框的对话框（新建/修改标签）。确定时把去掉首尾空格的内容交给 doConfirm，由调用方检查和关闭。
 */
public class CustomEditTextDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    private EditText mEditText;

    public CustomEditTextDialog(Context context, String title, String confirmButtonText, String cancelButtonText) {
        // Delegates with empty content, which leaves the field blank so only the hint shows.
        this(context, title, "", confirmButtonText, cancelButtonText);
    }

    public CustomEditTextDialog(Context context, String title, String content, String confirmButtonText,
                                String cancelButtonText) {
        super(context, R.style.WidgetDialogStyle);
        setContentView(R.layout.widget_dialog_edit);

        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        mEditText = (EditText) findViewById(R.id.dialog_edit);
        TextView tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView tvCancel = (TextView) findViewById(R.id.dialog_cancel);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        mEditText.setSingleLine(true);
        mEditText.setHint("请输入");
        // Prefilled text gets the cursor placed after its last char, so the user can keep typing
        // or delete from the end.
        if (!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            mEditText.setSelection(content.length());
        }
        tvConfirm.setText(confirmButtonText);
        // Unlike CustomDialog, the cancel button is never hidden; an empty cancelButtonText just
        // leaves it without a label.
        tvCancel.setText(cancelButtonText);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // A field of only spaces yields an empty string, and "  tag " gives "tag".
                    clickListenerInterface.doConfirm(mEditText.getText().toString().trim());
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
        void doConfirm(String text);

        void doCancel();
    }
}
