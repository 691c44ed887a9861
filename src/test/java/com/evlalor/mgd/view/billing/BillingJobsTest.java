/*
 * Drives prescription records end to end against the local server. records() opens
 * BillingRecordMainActivity from the home grid, page() and rows() read each tab's fragment list,
 * and detail() opens RecipeDetailActivity for one recipe and waits until its number is filled.
 * Signing tests open the case web page from a detail and call the page's JavaScript bridge object
 * directly, as the H5 page would. They then check the toast, the JavaScript run back in the
 * WebView, the sticky SendMenzhenBingliEvent and whether the detail shows a doctor stamp. server()
 * both submits recipes and performs admin reviews, so tests change server state before opening
 * screens.
 */
package com.evlalor.mgd.view.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.event.SendMenzhenBingliEvent;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.me.PrescribeManageActivity;
import com.evlalor.mgd.web.WebInnerFragment;
import com.evlalor.mgd.web.WebOutShowBarActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Prescription records, their detail, batch signing from the H5 page and the CA callback, certificates. */
public class BillingJobsTest extends AppHarness {

    private static final String DRUGS = "[{\"physicCode\":\"PH002\",\"quantity\":1,\"dosage\":\"80\",\"dosageUnit\":\"mg\",\"usageName\":\"口服\",\"frequency\":\"每日一次\"}]";

    /**
     * Submits a new recipe for the given consultation and returns the id field of the server's
     * JSON answer, so callers can later open or check that recipe.
     */
    private static String submit(String inquiry) {
        return JSON.parseObject(server("patient/recipe/submit", "{\"inquiryRecId\":\"" + inquiry + "\",\"diagnosisName\":\"高血压2级\",\"drugs\":"
                + "[{\"physicCode\":\"PH002\",\"quantity\":1,\"dosage\":\"80\",\"dosageUnit\":\"mg\"}]}")).getString("id");
    }

    private static BillingRecordMainActivity records(HomeActivity home) {
        // The home screen's first fragment holds the menu grid; its 配送订单 entry starts the records
        // screen, which follow() takes up.
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        tapGridMenu(tab, "配送订单");
        return follow(BillingRecordMainActivity.class);
    }

    private static View page(BillingRecordMainActivity a, int i) {
        // Fragment index matches tab index here: 0 is 全部处方 and 1 is 未过审.
        return a.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static RecipeDetailActivity detail(String id) {
        RecipeDetailActivity d = open(new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class).putExtra("RecipeNo", id));
        // The recipe number is filled only once the server answer arrives, so a non-empty text
        // marks the detail as loaded.
        waitFor("detail", () -> ((TextView) d.findViewById(R.id.tv_recipeNum)).length() > 0);
        return d;
    }

    /** Whether the detail shows the doctor's CA stamp. */
    private static boolean signed(String id) {
        // Each call opens a fresh detail, so the answer reflects the server state at that moment.
        return ((ImageView) detail(id).findViewById(R.id.img_DoctorSign)).getDrawable() != null;
    }

    @Test
    public void recordsFromAnH5PageOnTheTabItNamesAndFromTheHomeGrid() {
        HomeActivity home = signIn();
        // an H5 page opens the records on the tab it names: "1" is 未过审
        WebOutShowBarActivity web = open(new Intent(home, WebOutShowBarActivity.class).putExtra("Intent_URl", "/notify/notify").putExtra("isShowToolBar", true));
        // The parameters value is itself a JSON string, hence the double escaping; index "1" asks
        // for the second tab.
        bridge(web).pushViewController("{\"nativeVC\":\"ZJMyBillingVC\",\"parameters\":\"{\\\"index\\\":\\\"1\\\"}\"}");
        idle(50);
        BillingRecordMainActivity fromWeb = follow(BillingRecordMainActivity.class);
        assertEquals(1, ((ViewPager) fromWeb.findViewById(R.id.viewPager_main)).getCurrentItem());
        TabLayout tabs = fromWeb.findViewById(R.id.tabLayout);
        // Only the selected tab's title is bold: tab 1 is bold and tab 0 is not.
        for (int i = 0; i < 2; i++)
            assertEquals(i == 1, ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_TabTitle)).getTypeface() == Typeface.DEFAULT_BOLD);
        BillingRecordMainActivity a = records(home);
        assertTrue(texts(a).containsAll(List.of("我的处方", "全部处方", "未过审")));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager_main)).getCurrentItem());
    }

    @Test
    public void allPrescriptionsOfTheLastSevenDaysOpenTheirDetail() {
        View all = page(records(signIn()), 0);
        waitFor("rows", () -> rows(all) == 2);
        List<String> t = texts(all);
        // The date range defaults to the last seven days, today minus six through today. The
        // newest row's texts follow the range.
        assertEquals(List.of(LocalDate.now().minusDays(6).toString(), "至", LocalDate.now().toString(), "原发性高血压", "待审方", "张伟"), t.subList(0, 6));
        assertTrue(t.containsAll(List.of("2型糖尿病", "审方不通过", "赵强", LocalDate.now().minusDays(1) + " 09:50")));
        tap(find(all, "2型糖尿病"));
        Intent i = nextStarted();
        assertEquals(RecipeDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("R002", i.getStringExtra("RecipeNo"));
    }

    @Test
    public void allListRules_datePickersAndLoadMore() {
        // Ten new recipes plus the two seeded ones make twelve, so the first page shows 10 rows
        // and load-more brings the list to 12.
        for (int n = 0; n < 10; n++) submit("I001");
        View all = page(records(signIn()), 0);
        waitFor("first page", () -> rows(all) == 10);
        SmartRefreshLayout refresh = all.findViewById(R.id.lay_refleshlayout);
        refresh.autoLoadMore();
        waitFor("second page", () -> rows(all) == 12);
        // A start date after the end date is refused with a toast.
        pick(all.findViewById(R.id.tv_StartTime), LocalDate.now().plusDays(1));
        assertEquals("开始日期不能大于结束日期哦", toast());
        // two weeks back reach the older, approved prescription; paging starts again at 1
        pick(all.findViewById(R.id.tv_StartTime), LocalDate.now().minusDays(13));
        waitFor("wider range", () -> rows(all) == 10);
        refresh.autoLoadMore();
        // Thirteen days back covers the twelve recent recipes plus the older approved one, 13 rows
        // over two pages.
        waitFor("its second page", () -> rows(all) == 13);
        // Ending the range two days ago drops everything from yesterday and today, leaving only
        // the recipe from twelve days back.
        pick(all.findViewById(R.id.tv_EndTime), LocalDate.now().minusDays(2));
        waitFor("older only", () -> rows(all) == 1);
        assertTrue(texts(all).containsAll(List.of("审方通过", LocalDate.now().minusDays(12) + " 09:20")));
        // An end date before the start date (today minus thirteen) is refused, and the field keeps
        // its previous value.
        pick(all.findViewById(R.id.tv_EndTime), LocalDate.now().minusDays(20));
        assertEquals("开始日期不能大于结束日期哦", toast());
        assertEquals(LocalDate.now().minusDays(2).toString(), ((TextView) all.findViewById(R.id.tv_EndTime)).getText().toString());
    }

    @Test
    public void rejectedPrescriptionsShowTheirReason() {
        // Rejects R003 with a reason before the screen opens, so 未过审 lists it first next to the
        // seeded rejected recipe.
        server("admin/recipe/check", "{\"recipeId\":\"R003\",\"pass\":\"0\",\"reason\":\"配伍禁忌\"}");
        BillingRecordMainActivity a = records(signIn());
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View refused = page(a, 1);
        waitFor("rows", () -> rows(refused) == 2);
        assertEquals(List.of("原发性高血压", "未通过", "张伟", "男"), texts(refused).subList(0, 4));
        assertTrue(texts(refused).containsAll(List.of("配伍禁忌", "2型糖尿病", "剂量超出常规范围")));
        // Tapping the reason text also opens the recipe's detail.
        tap(find(refused, "配伍禁忌"));
        assertEquals("R003", nextStarted().getStringExtra("RecipeNo"));
    }

    @Test
    public void detailShowsPatientDrugsSignaturesAndReason() {
        signIn();
        RecipeDetailActivity d = detail("R002");
        assertTrue(texts(d).containsAll(List.of("处方详情", "示范互联网医院处方笺", "RX0002", "心血管内科", "I005", "赵强", "男", "2型糖尿病",
                LocalDate.now().minusDays(1) + " 09:50", "盐酸二甲双胍片", "3盒", "每次1.5g", "口服", "每日三次", "56.70元",
                "不通过原因:剂量超出常规范围,请核对二甲双胍的单次用量", "新开处方")));
        // A recipe that failed review shows no pass mark, but it does show both stamps and the
        // 新开处方 action.
        assertEquals(View.GONE, d.findViewById(R.id.img_passed).getVisibility());
        assertNotNull(((ImageView) d.findViewById(R.id.img_DoctorSign)).getDrawable());
        assertNotNull(((ImageView) d.findViewById(R.id.img_checkMan)).getDrawable());
        // 新开处方 starts the case page for the recipe's consultation with status 3.
        click(d, R.id.rightToolbarTtitle);
        Intent web = nextStarted();
        assertEquals(WebOutShowBarActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/case/detailsSimple?inquiryRecId=I005&status=3", web.getStringExtra("Intent_URl"));
    }

    @Test
    public void detailRules_statusDecidesPassMarkReasonAndNewRecipe() {
        signIn();
        // R003 starts out unreviewed: no pass mark, no approval block and no doctor stamp.
        RecipeDetailActivity waiting = detail("R003");
        assertEquals(View.GONE, waiting.findViewById(R.id.img_passed).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.lay_approved).getVisibility());
        assertNull(((ImageView) waiting.findViewById(R.id.img_DoctorSign)).getDrawable());
        assertTrue(texts(waiting).contains("新开处方"));
        // Passing R003 on the server and opening a new detail shows the pass mark and the reviewer
        // stamp, and removes 新开处方.
        server("admin/recipe/check", "{\"recipeId\":\"R003\",\"pass\":\"1\"}");
        RecipeDetailActivity passed = detail("R003");
        assertEquals(View.VISIBLE, passed.findViewById(R.id.img_passed).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.lay_approved).getVisibility());
        assertNotNull(((ImageView) passed.findViewById(R.id.img_checkMan)).getDrawable());
        assertFalse(texts(passed).contains("新开处方"));
    }

    /** Opens the case page from the detail's 新开处方, as the page the batch signing is called from. */
    private static WebOutShowBarActivity casePage(String recipe) {
        // The detail's toolbar action starts the case page. follow() takes up that activity, so
        // the bridge belongs to its WebView.
        click(detail(recipe), R.id.rightToolbarTtitle);
        return follow(WebOutShowBarActivity.class);
    }

    private static WebInnerFragment.MyAndroidJavaScript bridge(WebOutShowBarActivity web) {
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface, and
        // the page's bridge is registered under andInvokeObj.
        return (WebInnerFragment.MyAndroidJavaScript) shadowOf((WebView) web.findViewById(R.id.frag_webView)).getJavascriptInterface("andInvokeObj");
    }

    /** The page calls ywq_batchsignaAutoCheckList for the consultation (and the recipes it names). */
    private static void batchSign(WebOutShowBarActivity web, String inquiry, String recipeIds) {
        // errorCallback is a JavaScript template whose '#' the native side fills in before running
        // it. In these tests it comes back as signErr('').
        bridge(web).ywq_batchsignaAutoCheckList("{\"inquiryRecId\":\"" + inquiry + "\",\"recipeIds\":\"" + recipeIds + "\",\"errorCallback\":\"signErr('#')\"}");
    }

    private static String lastJs(WebOutShowBarActivity web) {
        // A javascript: URL here is the callback that the native side last ran in the page.
        return shadowOf((WebView) web.findViewById(R.id.frag_webView)).getLastLoadedUrl();
    }

    @Test
    public void whitelistedDoctorReportsTheNamedRecipesSignedAndTheChatIsTold() {
        signIn();
        // A recipe of I001 that the batch does not name, used to show that only the named recipes
        // get signed.
        String other = submit("I001");
        WebOutShowBarActivity web = casePage("R003");
        // a recipe of another consultation: the server refuses, the page hears of it and stays
        batchSign(web, "I001", "R002,");
        waitFor("error", () -> "处方不存在：R002".equals(toast()));
        assertEquals("javascript:signErr('')", lastJs(web));
        assertFalse(web.isFinishing());
        // recipeIds is a comma-terminated list. Naming R003 under I001 succeeds: the page closes,
        // and a sticky event tells the chat which consultation now has a record.
        batchSign(web, "I001", "R003,");
        waitFor("page closes", web::isFinishing);
        assertEquals("I001", EventBus.getDefault().getStickyEvent(SendMenzhenBingliEvent.class).inquiryRecId);
        assertTrue(signed("R003"));
        assertFalse(signed(other));
    }

    @Test
    public void caDoctorSignsTheConsultationsRecipesThroughTheSdk() {
        // With this account and an empty recipeIds, every new recipe of I009 ends up signed, both
        // a and b.
        signIn("13800000002");
        String a = submit("I009"), b = submit("I009");
        WebOutShowBarActivity web = casePage(a);
        batchSign(web, "I009", "");
        waitFor("page closes", web::isFinishing);
        assertEquals("I009", EventBus.getDefault().getStickyEvent(SendMenzhenBingliEvent.class).inquiryRecId);
        assertTrue(signed(a));
        assertTrue(signed(b));
    }

    @Test
    public void caRules_serverRefusalRunsThePagesCallbackMissingCertificateOffersDownload() {
        HomeActivity home = signIn("13800000002");
        String a = submit("I009");
        WebOutShowBarActivity web = casePage(a);
        // another doctor's consultation: no data to sign
        batchSign(web, "I001", "");
        waitFor("error", () -> "问诊记录不存在".equals(toast()));
        assertEquals("javascript:signErr('')", lastJs(web));
        // the doctor cleared the certificate in 处方签名管理: signing offers to fetch it
        click(open(new Intent(home, PrescribeManageActivity.class)), R.id.lay_clearZhengshu);
        batchSign(web, "I009", "");
        idle(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("本地证书不存在，是否去设置？"));
        assertFalse(signed(a));
        // After choosing 去设置, the same batch call signs the recipe and closes the page.
        tap(find(dialog, "去设置"));
        batchSign(web, "I009", "");
        waitFor("signed", web::isFinishing);
        assertTrue(signed(a));
    }

    @Test
    public void certificateManagementFromTheMeTab() {
        HomeActivity home = signIn();
        click(home, R.id.tv_tabMe);
        // Fragment 2 holds the Me tab's page once tv_tabMe is clicked.
        View me = home.getSupportFragmentManager().getFragments().get(2).getView();
        tap(find(me, "处方签名管理"));
        PrescribeManageActivity manage = follow(PrescribeManageActivity.class);
        assertTrue(texts(manage).contains("处方签名管理"));
        // the SDK answers success, which shows nothing
        for (int id : new int[]{R.id.lay_lookCert, R.id.lay_downloadCert, R.id.lay_updaterCert, R.id.lay_rebornPwd, R.id.lay_signSetting, R.id.lay_openMianMi}) {
            click(manage, id);
            idle(20);
        }
        assertNull(toast());
        // Only the two clearing actions show a toast.
        click(manage, R.id.lay_clearZhengshu);
        assertEquals("本地证书已清除", toast());
        click(manage, R.id.lay_clearpwd);
        assertEquals("密码已清除", toast());
    }
}
