/*
 * Shows a three-page swipeable intro and keeps a row of three indicator dots in step with the
 * selected page. onCreate runs initView, then initData, then initListener: the views must be found
 * before the pager gets its adapter, and the listener is attached last. The pages are inflated
 * from layouts into a list that goes to the adapter together with the "Type" extra of the
 * launching intent. When the activity closes, a fade-out animation is set on the pager.
 */
package com.evlalor.mgd.view.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.GuideViewPagerAdapter;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import java.util.ArrayList;

public class IndexGuideActivity extends BaseAppCompatActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Holds the three inflated page views in pager order; the index in this list is the position
     * later passed to onPageSelected.
     */
    private ArrayList<View> mDataList = new ArrayList<View>();
    private GuideViewPagerAdapter mViewPagerAdapter;
    private ViewPager viewPager;
    private ImageView ivLeft, ivCenter, ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_guide);
        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {
        setImmerseLayout();
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        ivLeft = (ImageView) findViewById(R.id.guide_point_left);
        ivCenter = (ImageView) findViewById(R.id.guide_point_center);
        ivRight = (ImageView) findViewById(R.id.guide_point_right);
    }


    @Override
    public void initData() {
        // May be null if the launcher sent no extra; WelcomeActivity passes "HomeInTo".
        String enterType = getIntent().getStringExtra("Type");
        LayoutInflater inflater = LayoutInflater.from(this);
        // No parent is given to inflate, so each page is a standalone view that the adapter can
        // attach to the pager.
        mDataList.add(inflater.inflate(R.layout.fragment_guide_1, null, false));
        mDataList.add(inflater.inflate(R.layout.fragment_guide_2, null, false));
        mDataList.add(inflater.inflate(R.layout.fragment_guide_3, null, false));
        mViewPagerAdapter = new GuideViewPagerAdapter(mDataList, this, enterType);
        viewPager.setAdapter(mViewPagerAdapter);
    }


    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This only runs when the selection changes, so the dots keep their inflated state until
        // the first swipe. Positions 0 and 1 make the matching dot solid and the other two
        // half-tone. On position 2 all three dots are hidden.
        switch (position) {
            case 0:
                ivLeft.setVisibility(View.VISIBLE);
                ivCenter.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                ivLeft.setImageResource(R.drawable.shape_blue_cicledot);
                ivCenter.setImageResource(R.drawable.shape_halfblue_cicledot);
                ivRight.setImageResource(R.drawable.shape_halfblue_cicledot);
                break;
            case 1:
                ivLeft.setVisibility(View.VISIBLE);
                ivCenter.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                ivLeft.setImageResource(R.drawable.shape_halfblue_cicledot);
                ivCenter.setImageResource(R.drawable.shape_blue_cicledot);
                ivRight.setImageResource(R.drawable.shape_halfblue_cicledot);
                break;
            case 2:
                ivLeft.setVisibility(View.INVISIBLE);
                ivCenter.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both resources turns off the window transition.
        overridePendingTransition(0, 0);
        Animation tagvip_point_anim = AnimationUtils.loadAnimation(this, R.anim.fade_out_slowly);
        // Fill-after keeps the pager at the animation's end state once the fade finishes.
        tagvip_point_anim.setFillAfter(true);
        viewPager.setAnimation(tagvip_point_anim);
    }
}
