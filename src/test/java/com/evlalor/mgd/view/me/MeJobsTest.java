/*
 * Signs in, switches to the Me tab, and drives its rows and the profile screens they open. `meTab`
 * finds `MeFragment` by type among the home activity's fragments. `openRow` clicks a row and
 * follows the screen it starts. Saved edits are checked by opening the screen again from the tab,
 * in some tests after a new sign-in.
 */
package com.evlalor.mgd.view.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.IM.histroy.MyOrderActivity;
import com.evlalor.mgd.view.billing.BillingRecordMainActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.serviceManage.NewServiceManageActivity;
import com.evlalor.mgd.view.template.TemplateManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The Me tab and the profile screens it opens. */
public class MeJobsTest extends AppHarness {

    /** Signs in and shows the Me tab; returns its view. */
    public static View meTab() {
        HomeActivity home = signIn();
        click(home, R.id.tv_tabMe);
        // Searches the fragments by type rather than by position.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView();
        throw new AssertionError("no Me tab");
    }

    public static <A extends Activity> A openRow(View tab, int row, Class<A> screen) {
        // Discards any pending started intent first, so the followed screen is the one this row
        // started.
        nextStarted();
        tab.findViewById(row).performClick();
        return follow(screen);
    }

    @Test
    public void profileCard() {
        List<String> t = texts(meTab());
        assertTrue(t.containsAll(Arrays.asList("王建国", "主任医师", "示范互联网医院", "138****0001")));
    }

    @Test
    public void rowsOpenTheirScreens() {
        View tab = meTab();
        Object[][] rows = {{R.id.lay_setting, SettingActivity.class}, {R.id.lay_EditIntroduce, EditIntroduceActivity.class},
                {R.id.lay_shanchang, ExpertDiseaseActivity.class}, {R.id.lay_Billing, BillingRecordMainActivity.class},
                {R.id.lay_Myorder, MyOrderActivity.class}, {R.id.lay_templateManage, TemplateManageActivity.class},
                {R.id.lay_serviceManage, NewServiceManageActivity.class}, {R.id.iv_qrCode, QRCodeActivity.class},
                {R.id.lay_chufang, PrescribeManageActivity.class}};
        // Drains earlier intents, so each assertion below reads the one started by its own click.
        nextStarted();
        for (Object[] r : rows) {
            tab.findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // 协作管理: the collaboration platform was never authorised, so nothing opens
        tab.findViewById(R.id.lay_xiezuoguanli).performClick();
        // The collaboration row starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void qrCardAndWeChatShares() throws Exception {
        QRCodeActivity qr = openRow(meTab(), R.id.iv_qrCode, QRCodeActivity.class);
        assertTrue(texts(qr).containsAll(Arrays.asList("我的二维码", "王建国", "主任医师", "示范互联网医院")));
        // The QR drawable is set once the code loads, so it is polled for.
        waitFor("QR image", () -> ((ImageView) qr.findViewById(R.id.iv_qrCode)).getDrawable() != null);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installs a WeChat package entry so the share targets are offered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        String[][] targets = {{"iv_weixin", "com.tencent.mm.ui.tools.ShareImgUI"}, {"iv_friend", "com.tencent.mm.ui.tools.ShareToTimeLineUI"}};
        for (String[] target : targets) {
            click(qr, R.id.rightToolbarTtitle);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The popup's target ids are looked up by name through `getIdentifier`.
            popup.findViewById(qr.getResources().getIdentifier(target[0], "id", qr.getPackageName())).performClick();
            Intent share = nextStarted();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(target[1], share.getComponent().getClassName());
            assertEquals("image/*", share.getType());
            Uri card = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The shared card is a content URI on the app's file provider authority. It must
            // decode to a bitmap of positive width.
            assertEquals(qr.getPackageName() + ".fileProvider", card.getAuthority());
            assertTrue(BitmapFactory.decodeStream(qr.getContentResolver().openInputStream(card)).getWidth() > 0);
        }
        // leaving before the code arrives: the late answer loads nothing
        openAndLeave(new Intent(qr, QRCodeActivity.class));
    }

    @Test
    public void skilledDiseasesSaved() {
        View tab = meTab();
        ExpertDiseaseActivity edit = openRow(tab, R.id.lay_shanchang, ExpertDiseaseActivity.class);
        // The counter shows the text's length: "高血压、冠心病、心力衰竭的诊治" has 15 characters.
        assertTrue(texts(edit).containsAll(Arrays.asList("擅长疾病", "高血压、冠心病、心力衰竭的诊治", "15")));
        // Save stays disabled until the text changes.
        assertFalse(edit.findViewById(R.id.rightToolbarTtitle).isEnabled());
        type(edit, R.id.edit_content, "高血压、糖尿病");
        // "高血压、糖尿病" is 3+1+3 characters, so the counter reads 7.
        assertTrue(texts(edit).contains("7"));
        click(edit, R.id.rightToolbarTtitle);
        waitFor("save", edit::isFinishing);
        // Reopening the row shows the saved text, read back when the screen opens.
        assertTrue(texts(openRow(tab, R.id.lay_shanchang, ExpertDiseaseActivity.class)).contains("高血压、糖尿病"));
    }

    @Test
    public void introSavedOnServerAndReadBack() {
        EditIntroduceActivity edit = openRow(meTab(), R.id.lay_EditIntroduce, EditIntroduceActivity.class);
        assertTrue(texts(edit).containsAll(Arrays.asList("个人介绍", "从事心血管内科临床工作二十余年。")));
        type(edit, R.id.edit_content, "擅长高血压的长期管理。");
        click(edit, R.id.rightToolbarTtitle);
        waitFor("save", edit::isFinishing);
        // a fresh sign-in reads the staff back from the server
        assertTrue(texts(openRow(meTab(), R.id.lay_EditIntroduce, EditIntroduceActivity.class)).contains("擅长高血压的长期管理。"));
    }

    /** Leaving an edited text asks 保存/取消: 取消 drops the change, 保存 saves it. */
    @Test
    public void backWithChangesAsksToSave() {
        View tab = meTab();
        ExpertDiseaseActivity skill = openRow(tab, R.id.lay_shanchang, ExpertDiseaseActivity.class);
        type(skill, R.id.edit_content, "糖尿病");
        // the back key asks too, and the screen stays behind the dialog
        skill.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        skill.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The dialog names the edited field.
        assertTrue(dialogTexts().contains("擅长疾病已编辑，是否保存？"));
        assertFalse(skill.isFinishing());
        click(skill, R.id.common_back);
        assertTrue(dialogTexts().contains("擅长疾病已编辑，是否保存？"));
        // Cancel drops the edit and finishes the screen without saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(skill.isFinishing());
        EditIntroduceActivity intro = openRow(tab, R.id.lay_EditIntroduce, EditIntroduceActivity.class);
        type(intro, R.id.edit_content, "主攻冠心病介入。");
        click(intro, R.id.common_back);
        // Confirm saves the edit and then finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("save", intro::isFinishing);
        // The skill text still reads the original, which shows the cancelled edit was not saved.
        assertTrue(texts(openRow(tab, R.id.lay_shanchang, ExpertDiseaseActivity.class)).contains("高血压、冠心病、心力衰竭的诊治"));
        assertTrue(texts(openRow(tab, R.id.lay_EditIntroduce, EditIntroduceActivity.class)).contains("主攻冠心病介入。"));
    }

    @Test
    public void myOrders() {
        MyOrderActivity orders = openRow(meTab(), R.id.lay_Myorder, MyOrderActivity.class);
        waitFor("orders", () -> texts(orders).contains("服务中"));
        assertTrue(texts(orders).containsAll(Arrays.asList("待服务", "最近一周晨起头晕，血压150/95mmHg。", "已完成")));
        clickRow(orders, "已完成");
        // A completed order opens nothing.
        assertNull(nextStarted());
        clickRow(orders, "服务中");
        Intent chat = nextStarted();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // An order in service opens its chat, with the order id in `defaultIntentKey`.
        assertEquals("I001", chat.getStringExtra("defaultIntentKey"));
    }

    private static void clickRow(Activity a, String status) {
        // Clicks the first touchable item row whose texts contain the status; if none matches, it
        // fails with the status in the message.
        for (View v : a.getWindow().getDecorView().getTouchables())
            if (v.getId() == R.id.lay_itemView && texts(v).contains(status)) {
                v.performClick();
                return;
            }
        throw new AssertionError("no row " + status);
    }
}
