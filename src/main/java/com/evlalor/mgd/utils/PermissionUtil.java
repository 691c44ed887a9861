/*
 * Wraps Dexter permission requests and the dialogs shown around them. dexterMultipleCheck starts a
 * request whose results go both to the caller's listener and to a dialog listener from
 * getMultipleSnack, which tells the user that a denied permission limits features. The two
 * onPermissionRationaleShouldBeShown overloads serve a listener's rationale callback: each shows a
 * dialog whose buttons either continue or cancel the pending request through its PermissionToken.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.evlalor.mgd.R;
import com.evlalor.mgd.widget.MyDialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

public class PermissionUtil {



    public static void dexterMultipleCheck (Context mContext,MultiplePermissionsListener mListener,String showName,String ... mPermission){

        // A call made while another Dexter request is running is dropped, and mListener gets no
        // callback.
        if ( !Dexter.isRequestOngoing()) {

        // CompositeMultiplePermissionsListener forwards each callback to both the caller's
        // listener and the denial dialog listener.
        Dexter.checkPermissions(new CompositeMultiplePermissionsListener(mListener,getMultipleSnack(mContext,showName)),
                mPermission);
            }
    }



    /**
     * showName is inserted into both the title and the message, and the button uses the platform
     * OK string.
     */
    public static MyDialogOnAnyDeniedMultiplePermissionsListener getMultipleSnack(Context mContext,String showName) {
        return MyDialogOnAnyDeniedMultiplePermissionsListener.Builder
                .withContext(mContext)
                .withTitle("需要"+showName+"权限")
                .withMessage("没有"+showName+"这个权限,部分应用的功能可能受限！")
                .withButtonText(android.R.string.ok)
                .build();
    }



    public static void onPermissionRationaleShouldBeShown(Context mContext,
                                                          final PermissionToken token, String showName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The title begins with a line break before showName; this overload sets no separate
        // message.
        builder.setTitle("\n"+showName);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                token.continuePermissionRequest();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                token.cancelPermissionRequest();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled, so it closes only through a button, and the token is
        // always either continued or cancelled.
        dialog.setCancelable(false);
        dialog.show();

        // getButton returns the buttons only after show() has created them, so the colouring must
        // come after show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(mContext, R.color.gray_f));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
            ContextCompat.getColor(mContext, R.color.red_FF77A9));

    }


    public static void onPermissionRationaleShouldBeShown(Context mContext,
                                                          final PermissionToken token, String title,String showName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        // Unlike the other overload, title and showName go into separate title and message fields.
        builder.setMessage(showName);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                token.continuePermissionRequest();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                token.cancelPermissionRequest();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(mContext, R.color.gray_f));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(mContext, R.color.red_FF77A9));

    }





}
