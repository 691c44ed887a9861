package com.evlalor.mgd;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.view.welcome.IndexGuideActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * What the start runs: the app from its launcher intent, moving on as its screens do, each screen printed
 * (activity and visible texts). The guide needs a user: it is swiped to its last page and 立即体验 tapped.
 */
public class StartRun extends AppHarness {

    @Test
    public void run() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        print(screen);
        while (!(screen instanceof LoginActivity)) {
            if (screen instanceof IndexGuideActivity) {
                ViewPager pager = screen.findViewById(R.id.viewpager_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                idle(100);
                screen.findViewById(R.id.tv_to_experience).performClick();
            }
            Intent[] next = new Intent[1];
            waitFor("the next screen after " + screen.getClass().getSimpleName(), () -> (next[0] = nextStarted()) != null);
            screen = open(next[0]);
            print(screen);
        }
        idle(1000);
        print(screen);
    }

    private static void print(Activity a) {
        System.out.println("[screen] " + a.getClass().getName() + " " + texts(a));
    }
}
