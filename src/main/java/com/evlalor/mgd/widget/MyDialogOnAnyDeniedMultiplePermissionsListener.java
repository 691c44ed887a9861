/*
 * Shows an explanation dialog through Dexter when a multiple-permission check ends with at least
 * one permission not granted. Instances come only from the nested Builder, which collects a
 * context, title, message and a button label read from a string resource. When the report arrives,
 * the dialog is built from those values and has a single button that only closes it.
 */
package com.evlalor.mgd.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * 权限被拒绝时弹出的说明框。
 * The rationale step is left to the caller's own listener (PermissionUtil's dialog continues or
 * cancels the token), so this one does nothing there.
 */
public class MyDialogOnAnyDeniedMultiplePermissionsListener implements MultiplePermissionsListener {

    /**
     * Context the AlertDialog is built with; supplied once through the Builder and kept for every
     * report.
     */
    private final Context context;
    private final String title;
    private final String message;
    private final String positiveButtonText;

    private MyDialogOnAnyDeniedMultiplePermissionsListener(Context context, String title, String message,
                                                           String positiveButtonText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Any permission not granted, whether denied once or permanently, triggers the dialog; a
        // fully granted report shows nothing.
        if (!report.areAllPermissionsGranted()) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The only button closes the dialog and does nothing else: no retry
                            // and no jump to system settings.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
    }

    /**
     * Title and message stay null until set and are passed through as they are; only the button
     * text gets a fallback in build().
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder withContext(Context context) {
            return new Builder(context);
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withButtonText(@StringRes int resId) {
            // The resource is resolved at once with the builder's context, so the id must exist
            // when this is called, not when the dialog shows.
            this.buttonText = context.getString(resId);
            return this;
        }

        public MyDialogOnAnyDeniedMultiplePermissionsListener build() {
            // If withButtonText was never called, the dialog gets an empty button label rather
            // than null.
            String text = buttonText == null ? "" : buttonText;
            return new MyDialogOnAnyDeniedMultiplePermissionsListener(context, title, message, text);
        }
    }
}
