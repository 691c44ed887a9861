/*
 * Shows the template-management menu: a titled bar with a back control and two entries, one for
 * quick-reply templates and one for prescription templates. onCreate sets the layout and runs
 * initView, initData and initListener in order, so all three views are found before this activity
 * registers as their click listener. onClick dispatches on the view id: back leaves the screen,
 * quick reply starts QuikeReplyTemplateActivity, and the prescription entry hands off to
 * MyIntentUtil.
 */
package com.evlalor.mgd.view.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.view.IM.ImgConsult.QuikeReplyTemplateActivity;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

public class TemplateManageActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private View mLay_quickReply;
    private View mLay_cfTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_manage);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("模板管理");
        mLay_quickReply = findViewById(R.id.lay_quickReply);
        mLay_cfTemplate = findViewById(R.id.lay_cfTemplate);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_quickReply.setOnClickListener(this);
        mLay_cfTemplate.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lay_quickReply:
                // A plain explicit intent with no extras, so the quick-reply screen receives no
                // input from this one.
                startActivity(new Intent(this, QuikeReplyTemplateActivity.class));
                break;
            case R.id.lay_cfTemplate:
                // Prescription templates open through MyIntentUtil.WebActivity with the value from
                // getPrescriptionTemplate and a true flag, not through PrescripeTemplateActivity.
                MyIntentUtil.WebActivity(this,MyIntentUtil.getPrescriptionTemplate(),true);
                break;
        }
    }

    @Override
    protected void init() {

    }
}
