package com.evlalor.mgd.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.MessageCtrl;
import com.evlalor.mgd.event.HasChangeIMDataStatusEvent;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.web.WebOutShowBarActivity;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The message centre tab. */
public class MsgJobsTest extends AppHarness {
    private static final List<String> ROWS = Arrays.asList("系统通知", "张伟", "处方审核", "服务提醒");

    /** Signs in, a 处方审核 notice and a message of 张伟 in consultation I001 arrive; returns the message tab. */
    private static View tabWithNews(HomeActivity home) {
        click(home, R.id.tv_tabMsg);
        notice("李梅的处方审核通过");
        server("patient/im/send", "{\"inquiryRecId\":\"I001\",\"content\":\"医生，我今天血压145/90\"}");
        View tab = home.findViewById(R.id.lay_refleshlayout);
        waitFor("IM row", () -> texts(tab).contains("张伟") && texts(tab).contains("李梅的处方审核通过"));
        return tab;
    }

    /** The system publishes a 处方审核 notice (classify 2) to the signed-in doctor. */
    private static void notice(String content) {
        boolean[] sent = new boolean[1];
        MessageCtrl.sendMsg("处方审核结果", "", "", "2", content, new BaseApiCallback() {
            protected void onAPISuccess(String data) { sent[0] = true; }
            protected void onAPIFailure(String msg) { }
        });
        waitFor("notice", () -> sent[0]);
    }

    private static String badge(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.badview_tabMsg)).getText().toString();
    }

    private static List<String> rows(View tab) {
        List<String> t = texts(tab);
        t.retainAll(ROWS);
        return t;
    }

    /** Clicks the row or swipe-menu item of the view showing the text. */
    private static void tap(View root, String text, boolean swipeDelete) {
        View v = find(root, text);
        while (v.getId() != R.id.lay_itemView) v = (View) v.getParent();
        while (swipeDelete && !(v instanceof SwipeMenuLayout)) v = (View) v.getParent();
        (swipeDelete ? (View) find(v, "删除").getParent() : v).performClick();
        idle(1500);
    }

    @Test
    public void pinnedThenUnreadThenReadWithBadges() {
        // a change pending when the main screen opens is handled and cleared
        EventBus.getDefault().postSticky(new HasChangeIMDataStatusEvent());
        HomeActivity home = signIn();
        assertNull(EventBus.getDefault().getStickyEvent(HasChangeIMDataStatusEvent.class));
        View tab = tabWithNews(home);
        assertEquals(ROWS, rows(tab));
        assertTrue(texts(tab).contains("医生，我今天血压145/90"));
        // 1 unread notice + 1 unread IM message
        waitFor("badge 2", () -> "2".equals(badge(home)));
    }

    @Test
    public void tapImConversationOpensChat() {
        View tab = tabWithNews(signIn());
        nextStarted();
        tap(tab, "张伟", false);
        Intent chat = nextStarted();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("I001", chat.getStringExtra("defaultIntentKey"));
        assertFalse(chat.hasExtra("ManageId") || chat.hasExtra("LookHisIM"));
        // a managed patient's conversation opens in manage mode
        server("patient/im/send", "{\"manageId\":\"MG002\",\"content\":\"王医生，复查结果出来了\"}");
        waitFor("manage row", () -> texts(tab).contains("李梅"));
        tap(tab, "李梅", false);
        chat = nextStarted();
        assertEquals("MG002", chat.getStringExtra("defaultIntentKey"));
        assertEquals("MG002", chat.getStringExtra("ManageId"));
    }

    @Test
    public void tapCategoryReadsItAndOpensNotices() {
        HomeActivity home = signIn();
        View tab = tabWithNews(home);
        nextStarted();
        tap(tab, "处方审核", false);
        Intent web = nextStarted();
        assertEquals(WebOutShowBarActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/notify/notify?classify=2", web.getStringExtra("Intent_URl"));
        // read on the server: after a refresh only the IM message is unread
        ((SmartRefreshLayout) tab).autoRefresh();
        waitFor("badge", () -> "1".equals(badge(home)));
    }

    @Test
    public void swipeDeleteHidesCategoryAndConversation() {
        HomeActivity home = signIn();
        View tab = tabWithNews(home);
        tap(tab, "服务提醒", true);
        tap(tab, "张伟", true);
        assertEquals(Arrays.asList("系统通知", "处方审核"), rows(tab));
        // they stay hidden on reload; the conversation's messages are read
        notice("赵强的处方已重新提交");
        ((SmartRefreshLayout) tab).autoRefresh();
        waitFor("reload", () -> texts(tab).contains("赵强的处方已重新提交"));
        assertEquals(Arrays.asList("系统通知", "处方审核"), rows(tab));
        waitFor("badge 2", () -> "2".equals(badge(home)));
    }

    /** The device's read record takes every category read, so the reload right after a tap shows it read; a hidden category shows again with a newer notice. */
    @Test
    public void categoryReadRecordAndHideUntilNewer() {
        HomeActivity home = signIn();
        View tab = tabWithNews(home);
        tap(tab, "服务提醒", false);
        tap(tab, "处方审核", false);
        waitFor("badge 1", () -> "1".equals(badge(home)));
        tap(tab, "处方审核", true);
        assertFalse(rows(tab).contains("处方审核"));
        notice("赵强的处方已重新提交");
        ((SmartRefreshLayout) tab).autoRefresh();
        waitFor("category back", () -> texts(tab).contains("赵强的处方已重新提交"));
        waitFor("badge 2", () -> "2".equals(badge(home)));
    }
}
