/*
 * Tests the three ways a session ends in the app under Robolectric: a logout from the settings
 * screen, a notice when a gateway call reports the session as expired, and a kick-off when the
 * same account signs in on another phone. Each test signs in through the harness, acts on screens,
 * then follows the activities the app starts and reads the latest dialog and toast. The private
 * helpers post raw JSON straight to the local server on StartApplication.port. sessionValid
 * relaunches the app and reports whether the splash still goes to the home screen.
 */
package com.evlalor.mgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.view.me.SettingActivity;
import com.evlalor.mgd.widget.IM.nimpreference.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/** Logout, silent logout, the session-expired notice, the IM kick-off. */
public class SessionJobsTest extends AppHarness {


    /** Another phone signs in to the same account: a gateway sign-in, its NetEase id, the IM login. */
    private static void signInElsewhere() {
        // A fresh random session id makes this sign-in a different client from the app's own, so
        // the server sees a second device.
        String session = UUID.randomUUID().toString();
        post("ih-ms/ih/staff/signIn", session, "{\"type\":\"0\",\"oid\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}");
        // The data object from getNeteaseId is sent unchanged as the body of nim/login; requiring
        // code 200 makes a failed IM login fail here, not later as a missing dialog.
        JSONObject id = post("user-ms/im/getNeteaseId", session, "{}").getJSONObject("data");
        assertEquals(200, (int) post("nim/login", "", id.toJSONString()).getInteger("code"));
    }

    /**
     * Sends one POST and parses the whole reply as a fastjson object. Any IOException becomes an
     * AssertionError, so the calling test fails at once; HttpURLConnection's getInputStream also
     * throws for error statuses.
     */
    private static JSONObject post(String path, String session, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StartApplication.port + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The header is set even when empty, as nim/login passes "".
            c.setRequestProperty("Commons-Session", session);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The body is read fully before parsing, because parseObject needs the complete text.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return JSONObject.parseObject(body.toString("UTF-8"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches the app again from its launcher intent and waits until the splash starts its next
     * activity. Only HomeActivity as that target counts as a live session; the login screen or any
     * other target gives false.
     */
    private static boolean sessionValid() {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A one-element array lets the lambda hand back the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor("splash moves on", () -> (next[0] = nextStarted()) != null);
        return next[0].getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    /**
     * Each call asks the shadow again, so after a click it returns whichever dialog was shown
     * last.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // 我的 → 设置 → 退出登录 → 是: the gateway session ends, 注销成功, the sign-in screen opens
    @Test
    public void logout() {
        HomeActivity home = signIn();
        click(home, R.id.tv_tabMe);
        click(home, R.id.lay_setting);
        SettingActivity setting = follow(SettingActivity.class);
        // Tapping logout only opens a confirmation dialog; nothing is ended until its confirm
        // button is pressed.
        click(setting, R.id.tv_loginOut);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("是否退出当前账号？"));
        latestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("注销成功", () -> "注销成功".equals(toast()));
        // The settings screen must finish itself on success, not stay under the login screen.
        assertTrue(setting.isFinishing());
        follow(LoginActivity.class);
        // A relaunch after logout must not reach HomeActivity, which shows the stored session was
        // cleared.
        assertFalse(sessionValid());
    }

    // the password was reset on another phone; the next gateway call (the 消息 tab) answers 1000:
    // 下线通知, and 我知道了 logs out silently and opens the sign-in screen
    @Test
    public void sessionExpiredNotice() {
        HomeActivity home = signIn();
        // A captcha must be sent first: resetPwd takes the code lastSms reads for the phone.
        server("user-ms/captcha/send", "{\"receiver\":\"" + PHONE + "\"}");
        server("user-ms/user/resetPwd", "{\"oid\":\"" + PHONE + "\",\"captcha\":\"" + lastSms(PHONE) + "\",\"password\":\"other9\"}");
        // The message tab makes the gateway call that now answers 1000.
        click(home, R.id.tv_tabMsg);
        // The expiry notice is hosted by DialogActivity, which is why it is followed before the
        // dialog is read.
        DialogActivity notice = follow(DialogActivity.class);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("下线通知", "您的账号信息已过期，请重新登录")));
        latestDialog().findViewById(R.id.dialog_confirm).performClick();
        follow(LoginActivity.class);
        assertTrue(notice.isFinishing());
        // A silent logout shows no "注销成功" toast, unlike the explicit logout above.
        assertNotEquals("注销成功", toast());
    }

    // a sign-in of the same account on another phone kicks this one off NetEase IM: 下线通知; the
    // sign-in screen drops the kick event
    @Test
    public void kickedOffByOtherSignIn() {
        signIn();
        // Waits until this device's IM account is stored, so the other sign-in happens after the
        // IM login and can kick it off.
        waitFor("IM signed in", () -> "doc_s001".equals(Preferences.getUserAccount()));
        signInElsewhere();
        follow(DialogActivity.class);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("下线通知"));
        latestDialog().findViewById(R.id.dialog_confirm).performClick();
        follow(LoginActivity.class);
        // Once the login screen has opened, the sticky KickedOffEvent must no longer remain on the
        // default EventBus.
        assertNull(EventBus.getDefault().getStickyEvent(KickedOffEvent.class));
    }
}
