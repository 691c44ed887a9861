/*
 * Extends the JieCao standard player and hides its fullscreen button.
 */
package com.evlalor.mgd.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 视频预览播放器（LookVideoFragment），页面本身就是全屏，所以不显示全屏切换按钮。
 */
public class MyJCVideoPlayerStandard extends JCVideoPlayerStandard {

    public MyJCVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after super.init so the base setup completes first; the null check skips hiding
        // when there is no fullscreen button.
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(GONE);
        }
    }
}
