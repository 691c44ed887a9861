/*
 * Checks the two history screens opened with patient P001. screen() signs in, opens the given
 * activity and waits for its title text, and each test then taps a row. A past consultation opens
 * SingleChatActivity for that consultation without the 结束问诊 action. A past case record starts the
 * case web page with the consultation id and status 3.
 */
package com.evlalor.mgd.view.IM.histroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;

import org.junit.Test;

/** A patient's past consultations and case records, opened from the chat header with the patient's id. */
public class HistoryJobsTest extends AppHarness {

    private static <A extends android.app.Activity> A screen(Class<A> type, String shown) {
        A a = open(new Intent(signIn(), type).putExtra("PatientID", "P001"));
        waitFor(shown, () -> texts(a).contains(shown));
        return a;
    }

    @Test
    public void pastConsultationsOpenTheChatReadOnly() {
        HistoryConsultListActivity list = screen(HistoryConsultListActivity.class, "历史咨询");
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor("rows", () -> rows.getAdapter().getItemCount() == 2);
        // Index 1 is the second laid-out row, which the seed data makes consultation I008.
        rows.getChildAt(1).findViewById(R.id.lay_historyConsult).performClick();
        SingleChatActivity chat = follow(SingleChatActivity.class);
        assertEquals("I008", chat.getIntent().getStringExtra("defaultIntentKey"));
        // A finished consultation's chat shows 咨询详情 and offers no 结束问诊, so it cannot be acted on.
        waitFor("read-only", () -> texts(chat).contains("咨询详情") && !texts(chat).contains("结束问诊"));
    }

    @Test
    public void pastCaseRecordsOpenTheCasePage() {
        HistoryCaseActivity list = screen(HistoryCaseActivity.class, "历史病历");
        waitFor("record", () -> texts(list).contains("原发性高血压"));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The record row starts a web page instead of a native screen; the started intent carries
        // the page address.
        rows.getChildAt(0).findViewById(R.id.lay_item_simpleForm).performClick();
        String url = nextStarted().getStringExtra("Intent_URl");
        assertTrue(url, url.contains("/case/detailsSimple?") && url.contains("inquiryRecId=I008") && url.contains("status=3"));
    }
}
