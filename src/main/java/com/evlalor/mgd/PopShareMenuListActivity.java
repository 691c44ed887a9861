/*
 * Shows a menu of share targets as a screen that closes with a slide-down animation. It reads a
 * ShareModel from the launching intent under "defaultIntentKey". Tapping the background or cancel
 * just closes it, and each share entry calls hintKbTwo and then closes it.
 */
package com.evlalor.mgd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.model.ShareModel;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

public class PopShareMenuListActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private View mLay_outview;
    private TextView mTv_toCancel;

    private TextView mTv_menu_QQ, mTv_menu_qqZone, mTv_menu_weixin, mTv_menu_pyquan, mTv_menu_sina;

    private ShareModel mShareData  ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_share_menu_list);
        // initView must run before initListener, which attaches listeners to the views it finds.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only getIntent is updated; mShareData is read in initData, which runs only from
        // onCreate.
        this.setIntent(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mLay_outview = findViewById(R.id.lay_outview);
        mTv_toCancel = (TextView) findViewById(R.id.tv_toCancel);

        mTv_menu_QQ = (TextView) findViewById(R.id.tv_menu_QQ);
        mTv_menu_qqZone = (TextView) findViewById(R.id.tv_menu_qqZone);
        mTv_menu_weixin = (TextView) findViewById(R.id.tv_menu_weixin);
        mTv_menu_pyquan = (TextView) findViewById(R.id.tv_menu_pyquan);
        mTv_menu_sina = (TextView) findViewById(R.id.tv_menu_sina);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Null when the intent carries no extra under this key.
        mShareData =  intent.getParcelableExtra("defaultIntentKey");
    }

    @Override
    protected void initListener() {
        mLay_outview.setOnClickListener(this);
        mTv_menu_QQ.setOnClickListener(this);
        mTv_toCancel.setOnClickListener(this);
        mTv_menu_qqZone.setOnClickListener(this);
        mTv_menu_weixin.setOnClickListener(this);
        mTv_menu_pyquan.setOnClickListener(this);
        mTv_menu_sina.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every close path, with no enter animation and out_uptobottom
        // as exit.
        overridePendingTransition(0,R.anim.out_uptobottom);
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        switch (view_id) {
            case R.id.lay_outview://背景
            // Background and cancel fall through to the same plain finish.
            case R.id.tv_toCancel:
                finish();
                break;
            case R.id.tv_menu_QQ:// QQ
                // Each share entry runs the same two steps: hintKbTwo on this activity, then
                // finish.
                hintKbTwo(this);
                finish();
                break;
            case R.id.tv_menu_qqZone:// QQZone
                hintKbTwo(this);
                finish();
                break;
            case R.id.tv_menu_weixin:// 微信
                hintKbTwo(this);
                finish();
                break;
            case R.id.tv_menu_pyquan:// 朋友圈
                hintKbTwo(this);
                finish();
                break;
            case R.id.tv_menu_sina:// sina
                hintKbTwo(this);
                finish();
                break;
            default:
                break;

        }

    }
}
