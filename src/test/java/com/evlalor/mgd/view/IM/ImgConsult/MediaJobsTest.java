package com.evlalor.mgd.view.IM.ImgConsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.StartApplication;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.widget.video.MyJCVideoPlayerStandard;

import org.junit.Test;

/** Playing a chat video (PlayVideoActivity with LookVideo, as a tapped video message opens it); sending one is in ChatJobsTest. */
public class MediaJobsTest extends AppHarness {

    private static PlayVideoActivity play(android.content.Context from, String url) {
        ParseVideoBean video = new ParseVideoBean();
        video.setUrl(url);
        return open(new Intent(from, PlayVideoActivity.class).putExtra("LookVideo", video));
    }

    @Test
    public void playAVideoThroughItsSignedAddressOrTheOriginalOne() {
        android.app.Activity home = signIn();
        String base = "http://127.0.0.1:" + StartApplication.port + "/";
        PlayVideoActivity a = play(home, base + "files/v.mp4?sign=old");
        MyJCVideoPlayerStandard player = a.findViewById(R.id.videoplayer);
        // cosTransform of the address before "?" answers the address to play (through the cache proxy)
        waitFor("resolved", () -> (base + "files/v.mp4").equals(player.url));
        player.backButton.performClick();
        assertTrue(a.isFinishing());
        // a file the store does not hold: the original address is played
        PlayVideoActivity b = play(home, base + "cos/B/gone.mp4");
        MyJCVideoPlayerStandard second = b.findViewById(R.id.videoplayer);
        waitFor("fallback", () -> (base + "cos/B/gone.mp4").equals(second.url));
    }
}
