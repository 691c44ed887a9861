/*
 * Shows a loading dialog that touches outside cannot dismiss. Its image's background is the given
 * drawable resource, and an optional message is hidden when empty. The frame animation is started
 * in onStart and stopped in onStop, so it runs only while the dialog is showing.
 */
package com.evlalor.mgd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.mgd.R;

/**
 * 加载中对话框：帧动画（如 R.drawable.customprogress_dialog_anim）加一行提示文字。
 */
public class CustomProgressDialog extends Dialog {

    private ImageView mImageView;

    public CustomProgressDialog(Context context, String message, int animationRes) {
        super(context, R.style.WidgetDialogStyle);
        setContentView(R.layout.widget_dialog_progress);
        setCanceledOnTouchOutside(false);

        mImageView = (ImageView) findViewById(R.id.dialog_progress_image);
        // Set as the background, not the image source, because onStart and onStop look up the
        // AnimationDrawable through getBackground.
        mImageView.setBackgroundResource(animationRes);
        TextView tvMessage = (TextView) findViewById(R.id.dialog_progress_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable background = mImageView.getBackground();
        // The instanceof check lets a non-animated drawable be passed without a
        // ClassCastException; it then stays static.
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Drawable background = mImageView.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
    }
}
