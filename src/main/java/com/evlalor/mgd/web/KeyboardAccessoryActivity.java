/*
 * Shows an edit box that takes focus on open. Tapping the outer layer hides the keyboard and
 * closes without a result; tapping send hides the keyboard and returns the text under
 * ResultKey_keyboardContent with ResultCode_keyboard, so the caller has to start this screen for a
 * result.
 */
package com.evlalor.mgd.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

/**
 * H5 调起的输入框，完成后以 resultCode 33331 返回输入内容
 */
public class KeyboardAccessoryActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * A custom result code is returned instead of RESULT_OK, so the caller must check for this
     * exact value.
     */
    public static final int ResultCode_keyboard = 33331;
    public static final String ResultKey_keyboardContent = "ResultKey_keyboardContent";

    private View mLay_outview;
    private EditText mEdit_content;
    private View mTv_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_accessory);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        mLay_outview = findViewById(R.id.lay_outview);
        mEdit_content = (EditText) findViewById(R.id.edit_content);
        mTv_send = findViewById(R.id.tv_send);
    }

    @Override
    protected void initData() {
        // The text passed in is only logged; nothing here puts it into the edit box.
        LogUtil.e("---KeyboardAccessoryActivity -- 参数 = " + getIntent().getStringExtra(WebOutShowBarActivity.Key_keyboardContent));
        mEdit_content.requestFocus();
    }

    @Override
    protected void initListener() {
        mLay_outview.setOnClickListener(this);
        mTv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_outview:
                // No setResult call here, so the caller gets the default RESULT_CANCELED.
                hintKbTwo(this);
                finish();
                break;
            case R.id.tv_send:
                hintKbTwo(this);
                Intent intent = new Intent();
                // Empty input is still returned, as an empty string.
                intent.putExtra(ResultKey_keyboardContent, mEdit_content.getText().toString());
                setResult(ResultCode_keyboard, intent);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations so this overlay closes without a window transition.
        overridePendingTransition(0, 0);
    }
}
