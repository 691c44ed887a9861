/*
 * Screen with one text field and an open button: the trimmed field text is logged and handed to
 * MyIntentUtil.WebActivity, and the back button calls onBackPressed. onCreate inflates the layout
 * and then runs initView, initData and initListener in that order; initData and init are empty
 * here.
 */
package com.evlalor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

public class WebTestActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private EditText mEdit_content;
    private TextView mTv_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        // initView has to run before initListener, because initListener sets click listeners on
        // the views that initView looks up; in the reverse order those fields would still be null.
        initView();
        initData();
        initListener();
    }


    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mTitle = (TextView) findViewById(R.id.common_title);
        mTitle.setVisibility(View.VISIBLE);
        mEdit_content = findViewById(R.id.edit_content);
        mTv_open = findViewById(R.id.tv_open);
        mTitle.setText("H5自测");
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_open.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void init() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                //返回
                onBackPressed();
                break;
            case R.id.tv_open:
                // The text is only trimmed, with no format check, so an empty field passes an
                // empty string on to WebActivity.
                String webUrl = mEdit_content.getText().toString().trim();
                LogUtil.e("--新开web页面的url ： " + webUrl);
                MyIntentUtil.WebActivity(this, webUrl, true);
                break;
        }
    }


}
