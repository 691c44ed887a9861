/*
 * Hosts four consultation-status fragments (waiting, in service, finished, cancelled) as swipeable
 * ViewPager pages tied to a TabLayout. init fills the fragment and title lists, and initView
 * builds the pager adapter from them. initData then registers for sticky EventBus events, gives
 * each tab a custom title view and, once the tabs exist, widens their margins by reflection. A
 * FixVideoInquiryPosEvent selects the page whose index it names.
 */
package com.evlalor.mgd.view.video;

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
 * 视频问诊管理 --  页面 - 接诊  fragment页面入口
 */
public class VideoConsultActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * The index in this list, the index in mTitleList, the tab index and the event positions "0"
     * to "3" all refer to the same page.
     */
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_consult);
        // init must run before initView, which hands both lists to the pager adapter.
        init();
        initView();
        initData();
        initListener();
    }


    @Override
    protected void init() {
        mFragmentsList.add(new WaitServiceFragment());// 待服务 fragment
        mFragmentsList.add(new ServicingFragment());// 服务中 fragment
        mFragmentsList.add(new ServiceFinishFragment()); // 已完成 fragment
        mFragmentsList.add(new ServiceCancelFragment());// 已取消 fragment
        mTitleList.add("待服务");
        mTitleList.add("服务中");
        mTitleList.add("已完成");
        mTitleList.add("已取消");
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("视频问诊");

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_main);
        mViewPager.setNoScroll(false); // 支持 左右滑动
        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentsList, mTitleList);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // Creates one tab per adapter page, titled from mTitleList. setupTabIcons later replaces
        // the content of each tab.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        // registerSticky lets a FixVideoInquiryPosEvent posted before this activity opened still
        // select the tab. It runs after initView, as the event is delivered at once and needs the
        // ViewPager.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册EventBus
            EventBus.getDefault().registerSticky(this);
        }
        // Posting defers the margin change on the UI thread until the current setup has finished.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 20, 20);
            }
        });
        setupTabIcons();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Expects exactly four tabs; requireNonNull throws if getTabAt returns null for a missing
     * index.
     */
    private void setupTabIcons() {
        Objects.requireNonNull(mTabLayout.getTabAt(0)).setCustomView(getTabView(0));
        Objects.requireNonNull(mTabLayout.getTabAt(1)).setCustomView(getTabView(1));
        Objects.requireNonNull(mTabLayout.getTabAt(2)).setCustomView(getTabView(2));
        Objects.requireNonNull(mTabLayout.getTabAt(3)).setCustomView(getTabView(3));
    }

    public View getTabView(int position) {
        // Inflated without a parent; the tab attaches it through setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_tab_consult, null);
        TextView tv_TabTitle = (TextView) view.findViewById(R.id.tv_TabTitle);
        tv_TabTitle.setText(mTitleList.get(position));
        return view;
    }

    /**
     * 利用反射给 TabLayout 设置 指示器 左右 padding问题
     *
     * @param tabs     TabLayout
     * @param leftDip  左边距 dp
     * @param rightDip 右边距 dp
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the TabLayout's private strip that holds the tab views. If the field is
            // missing or can't be read, the error is printed and no margins change.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout ll_tab = null;
        if (tabStrip != null) {
            tabStrip.setAccessible(true);
            try {
                ll_tab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Converts dp to pixels with the system display metrics; for example, 20 dp at density 2.0
        // gives 40 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        if (ll_tab != null) {
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View childAt = ll_tab.getChildAt(i);
                childAt.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 gives every tab an equal share of the strip, minus
                // the left and right margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                childAt.setLayoutParams(params);
                childAt.invalidate();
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
        if (EventBus.getDefault().isRegistered(this)) {
            //反注册EventBus
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * FixVideoInquiryPosEvent   接收H5 点击跳转并定位tab的动作
     * position 为 0 / 1 / 2 / 3 时切换到对应的tab
     *
     * @param fixVideoInquiryPosEvent
     */
    public void onEventMainThread(FixVideoInquiryPosEvent fixVideoInquiryPosEvent) {
        LogUtil.e("---VideoConsultActivity -- 收到H5点击跳转到视频问诊页并定位的动作消息-----");
        // If the pager does not exist yet, the page is not changed, but the event is still removed
        // below.
        if (mViewPager != null) {
            String position = fixVideoInquiryPosEvent.position;
            if (!StringUtils.isEmptyWithNullStr(position)) {
                // Values other than "0" to "3" are ignored.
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
                }
            }
        }
        // Removing the sticky event keeps a later registration from jumping to the same tab again.
        EventBus.getDefault().removeStickyEvent(fixVideoInquiryPosEvent);
    }

}
