/*
 * Drives the settings screens through Robolectric: every test opens settings from the me tab via
 * settings(), then clicks rows, types into fields and waits on toasts, dialogs and started
 * intents. The helpers wrap the me-tab row opener so that any activity's decor view can serve as
 * the root. confirmDialog checks a dialog's text before it presses that dialog's confirm button.
 * The tests cover the cache size and its clearing, password and phone changes including refused
 * attempts, the no-disturb switch, the about screen's version check and outgoing intents, and the
 * share sheet closing on each of its rows.
 */
package com.evlalor.mgd.view.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.PopShareMenuListActivity;
import com.evlalor.mgd.R;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.ShareModel;
import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.view.welcome.IndexGuideActivity;
import com.evlalor.mgd.web.WebOutShowBarActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

/** Settings, account security, password and phone, message settings, about us, the share sheet. */
public class SettingJobsTest extends AppHarness {

    /**
     * Opens the settings screen by clicking its row on the me tab; every test in this class starts
     * here.
     */
    static SettingActivity settings() {
        return MeJobsTest.openRow(MeJobsTest.meTab(), R.id.lay_setting, SettingActivity.class);
    }

    /**
     * Lets any open activity act as the root for MeJobsTest.openRow by passing its window's decor
     * view. The generic return keeps the concrete screen type, so callers need no cast.
     */
    public static <A extends Activity> A openRow(Activity a, int row, Class<A> screen) {
        return MeJobsTest.openRow(a.getWindow().getDecorView(), row, screen);
    }

    /**
     * The text check comes first, so a missing or wrong dialog fails the assertion instead of
     * clicking the confirm button of whatever dialog was shown last.
     */
    static void confirmDialog(String text) {
        assertTrue(dialogTexts().contains(text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void settingsCacheAndRows() throws Exception {
        // Extends a cache file to 3 * 1024 * 1024 bytes before the settings screen opens, so the
        // shown size is known: 3145728 bytes reads as 3.0M. try-with-resources closes the file
        // before the screen measures it.
        try (RandomAccessFile f = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline.bin"), "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        // Opened only after the file exists, because the 3.0M check runs right after opening.
        SettingActivity set = settings();
        assertTrue(texts(set).contains("3.0M"));
        openRow(set, R.id.lay_AccountSecurity, AccountSecurityActivity.class);
        openRow(set, R.id.lay_MsgSetting, MessageSettingActivity.class);
        openRow(set, R.id.lay_aboutUs, AboutUsActivity.class);
        // Clearing needs the dialog confirmed; after that the size reads 0.0M and the file written
        // above no longer exists.
        click(set, R.id.lay_clearCache);
        confirmDialog("确定删除离线内容、图片？");
        assertEquals("缓存已清理", toast());
        assertTrue(texts(set).contains("0.0M"));
        assertFalse(new File(set.getCacheDir(), "offline.bin").exists());
    }

    @Test
    public void changePassword() {
        AccountSecurityActivity sec = openRow(settings(), R.id.lay_AccountSecurity, AccountSecurityActivity.class);
        openRow(sec, R.id.lay_modifyPhone, ChangePhoneMenuActivity.class);
        ModifyPasswordActivity pwd = openRow(sec, R.id.lay_modifyPwd, ModifyPasswordActivity.class);
        // The password screen shows the account's phone number.
        assertTrue(texts(pwd).contains(PHONE));
        type(pwd, R.id.edit_password, "abc999");
        type(pwd, R.id.edit_newPassword, "xyz789");
        click(pwd, R.id.tv_save);
        // A wrong old password is refused first. The later save with PASSWORD must still succeed,
        // which shows that the refusal left the stored password unchanged.
        waitFor("refused", () -> "原密码错误".equals(toast()));
        type(pwd, R.id.edit_password, PASSWORD);
        type(pwd, R.id.edit_newPassword, "xyz789");
        click(pwd, R.id.tv_save);
        waitFor("saved", pwd::isFinishing);
        assertEquals("密码修改成功", toast());
        // A successful change leads to login, where the old password must be refused and the new
        // one accepted, reaching the home screen.
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.tv_changeLoginType);
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        idle(1000);
        click(login, R.id.tv_login);
        waitFor("refused", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.edit_password, "xyz789");
        idle(1000);
        click(login, R.id.tv_login);
        follow(com.evlalor.mgd.view.home.HomeActivity.class);
    }

    /**
     * Requests an SMS code and types the one last sent to the given phone. The toast is reset
     * first so the wait sees this request's toast, not one left from an earlier step.
     */
    static void sendCode(Activity a, String phone) {
        idle(1000);
        ShadowToast.reset();
        click(a, R.id.tv_getIdentifyCode);
        waitFor("code", () -> "验证码已发送".equals(toast()));
        type(a, R.id.edit_validationCode, lastSms(phone));
        idle(1000);
    }

    @Test
    public void changePhoneWithSmsCodes() {
        SettingActivity set = settings();
        AccountSecurityActivity sec = openRow(set, R.id.lay_AccountSecurity, AccountSecurityActivity.class);
        ChangePhoneMenuActivity menu = openRow(sec, R.id.lay_modifyPhone, ChangePhoneMenuActivity.class);
        // The menu shows the current number; at the end, reopening it must show the new one.
        assertTrue(texts(menu).contains("当前手机号：" + PHONE));
        ModifyPhoneActivity old = openRow(menu, R.id.lay_byIdentifyCode, ModifyPhoneActivity.class);
        // Step one proves the old number by code, and step two sends a code to the new number and
        // confirms it.
        sendCode(old, PHONE);
        click(old, R.id.tv_sure);
        ChangeNewPhoneActivity now = follow(ChangeNewPhoneActivity.class);
        type(now, R.id.edit_phoneNum, "13800000099");
        sendCode(now, "13800000099");
        click(now, R.id.tv_sure);
        waitFor("swapped", now::isFinishing);
        assertEquals("手机号修改成功", toast());
        // Finishing the last step also closes the earlier screens of the flow.
        assertTrue(old.isFinishing() && menu.isFinishing());
        assertTrue(texts(openRow(sec, R.id.lay_modifyPhone, ChangePhoneMenuActivity.class)).contains("当前手机号：13800000099"));
    }

    @Test
    public void messageSettingsNoDisturb() {
        // With notifications off for the app, the message screen shows the not-enabled prompt
        // instead of a state.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification")).setNotificationsEnabled(false);
        SettingActivity set = settings();
        MessageSettingActivity ms = openRow(set, R.id.lay_MsgSetting, MessageSettingActivity.class);
        assertTrue(texts(ms).contains("未开启，前往开启  >"));
        // Tapping the prompt starts the system's app-notification settings for this package.
        click(ms, R.id.lay_setIsOpenToast);
        Intent sys = nextStarted();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", sys.getAction());
        assertEquals(ms.getPackageName(), sys.getStringExtra("app_package"));
        idle(1500);
        SwitchButton sw = ms.findViewById(R.id.swith_NoDisturb);
        // Toggles no-disturb on, then off, and reopens the screen each time, so the check reads
        // the stored state rather than the switch just clicked.
        for (boolean on : new boolean[]{true, false}) {
            sw.performClick();
            idle(1500);
            MessageSettingActivity again = openRow(set, R.id.lay_MsgSetting, MessageSettingActivity.class);
            idle(1500);
            assertEquals(on, ((SwitchButton) again.findViewById(R.id.swith_NoDisturb)).isChecked());
        }
    }

    /** Step 1 by password refuses a wrong one; step 2 refuses a code the new phone was not sent. */
    @Test
    public void changePhoneByPasswordAndRefusals() {
        AccountSecurityActivity sec = openRow(settings(), R.id.lay_AccountSecurity, AccountSecurityActivity.class);
        ChangePhoneMenuActivity menu = openRow(sec, R.id.lay_modifyPhone, ChangePhoneMenuActivity.class);
        ModifyPhoneActivity old = openRow(menu, R.id.lay_byPassword, ModifyPhoneActivity.class);
        // The password path hides the SMS-code area.
        assertEquals(View.GONE, old.findViewById(R.id.lay_msgToValid).getVisibility());
        type(old, R.id.edit_password, "abc999");
        idle(1000);
        click(old, R.id.tv_sure);
        waitFor("refused", () -> "密码错误".equals(toast()));
        type(old, R.id.edit_password, PASSWORD);
        idle(1000);
        click(old, R.id.tv_sure);
        ChangeNewPhoneActivity now = follow(ChangeNewPhoneActivity.class);
        type(now, R.id.edit_phoneNum, "13800000099");
        // A code typed by hand that was never sent to the new number must be refused, and the
        // screen stays open.
        type(now, R.id.edit_validationCode, "123456");
        idle(1000);
        click(now, R.id.tv_sure);
        waitFor("refused", () -> "验证码错误".equals(toast()));
        assertFalse(now.isFinishing());
    }

    @Test
    public void aboutUs() {
        AboutUsActivity about = openRow(settings(), R.id.lay_aboutUs, AboutUsActivity.class);
        // The first version check reports that this is the latest version; after the version
        // answer is changed to a newer one, the same click shows the update dialog with its
        // explanation.
        assertTrue(texts(about).contains("V1.0.2"));
        click(about, R.id.lay_version_update);
        waitFor("latest", () -> "当前已是最新版本啦".equals(toast()));
        server("admin/version", "{\"versionCode\":\"106\",\"version\":\"1.0.3\",\"hintUpdate\":\"1\",\"explain\":\"新增处方模板。\"}");
        click(about, R.id.lay_version_update);
        waitFor("update", () -> dialogTexts().containsAll(Arrays.asList("发现新版本", "新增处方模板。", "立即更新")));
        // 立即更新: installing needs the unknown-sources permission first
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming the update leads to a second dialog about the unknown-sources permission; its
        // confirm opens the system page that grants it for this package.
        confirmDialog("安装应用需要打开未知来源权限，请去设置中开启权限");
        Intent allow = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertEquals("package:" + about.getPackageName(), allow.getDataString());
        // The version-detail row opens the in-app web screen with its toolbar shown, at the
        // imprint details address.
        click(about, R.id.lay_versionDetail);
        Intent web = nextStarted();
        assertEquals(WebOutShowBarActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SConstant.Web_HOST + "/imprint/details", web.getStringExtra("Intent_URl"));
        assertTrue(web.getBooleanExtra("isShowToolBar", false));
        // The support row opens this app's market details page, aimed at one store app's package.
        click(about, R.id.lay_zhichiwomen);
        Intent market = nextStarted();
        assertEquals("market://details?id=" + about.getPackageName(), market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());
        // The guide jumps straight to index 2 without animation before its button is tapped; that
        // tap only closes the guide and starts nothing.
        IndexGuideActivity guide = openRow(about, R.id.lay_Guide, IndexGuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(2, false);
        idle(100);
        click(guide, R.id.tv_to_experience);
        assertTrue(guide.isFinishing());
        assertEquals(null, nextStarted());
    }

    /** 常见问题 opens the share sheet with a test link; each of its rows, cancel and the background only close it. */
    @Test
    public void shareSheetRowsClose() {
        AboutUsActivity about = openRow(settings(), R.id.lay_aboutUs, AboutUsActivity.class);
        click(about, R.id.lay_commenQuestion);
        // The FAQ row shows a test toast and starts the share sheet with a ShareModel under
        // defaultIntentKey.
        assertEquals("测试分享", toast());
        Intent sheet = nextStarted();
        ShareModel share = sheet.getParcelableExtra("defaultIntentKey");
        assertEquals("呵护你的健康", share.getTitle());
        assertEquals("下载示例医院APP，呵护你的健康", share.getDetailText());
        // Five share rows, cancel and the outer area. Each one gets a fresh sheet from the same
        // intent, because every click must finish the sheet and start nothing.
        int[] rows = {R.id.tv_menu_QQ, R.id.tv_menu_qqZone, R.id.tv_menu_weixin, R.id.tv_menu_pyquan, R.id.tv_menu_sina, R.id.tv_toCancel, R.id.lay_outview};
        for (int row : rows) {
            PopShareMenuListActivity pop = open(sheet);
            click(pop, row);
            assertTrue(pop.isFinishing());
            assertEquals(null, nextStarted());
        }
    }
}
