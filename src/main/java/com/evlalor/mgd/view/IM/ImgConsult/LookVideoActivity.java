/*
 * Previews local videos from VideoProvider in a pager of LookVideoFragment pages and, in multi
 * mode, lets the user confirm one. The intent's "VideoId" picks the starting video, and
 * "SingleVideoCount" chooses between a single locked page without a confirm button and a swipeable
 * page per video. Page changes update mCurrentPos. Confirm closes AllLocalVideoActivity, posts a
 * sticky IMSendSelectVideoEvent with the video at that position, and finishes. onPause releases
 * all JCVideoPlayer playback.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.MyFragmentStatePagerAdapter;
import com.evlalor.mgd.event.IMSendSelectVideoEvent;
import com.evlalor.mgd.model.im.LocalVideo;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.NoScrollViewPager;
import com.evlalor.mgd.widget.album.VideoProvider;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个视频浏览选择
 */
public class LookVideoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private TextView mTv_sure;

    private int mCurrentPos;//当前viewpager的位置
    private int mLookPos;//初始查看的位置
    private List<LocalVideo> mVideoList;
    private LocalVideo mChooseVideoItem; // 当前选择的那个视频
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_look_video);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setStatusBarTextColor_Black();
        mTv_sure = (TextView) findViewById(R.id.tv_sure);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // The default is used when the extra is missing. If no video has the requested id, the
        // starting position stays 0.
        int videoId = getIntent().getIntExtra("VideoId", 9999);
        boolean singleVideoCount = getIntent().getBooleanExtra("SingleVideoCount", false);
        boolean noScroll = true;
        VideoProvider videoProvider = new VideoProvider(this);
        mVideoList = videoProvider.getList();
        if (mVideoList != null && mVideoList.size() > 0) {
            // Single mode: only videos whose id matches get a page, each starting at position 0,
            // and swiping stays disabled. If none match, the pager has no pages.
            if (singleVideoCount) {
                mTv_sure.setVisibility(View.GONE);
                for (int i = 0; i < mVideoList.size(); i++) {
                    if (videoId == mVideoList.get(i).getId()) {
                        //单个视频就是第 0 个位置
                        mLookPos = 0;
                        mFragmentList.add(LookVideoFragment.newInstance(mVideoList.get(i), true));
                    }
                }
            } else {
                noScroll = false;
                mTv_sure.setVisibility(View.VISIBLE);
                // Multi mode: one page per video in provider order, and the start is the matching
                // index. For example, a match at index 4 opens page 4; if several videos match,
                // the last one wins.
                for (int i = 0; i < mVideoList.size(); i++) {

                    mFragmentList.add(LookVideoFragment.newInstance(mVideoList.get(i), true));
                    if (videoId == mVideoList.get(i).getId()) {
                        mLookPos = i;
                    }
                }
            }
            MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), mFragmentList);
            mViewPager.setAdapter(adapter);
            mViewPager.setNoScroll(noScroll);
            mViewPager.setCurrentItem(mLookPos);
            // Set by hand because the page-change listener is only attached later in initListener,
            // so it does not see this initial setCurrentItem.
            mCurrentPos = mLookPos;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭播放
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void initListener() {
        mTv_sure.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                //关闭选择视频页面
                MyApplication.getInstance().finishActivity(AllLocalVideoActivity.class);
                // With an empty list, mChooseVideoItem keeps its previous value, null unless set
                // before, and the event is posted anyway.
                if (mVideoList != null && mVideoList.size() > 0 && mCurrentPos <= mVideoList.size()) {
                    mChooseVideoItem = mVideoList.get(mCurrentPos);
                }
                //发送选中视频的粘性通知
                EventBus.getDefault().postSticky(new IMSendSelectVideoEvent(mChooseVideoItem));
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        
    }

}
