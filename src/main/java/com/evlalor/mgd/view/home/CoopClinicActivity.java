/*
 * Shows two list pages, in-progress and finished collaborations, in a tab strip bound to a
 * ViewPager, and lets bus events choose the visible page. onCreate runs init, initView, initData
 * and initListener in that order. init fills the paired fragment and title lists that the adapter
 * and tab views read. initData can install custom tab views only after setupWithViewPager has
 * created the tabs. After the first layout pass, a posted task widens the tabs by reflection and
 * registers for sticky events; their handlers switch pages and then remove the event.
 */
package com.evlalor.mgd.view.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.FragmentViewPagerAdapter;
import com.evlalor.mgd.event.CoopClinicEvent;
import com.evlalor.mgd.event.FixVideoInquiryPosEvent;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 功能描述：协作门诊界面（进行中 / 已完成）
 */
public class CoopClinicActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_consult);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // Fragments and titles are paired by index: position 0 is the in-progress page and
        // position 1 is the finished page. Both lists must keep the same order and length.
        mFragmentsList.add(new CoopingFragment());
        mFragmentsList.add(new CoopFinishFragment());
        mTitleList.add("进行中");
        mTitleList.add("已完成");
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView mTvTitle = findViewById(R.id.common_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("协作门诊");

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_main);
        mViewPager.setNoScroll(false);
        // The adapter is built from the lists that init filled, so init must run before this.
        FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentsList, mTitleList);
        // With only two pages, a limit of one keeps the neighbouring page alive, so both fragments
        // stay created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        //设置 tab 的左右间距
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
                //注册事件
                if (!EventBus.getDefault().isRegistered(CoopClinicActivity.this)) {
                    // registerSticky also delivers the latest FixVideoInquiryPosEvent or
                    // CoopClinicEvent posted before this screen existed, so the event that opened
                    // it still picks the tab. It runs after the first layout, once the ViewPager
                    // has created both pages, as a page made current earlier loads before it has
                    // its views.
                    EventBus.getDefault().registerSticky(CoopClinicActivity.this);
                }
            }
        });

        // This runs at once, before the posted task, because setupWithViewPager in initView has
        // already created one tab per title.
        setupTabIcons();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }

    private void setupTabIcons() {
        // requireNonNull throws here if the adapter produced fewer than two tabs, rather than
        // failing later on a null tab.
        Objects.requireNonNull(mTabLayout.getTabAt(0)).setCustomView(getTabView(0));
        Objects.requireNonNull(mTabLayout.getTabAt(1)).setCustomView(getTabView(1));
    }

    public View getTabView(int position) {
        // The layout is inflated with no parent container. Its label comes from mTitleList at the
        // same index as the tab.
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_tab_consult, null);
        TextView tv = view.findViewById(R.id.tv_TabTitle);
        tv.setText(mTitleList.get(position));
        return view;
    }

    /**
     * 设置滑动条之间的距离（左右边距，单位 dp）
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getClass gives the runtime class, and getDeclaredField sees only fields declared on that
        // exact class. A TabLayout subclass would therefore not find the field: the exception is
        // printed, llTab stays null and no tab changes.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout llTab = null;
        if (tabStrip != null) {
            tabStrip.setAccessible(true);
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Converts dp to pixels with the system display metrics and truncates the result. For
        // example, 50 dp at density 2.0 gives 100 px on each side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        if (llTab != null) {
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip's width left
                // after the margins. This replaces whatever padding and params the tab had before.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        hintKbTwo(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        //解除注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops the bus from delivering events to a destroyed activity and from
            // keeping a reference to it.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * H5 点击跳转到视频问诊页并定位的动作
     */
    public void onEventMainThread(FixVideoInquiryPosEvent event) {
        LogUtil.e("---CoopClinicActivity -- 收到H5点击跳转到视频问诊页并定位的动作消息-----");
        if (mViewPager != null) {
            String position = event.position;
            // The position string is matched exactly. If isEmptyWithNullStr rejects it, or it
            // matches no case, the page stays as it is.
            if (!StringUtils.isEmptyWithNullStr(position)) {
                switch (position) {
                    case "0":
                        mViewPager.setCurrentItem(0);
                        break;
                    case "1":
                        mViewPager.setCurrentItem(1);
                        break;
                    case "2":
                        mViewPager.setCurrentItem(2);
                        break;
                    case "3":
                        mViewPager.setCurrentItem(3);
                        break;
                    default:
                        break;
                }
            }
        }
        // The sticky copy is removed even when no pager exists, so a later registerSticky cannot
        // replay the same jump.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 协作新单信鸽通知消息
     */
    public void onEventMainThread(CoopClinicEvent event) {
        LogUtil.e("---CoopClinicActivity -- 收到协作新单信鸽通知消息-----");
        if (mViewPager != null) {
            // A new collaboration always brings the first, in-progress page to the front.
            mViewPager.setCurrentItem(0);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

}
