/*
 * Drives the signed-in home tab through the shared harness and checks its views and the intents it
 * starts. Each test signs in fresh, and `tab()` then takes the view of the first fragment. Private
 * helpers read tile badges, the three service counters, the chart's bars and labels, and the drug
 * rows, so the tests can compare them with the server's seeded data. Data is changed on the server
 * with `server(...)`, and an event posted on EventBus makes the tab reload. A null from
 * `nextStarted()` is read as nothing having opened.
 */
package com.evlalor.mgd.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.MenuClickMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.CoopClinicEvent;
import com.evlalor.mgd.event.FixVideoInquiryPosEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.model.menu.MenuModel;
import com.evlalor.mgd.presenter.HomeFragPresenter;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.web.WebOutShowBarActivity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** The home tab (dashboard, counters, grid menu, news, unread counts), the service report, news, drugs and cooperation. */
public class HomeJobsTest extends AppHarness {

    @Test
    public void dashboardShowsHeaderNewsAndServerCounters() {
        HomeActivity home = signIn();
        View tab = tab(home);
        // Waits for the "图文问诊" badge to read 1, so the server's counts are bound before any text
        // or badge is read.
        waitFor("badges", () -> "1".equals(badge(tab, "图文问诊")));
        List<String> t = texts(tab);
        assertTrue(t.containsAll(List.of("王建国", "心血管内科", "最新资讯", "高血压患者的家庭血压监测要点", "冬季心血管疾病预防指南")));
        // Each of these four tiles starts with one unread item. A tile whose badge is hidden, such
        // as "排班", is reported as "".
        for (String title : List.of("视频问诊", "续方", "患者管理", "双向转诊")) assertEquals(title, "1", badge(tab, title));
        assertEquals("", badge(tab, "排班"));
        // `img_tag` sits in the same parent as the tile's title. It must be visible both before
        // and after the refresh.
        assertEquals(View.VISIBLE, ((View) find(tab, "配送订单").getParent()).findViewById(R.id.img_tag).getVisibility());
        // Takes today, week and month before the server changes, so the check below is relative
        // rather than tied to seeded totals.
        int[] before = counters(tab);
        // a patient books a text consultation and a second prescription is rejected; the app refreshes on its event
        server("patient/inquiry/book", "{\"patientId\":\"P003\",\"type\":\"text\",\"illState\":\"胸闷\"}");
        server("admin/recipe/check", "{\"recipeId\":\"R003\",\"pass\":\"0\",\"reason\":\"剂量过大\"}");
        // A sticky post is also delivered to subscribers that register later, so the tab gets it
        // whatever its lifecycle state.
        EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
        // The badge moving from 1 to 2 shows the reload has landed; only then are the counters
        // read again.
        waitFor("new badge", () -> "2".equals(badge(tab, "图文问诊")));
        int[] after = counters(tab);
        // Each counter must rise by exactly one. For example, 3/10/25 must become 4/11/26.
        for (int i = 0; i < 3; i++) assertEquals(before[i] + 1, after[i]);
        assertEquals(View.VISIBLE, ((View) find(tab, "配送订单").getParent()).findViewById(R.id.img_tag).getVisibility());
    }

    @Test
    public void eachGridMenuOpensItsScreenOrPage() {
        HomeActivity home = signIn();
        View tab = tab(home);
        // Each pair is a tile title and an activity class name relative to `com.evlalor.mgd.view`;
        // the loop below adds that package.
        String[][] screens = {{"图文问诊", "IM.ImgConsult.ImgConsultMainActivity"}, {"视频问诊", "video.VideoConsultActivity"},
                {"续方", "IM.ImgConsult.ContinuationMainTabActivity"}, {"患者管理", "patientManage.PatientManageActivity"},
                {"配送订单", "billing.BillingRecordMainActivity"}, {"排班", "arrange.ArrangeSetActivity"},
                {"处方查询", "poormedication.PoorMedicationListActivity"}, {"药品检索", "home.DrugListActivity"},
                {"同步门诊", "home.CoopClinicActivity"}};
        for (String[] s : screens) {
            // The tile title is the assertion message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals(s[0], "com.evlalor.mgd.view." + s[1], tapMenu(tab, s[0]).getComponent().getClassName());
        }
        // the staff's type is "2": the plain referral page
        String[][] pages = {{"双向转诊", "/bothway/bothway"}, {"住院查询", "/hospitalized/list?doctorStaffNo=S001"}, {"手术查询", "/surgery/list"}};
        for (String[] p : pages) {
            // `assertWeb` checks the web activity, the exact URL extra, and that the toolbar flag
            // is true.
            assertWeb(tapMenu(tab, p[0]), p[1]);
        }
    }

    @Test
    public void menuRules_disabledTipsWebUrlWinsJuniorStaffReferral() {
        HomeActivity home = signIn();
        // Builds a menu item by hand, so `MenuClickMethod` is tested without a grid tile.
        MenuModel menu = new MenuModel();
        menu.setKey("disp_twwz");
        menu.setEnableFlag(0);
        menu.setTipMessage("暂未开通");
        // With `enableFlag` 0, the click only shows the item's tip as a toast and starts nothing.
        MenuClickMethod.MenuCLick(menu, home);
        assertEquals("暂未开通", toast());
        assertNull(nextStarted());
        menu.setEnableFlag(1);
        menu.setWebUrl("/plan/list");
        MenuClickMethod.MenuCLick(menu, home);
        // With the item enabled and a `webUrl` set, the page opened is `Web_HOST` plus that path,
        // even though the key names a native tile.
        assertWeb(nextStarted(), SConstant.Web_HOST + "/plan/list");
        // a staff of type "1" gets the junior referral page with the staff id
        MySpManger.saveStaffInfoModel(home, "{\"id\":\"S001\",\"type\":\"1\"}");
        // Clearing `webUrl` lets the key choose the target again; with staff type "1", the
        // referral key opens the junior page.
        menu.setWebUrl("");
        menu.setKey("disp_sxzz");
        MenuClickMethod.MenuCLick(menu, home);
        assertWeb(nextStarted(), "/juniorBothway/bothway?id=S001");
    }

    @Test
    @Config(qualifiers = "xhdpi") // 560 px lies within the scroll range
    public void newsItemFooterAndCompactTitle() {
        HomeActivity home = signIn();
        View tab = tab(home);
        // The news list loads asynchronously, so the item is polled for before it is tapped.
        waitFor("news", () -> find(tab, "冬季心血管疾病预防指南") != null);
        tap(find(tab, "冬季心血管疾病预防指南"));
        // A news item opens the web reader on `Web_HOST` with its `docId`.
        assertWeb(nextStarted(), SConstant.Web_HOST + "/doc/read?docId=DOC3");
        tap(find(tab, "查看更多"));
        assertEquals(HomeNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        View title = tab.findViewById(R.id.lay_title);
        // Scrolling past the threshold shows the compact title bar. Scrolling back to 100 hides it
        // with `GONE`, not `INVISIBLE`.
        tab.findViewById(R.id.scroll).scrollTo(0, 600);
        assertEquals(View.VISIBLE, title.getVisibility());
        tab.findViewById(R.id.scroll).scrollTo(0, 100);
        assertEquals(View.GONE, title.getVisibility());
    }

    /** The presenter's clear calls have no caller in the app; they reach the tab through their refresh event. */
    @Test
    public void clearingUnreadCountsRefreshesTheBadges() {
        HomeActivity home = signIn();
        View tab = tab(home);
        waitFor("badges", () -> "1".equals(badge(tab, "续方")) && "1".equals(badge(tab, "双向转诊")));
        HomeFragPresenter presenter = new HomeFragPresenter();
        // With ("1", "1"), only the renewal badge clears; the referral and text-consult badges
        // stay at 1, as asserted next.
        presenter.clearHomeUnread("1", "1");
        waitFor("renewals read", () -> "".equals(badge(tab, "续方")));
        assertEquals("1", badge(tab, "双向转诊"));
        assertEquals("1", badge(tab, "图文问诊"));
        // The referral badge has its own clear call, and it empties only that badge.
        presenter.clearUnread_dualReferral();
        waitFor("referrals read", () -> "".equals(badge(tab, "双向转诊")));
    }

    @Test
    public void countersOpenTheServiceReportChartingEachDayOfTheirRange() {
        HomeActivity home = signIn();
        View tab = tab(home);
        waitFor("badges", () -> "1".equals(badge(tab, "图文问诊")));
        int[] ids = {R.id.lay_todayService, R.id.lay_weekService, R.id.lay_monthService};
        String[] types = {"todayService", "weekService", "monthService"};
        LocalDate today = LocalDate.now();
        // Ranges run from today, from this week's Monday, and from the 1st of the month. On a
        // Wednesday the 15th of a 30-day month, the week has 3 bars (13th to 15th) and the month
        // has 30.
        LocalDate[] from = {today, today.with(DayOfWeek.MONDAY), today.withDayOfMonth(1)};
        // The week range ends today, but the month range runs to the month's last day, so future
        // days get bars too.
        LocalDate[] to = {today, today, today.withDayOfMonth(today.lengthOfMonth())};
        for (int i = 0; i < 3; i++) {
            // Each counter's layout opens the report with its own `service_type` extra.
            tab.findViewById(ids[i]).performClick();
            ServiceReportActivity report = follow(ServiceReportActivity.class);
            assertEquals(types[i], report.getIntent().getStringExtra("service_type"));
            // `bars()` returns null until the chart has data, which marks the query's answer.
            waitFor("chart", () -> bars(report) != null);
            assertTrue(texts(report).containsAll(List.of("服务报表", from[i].toString(), to[i].toString())));
            List<BarEntry> bars = bars(report);
            // There is one bar per day, both ends included: `DAYS.between` + 1, so a one-day range
            // gives 1.
            assertEquals((int) ChronoUnit.DAYS.between(from[i], to[i]) + 1, bars.size());
            // The first x-axis label is the start day formatted as `MM-dd`.
            assertEquals(from[i].format(DateTimeFormatter.ofPattern("MM-dd")), labels(report)[0]);
            float sum = 0;
            for (Entry e : bars) sum += e.getY();
            // the days' counts add up to the counter the report was opened from
            assertEquals(counters(tab)[i], (int) sum);
            List<Entry> line = ((CombinedChart) report.findViewById(R.id.chart1)).getData().getLineData().getDataSets().get(0).getValues();
            // The line data set's last point must equal the last bar's height.
            assertEquals(bars.get(bars.size() - 1).getY(), line.get(line.size() - 1).getY(), 0);
        }
    }

    @Test
    public void reportPickers_startAfterEndToastsEqualOrEarlierRequeries() {
        signIn();
        LocalDate today = LocalDate.now();
        // Opened directly with the today type, so start and end both show today.
        ServiceReportActivity report = open(new Intent(RuntimeEnvironment.getApplication(), ServiceReportActivity.class)
                .putExtra("service_type", "todayService"));
        waitFor("chart", () -> bars(report) != null);
        pick(report.findViewById(R.id.tv_StartTime), today.plusDays(1));
        // A start date after the end date is refused with a toast, and the start text stays at
        // today.
        assertEquals("开始日期不能大于结束日期哦", toast());
        assertEquals(today.toString(), ((TextView) report.findViewById(R.id.tv_StartTime)).getText().toString());
        pick(report.findViewById(R.id.tv_StartTime), today.minusDays(2));
        // Moving the start back two days queries again: today-2 to today gives 3 bars.
        waitFor("three days", () -> bars(report).size() == 3);
        pick(report.findViewById(R.id.tv_EndTime), today.minusDays(2));
        // An end date equal to the start is allowed and gives a single bar labelled with that day.
        waitFor("one day", () -> bars(report).size() == 1);
        assertEquals(today.minusDays(2).format(DateTimeFormatter.ofPattern("MM-dd")), labels(report)[0]);
    }

    @Test
    public void industryNewsListsDocsAndOpensOne() {
        HomeActivity home = signIn();
        View tab = tab(home);
        waitFor("news", () -> find(tab, "查看更多") != null);
        tap(find(tab, "查看更多"));
        HomeNewsActivity news = follow(HomeNewsActivity.class);
        waitFor("docs", () -> find(news.getWindow().getDecorView(), "互联网医院处方流转管理办法解读") != null);
        assertTrue(texts(news).containsAll(List.of("行业资讯", "高血压患者的家庭血压监测要点", "冬季心血管疾病预防指南",
                LocalDate.now().minusDays(4).toString())));
        tap(find(news.getWindow().getDecorView(), "互联网医院处方流转管理办法解读"));
        // Tapping a doc opens the same web reader as on the tab, with its own `docId`.
        assertWeb(nextStarted(), SConstant.Web_HOST + "/doc/read?docId=DOC2");
    }

    @Test
    public void drugLookupInPinyinOrderWithLetterBarAndSearch() {
        HomeActivity home = signIn();
        DrugListActivity drugs = open(tapMenu(tab(home), "药品检索"));
        RecyclerView list = drugs.findViewById(R.id.head_recycleView);
        // The adapter counts drugs only, not headers: 6 items.
        waitFor("drugs", () -> list.getAdapter().getItemCount() == 6);
        // Prices are shown with "￥" and two decimals.
        assertTrue(texts(drugs).contains("￥15.60"));
        // Drugs are grouped by spell initial, and the first row of each group shows a letter
        // header. Six drugs in five groups give 11 entries.
        assertEquals(List.of("A", "阿司匹林肠溶片", "阿托伐他汀钙片", "B", "苯磺酸氨氯地平片", "J", "酒石酸美托洛尔片",
                "X", "缬沙坦胶囊", "Y", "盐酸二甲双胍片"), rows(list));
        // scrolled to the end, the letter bar's A jumps back to the A group
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // `rows()` scrolled to the last item, so the first visible row is past 0.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        View bar = drugs.findViewById(R.id.side_bar);
        // Touches the side bar at x=1 and y = half of height/27, the middle of the first of 27
        // equal slices from the top.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 0.5f / 27, 0));
        idle(50);
        // The touched letter appears in the `tv_dialog` overlay, and the list jumps so the A
        // group's first row is at position 0.
        assertEquals("A", ((TextView) drugs.findViewById(R.id.tv_dialog)).getText().toString());
        assertEquals(0, lm.findFirstVisibleItemPosition());
        // search by name, then by spell code in lower case
        type(drugs, R.id.et_search, "阿");
        // Search by a character keeps the group header together with the matching rows.
        assertEquals(List.of("A", "阿司匹林肠溶片", "阿托伐他汀钙片"), rows(list));
        type(drugs, R.id.et_search, "xst");
        // A lower-case spell code matches as well.
        assertEquals(List.of("X", "缬沙坦胶囊"), rows(list));
    }

    @Test
    public void cooperationTabsListsDatesAndItems() {
        HomeActivity home = signIn();
        // Posted before the activity exists; being sticky, it is still delivered when the screen
        // subscribes.
        EventBus.getDefault().postSticky(new FixVideoInquiryPosEvent("1"));
        CoopClinicActivity coop = open(tapMenu(tab(home), "同步门诊"));
        ViewPager pager = coop.findViewById(R.id.viewPager_main);
        // a tab event posted before the screen opened picks its tab too
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Fragment 0 of the pager holds the pending and active records.
        View going = coop.getSupportFragmentManager().getFragments().get(0).getView();
        // pending and active records
        waitFor("in progress", () -> find(going, "吴芳") != null);
        assertTrue(texts(coop).containsAll(List.of("协作门诊", "周平", "待协作", "吴芳", "协作中")));
        // The finished record is not listed among the pending and active ones.
        assertNull(find(going, "郑军"));
        // the cooperation platform is never authorised, so an item opens nothing
        tap(find(going, "周平"));
        assertNull(nextStarted());
        // the events pick the tab
        EventBus.getDefault().postSticky(new FixVideoInquiryPosEvent("1"));
        idle(50);
        assertEquals(1, pager.getCurrentItem());
        // finished records of the last 3 months; the dates re-query
        View done = coop.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor("finished", () -> find(done, "郑军") != null);
        // The finished list's start date defaults to three months before today.
        assertEquals(LocalDate.now().minusMonths(3).toString(), ((TextView) done.findViewById(R.id.tv_StartTime)).getText().toString());
        pick(done.findViewById(R.id.tv_StartTime), LocalDate.now().plusDays(1));
        // The date check here uses the same toast as the service report.
        assertEquals("开始日期不能大于结束日期哦", toast());
        pick(done.findViewById(R.id.tv_StartTime), LocalDate.now().minusDays(10));
        // Narrowing the start to 10 days back queries again; the finished record falls outside,
        // and the empty text shows.
        waitFor("none since", () -> find(done, "暂无数据") != null);
        assertNull(find(done, "郑军"));
        EventBus.getDefault().postSticky(new CoopClinicEvent());
        idle(50);
        // `CoopClinicEvent` moves the pager back to tab 0.
        assertEquals(0, pager.getCurrentItem());
    }

    private static View tab(HomeActivity home) {
        // Relies on the home fragment being first in the manager's list.
        return home.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static int[] counters(View tab) {
        int[] ids = {R.id.tv_todayService, R.id.tv_weekService, R.id.tv_monthService};
        int[] out = new int[3];
        // Parses each counter's text as an int; a non-numeric value would throw
        // `NumberFormatException`.
        for (int i = 0; i < 3; i++) out[i] = Integer.parseInt(((TextView) tab.findViewById(ids[i])).getText().toString());
        return out;
    }

    /** The badge a grid tile shows, "" when hidden. */
    private static String badge(View tab, String title) {
        // The badge shares a parent with the tile's title, so it is found from the title's parent.
        TextView b = ((View) find(tab, title).getParent()).findViewById(R.id.badview_imgType);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private static Intent tapMenu(View tab, String title) {
        tapGridMenu(tab, title);
        // Returns whatever intent the tap started, or null if none was started.
        return nextStarted();
    }

    private static void assertWeb(Intent i, String url) {
        assertEquals(WebOutShowBarActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("Intent_URl"));
        assertTrue(i.getBooleanExtra("isShowToolBar", false));
    }

    private static List<BarEntry> bars(ServiceReportActivity report) {
        CombinedData data = ((CombinedChart) report.findViewById(R.id.chart1)).getData();
        // Null until the chart has data; otherwise the values of the first bar data set, one per
        // day.
        return data == null ? null : data.getBarData().getDataSets().get(0).getValues();
    }

    private static String[] labels(ServiceReportActivity report) {
        // The formatter's value array holds the x labels, with index 0 as the range's first day.
        return ((CombinedChart) report.findViewById(R.id.chart1)).getXAxis().getValueFormatter().getValues();
    }

    /** Each row's letter header (where shown) and drug name, scrolling the list row by row as a user does. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near the screen, so each position is scrolled into view
            // before `findViewByPosition`; otherwise it could return null.
            lm.scrollToPosition(i);
            idle(10);
            View row = lm.findViewByPosition(i);
            TextView header = row.findViewById(R.id.tv_header);
            // Only a group's first row shows its header, so each letter is added once.
            if (header.getVisibility() == View.VISIBLE) out.add(header.getText().toString());
            out.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }
}
