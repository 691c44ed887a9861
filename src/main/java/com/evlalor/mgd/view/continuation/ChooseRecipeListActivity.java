/*
 * Shows a prescription-choosing screen with patient header fields and a continue button. initView
 * looks up the views, then initListener attaches this activity as their click handler; this order
 * matters because the listeners are set on those looked-up views. The back control closes the
 * screen through onBackPressed, and the continue button shows a short toast.
 */
package com.evlalor.mgd.view.continuation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

/**
 * 选择处方列表界面
 */

public class ChooseRecipeListActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private View mCommonBack;
    private TextView mTv_patientName;
    private TextView mTv_patientGender;
    private TextView mTv_patientAge;
    private TextView mTv_chooseNum;
    private TextView mTv_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches it.
        setContentView(R.layout.activity_choose_recipe_list);

        initView();
        initData();
        initListener();

    }

    @Override
    protected void init() {


    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);//返回按钮

        TextView mTv_head = (TextView) findViewById(R.id.common_title);
        mTv_head.setVisibility(View.VISIBLE);
        mTv_head.setText("选择处方");

        mTv_patientName = (TextView) findViewById(R.id.tv_patientName);
        mTv_patientGender = (TextView) findViewById(R.id.tv_patientGender);
        mTv_patientAge = (TextView) findViewById(R.id.tv_patientAge);
        mTv_chooseNum = (TextView) findViewById(R.id.tv_chooseNum);
        mTv_continue = (TextView) findViewById(R.id.tv_continue);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Must run after initView, since before it both fields are null.
        mCommonBack.setOnClickListener(this);
        mTv_continue.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed fall through without any action.
        switch (view.getId()) {

            case R.id.common_back:// 返回
                onBackPressed();
                break;
            case R.id.tv_continue://续方


                ToastUtil.showMessage("续方");
                break;
        }

    }
}
