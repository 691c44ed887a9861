/*
 * Tests the video consultation screen: its four tabs, the fragments behind them, each list's row
 * actions, the rule for accepting or refusing near the reservation time, and the call screen. Data
 * comes from the harness's seeded server plus bookings posted through server(), and the lists pick
 * up new data when a test triggers a pull-to-refresh. Helpers find a fragment by its class among
 * the activity's fragments, read its view's texts, and tap rows by walking up from a text to the
 * RecyclerView's direct child. Some tests post a sticky FixVideoInquiryPosEvent before starting
 * the screen so that it opens on that tab.
 */
package com.evlalor.mgd.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.WorkSourceCtrl;
import com.evlalor.mgd.event.FixVideoInquiryPosEvent;
import com.evlalor.mgd.view.IM.ImgConsult.PreConsultMsgActivity;
import com.evlalor.mgd.view.IM.ImgConsult.RefuseSetActivity;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.karumi.dexter.DexterActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** The video consultation screen, its four lists and their actions, and the call. */
public class VideoJobsTest extends AppHarness {

    @Test
    public void theH5IndexSelectsATabAndTheHomeEntryOpensTheTabs() {
        HomeActivity home = signIn();
        // as the H5 ZJVideoInquiryNavVC opener does: start the screen, then post the sticky index
        EventBus.getDefault().postSticky(new FixVideoInquiryPosEvent("2"));
        VideoConsultActivity h5 = open(new Intent(home, VideoConsultActivity.class));
        // The posted index "2" selects the third page, the finished list.
        assertEquals(2, ((ViewPager) h5.findViewById(R.id.viewPager_main)).getCurrentItem());
        waitFor("finished list", () -> page(h5, ServiceFinishFragment.class).contains("李梅"));
        // A second screen is reached the way a user does it, through the home menu, to check all
        // four tab titles.
        VideoConsultActivity video = videoScreen(home);
        assertTrue(texts(video).containsAll(List.of("视频问诊", "待服务", "服务中", "已完成", "已取消")));
    }

    @Test
    public void waitingListShowsBookingsAndReloadsOnPull() {
        VideoConsultActivity video = videoScreen();
        List<String> row = page(video, WaitServiceFragment.class);
        // row.toString() is the failure message, so a failed check prints everything the list
        // showed.
        assertTrue(row.toString(), row.containsAll(List.of("孙丽", "女", "诊前信息：心悸两天，想视频咨询。", "拒绝", "接诊")));
        String booked = server("patient/inquiry/book", "{\"patientId\":\"P003\",\"type\":\"video\",\"illState\":\"胸痛半天\"}");
        ((SmartRefreshLayout) fragment(video, WaitServiceFragment.class).getView().findViewById(R.id.lay_refleshlayout)).autoRefresh();
        waitFor("new booking", () -> page(video, WaitServiceFragment.class).contains("诊前信息：胸痛半天"));
        // the order deadline shows as MM-dd HH:mm
        String deadline = JSON.parseObject(booked).getString("receiptEndTime").substring(5, 16);
        assertTrue(page(video, WaitServiceFragment.class).contains("订单截止：" + deadline));
    }

    @Test
    public void rowOpensPreConsultAndTheThirtyMinuteRuleGuardsAcceptAndRefuse() {
        VideoConsultActivity video = videoScreen();
        // This booking is placed on tomorrow's first source, so it lies more than 30 minutes
        // ahead, unlike the seeded row.
        server("patient/inquiry/book", "{\"patientId\":\"P003\",\"type\":\"video\",\"illState\":\"胸痛半天\",\"sourceId\":\"" + tomorrowSource() + "\"}");
        View list = fragment(video, WaitServiceFragment.class).getView();
        ((SmartRefreshLayout) list.findViewById(R.id.lay_refleshlayout)).autoRefresh();
        waitFor("far booking", () -> page(video, WaitServiceFragment.class).contains("赵强"));

        // A null button taps the row itself, which opens the pre-consultation screen with the
        // inquiry, service and patient ids.
        tap(list, "孙丽", null);
        Intent pre = started(PreConsultMsgActivity.class);
        assertEquals("I003", pre.getStringExtra("defaultIntentKey"));
        assertEquals("2", pre.getStringExtra("inquiryId"));
        assertEquals("pat_p004", pre.getStringExtra("userId"));
        // within 30 minutes of the reservation: refusing passes hasRefuse "true"
        tap(list, "孙丽", "拒绝");
        Intent refuse = started(RefuseSetActivity.class);
        assertEquals("VideoConsult", refuse.getStringExtra("fromVideo"));
        assertEquals("true", refuse.getStringExtra("hasRefuse"));
        // tomorrow's booking: accepting only explains, refusing passes "false"
        idle(1000);
        tap(list, "赵强", "接诊");
        // Accepting too early only shows this dialog; nextStarted below proves that no screen was
        // started.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals("视频问诊最早可以提前30分钟接诊，您还未到接诊时间。", content.getText().toString());
        assertEquals(null, nextStarted());
        idle(1000);
        tap(list, "赵强", "拒绝");
        assertEquals("false", started(RefuseSetActivity.class).getStringExtra("hasRefuse"));
    }

    @Test
    public void acceptCallsThePatientAndTheConnectedCallStartsTheInquiry() {
        VideoConsultActivity video = videoScreen();
        // Granting every permission the call asks for up front lets the permission step pass
        // straight on to the call screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.RECORD_AUDIO");
        tap(fragment(video, WaitServiceFragment.class).getView(), "孙丽", "接诊");
        follow(DexterActivity.class);
        AVChatActivity call = follow(AVChatActivity.class);
        assertTrue(texts(call).containsAll(List.of("孙丽", "挂断")));
        waitFor("connected", () -> texts(call).contains("视频通话中"));
        // the inquiry is now in service: it leaves the waiting list and shows under 服务中
        waitFor("waiting list reload", () -> page(video, WaitServiceFragment.class).contains("暂无数据"));
        // The list has already reloaded before hanging up, so the inquiry moved into service once
        // the call connected, not when it ended.
        click(call, R.id.tv_hangup);
        assertTrue(call.isFinishing());
        tab(video, 1);
        // The in-service tab shows the same patient with an enter-room button.
        waitFor("in service", () -> page(video, ServicingFragment.class).containsAll(List.of("孙丽", "进入诊室")));
    }

    @Test
    public void inServiceRowOpensTheChatAndThePreConsult() {
        HomeActivity home = signIn();
        // Put in service beforehand, so that the inquiry is expected under the in-service tab,
        // which the sticky index "1" opens.
        WaitServiceFragment.startInquiry("I003");
        EventBus.getDefault().postSticky(new FixVideoInquiryPosEvent("1"));
        VideoConsultActivity video = open(new Intent(home, VideoConsultActivity.class));
        waitFor("in service", () -> page(video, ServicingFragment.class).contains("孙丽"));
        View list = fragment(video, ServicingFragment.class).getView();
        tap(list, "孙丽", "进入诊室");
        assertEquals("I003", started(SingleChatActivity.class).getStringExtra("defaultIntentKey"));
        tap(list, "孙丽", null);
        Intent pre = started(PreConsultMsgActivity.class);
        // Rows in service open the pre-consultation screen with status 2 and a flag asking to
        // continue the inquiry.
        assertEquals(2, pre.getIntExtra("Status", 0));
        assertEquals("AgreeToContinueInquiry", pre.getStringExtra("EnterFlag"));
        // leaving before the consultation arrives: its late answer fills nothing
        openAndLeave(pre);
    }

    @Test
    public void finishedRowOpensHistory() {
        VideoConsultActivity video = videoScreen();
        tab(video, 2);
        waitFor("finished", () -> page(video, ServiceFinishFragment.class).containsAll(List.of("李梅", "诊断：窦性心律不齐", "查看详情")));
        View list = fragment(video, ServiceFinishFragment.class).getView();
        tap(list, "李梅", "查看详情");
        Intent chat = started(SingleChatActivity.class);
        assertEquals("I006", chat.getStringExtra("defaultIntentKey"));
        // The extra's value repeats its key; it marks the chat as history viewing, and the
        // pre-consultation screen receives the same mark.
        assertEquals("LookHisIM", chat.getStringExtra("LookHisIM"));
        tap(list, "李梅", null);
        Intent pre = started(PreConsultMsgActivity.class);
        assertEquals("LookHisIM", pre.getStringExtra("LookHisIM"));
    }

    @Test
    public void refusedBookingShowsUnderCancelled() {
        VideoConsultActivity video = videoScreen();
        tap(fragment(video, WaitServiceFragment.class).getView(), "孙丽", "拒绝");
        RefuseSetActivity refuse = follow(RefuseSetActivity.class);
        click(refuse, R.id.lay_check1);
        click(refuse, R.id.tv_send);
        waitFor("refused", refuse::isFinishing);
        waitFor("waiting list reload", () -> page(video, WaitServiceFragment.class).contains("暂无数据"));
        tab(video, 3);
        // The expected reason is read from the app's resources, the text behind the first reason
        // check box tapped above.
        String reason = video.getString(R.string.refuseReason1);
        waitFor("cancelled", () -> page(video, ServiceCancelFragment.class).containsAll(List.of("孙丽", "取消类型：医生拒绝", "取消理由：" + reason)));
    }

    @Test
    public void hangingUpInTheChatSendsTheCallRecord() {
        HomeActivity home = signIn();
        WaitServiceFragment.startInquiry("I003");
        idle(1000);
        SingleChatActivity chat = open(new Intent(home, SingleChatActivity.class).putExtra("defaultIntentKey", "I003"));
        idle(2000);
        // The call is placed from the chat with no inquiry id.
        AVChatActivity.outgoingCall(chat, null, "pat_p004", "孙丽", 2, 1);
        AVChatActivity call = follow(AVChatActivity.class);
        waitFor("connected", () -> texts(call).contains("视频通话中"));
        // Two seconds of connected call make the recorded length read 00:02.
        idle(2000);
        click(call, R.id.tv_hangup);
        waitFor("record sent", () -> JSON.parseArray(server("patient/im/history?inquiryRecId=I003", null)).stream()
                .anyMatch(m -> ((JSONObject) m).getIntValue("type") == 16 && "通话时长 00:02".equals(((JSONObject) m).getString("content"))));
    }

    @Test
    public void aCallHungUpBeforeItConnectsStartsNoInquiry() {
        VideoConsultActivity video = videoScreen();
        AVChatActivity.outgoingCall(video, "I003", "pat_p004", "孙丽", 2, 1);
        // The call screen is only created, not started or resumed, so the hang-up below happens
        // before any connection is made.
        AVChatActivity call = Robolectric.buildActivity(AVChatActivity.class, started(AVChatActivity.class)).create().get();
        call.findViewById(R.id.tv_hangup).performClick();
        idle(500);
        assertTrue(call.isFinishing());
        tab(video, 1);
        // Ending a call before it connects leaves the in-service list empty.
        waitFor("in service list", () -> page(video, ServicingFragment.class).contains("暂无数据"));
    }

    // ---- private helpers ----

    private static VideoConsultActivity videoScreen() {
        return videoScreen(signIn());
    }

    private static VideoConsultActivity videoScreen(HomeActivity home) {
        waitFor("menu", () -> texts(home).contains("视频问诊"));
        // Clicks the icon inside the home menu row that shows the video name, not the name text.
        row(home.getWindow().getDecorView(), "视频问诊").findViewById(R.id.img_menu).performClick();
        VideoConsultActivity video = follow(VideoConsultActivity.class);
        // The seeded waiting patient's name shows that the first list has loaded; the extra second
        // lets the other pages settle.
        waitFor("waiting list", () -> page(video, WaitServiceFragment.class).contains("孙丽"));
        idle(1000);
        return video;
    }

    /** The id of the first video source of tomorrow (more than 30 minutes away), read through the app's own call. */
    private static String tomorrowSource() {
        // A one-element array lets the anonymous callback hand its result back, and waitFor below
        // polls until it is set.
        String[] id = new String[1];
        WorkSourceCtrl.getDateSourceList(null, "2", LocalDate.now().plusDays(1).toString(), new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                // Takes the first source in the day's list, so tomorrow must have at least one
                // video source.
                id[0] = JSON.parseArray(data).getJSONObject(0).getString("id");
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                // A failed request becomes an assertion error instead of leaving waitFor to time
                // out without saying why.
                throw new AssertionError(errMsg);
            }
        });
        waitFor("sources", () -> id[0] != null);
        return id[0];
    }

    private static void tab(VideoConsultActivity video, int index) {
        ((TabLayout) video.findViewById(R.id.tabLayout)).getTabAt(index).select();
        idle(100);
    }

    private static Fragment fragment(VideoConsultActivity video, Class<? extends Fragment> type) {
        for (Fragment f : video.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // Throws when no fragment of that class is attached, for example when the pager has not
        // yet created that page.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> page(VideoConsultActivity video, Class<? extends Fragment> type) {
        View v = fragment(video, type).getView();
        // A fragment without a view yields an empty list, so waitFor keeps polling instead of
        // failing on null.
        return v == null ? List.of() : texts(v);
    }

    /** Taps the list row that shows the name, or the button with the given text in it. */
    private static void tap(View list, String name, String button) {
        View row = row(list, name);
        (button == null ? row : find(row, button)).performClick();
        idle(100);
    }

    private static View row(View list, String text) {
        View v = find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
