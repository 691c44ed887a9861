package com.evlalor.mgd.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.BuildConfig;
import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.login.LoginActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version check's forced and optional update, the guide, the session check, back on the splash. */
public class WelcomeJobsTest extends AppHarness {


    private static WelcomeActivity launch(boolean guideSeen) {
        Application app = RuntimeEnvironment.getApplication();
        if (guideSeen) {
            SPUtils.put(app, "indexGuide", "sp_versionCode", BuildConfig.VERSION_CODE);
        }
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Dialog dialogWith(String text) {
        Dialog[] d = new Dialog[1];
        waitFor("dialog " + text, () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && texts(d[0].getWindow().getDecorView()).contains(text));
        return d[0];
    }

    // the installed 1.0.2 is withdrawn; 立即更新 asks for unknown sources and storage, downloads the
    // stand-in's file, whose install check fails (not a real APK): 下载错误, and the app goes on to sign-in
    @Test
    public void forcedUpdate() {
        server("admin/version", "{\"versionCode\":\"105\",\"version\":\"1.0.2\",\"status\":\"0\"}");
        server("admin/version", "{\"versionCode\":\"106\",\"version\":\"1.0.3\",\"hintUpdate\":\"1\",\"explain\":\"安全修复\"}");
        WelcomeActivity splash = launch(true);
        Dialog update = dialogWith("安全修复");
        assertTrue(texts(update.getWindow().getDecorView()).contains("关闭"));
        update.findViewById(R.id.dialog_confirm).performClick();
        dialogWith("安装应用需要打开未知来源权限，请去设置中开启权限").findViewById(R.id.dialog_confirm).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // the user allows unknown sources and storage
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(splash).receiveResult(settings, 0, null);
        follow(DexterActivity.class);
        waitFor("download", () -> "下载错误".equals(toast()));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("100%"));
        follow(LoginActivity.class);
    }

    // optional update; 忽略 goes on and silences that version only
    @Test
    public void optionalUpdateIgnoredOncePerVersion() {
        server("admin/version", "{\"versionCode\":\"106\",\"version\":\"1.0.3\",\"hintUpdate\":\"1\",\"explain\":\"新功能\"}");
        launch(true);
        Dialog update = dialogWith("新功能");
        assertTrue(texts(update.getWindow().getDecorView()).contains("忽略"));
        update.findViewById(R.id.dialog_cancel).performClick();
        follow(LoginActivity.class);

        int shown = ShadowDialog.getShownDialogs().size();
        launch(true);
        follow(LoginActivity.class);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(texts(d.getWindow().getDecorView()).contains("发现新版本"));
        }

        server("admin/version", "{\"versionCode\":\"107\",\"version\":\"1.0.4\",\"hintUpdate\":\"1\",\"explain\":\"再次更新\"}");
        launch(true);
        dialogWith("再次更新");
    }

    // a first start opens the guide; its last page's 立即体验 opens sign-in, and the next start skips it
    @Test
    public void guideOnFirstStartOnly() {
        launch(false);
        IndexGuideActivity guide = follow(IndexGuideActivity.class);
        assertEquals("HomeInTo", guide.getIntent().getStringExtra("Type"));
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        pager.setCurrentItem(2, false);
        idle(100);
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.guide_point_left).getVisibility());
        guide.findViewById(R.id.tv_to_experience).performClick();
        assertTrue(guide.isFinishing());
        follow(LoginActivity.class);

        launch(false);
        follow(LoginActivity.class);
    }

    // with a session stored by an earlier sign-in, the splash opens the main screen
    @Test
    public void sessionStoredOpensMainScreen() {
        signIn().finish();
        launch(true);
        follow(HomeActivity.class);
    }

    // back on the splash shows the launcher's home
    @Test
    public void backOnSplashGoesToLauncher() {
        launch(true).onBackPressed();
        // the last activity started (the app's start may have moved on meanwhile)
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }
}
