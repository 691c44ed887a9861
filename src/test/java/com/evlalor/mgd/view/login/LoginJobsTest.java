/*
 * Drives the sign-in and find-password screens end to end through the harness, checking toasts,
 * button states and the next screen started. SMS codes are read back with `lastSms(phone)`.
 * `getCode` types the phone, taps the code button and polls until a code for that phone exists.
 * Reaching `HomeActivity` through `follow` is how each sign-in path is shown to succeed.
 */
package com.evlalor.mgd.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.widget.IM.nimpreference.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The sign-in screen (SMS code, password, WeCom), its other actions, and find password. */
public class LoginJobsTest extends AppHarness {


    private static LoginActivity login() {
        // Opens a new sign-in screen each time, so a test starts from the screen's initial state.
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static String text(android.app.Activity a, int id) {
        // Works for any `TextView`, including the `EditText` fields.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 获取验证码 on the sign-in screen for the phone typed; returns the code the stand-in sent. */
    private static String getCode(LoginActivity login, String phone) {
        type(login, R.id.edit_phone, phone);
        idle(1000);
        click(login, R.id.tv_getIdentifyCode);
        // `lastSms` throws `AssertionError` while no code has been sent to the phone; the catch
        // turns that into false, so `waitFor` keeps polling.
        waitFor("captcha", () -> {
            try {
                return lastSms(phone) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        return lastSms(phone);
    }

    // the code goes to the phone typed, the button counts down, the code signs in
    @Test
    public void signInWithSmsCode() {
        LoginActivity login = login();
        String code = getCode(login, PHONE);
        assertEquals("验证码已发送，请耐心等待", toast());
        // After sending, the code button is disabled and its label is a countdown ending in "s".
        assertFalse(login.findViewById(R.id.tv_getIdentifyCode).isEnabled());
        assertTrue(text(login, R.id.tv_getIdentifyCode).endsWith("s"));
        type(login, R.id.edit_idengtifyCode, code);
        idle(1000);
        click(login, R.id.tv_login);
        follow(HomeActivity.class);
    }

    // password mode, the eye shows the password, the keyboard's GO signs in
    @Test
    public void signInWithPassword() {
        LoginActivity login = login();
        // Switches to password mode; the toggle's label then offers code sign-in.
        click(login, R.id.tv_changeLoginType);
        idle(100);
        assertEquals("验证码登录", text(login, R.id.tv_changeLoginType));
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.img_pwdChange);
        // The eye icon swaps in `HideReturnsTransformationMethod`, so the password shows as plain
        // text.
        assertTrue(((EditText) login.findViewById(R.id.edit_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        idle(1000);
        ((EditText) login.findViewById(R.id.edit_password)).onEditorAction(EditorInfo.IME_ACTION_GO);
        follow(HomeActivity.class);
    }

    // WeCom sign-in needs the WeCom app on the device; then its code signs in through signInSns
    @Test
    public void weComSignIn() {
        LoginActivity login = login();
        click(login, R.id.wx_login);
        // Without the WeCom package on the device, the button only toasts.
        assertEquals("请先安装企业微信客户端", toast());
        PackageInfo wework = new PackageInfo();
        wework.packageName = "com.tencent.wework";
        // Registers a package with WeCom's name in Robolectric's package manager, so the app's
        // installed check passes on the second tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wework);
        idle(1000);
        click(login, R.id.wx_login);
        follow(HomeActivity.class);
    }

    // a sign-in stores the staff and org, signs in to NetEase IM, opens the three tabs; the
    // next sign-in screen fills in the phone
    @Test
    public void signInSuccessStoresAccount() {
        HomeActivity home = signIn();
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("首页", "消息", "我的")));
        assertEquals("S001", MySpManger.getStaffID(home));
        assertEquals("ORG001", SConstant.OrgCode);
        // The IM account is saved after an asynchronous step, so it is polled rather than asserted
        // at once.
        waitFor("NetEase account saved", () -> "doc_s001".equals(Preferences.getUserAccount()));

        LoginActivity login = login();
        // A later sign-in screen fills in the last signed-in phone; `img_clear` empties it.
        assertEquals(PHONE, text(login, R.id.edit_phone));
        click(login, R.id.img_clear);
        assertEquals("", text(login, R.id.edit_phone));
    }

    // 忘记密码, the protocol link, back twice to the launcher
    @Test
    public void otherLoginActions() {
        LoginActivity login = login();
        // The forget-password link is used here after switching to password mode.
        click(login, R.id.tv_changeLoginType);
        idle(100);
        click(login, R.id.tv_forgetPwd);
        assertEquals(FindPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, R.id.tv_agreeProtocol);
        // The protocol link only toasts "H5"; nothing is started.
        assertEquals("H5", toast());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回桌面", toast());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press starts a home-category intent, and the screen is not finished.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(login.isFinishing());
    }

    // The checks before sign-in and the countdown's end
    @Test
    public void signInChecksAndCountdown() {
        LoginActivity login = login();
        // Each check toasts and stops: first an empty phone, then an empty code.
        click(login, R.id.tv_getIdentifyCode);
        assertEquals("请输入手机号", toast());
        idle(1000);
        type(login, R.id.edit_phone, PHONE);
        click(login, R.id.tv_login);
        assertEquals("验证码不能为空", toast());
        getCode(login, PHONE);
        // switching to the password and back keeps the countdown's button off
        click(login, R.id.tv_changeLoginType);
        idle(1000);
        click(login, R.id.tv_changeLoginType);
        idle(1000);
        assertFalse(login.findViewById(R.id.tv_getIdentifyCode).isEnabled());
        // Runs the main looper 61 seconds ahead, past the end of the countdown, so the button is
        // enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(login.findViewById(R.id.tv_getIdentifyCode).isEnabled());
        assertEquals("获取验证码", text(login, R.id.tv_getIdentifyCode));
        // Picks a code that differs from the one sent: if the last SMS was "000000", it types
        // "111111".
        type(login, R.id.edit_idengtifyCode, "000000".equals(lastSms(PHONE)) ? "111111" : "000000");
        click(login, R.id.tv_login);
        // The wrong code is rejected by the server, so the toast arrives later and is polled for.
        waitFor("wrong code", () -> "验证码错误".equals(toast()));

        click(login, R.id.tv_changeLoginType);
        idle(1000);
        click(login, R.id.tv_login);
        // In password mode, an empty password is refused before any request.
        assertEquals("密码不能为空", toast());
        idle(1000);
        type(login, R.id.edit_password, "wrong1");
        click(login, R.id.tv_login);
        waitFor("wrong password", () -> "账号或密码错误".equals(toast()));
    }

    // find password with the SMS code; the new password then signs in
    @Test
    public void findPassword() {
        FindPasswordActivity find = open(new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class));
        type(find, R.id.edit_phone, PHONE);
        click(find, R.id.tv_getIdentifyCode);
        // Sending is confirmed by a toast that is polled for.
        waitFor("code sent", () -> "验证码已发送".equals(toast()));
        type(find, R.id.edit_validationCode, lastSms(PHONE));
        type(find, R.id.edit_newPassword, "new456");
        idle(1000);
        click(find, R.id.tv_sure);
        LoginActivity login = follow(LoginActivity.class);
        // A successful reset opens the sign-in screen and finishes the find-password screen.
        assertTrue(find.isFinishing());

        click(login, R.id.tv_changeLoginType);
        idle(100);
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, "new456");
        idle(1000);
        click(login, R.id.tv_login);
        // The new password then signs in on the password path.
        follow(HomeActivity.class);
    }

    // The find-password checks, in their order, and a wrong code
    @Test
    public void findPasswordChecks() {
        FindPasswordActivity find = open(new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class));
        // A 10-digit number fails the format check. The checks run phone, code, then new password,
        // and each stops at the first failure.
        type(find, R.id.edit_phone, "2380000000");
        click(find, R.id.tv_sure);
        assertEquals("请输入有效的11位中国大陆手机号码", toast());
        type(find, R.id.edit_phone, PHONE);
        click(find, R.id.tv_sure);
        assertEquals("请输入验证码", toast());
        type(find, R.id.edit_validationCode, "123456");
        click(find, R.id.tv_sure);
        assertEquals("请输入新密码", toast());
        type(find, R.id.edit_newPassword, "new456");
        idle(1000);
        click(find, R.id.tv_sure);
        // No code was sent to this phone, so "123456" is refused, and the screen stays open.
        waitFor("no code sent", () -> "验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
    }
}
