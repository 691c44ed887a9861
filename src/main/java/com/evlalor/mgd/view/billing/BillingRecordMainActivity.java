/*
 * Shows the doctor's prescriptions on two tabbed pages: the full list and the refused list.
 * onCreate calls four steps in a fixed order. init fills two parallel lists of fragments and
 * titles. initView binds those lists to the pager and TabLayout. initData gives each tab a custom
 * title view and narrows the tab indicator through reflection. initListener bolds the selected
 * tab's title and registers for sticky EventBus delivery, and onEventMainThread then jumps to the
 * page named by a FixBillingRecordEvent.
 */
package com.evlalor.mgd.view.billing;

import android.content.res.Resources;
import android.graphics.Typeface;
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
import com.evlalor.mgd.event.FixBillingRecordEvent;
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
 * 我的处方页面
 */

public class BillingRecordMainActivity extends BaseAppCompatActivity implements View.OnClickListener{

    //UI控件相关
    private View  mCommonBack;


    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    private BillingRecordListFragment mBillingRecordListFragment;
    private RefuseRecipeListFragment mRefuseRecipeListFragment ;

    /**
     * Index i of mFragmentsList and index i of mTitleList describe the same page; getTabView looks
     * titles up by tab position, so both lists must stay the same length and order.
     */
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    /////////////生命周期相关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_record_list);

        // init must fill the lists before initView builds the adapter, and initListener reads tab
        // 0's custom view, which initData creates, so this order cannot be swapped.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // Adding order fixes pager indexes: 0 is the full list and 1 is the refused list, which is
        // the index onEventMainThread picks for position "1".
        mBillingRecordListFragment = new  BillingRecordListFragment();
        mFragmentsList.add(mBillingRecordListFragment);


        mRefuseRecipeListFragment = new  RefuseRecipeListFragment();
        mFragmentsList.add(mRefuseRecipeListFragment);

        mTitleList.add("全部处方");
        mTitleList.add("未过审");

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();

        mCommonBack = findViewById(R.id.common_back);
        TextView tvTitle = (TextView)findViewById(R.id.common_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("我的处方");



        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_main);
        mViewPager.setNoScroll(false);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentsList, mTitleList);

        // A limit of 1 with only two pages keeps both fragments alive, so switching tabs does not
        // recreate either list.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's pages; setupTabIcons relies on
        // tabs 0 and 1 existing by then.
        mTabLayout.setupWithViewPager(mViewPager);
    }



    @Override

    protected void initData() {
        // post queues the resize until the TabLayout has been attached and laid out, after
        // setupTabIcons below has already run synchronously.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                //利用反射机制改变指示线的长度
                setIndicator(mTabLayout, 20, 20);
            }
        });
        setupTabIcons();//自定义TAB样式
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab may have no custom view yet, so one is inflated before tv_TabTitle is
                // looked up.
                if(tab.getCustomView()==null){
                    tab.setCustomView(R.layout.listitem_tab_consult);
                }
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_TabTitle);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView()==null){
                    tab.setCustomView(R.layout.listitem_tab_consult);
                }
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_TabTitle);
                tv.setTypeface(Typeface.DEFAULT);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab 0 was already selected before the listener was added, so onTabSelected never fires
        // for it and its bold face is set by hand; this needs the custom view from setupTabIcons.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        TextView tv = (TextView) tabAt.getCustomView().findViewById(R.id.tv_TabTitle);
        tv.setTypeface(Typeface.DEFAULT_BOLD);

        if (!EventBus.getDefault().isRegistered(this)){
            // A sticky registration delivers a FixBillingRecordEvent posted before this screen
            // existed, at once: it runs last, as the event needs the ViewPager and the tab
            // listener. The isRegistered check keeps a second registration from happening.
            EventBus.getDefault().registerSticky(this);
        }


    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.common_back) {
            onBackPressed();
        }
    }


    //////////////////非抽象函数
    /**
     *设置每个Tab的自定义样式
     */
    private void setupTabIcons() {
        // requireNonNull throws if the adapter produced fewer than two tabs.
        Objects.requireNonNull(mTabLayout.getTabAt(0)).setCustomView(getTabView(0));
        Objects.requireNonNull(mTabLayout.getTabAt(1)).setCustomView(getTabView(1));
    }
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_tab_consult, null);
        TextView title = (TextView) view.findViewById(R.id.tv_TabTitle);
        title.setText(mTitleList.get(position));
        return view;
    }

    /**
     * 使用反射机制,按照自定义指示线长度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the TabLayout's private field slidingTabIndicator, the LinearLayout that holds one
        // child view per tab, and resizes each child.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip != null) {
            tabStrip.setAccessible(true);
        }
        LinearLayout llTab = null;
        try {
            // If the field lookup failed, tabStrip is null and requireNonNull throws a
            // NullPointerException here, which the IllegalAccessException catch does not handle.
            llTab = (LinearLayout) Objects.requireNonNull(tabStrip).get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip is converted with system display metrics and truncated by the int cast: 20 dip at
        // density 1.5 gives 30 px, and at density 2.625 gives 52 px, not 52.5.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());

        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        int num = llTab.getChildCount();
        for (int i = 0; i < num; i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip evenly between tabs; the left and right
            // margins then shrink each tab view inward by that many pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    ////////////////生命周期相关
    @Override
    public void onBackPressed() {
        hintKbTwo(this);
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Unregisters only when the sticky registration in initListener took place.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }



    /////////////////EventBus订阅广播相关
    /**
     * 根据事件中的位置切换到对应的处方列表页
     * @param event 携带目标页位置的FixBillingRecordEvent事件对象
     */
    public void onEventMainThread(FixBillingRecordEvent event) {
        LogUtil.e("---BillingRecordMainActivity -- 收到H5点击跳转到我的处方页并定位的动作消息-----");
        if (mViewPager != null) {
            String position = event.position;
            // An empty position leaves the current page unchanged; "1" selects the refused list,
            // and any other value, such as "0" or "2", selects the full list.
            if (!StringUtils.isEmptyWithNullStr(position)){
                switch (position) {
                    case "1":
                        mViewPager.setCurrentItem(1);
                        break;
                    default:
                        mViewPager.setCurrentItem(0);
                        break;
                }
            }
        }


        // The sticky event is removed whether or not the page changed, so a later instance of this
        // screen does not receive it again on registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

}
