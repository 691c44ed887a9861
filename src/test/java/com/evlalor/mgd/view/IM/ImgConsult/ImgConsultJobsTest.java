package com.evlalor.mgd.view.IM.ImgConsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.common.localctrl.WorkSourceCtrl;
import com.evlalor.mgd.event.FixImgContinueInquiryEvent;
import com.evlalor.mgd.event.FixImgInquiryPosEvent;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.view.continuation.ContinuationCheckActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.video.AVChatActivity;
import com.evlalor.mgd.widget.ScanImageListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** The image/text consultation lists, pre-consult information, refusal, the renewal tabs. */
public class ImgConsultJobsTest extends AppHarness {

    /**
     * The double-click guard keeps its last click across tests (this test's clock starts it again), and the event bus
     * the screens of earlier tests, which Robolectric never destroys (a new bus).
     */
    private static String book(String patient, String type, String extra) {
        return JSONObject.parseObject(server("patient/inquiry/book",
                "{\"patientId\":\"" + patient + "\",\"type\":\"" + type + "\",\"illState\":\"头痛三天\"" + extra + "}")).getString("id");
    }

    private static Activity openList(String title, Class<? extends Activity> screen) {
        HomeActivity home = signIn();
        waitFor("home grid", () -> texts(home).contains(title));
        View tv = find(home.getWindow().getDecorView(), title, R.id.tv_name);
        ((ViewGroup) tv.getParent()).findViewById(R.id.img_menu).performClick();
        Activity a = follow(screen);
        waitFor("lists", () -> texts(a).contains("下拉可以刷新"));
        idle(500);
        return a;
    }

    /** The view with that id in the list row (lay_itemView) that shows the text. */
    private static View row(Activity a, String text, int id) {
        View v = find(a.getWindow().getDecorView(), text, 0);
        while (v.getId() != R.id.lay_itemView) v = (View) v.getParent();
        return v.findViewById(id);
    }

    private static View find(View v, String text, int id) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (id == 0 || v.getId() == id)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, id);
            if (f != null) return f;
        }
        return null;
    }

    /** The doctor's consultations with that status, read back through ConsultCtrl. */
    private static List<JSONObject> stored(String inquiryId, String status) {
        String data = call(c -> ConsultCtrl.getListByStaff(inquiryId, status, "", "", "1", "50", c));
        return JSONObject.parseObject(data).getJSONArray("list").toJavaList(JSONObject.class);
    }

    private static String status(String id) {
        JSONObject o = stored("", "0").stream().filter(x -> id.equals(x.getString("id"))).findFirst().get();
        return o.getString("status") + o.getString("refuseReason");
    }

    private static PreConsultMsgActivity pre(Intent intent) {
        PreConsultMsgActivity pre = open(intent);
        waitFor("patient", () -> texts(pre).contains("赵强"));
        return pre;
    }

    @Test
    public void consultScreenListsWaitingAndFinished() {
        book("P003", "text", "");
        Activity main = openList("图文问诊", ImgConsultMainActivity.class);
        List<String> t = texts(main);
        assertEquals(List.of("返回", "图文问诊", "待服务", "已完成"), t.subList(0, 4));
        // waiting (oldest first): the seeded one, then the booked one; the renewal is not listed here
        assertTrue(t.indexOf("诊前信息：活动后胸闷气短，持续约十分钟可缓解。") < t.indexOf("诊前信息：头痛三天"));
        assertFalse(t.contains("诊前信息：申请续方：苯磺酸氨氯地平片"));
        assertTrue(t.containsAll(List.of("赵强", "47岁", "拒绝", "接诊", "2型糖尿病")));
    }

    @Test
    public void acceptFromWaitingListOpensChat() {
        String id = book("P003", "text", "");
        Activity main = openList("图文问诊", ImgConsultMainActivity.class);
        row(main, "诊前信息：头痛三天", R.id.tv_jiezhen).performClick();
        Intent chat = started(SingleChatActivity.class);
        assertEquals(id, chat.getStringExtra("defaultIntentKey"));
        assertFalse(texts(main).contains("诊前信息：头痛三天"));
        assertEquals("2", status(id));
        // the row opens the pre-consult information, 拒绝 the refusal screen, both with the consultation
        row(main, "诊前信息：活动后胸闷气短，持续约十分钟可缓解。", R.id.lay_itemView).performClick();
        assertEquals("I002", started(PreConsultMsgActivity.class).getStringExtra("defaultIntentKey"));
        row(main, "诊前信息：活动后胸闷气短，持续约十分钟可缓解。", R.id.tv_refuse).performClick();
        assertEquals("I002", started(RefuseSetActivity.class).getStringExtra("defaultIntentKey"));
    }

    @Test
    public void finishedItemOpensHistoryChat() {
        Activity main = openList("图文问诊", ImgConsultMainActivity.class);
        row(main, "2型糖尿病", R.id.lay_itemView).performClick();
        Intent chat = started(SingleChatActivity.class);
        assertEquals("I005", chat.getStringExtra("defaultIntentKey"));
        assertEquals("LookHisIM", chat.getStringExtra("LookHisIM"));
    }

    @Test
    public void preConsultShowsPatientIllnessAndPictures() {
        String id = book("P003", "text", ",\"illData\":\"files/img/a.png,files/img/b.png\"");
        Activity main = openList("图文问诊", ImgConsultMainActivity.class);
        row(main, "诊前信息：头痛三天", R.id.lay_itemView).performClick();
        PreConsultMsgActivity pre = pre(started(PreConsultMsgActivity.class));
        assertEquals(List.of("返回", "诊前信息", "赵强", "男", "47岁", "病情描述", "头痛三天", "拒绝", "接诊"), texts(pre));
        RecyclerView grid = pre.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        ScanImageListActivity scan = open(started(ScanImageListActivity.class));
        assertEquals(List.of("2/2"), texts(scan));
        // history mode shows no actions
        PreConsultMsgActivity his = pre(new Intent(pre, PreConsultMsgActivity.class).putExtra("defaultIntentKey", id).putExtra("LookHisIM", "LookHisIM"));
        assertFalse(texts(his).contains("接诊") || texts(his).contains("进入聊天室"));
    }

    @Test
    public void preConsultAgreeOpensChatThenEnterChatRoom() {
        String id = book("P003", "text", "");
        signIn();
        PreConsultMsgActivity pre = pre(new Intent(RuntimeEnvironment.getApplication(), PreConsultMsgActivity.class).putExtra("defaultIntentKey", id));
        click(pre, R.id.tv_agree);
        Intent chat = started(SingleChatActivity.class);
        assertEquals(id, chat.getStringExtra("defaultIntentKey"));
        assertEquals("showEnterChatRoom", chat.getStringExtra("showButtonFlag"));
        assertEquals("2", status(id));
        assertTrue(texts(pre).contains("进入聊天室") && !texts(pre).contains("接诊"));
        idle(1000);
        click(pre, R.id.tv_gotoChatRoom);
        assertTrue((started(SingleChatActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void videoAgreeWaitsUntilThirtyMinutesBeforeTheReservation() {
        signIn();
        // a source two days ahead, as the video waiting list hands the consultation on
        String source = call(c -> WorkSourceCtrl.addTemporarySource("D01", "2", LocalDate.now().plusDays(2).toString(), "06:00", "07:00", c));
        JSONObject later = JSONObject.parseObject(server("patient/inquiry/book",
                "{\"patientId\":\"P003\",\"type\":\"video\",\"illState\":\"心慌\",\"sourceId\":\"" + source + "\"}"));
        PreConsultMsgActivity pre = pre(video(later));
        click(pre, R.id.tv_agree);
        assertTrue(dialogTexts().contains("视频问诊最早可以提前30分钟接诊，您还未到接诊时间。"));
        assertEquals("1", status(later.getString("id")));
        // the seeded video consultation is reserved in 20 minutes: the call starts
        JSONObject soon = stored("2", "1").get(0);
        PreConsultMsgActivity now = open(video(soon));
        waitFor("patient", () -> texts(now).contains("孙丽"));
        click(now, R.id.tv_agree);
        Intent call = started(AVChatActivity.class);
        assertEquals("I003", call.getStringExtra("inquiryRecId"));
        assertEquals("I003", SPUtils.get(now, "file_inquiryRecId", "inquiryRecId", ""));
    }

    @Test
    public void refuseWithOwnReasonClosesPreConsultAndReloadsList() {
        String id = book("P003", "text", "");
        Activity main = openList("图文问诊", ImgConsultMainActivity.class);
        row(main, "诊前信息：头痛三天", R.id.lay_itemView).performClick();
        PreConsultMsgActivity pre = pre(started(PreConsultMsgActivity.class));
        click(pre, R.id.tv_refuse);
        RefuseSetActivity refuse = open(started(RefuseSetActivity.class));
        assertFalse(texts(refuse).contains(refuse.getString(R.string.refuseReason4)));
        click(refuse, R.id.lay_check5);
        type(refuse, R.id.edit_other, "需线下检查");
        click(refuse, R.id.tv_send);
        waitFor("refused", () -> "拒绝成功".equals(toast()));
        assertTrue(refuse.isFinishing() && pre.isFinishing());
        waitFor("list reloaded", () -> !texts(main).contains("诊前信息：头痛三天"));
        assertEquals("5需线下检查", status(id));
    }

    @Test
    public void refuseNeedsAReasonAsksBeforeVideoTimeAndShowsServerErrors() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseSetActivity.class).putExtra("defaultIntentKey", "I001");
        RefuseSetActivity refuse = open(intent);
        click(refuse, R.id.tv_send);
        assertEquals("请勾选原因", toast());
        click(refuse, R.id.tvCheck5);
        click(refuse, R.id.tv_send);
        assertEquals("请填写其他原因", toast());
        // I001 is already in service
        click(refuse, R.id.lay_check1);
        click(refuse, R.id.tv_send);
        waitFor("error", () -> "该问诊正在服务中".equals(toast()));
        assertFalse(refuse.isFinishing());
        click(refuse, R.id.tv_cancel);
        assertTrue(refuse.isFinishing());
        // video, before its time (as the video waiting list opens it): reason 4 asks first
        RefuseSetActivity video = open(new Intent(intent).putExtra("defaultIntentKey", "I003")
                .putExtra("fromVideo", "VideoConsult").putExtra("hasRefuse", "false"));
        click(video, R.id.tvCheck4);
        click(video, R.id.tv_send);
        assertTrue(dialogTexts().contains("还未到接诊时间，是否拒绝？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("refused", () -> "拒绝成功".equals(toast()));
        assertEquals("5" + video.getString(R.string.refuseReason4), status("I003"));
    }

    @Test
    public void webPageOpensTheListsOnTheTabItNames() {
        signIn();
        // as WebInnerFragment's ZJConsultVC does: start the screen, then post the tab as a sticky event
        EventBus.getDefault().postSticky(new FixImgInquiryPosEvent("1"));
        Activity consult = open(new Intent(RuntimeEnvironment.getApplication(), ImgConsultMainActivity.class));
        assertEquals(1, ((ViewPager) consult.findViewById(R.id.viewPager_main)).getCurrentItem());
        EventBus.getDefault().postSticky(new FixImgContinueInquiryEvent("1"));
        Activity renewal = open(new Intent(consult, ContinuationMainTabActivity.class));
        assertEquals(1, ((ViewPager) renewal.findViewById(R.id.viewPager_main)).getCurrentItem());
    }

    @Test
    public void renewalTabsListOnlyRenewals() {
        Activity main = openList("续方", ContinuationMainTabActivity.class);
        List<String> t = texts(main);
        assertEquals(List.of("返回", "续方", "待服务", "已完成", "张伟"), t.subList(0, 5));
        assertTrue(t.contains("诊前信息：申请续方：苯磺酸氨氯地平片"));
        assertFalse(t.contains("诊前信息：活动后胸闷气短，持续约十分钟可缓解。") || t.contains("2型糖尿病"));
        row(main, "诊前信息：申请续方：苯磺酸氨氯地平片", R.id.lay_itemView).performClick();
        assertEquals("I004", started(ContinuationCheckActivity.class).getStringExtra("defaultIntentKey"));
    }

    /** Books, accepts and ends a text consultation of P003 through the app's calls. */
    private static void finishOne() {
        String id = book("P003", "text", "");
        call(c -> ConsultCtrl.startInquiry(id, c));
        call(c -> IMCtrl.endInquiry(id, c));
    }

    @Test
    public void finishedListLoadsMoreAndReloadsFromFirstPageWhenAServiceEnds() {
        signIn();
        for (int i = 0; i < 7; i++) finishOne();
        ImgConsultMainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), ImgConsultMainActivity.class));
        ConsultStatusMainListFragment tabs = (ConsultStatusMainListFragment) main.getSupportFragmentManager().getFragments().get(0);
        View finished = tabs.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView list = finished.findViewById(R.id.recyclerview);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 8);
        ((SmartRefreshLayout) finished.findViewById(R.id.lay_refleshlayout)).autoLoadMore();
        waitFor("second page", () -> list.getAdapter().getItemCount() == 9);
        // the chat ends another consultation and tells the lists (ChatRoomPresenter.endInquiry)
        finishOne();
        EventBus.getDefault().postSticky(new HasChangeServeStatusEvent());
        idle(1500);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    private static Intent video(JSONObject o) {
        return new Intent(RuntimeEnvironment.getApplication(), PreConsultMsgActivity.class).putExtra("defaultIntentKey", o.getString("id"))
                .putExtra("inquiryId", o.getString("inquiryId")).putExtra("userId", o.getString("userId"))
                .putExtra("patientName", o.getString("patientName")).putExtra("reservationTime", o.getString("reservationTime"));
    }
}
