/*
 * Hosts LookVideoFragment for a remote video that arrives as a ParseVideoBean in the "LookVideo"
 * intent extra. onCreate reads the extra through init. The fragment is added only on a fresh
 * start, because after recreation the fragment manager restores the existing one, and adding it
 * again would stack a second copy.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.im.LocalVideo;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

public class PlayVideoActivity extends BaseAppCompatActivity {

    private ParseVideoBean mLookVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        init();
        if (savedInstanceState == null) {
            initData();
        }
    }

    @Override
    protected void init() {
        mLookVideo = getIntent().getParcelableExtra("LookVideo");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Without the extra, nothing is added and the container stays empty.
        if (mLookVideo != null) {
            String thumbImgUrl = "";
            // The cover is optional; without one, the thumbnail URL stays an empty string.
            if (mLookVideo.getCover() != null) {
                thumbImgUrl = mLookVideo.getCover().getUrl();
            }
            // The bean's url and cover are wrapped in a LocalVideo, and false is passed so the
            // fragment takes its remote-resolution branch.
            LookVideoFragment lookVideoFragment = LookVideoFragment.newInstance(new LocalVideo(1234,
                    "视频",
                    mLookVideo.getUrl(),
                    1000L,
                    1000L,
                    thumbImgUrl), false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, lookVideoFragment)
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * This exit animation runs on every finish, including the one triggered by the fragment's back
     * button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_uptobottom);
    }
}
