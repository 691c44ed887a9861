/*
 * Full-screen image viewer. onCreate runs init, initView, initData and initListener in that order:
 * init reads the image list and start position from the intent, and initData attaches an adapter
 * that builds one ImageView per page and loads it with Glide. A page-change listener keeps an
 * "n/total" label current, and tapping any image finishes the activity with no transition.
 */
package com.evlalor.mgd.widget;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：Intent 带 "ScanImageList"（ArrayList&lt;ImageBean&gt;）和 "LookPos"（起始位置），左右翻页，点击图片关闭。
 */
public class ScanImageListActivity extends BaseAppCompatActivity {

    private ViewPager mViewPager;
    private TextView mTv_index;
    private List<ImageBean> mImageList = new ArrayList<>();
    private int mLookPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since the window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan_image_list);
        // Order matters: init fills mImageList and mLookPos, and initView finds mViewPager, before
        // initData uses both.
        init();
        initView();
        initData();
        initListener();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        // The extra is checked element by element: entries that are not ImageBean are dropped, and
        // a missing or non-list extra leaves the list empty.
        Object list = getIntent().getSerializableExtra("ScanImageList");
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                if (item instanceof ImageBean) {
                    mImageList.add((ImageBean) item);
                }
            }
        }
        mLookPos = getIntent().getIntExtra("LookPos", 0);
        // An out-of-range start falls back to the first page, e.g. LookPos 5 with 3 images gives
        // 0; an empty list also gives 0.
        if (mLookPos < 0 || mLookPos >= mImageList.size()) {
            mLookPos = 0;
        }
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.scan_image_pager);
        mTv_index = (TextView) findViewById(R.id.scan_image_index);
    }

    @Override
    protected void initData() {
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(mLookPos);
        // The page listener is added later in initListener, so the label for the start page has to
        // be set directly here.
        showIndex(mLookPos);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // One-based label: position 0 of 4 images shows "1/4"; an empty list shows a blank label.
        mTv_index.setText(mImageList.isEmpty() ? "" : (position + 1) + "/" + mImageList.size());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero animations applies to every finish(), including the one triggered by
        // tapping an image.
        overridePendingTransition(0, 0);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String path = mImageList.get(position).getPath();
            Object model;
            // Only a non-null absolute path to an existing file loads as a File. Null, relative or
            // missing paths go through NetUtils.Judgeurl with the host constant.
            if (path != null && path.startsWith("/") && new File(path).exists()) {
                model = new File(path);
            } else {
                model = NetUtils.Judgeurl(path, SConstant.Internet_HOST);
            }
            Glide.with(ScanImageListActivity.this)
                    .load(model)
                    .apply(GlideConfig.getDefautOptions())
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView added in instantiateItem when the pager discards a page that
            // is out of range.
            container.removeView((View) object);
        }
    }
}
