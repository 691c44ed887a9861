package com.evlalor.mgd.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.MenuClickMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.model.menu.MenuModel;
import com.evlalor.mgd.presenter.HomeFragPresenter;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.web.WebOutShowBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import java.util.List;

/** Jobs 23-27: the home tab's dashboard, its counters, grid menu, news and unread counts. */
public class HomeJobsTest extends AppHarness {

    /** The double-click guard keeps its last click across tests; this test's clock starts it again. */
    @Before
    public void freshClickGuard() {
        NoDoubleClickUtils.isDoubleClick();
    }

    @Test
    public void job23_dashboardShowsHeaderNewsAndServerCounters() {
        HomeActivity home = signIn();
        View tab = tab(home);
        waitFor("badges", () -> "1".equals(badge(tab, "图文问诊")));
        List<String> t = texts(tab);
        assertTrue(t.containsAll(List.of("王建国", "心血管内科", "最新资讯", "高血压患者的家庭血压监测要点", "冬季心血管疾病预防指南")));
        assertEquals("1", badge(tab, "视频问诊"));
        assertEquals("1", badge(tab, "续方"));
        assertEquals("1", badge(tab, "患者管理"));
        assertEquals("1", badge(tab, "双向转诊"));
        assertEquals("", badge(tab, "排班"));
        int[] before = counters(tab);
        // a patient books a text consultation; the app refreshes the dashboard on its refresh event
        server("patient/inquiry/book", "{\"patientId\":\"P003\",\"type\":\"text\",\"illState\":\"胸闷\"}");
        EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
        waitFor("new badge", () -> "2".equals(badge(tab, "图文问诊")));
        int[] after = counters(tab);
        for (int i = 0; i < 3; i++) assertEquals(before[i] + 1, after[i]);
    }

    @Test
    public void job24_countersOpenTheServiceReportForTheirRange() {
        HomeActivity home = signIn();
        View tab = tab(home);
        int[] ids = {R.id.lay_todayService, R.id.lay_weekService, R.id.lay_monthService};
        String[] types = {"todayService", "weekService", "monthService"};
        for (int i = 0; i < 3; i++) {
            tab.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertEquals(ServiceReportActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("service_type"));
        }
    }

    @Test
    public void job25_eachGridMenuOpensItsScreenOrPage() {
        HomeActivity home = signIn();
        View tab = tab(home);
        String[][] screens = {{"图文问诊", "IM.ImgConsult.ImgConsultMainActivity"}, {"视频问诊", "video.VideoConsultActivity"},
                {"续方", "IM.ImgConsult.ContinuationMainTabActivity"}, {"患者管理", "patientManage.PatientManageActivity"},
                {"配送订单", "billing.BillingRecordMainActivity"}, {"排班", "arrange.ArrangeSetActivity"},
                {"处方查询", "poormedication.PoorMedicationListActivity"}, {"药品检索", "home.DrugListActivity"},
                {"同步门诊", "home.CoopClinicActivity"}};
        for (String[] s : screens) {
            assertEquals(s[0], "com.evlalor.mgd.view." + s[1], tapMenu(tab, s[0]).getComponent().getClassName());
        }
        // the staff's type is "2": the plain referral page
        String[][] pages = {{"双向转诊", "/bothway/bothway"}, {"住院查询", "/hospitalized/list?doctorStaffNo=S001"}, {"手术查询", "/surgery/list"}};
        for (String[] p : pages) {
            assertWeb(tapMenu(tab, p[0]), p[1]);
        }
    }

    @Test
    public void menuRules_disabledTipsWebUrlWinsJuniorStaffReferral() {
        HomeActivity home = signIn();
        MenuModel menu = new MenuModel();
        menu.setKey("disp_twwz");
        menu.setEnableFlag(0);
        menu.setTipMessage("暂未开通");
        MenuClickMethod.MenuCLick(menu, home);
        assertEquals("暂未开通", toast());
        assertNull(nextStarted());
        menu.setEnableFlag(1);
        menu.setWebUrl("/plan/list");
        MenuClickMethod.MenuCLick(menu, home);
        assertWeb(nextStarted(), SConstant.Web_HOST + "/plan/list");
        // a staff of type "1" gets the junior referral page with the staff id
        MySpManger.saveStaffInfoModel(home, "{\"id\":\"S001\",\"type\":\"1\"}");
        menu.setWebUrl("");
        menu.setKey("disp_sxzz");
        MenuClickMethod.MenuCLick(menu, home);
        assertWeb(nextStarted(), "/juniorBothway/bothway?id=S001");
    }

    @Test
    @Config(qualifiers = "xhdpi") // 560 px lies within the scroll range
    public void job26_newsItemFooterAndCompactTitle() {
        HomeActivity home = signIn();
        View tab = tab(home);
        waitFor("news", () -> find(tab, "冬季心血管疾病预防指南") != null);
        tap(find(tab, "冬季心血管疾病预防指南"));
        assertWeb(nextStarted(), SConstant.Web_HOST + "/doc/read?docId=DOC3");
        tap(find(tab, "查看更多"));
        assertEquals(HomeNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        View title = tab.findViewById(R.id.lay_title);
        tab.findViewById(R.id.scroll).scrollTo(0, 600);
        assertEquals(View.VISIBLE, title.getVisibility());
        tab.findViewById(R.id.scroll).scrollTo(0, 100);
        assertEquals(View.GONE, title.getVisibility());
    }

    /** The presenter's clear calls have no caller in the app; they reach the tab through their refresh event. */
    @Test
    public void job27_clearingUnreadCountsRefreshesTheBadges() {
        HomeActivity home = signIn();
        View tab = tab(home);
        waitFor("badges", () -> "1".equals(badge(tab, "续方")) && "1".equals(badge(tab, "双向转诊")));
        HomeFragPresenter presenter = new HomeFragPresenter();
        presenter.clearHomeUnread("1", "1");
        waitFor("renewals read", () -> "".equals(badge(tab, "续方")));
        assertEquals("1", badge(tab, "双向转诊"));
        assertEquals("1", badge(tab, "图文问诊"));
        presenter.clearUnread_dualReferral();
        waitFor("referrals read", () -> "".equals(badge(tab, "双向转诊")));
    }

    static View tab(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static int[] counters(View tab) {
        int[] ids = {R.id.tv_todayService, R.id.tv_weekService, R.id.tv_monthService};
        int[] out = new int[3];
        for (int i = 0; i < 3; i++) out[i] = Integer.parseInt(((TextView) tab.findViewById(ids[i])).getText().toString());
        return out;
    }

    /** The badge a grid tile shows, "" when hidden. */
    private static String badge(View tab, String title) {
        TextView b = ((View) find(tab, title).getParent()).findViewById(R.id.badview_imgType);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private static Intent tapMenu(View tab, String title) {
        ((View) find(tab, title).getParent()).findViewById(R.id.img_menu).performClick();
        return nextStarted();
    }

    static void assertWeb(Intent i, String url) {
        assertEquals(WebOutShowBarActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("Intent_URl"));
        assertTrue(i.getBooleanExtra("isShowToolBar", false));
    }

    /** The first shown TextView with the text, or null. */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest enclosing one that takes clicks. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(50);
    }
}
