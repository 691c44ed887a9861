package com.evlalor.mgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evlalor.mgd.config.WebkitCookieManagerProxy;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.view.welcome.WelcomeActivity;
import com.evlalor.mgd.widget.reflesh.MyClassicsHeader;
import com.netease.nim.avchatkit.AVChatKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;

/** The process start and the splash, from the launcher, against the stand-in server. */
public class StartTest extends AppHarness {

    @Test
    public void startUpThenSplashMovesOnToLoginWithoutSession() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // MyApplication's start-up: the saved server setting, the shared cookie store, AVChatKit, refresh defaults
        assertEquals("http://127.0.0.1:" + StartApplication.port + "/", SConstant.Internet_HOST);
        assertTrue(CookieHandler.getDefault() instanceof WebkitCookieManagerProxy);
        assertEquals(HomeActivity.class, AVChatKit.getAvChatOptions().entranceActivity);
        SmartRefreshLayout refresh = new SmartRefreshLayout(app);
        refresh.addView(new FrameLayout(app));
        refresh.measure(0, 0);
        assertTrue(refresh.getChildAt(1) instanceof MyClassicsHeader);

        // the guide was seen on an earlier run: the splash checks the version, finds no session and opens login
        SPUtils.put(app, "indexGuide", "sp_versionCode", BuildConfig.VERSION_CODE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity splash = open(launch);
        assertTrue(texts(splash).contains("V1.0.2"));
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(texts(login).contains("登录"));
    }
}
