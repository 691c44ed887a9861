/*
 * Activity that only hosts a non-cancelable "offline notice" dialog, showing the message from the
 * "value" intent extra. Confirming calls CommonMethod.LogoutNoToast and then dismisses the dialog.
 * The dialog is also dismissed in onDestroy, and finish turns off the exit transition.
 */
package com.evlalor.mgd;

import android.app.Activity;
import android.os.Bundle;

import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.widget.CustomDialog;

public class DialogActivity extends Activity {
    private CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        initView();
        initData();
    }



    protected void initView() {

    }

    protected void initData() {
        // A missing extra gives null, and that null is passed to CustomDialog as the message.
        String value = getIntent().getStringExtra("value");
        mCustomDialog = new CustomDialog(this, "下线通知", value, "我知道了", false, false);
        if (mCustomDialog != null && !(this.isFinishing() && mCustomDialog.isShowing())) {
            mCustomDialog.show();
        }
        mCustomDialog.setCancelable(false);
        mCustomDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (mCustomDialog != null) {
                    CommonMethod.LogoutNoToast(DialogActivity.this, true);
                    mCustomDialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                }
            }
        });
    }

    protected void init() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//去除掉启动与销毁的动画
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the window of its activity when the
        // activity is destroyed while the dialog is still open.
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
    }
}
