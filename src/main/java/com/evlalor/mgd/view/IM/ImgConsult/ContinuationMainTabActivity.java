package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;

import com.evlalor.mgd.R;
import com.evlalor.mgd.event.FixImgContinueInquiryEvent;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import de.greenrobot.event.EventBus;

/**
 * 续方 -- 待服务 / 已完成
 */
public class ContinuationMainTabActivity extends BaseAppCompatActivity {

    private ConsultStatusMainListFragment mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_consult_main);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mListFragment = ConsultStatusMainListFragment.newInstance("1");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConsultStatusMainListFragment) {
            mListFragment = (ConsultStatusMainListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, mListFragment).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * FixImgContinueInquiryEvent 接收H5 点击跳转到续方并定位tab的动作
     */
    public void onEventMainThread(FixImgContinueInquiryEvent event) {
        LogUtil.e("---ContinuationMainTabActivity -- 收到H5点击跳转到续方页并定位的动作消息-----");
        if (mListFragment != null && !StringUtils.isEmptyWithNullStr(event.position)) {
            mListFragment.selectTab(event.position);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
