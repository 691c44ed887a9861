/*
 * Robolectric tests that drive the doctor's service-management screens against the harness's
 * seeded server: switching services off and on with their dialogs, the video service's per-date
 * source numbers, the slot length setting, weekday schedule templates and the week overview.
 * Helpers reach a screen either by starting an intent directly (screen, intent) or by tapping
 * through from the Me tab (services, sources), then find views by their shown text and walk up the
 * parents to the enclosing row or clickable view. Several tests first change server state through
 * control calls or a patient booking (close, bookVideo, deleteArrange) and then read it back on a
 * freshly opened screen. Expected slot texts come from the SLOT table, indexed by weekday.
 */
package com.evlalor.mgd.view.serviceManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.localctrl.ArrangeManageCtrl;
import com.evlalor.mgd.common.localctrl.ServeManageCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.view.arrange.ArrangeSetActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.widget.LoopView.WheelView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Service management, source numbers, slot length, schedule templates and my schedule. */
public class ServiceManageJobsTest extends AppHarness {

    /** The seeded video service's slots by weekday (templates 09-11, 14-17, 19-23:30 at 30 minutes). */
    private static final String[] SLOT = {"09:00 - 11:00", "14:00 - 17:00", "09:00 - 11:00", "14:00 - 17:00", "09:00 - 11:00", "19:00 - 23:30", "19:00 - 23:30"};

    private static NewServiceManageActivity screen() {
        // Starts the service screen by intent instead of going through the home tab, then waits
        // because the service list fills asynchronously; the video row's name is the sign that the
        // list is there.
        NewServiceManageActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewServiceManageActivity.class));
        waitFor("services", () -> texts(a).contains("视频问诊"));
        return a;
    }

    /** Read back: whether a fresh service screen shows the service switched on. */
    private static boolean on(String service) {
        // A whole new screen is built, so the switch state reflects what the server now reports
        // rather than the widget that was just tapped.
        return ((SwitchButton) row(screen(), service).findViewById(R.id.sb_service)).isChecked();
    }

    private static NewServiceManageActivity services() {
        // Signs in and walks the same path a user takes: the Me tab, then its service-management
        // row, then the screen that this row starts.
        HomeActivity home = signIn();
        click(home, R.id.tv_tabMe);
        click(home, R.id.lay_serviceManage);
        NewServiceManageActivity a = follow(NewServiceManageActivity.class);
        waitFor("services", () -> texts(a).contains("视频问诊"));
        return a;
    }

    /** My source numbers of the video service, as its row's 号源管理 opens them. */
    private static SourceNumManageActivity sources() {
        NewServiceManageActivity s = services();
        // Only the video row has a visible sources button; servicesWithPricesAndTheVideoRowButtons
        // checks that the image/text row hides it.
        row(s, "视频问诊").findViewById(R.id.tv_manage_source).performClick();
        SourceNumManageActivity a = follow(SourceNumManageActivity.class);
        // the slot length answers apart from the dates and their sources
        waitFor("sources", () -> texts(a).contains(slot(0)) && ((TextView) a.findViewById(R.id.tv_time)).length() > 0);
        return a;
    }

    private static String slot(int day) {
        // getValue numbers Monday as 1 through Sunday as 7, so the index runs from 0 to 6 for any
        // day offset. For example, if today is Thursday and day is 2, the date falls on Saturday
        // (value 6), the index is 5 and the slot is "19:00 - 23:30".
        return SLOT[LocalDate.now().plusDays(day).getDayOfWeek().getValue() - 1];
    }

    /** The screen an intent opens, with its department and service. */
    private static String ids(Intent i) {
        // The regex drops everything up to the last dot of the short class name, so
        // ".view.serviceManage.SourceNumManageActivity" becomes "SourceNumManageActivity". The
        // result reads like "SourceNumManageActivity|D01|2", and an absent extra appears as
        // "null".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + "|" + i.getStringExtra(SConstant.deptId) + "|" + i.getStringExtra(SConstant.inquiryId);
    }

    private static Intent intent(Class<?> screen) {
        // D01 and 2 are the same department and service ids that the video row passes on in
        // servicesWithPricesAndTheVideoRowButtons, so a screen opened this way behaves like one
        // reached from that row.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(SConstant.deptId, "D01").putExtra(SConstant.inquiryId, "2");
    }

    /** The service row (of the inner list) that shows the name. */
    private static View row(Activity a, String name) {
        View v = find(a.getWindow().getDecorView(), name);
        while (((View) v.getParent()).getId() != R.id.recyclerview_inner) v = (View) v.getParent();
        return v;
    }

    /** Taps the text where a user taps it: its nearest clickable view. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The short idle lets the work that the click posts, such as a dialog or a started screen,
        // run before the caller checks for it.
        idle(50);
    }

    /** Whether the latest dialog shows a text with that part. */
    private static boolean dialog(String part) {
        idle(50);
        // The check looks at the most recently created dialog only, and a part match is enough.
        // Texts that are longer than the part, or that hold a list, still count.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part));
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(50);
    }

    /** Turns the wheels to from:00 and to:00, each let go as a finger does. */
    private static void times(Activity a, int from, int to) {
        // The four wheels are set in this order: start hour, start minute, end hour, end minute.
        // The minute wheels always go to index 0.
        int[] ids = {R.id.wv_startHour, R.id.wv_startMinute, R.id.wv_endHour, R.id.wv_endMinute}, at = {from, 0, to, 0};
        for (int i = 0; i < 4; i++) {
            WheelView w = a.findViewById(ids[i]);
            // The scroll offset is the target index times the height of one wheel item. For
            // example, from = 6 scrolls the start-hour wheel down by six item heights, which lands
            // on 06 if the wheel's items start at 00.
            w.scrollTo(0, at[i] * ((ViewGroup) w.getChildAt(0)).getChildAt(0).getHeight());
            // A bare ACTION_UP ends the drag the way a lifted finger does, so the wheel settles
            // and reports its selection; the 200 ms idle lets it settle before the next wheel
            // turns.
            w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            idle(200);
        }
    }

    /** A patient books a video consultation (the first free slot); its date. */
    private static String bookVideo() {
        // The booking response carries the reservation date and time, and its first ten characters
        // are the date in the same yyyy-MM-dd form that LocalDate.toString prints, so the result
        // can be compared with dates built in the tests.
        return JSONObject.parseObject(server("patient/inquiry/book", "{\"patientId\":\"P003\",\"type\":\"video\",\"illState\":\"心慌\"}"))
                .getString("reservationTime").substring(0, 10);
    }

    private static void close(String service) {
        // Stops the given service ("1" for image/text, "2" for video, going by the rows these
        // tests tap afterwards) straight through the control class, so a test can begin with that
        // service switched off.
        call(c -> ServeManageCtrl.activeInquiry("D01", service, "外出进修", "0", "", c));
    }

    @Test
    public void servicesWithPricesAndTheVideoRowButtons() {
        NewServiceManageActivity a = services();
        List<String> t = texts(a);
        // Entries 3 to 6 of the screen's texts are the department, then the image/text service
        // with its label and price; the entries before them are not checked.
        assertEquals(List.of("心血管内科", "图文问诊", "价格：", "￥20.00"), t.subList(3, 7));
        assertTrue(t.containsAll(List.of("视频问诊", "￥50.00", "号源管理", "排班管理")));
        assertFalse(t.contains("开通服务后可管理"));
        assertEquals(View.GONE, row(a, "图文问诊").findViewById(R.id.tv_manage_source).getVisibility());
        row(a, "视频问诊").findViewById(R.id.tv_manage_source).performClick();
        Intent src = nextStarted();
        // hasArrange is appended to the ids so that one assertion covers the screen, both ids and
        // the flag that says a schedule exists.
        assertEquals("SourceNumManageActivity|D01|2true", ids(src) + src.getStringExtra("hasArrange"));
        row(a, "视频问诊").findViewById(R.id.tv_manage_arrange).performClick();
        assertEquals("ManageArrangeActivity|D01|2", ids(nextStarted()));
    }

    @Test
    public void switchOffAsksAReasonCancelTurnsItBack() {
        NewServiceManageActivity a = services();
        SwitchButton text = row(a, "图文问诊").findViewById(R.id.sb_service);
        // Switching a service off does not act at once; a dialog first asks for the reason that is
        // sent to patients, and cancelling it leaves the switch on.
        text.performClick();
        assertTrue(dialog("自动退费给患者，请告知患者原因："));
        dialogClick(R.id.dialog_cancel);
        assertTrue(text.isChecked());
        row(a, "视频问诊").findViewById(R.id.sb_service).performClick();
        // Confirming with an empty reason only shows a toast and keeps the dialog open; the reason
        // typed next is what lets the second confirm go through.
        dialogClick(R.id.dialog_confirm);
        assertEquals("请输入停诊原因", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("外出进修");
        dialogClick(R.id.dialog_confirm);
        assertTrue(texts(a).contains("开通服务后可管理"));
        assertFalse(row(a, "视频问诊").findViewById(R.id.tv_manage_source).isEnabled());
        // The disabled sources button shows the local change, while on() confirms on a fresh load
        // that the server also stored the service as off.
        assertFalse(on("视频问诊"));
    }

    @Test
    public void switchOnWithTemplatesGeneratesSourcesFromTheChosenDate() {
        signIn();
        close("2");
        NewServiceManageActivity a = services();
        row(a, "视频问诊").findViewById(R.id.sb_service).performClick();
        // The start-date list is expected to offer dates from two days ahead; both that date and
        // six days ahead are checked as shown.
        String from = LocalDate.now().plusDays(2).toString();
        // the templates (the list scrolls) and a week of start dates
        assertTrue(dialog("已存在如下排班记录") && dialog("09:00-11:00") && dialog(from) && dialog(LocalDate.now().plusDays(6).toString()));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), from).performClick();
        dialogClick(R.id.dialog_confirm);
        assertFalse(texts(a).contains("开通服务后可管理"));
        // read back: sources open from the chosen date on, the days before stay stopped
        SourceNumManageActivity src = open(intent(SourceNumManageActivity.class).putExtra("hasArrange", "true"));
        waitFor("sources", () -> texts(src).contains(slot(0)));
        assertTrue(texts(src).contains("已停诊"));
        // substring(5) turns yyyy-MM-dd into the MM-dd form used by the date tabs.
        tap(src, from.substring(5));
        // The stop button shows only for a source that is open, so finding it proves the chosen
        // date was opened.
        waitFor("open source", () -> texts(src).contains("停诊"));
        assertTrue(texts(src).contains(slot(2)));
    }

    @Test
    public void switchOnCancelledOrWithoutTemplates() {
        signIn();
        close("1");
        close("2");
        NewServiceManageActivity a = services();
        // image/text opens at once, without a dialog
        row(a, "图文问诊").findViewById(R.id.sb_service).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        // Switching image/text back on creates no dialog, or at least none that stays shown.
        assertTrue(none == null || !none.isShowing());
        row(a, "视频问诊").findViewById(R.id.sb_service).performClick();
        // Closing the template dialog without choosing still leaves the video service on, as the
        // fresh read-back below shows.
        dialogClick(R.id.dialog_close);
        assertTrue(on("图文问诊"));
        assertTrue(on("视频问诊"));
        // without templates the service opens and the doctor is offered scheduling
        close("2");
        for (int i = 1; i <= 7; i++) {
            // The copy into id gives the lambda an effectively final value. TP1 to TP7 are deleted
            // so that the video service has no templates left.
            String id = "TP" + i;
            call(c -> ArrangeManageCtrl.deleteArrange(id, c));
        }
        a = screen();
        row(a, "视频问诊").findViewById(R.id.sb_service).performClick();
        assertTrue(dialog("是否立刻排班？"));
        dialogClick(R.id.dialog_confirm);
        Intent arrange = nextStarted();
        // EnterFlag marks that the schedule screen was opened to add a schedule; it is checked
        // together with the ids.
        assertEquals("ManageArrangeActivity|D01|2ArrangeListToAdd", ids(arrange) + arrange.getStringExtra("EnterFlag"));
        assertTrue(on("视频问诊"));
    }

    @Test
    public void sourceNumbersOfEachDate() {
        SourceNumManageActivity src = sources();
        List<String> t = texts(src);
        assertTrue(t.containsAll(List.of("我的号源", "排班管理", "每个号源时长：", "30", "分钟", "停诊", "添加临时号源")));
        // Seven date tabs are expected, today and the next six days, each shown as MM-dd.
        for (int i = 0; i < 7; i++) assertTrue(t.contains(LocalDate.now().plusDays(i).toString().substring(5)));
        // The slots repeat on Saturday and Sunday only, so k becomes 2 only when today is
        // Saturday: Sunday's text would equal today's, and Monday's differs. Otherwise tomorrow is
        // used. This lets the wait tell the new day apart by a text that today's list lacks.
        int k = slot(1).equals(slot(0)) ? 2 : 1;
        tap(src, LocalDate.now().plusDays(k).toString().substring(5));
        waitFor("that day", () -> texts(src).contains(slot(k)) && !texts(src).contains(slot(0)));
        // Choosing a date only reloads the list in place; no other screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void withoutScheduleTheHintLeadsToAddingOne() {
        signIn();
        open(intent(SourceNumManageActivity.class));
        HintNoArrangeDialogActivity hint = follow(HintNoArrangeDialogActivity.class);
        // The hint receives today's date as the date it was asked about.
        assertEquals(LocalDate.now().toString(), hint.getIntent().getStringExtra("SourceDate"));
        assertTrue(dialog("您还没有设置排班"));
        dialogClick(R.id.dialog_confirm);
        assertTrue(hint.isFinishing());
        follow(ManageArrangeActivity.class);
        idle(800);
        // The schedule screen reached through the hint is expected to go on to the add-template
        // screen by itself, after giving it 800 ms.
        assertEquals("AddArrangeActivity|D01|2", ids(nextStarted()));
    }

    @Test
    public void stopAnOpenSourceWithItsBuyers() {
        String date = bookVideo();
        SourceNumManageActivity src = sources();
        // other is a date with no booking: tomorrow if the patient was booked for today, otherwise
        // today.
        String other = LocalDate.now().plusDays(date.equals(LocalDate.now().toString()) ? 1 : 0).toString();
        tap(src, other.substring(5));
        idle(500);
        // Tapping the stop button on the unbooked date asks a different question than on the
        // booked date, which is why both dates are visited.
        tap(src, "停诊");
        waitFor("stop dialog", () -> dialog("该号源暂无人购买"));
        dialogClick(R.id.dialog_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(src, date.substring(5));
        idle(500);
        tap(src, "停诊");
        waitFor("stop dialog", () -> dialog("该号源已有{1}人购买，如果停诊将取消订单"));
        dialogClick(R.id.dialog_confirm);
        // As with switching a service off, stopping needs a typed reason before the second confirm
        // takes effect.
        assertEquals("请输入停诊原因", toast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("临时手术");
        dialogClick(R.id.dialog_confirm);
        waitFor("stopped", () -> texts(src).contains("已停诊"));
    }

    @Test
    public void sourceButtonsAndAddingATemporarySource() {
        SourceNumManageActivity src = sources();
        click(src, R.id.lay_modifySourceNum);
        assertEquals("SetSourceNumTimeActivity|D01|2", ids(nextStarted()));
        click(src, R.id.rightToolbarTtitle);
        assertEquals("ManageArrangeActivity|D01|2", ids(nextStarted()));
        click(src, R.id.tv_toAddSourceNum);
        Intent i = nextStarted();
        // The temporary source is added for the date that is currently selected, which is today
        // after the screen opens.
        assertEquals("AddSourceNumActivity|D01|2" + LocalDate.now(), ids(i) + i.getStringExtra("SourceDate"));
        AddSourceNumActivity add = open(i);
        waitFor("preview", () -> texts(add).contains("08:30-09:00"));
        // Before the wheels move, the preview shows the default 08:00 to 09:00 range, split into
        // 30-minute slots.
        assertTrue(texts(add).containsAll(List.of("号源日期：" + LocalDate.now(), "根据单号源时长(30分钟)，将生成以下号源：", "08:00-08:30")));
        times(add, 6, 7);
        // 06:00 to 07:00 at 30 minutes gives exactly two slots, and the default 08:00 slot is gone
        // from the preview.
        assertTrue(texts(add).containsAll(List.of("06:00-06:30", "06:30-07:00")) && !texts(add).contains("08:00-08:30"));
        click(add, R.id.rightToolbarTtitle);
        waitFor("added", add::isFinishing);
        assertEquals("加号成功", toast());
        // Back on the sources screen, the new range appears as one entry with its slot count, 60 /
        // 30 = 2.
        waitFor("new source", () -> texts(src).containsAll(List.of("06:00 - 07:00", "(2个号）")));
    }

    @Test
    public void slotLengthAtLeastTenMinutesShownOnTheSourceScreen() {
        SourceNumManageActivity src = sources();
        click(src, R.id.lay_modifySourceNum);
        SetSourceNumTimeActivity set = follow(SetSourceNumTimeActivity.class);
        TextView edit = set.findViewById(R.id.edit_time);
        waitFor("interval", () -> "30".equals(edit.getText().toString()));
        // A value under ten typed as "05" is refused at once and the field is cleared.
        type(set, R.id.edit_time, "05");
        assertEquals("号源时长不能少于10分钟", toast());
        assertEquals("", edit.getText().toString());
        idle(1000);
        click(set, R.id.rightToolbarTtitle);
        // Saving with the field left empty asks for a length instead of saving.
        assertEquals("请设置号源时长", toast());
        type(set, R.id.edit_time, "5");
        idle(1000);
        click(set, R.id.rightToolbarTtitle);
        // Typed as "5", the same value stays in the field and is refused only at saving, with the
        // screen left open.
        assertEquals("号源时长不能少于10分钟", toast());
        assertFalse(set.isFinishing());
        type(set, R.id.edit_time, "20");
        idle(1000);
        click(set, R.id.rightToolbarTtitle);
        waitFor("saved", set::isFinishing);
        // The sources screen, still open underneath, shows the new length after the save.
        waitFor("new length", () -> "20".equals(((TextView) src.findViewById(R.id.tv_time)).getText().toString()));
    }

    @Test
    public void templatesByWeekdayDeleteAndAdd() {
        signIn();
        ManageArrangeActivity m = open(intent(ManageArrangeActivity.class));
        waitFor("monday", () -> texts(m).contains("09:00-11:00"));
        tap(m, "周二");
        // Tuesday's only template is 14:00 to 17:00, so switching the weekday must also remove
        // Monday's 09:00 to 11:00.
        waitFor("tuesday", () -> texts(m).contains("14:00-17:00") && !texts(m).contains("09:00-11:00"));
        ((com.yanzhenjie.recyclerview.SwipeRecyclerView) m.findViewById(R.id.rv_source)).smoothOpenRightMenu(0);
        idle(500);
        tap(m, "删除");
        assertTrue(dialog("确认删除排班吗？"));
        dialogClick(R.id.dialog_confirm);
        // Deleting Tuesday's only template leaves the list empty, so the no-data view becomes
        // visible.
        waitFor("deleted", () -> m.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        click(m, R.id.tv_addArrange);
        assertEquals("AddArrangeActivity|D01|2", ids(nextStarted()));
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the slot preview lies below the wheels
    public void addTemplateWithCalculatedSlotsOrItsConflict() {
        signIn();
        AddArrangeActivity add = open(intent(AddArrangeActivity.class));
        waitFor("interval", () -> texts(add).contains("根据单号源时长(30分钟)，将生成以下号源："));
        times(add, 7, 6);
        // A start hour after the end hour is refused by a toast as soon as the wheels settle.
        assertEquals("开始时间不能大于结束时间哦", toast());
        times(add, 6, 7);
        waitFor("slots", () -> texts(add).containsAll(List.of("06:00-06:30", "06:30-07:00")));
        click(add, R.id.rightToolbarTtitle);
        // Calculated slots are not enough to save: at least one weekday has to be chosen first.
        assertEquals("请选择应用星期", toast());
        tap(add, "周一");
        tap(add, "周三");
        click(add, R.id.rightToolbarTtitle);
        waitFor("saved", add::isFinishing);
        // read back on the template screen
        ManageArrangeActivity m = open(intent(ManageArrangeActivity.class));
        // Monday now holds the new 06:00 to 07:00 template beside the seeded 09:00 to 11:00 one.
        waitFor("monday", () -> texts(m).containsAll(List.of("06:00-07:00", "09:00-11:00")));
        // 10:00-12:00 meets Monday's 09:00-11:00 but not Tuesday's 14:00-17:00
        AddArrangeActivity again = open(intent(AddArrangeActivity.class));
        waitFor("interval", () -> texts(again).contains("根据单号源时长(30分钟)，将生成以下号源："));
        times(again, 10, 12);
        tap(again, "周一");
        tap(again, "周二");
        idle(1000);
        click(again, R.id.rightToolbarTtitle);
        waitFor("conflict", () -> dialog("该时间段与已排班时间周一冲突"));
        // The conflict dialog keeps the screen open; nothing is saved.
        assertFalse(again.isFinishing());
    }

    @Test
    public void myScheduleShowsUsedAndTotalSourcesOfTheWeek() {
        String booked = bookVideo();
        HomeActivity home = signIn();
        tapGridMenu(home.getWindow().getDecorView(), "排班");
        ArrangeSetActivity a = follow(ArrangeSetActivity.class);
        waitFor("schedule", () -> texts(a).contains("心血管内科"));
        // each day: its date and weekday, used/all sources of the morning and of the afternoon
        for (int i = 0; i < 7; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            // The used count is 1 only on the booked date. The total is the slot range divided by
            // 30 minutes: 09:00 to 11:00 gives 4, 14:00 to 17:00 gives 6, and 19:00 to 23:30 gives
            // 9.
            String cell = (d.toString().equals(booked) ? "1" : "0") + "/" + (slot(i).startsWith("09") ? 4 : slot(i).startsWith("14") ? 6 : 9);
            // Each weekday character is picked with the same Monday-first index as slot; today is
            // labelled with its own word and has no 周 prefix.
            String week = i == 0 ? "今天" : "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1) + "";
            assertEquals(d.toString().substring(5) + "\n" + (i == 0 ? "" : "周") + week, text(a, "tv_day" + (i + 1)));
            // Ranges that start at 09 fill the morning cell; the others fill the afternoon cell,
            // and the empty cell of each day reads as "".
            assertEquals(slot(i).startsWith("09") ? cell + "|" : "|" + cell, text(a, "tv_day" + (i + 1) + "AmView") + "|" + text(a, "tv_day" + (i + 1) + "PmView"));
        }
    }

    private static String text(Activity a, String id) {
        // The ids are looked up by name at runtime, because the test builds them from day numbers
        // such as tv_day3AmView.
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }
}
