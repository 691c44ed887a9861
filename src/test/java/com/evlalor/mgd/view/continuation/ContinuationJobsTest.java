/*
 * Covers the renewal-request review and the choose-recipe screen. review() opens
 * ContinuationCheckActivity for the seeded request I004, with extra arguments given as alternating
 * key and value strings, and waits for the requested drug to show. Agreeing starts the chat and
 * swaps 接诊 for 进入聊天室. That button then opens the case page, or the chat again when the review was
 * opened with the agreed-renewal flags. Refusing goes through RefuseSetActivity and closes the
 * review.
 */
package com.evlalor.mgd.view.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.view.IM.ImgConsult.RefuseSetActivity;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.web.WebOutShowBarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The renewal review and the choose-recipe list. */
public class ContinuationJobsTest extends AppHarness {

    /** The review of the seeded renewal request I004, opened as the renewal waiting list opens it. */
    private static ContinuationCheckActivity review(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContinuationCheckActivity.class).putExtra("defaultIntentKey", "I004");
        // Extras are read in key/value pairs: for example, the four strings showButtonFlag,
        // showEnterChatRoom, EnterFlag and AgreeToContinueInquiry put two extras.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ContinuationCheckActivity a = open(intent);
        waitFor("details", () -> texts(a).contains("苯磺酸氨氯地平片"));
        return a;
    }

    @Test
    public void reviewShowsRequestAndAgreeOpensChatThenRecord() {
        signIn();
        // leaving before the request arrives: its late answer fills nothing
        openAndLeave(new Intent(RuntimeEnvironment.getApplication(), ContinuationCheckActivity.class).putExtra("defaultIntentKey", "I004"));
        ContinuationCheckActivity a = review();
        // The whole ordered text list is compared, so any label added, removed or moved fails the
        // test.
        assertEquals(List.of("返回", "续方咨询", "张伟", "男", "64岁", "诊断：", "原发性高血压", "就诊人：", "张伟", "类型：", "续方",
                "医生：", "王建国", "主任医师", "心血管内科", "时间：", "R001", "苯磺酸氨氯地平片", "¥32.5", "5mg*7片", "辉瑞制药有限公司",
                "x2盒", "拒绝", "接诊"), texts(a));
        click(a, R.id.tv_agree);
        Intent chat = started(SingleChatActivity.class);
        assertEquals("I004", chat.getStringExtra("defaultIntentKey"));
        // The chat is asked to show its enter-chat-room button for this request.
        assertEquals("showEnterChatRoom", chat.getStringExtra("showButtonFlag"));
        assertTrue(texts(a).contains("进入聊天室") && !texts(a).contains("接诊"));
        click(a, R.id.tv_gotoChatRoom);
        // Without the flags, 进入聊天室 starts the case page for I004 with status 0.
        assertEquals("/case/detailsSimple?inquiryRecId=I004&status=0", started(WebOutShowBarActivity.class).getStringExtra("Intent_URl"));
        // opened from an agreed renewal in the chat: 进入聊天室 goes back to the chat
        ContinuationCheckActivity agreed = review("showButtonFlag", "showEnterChatRoom", "EnterFlag", "AgreeToContinueInquiry");
        click(agreed, R.id.tv_gotoChatRoom);
        assertEquals("AgreeToContinueInquiry", started(SingleChatActivity.class).getStringExtra("EnterFlag"));
    }

    @Test
    public void reviewRefusedClosesAndUnknownRequestToasts() {
        signIn();
        ContinuationCheckActivity a = review();
        click(a, R.id.tv_refuse);
        // The review only starts the refuse screen; the test then opens it from that intent, and
        // lay_check2 picks a reason before sending.
        RefuseSetActivity refuse = open(started(RefuseSetActivity.class));
        click(refuse, R.id.lay_check2);
        click(refuse, R.id.tv_send);
        waitFor("refused", () -> "拒绝成功".equals(toast()));
        // A successful refusal finishes the review.
        assertTrue(a.isFinishing());
        // Reusing the review's intent with an unknown id makes the server's not-found message
        // appear as a toast.
        open(new Intent(a.getIntent()).putExtra("defaultIntentKey", "I999"));
        waitFor("error", () -> "问诊记录不存在".equals(toast()));
    }

    @Test
    public void chooseRecipeListContinueOnlyToasts() {
        ChooseRecipeListActivity a = open(new Intent(RuntimeEnvironment.getApplication(), ChooseRecipeListActivity.class));
        assertTrue(texts(a).contains("选择处方"));
        // Continuing only shows a toast here; it starts no screen that the test checks.
        click(a, R.id.tv_continue);
        assertEquals("续方", toast());
    }
}
