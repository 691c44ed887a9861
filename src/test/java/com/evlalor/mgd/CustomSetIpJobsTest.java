/*
 * Drives the server-address screen CustomSetIpTestActivity through the AppHarness helpers.
 * screen() opens it, type and click act on its fields, confirmDialog waits for the restart
 * confirmation, and saved reads back what was stored through SPUtils. One test saves typed
 * addresses; the other triggers each validation toast, then saves a preset from the selection
 * list.
 */
package com.evlalor.mgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server-address screen, opened directly (the app shows its entries in debug builds only). Its save
 * ends the process after 1 s (System.exit): the tests stop before that delay runs.
 */
public class CustomSetIpJobsTest extends AppHarness {

    /**
     * Each call builds and resumes a new instance.
     */
    private static CustomSetIpTestActivity screen() {
        return open(new Intent(RuntimeEnvironment.getApplication(), CustomSetIpTestActivity.class));
    }

    /**
     * Polls until the latest dialog is showing and its texts include the restart warning, so the
     * earlier preset list dialog does not match.
     */
    private static Dialog confirmDialog() {
        Dialog[] d = new Dialog[1];
        waitFor("confirm", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && String.join("", texts(d[0].getWindow().getDecorView())).contains("切换环境需要重启app"));
        return d[0];
    }

    private static String saved(String file, String key) {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), file, key, "");
    }

    // the screen shows the saved addresses; 提交 checks, asks, and saves the typed ones as the setting
    // MyApplication reads at start
    @Test
    public void saveServerAddress() {
        String base = "http://127.0.0.1:" + StartApplication.port;
        CustomSetIpTestActivity s = screen();
        // The form starts filled with the saved addresses, the interface one with a trailing slash
        // and the web one without.
        assertTrue(texts(s).contains(base + "/"));
        assertTrue(texts(s).contains(base));
        String other = "http://localhost:" + StartApplication.port;
        type(s, R.id.edit_ip_interface, other + "/");
        type(s, R.id.edit_ip_web, other);
        click(s, R.id.tv_submit);
        confirmDialog().findViewById(R.id.dialog_confirm).performClick();
        // Typed addresses are saved with library flag "0"; the preset in the next test saves "1".
        assertEquals(other + "/", saved(SConstant.File_Connect_Url, SConstant.Key_Connect_Url));
        assertEquals(other, saved(SConstant.File_Connect_WebUrl, SConstant.File_Connect_WebUrl));
        assertEquals("0", saved(SConstant.Key_Connect_Lib, SConstant.Key_Connect_Lib));
    }

    // The address checks, then a preset (正式库) saved with its library status
    @Test
    public void addressChecksAndPreset() {
        CustomSetIpTestActivity s = screen();
        type(s, R.id.edit_ip_web, "");
        click(s, R.id.tv_submit);
        // waitFor polls toast() until the newest toast matches, so each submit needs its own
        // toast.
        waitFor("empty", () -> "输入的地址不能为空".equals(toast()));
        // An ftp scheme fails the interface check, and a web address without a scheme fails the H5
        // check even when the interface address is valid.
        type(s, R.id.edit_ip_interface, "ftp://gateway/");
        type(s, R.id.edit_ip_web, "http://web");
        click(s, R.id.tv_submit);
        waitFor("interface", () -> "请检查平台接口输入地址的有效性".equals(toast()));
        type(s, R.id.edit_ip_interface, "https://gateway/");
        type(s, R.id.edit_ip_web, "web");
        click(s, R.id.tv_submit);
        waitFor("web", () -> "请检查H5输入地址的有效性".equals(toast()));

        click(s, R.id.lay_otherSwitch);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list);
        // Choosing the first row picks a preset, which passes through the same confirmation before
        // it is saved.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirmDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals("https://p-gateway.healthco.example/", saved(SConstant.File_Connect_Url, SConstant.Key_Connect_Url));
        assertEquals("1", saved(SConstant.Key_Connect_Lib, SConstant.Key_Connect_Lib));
    }
}
