/*
 * Drives the visit-records screen for patient P001 against the seeded server. It waits for three
 * record rows and checks that the month headers run newest first. It then uses the status menu to
 * filter to outpatient and then online visits, checking the web address each tapped row starts.
 * Rows are found by walking the RecyclerView's view tree for lay_itemView, so only rows that are
 * laid out are counted. That is why the test asks for a tall screen.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A patient's visit records (就诊记录), opened from the chat header with the patient's id. */
public class RecordsJobsTest extends AppHarness {

    /** The records shown, each as its time text. */
    private static List<View> records(VisitRecordsListActivity a) {
        List<View> out = new ArrayList<>();
        collect(a.findViewById(R.id.recyclerview), out);
        return out;
    }

    /**
     * Depth-first walk: a matching view is added before its children are visited, so rows come out
     * in layout order. A view that is not a ViewGroup ends the recursion.
     */
    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.lay_itemView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    @Config(qualifiers = "h1000dp") // all three records and their month headers lie on screen
    public void visitRecordsByMonthFilteredByTypeOpenTheirPages() {
        VisitRecordsListActivity a = open(new Intent(signIn(), VisitRecordsListActivity.class).putExtra("PatientID", "P001"));
        waitFor("records", () -> records(a).size() == 3);
        List<String> months = new ArrayList<>();
        // Month headers are told apart from other texts by the four-digit-year, two-digit-month
        // pattern. Both fields are fixed-width digits, so comparing them as strings orders them by
        // date.
        for (String s : texts(a)) if (s.matches("\\d{4}-\\d{2}")) months.add(s);
        assertTrue("newest month first: " + months, months.size() > 1 && months.get(0).compareTo(months.get(1)) > 0);
        assertTrue(texts(a).containsAll(List.of("就诊记录", "图文问诊", "门诊")));
        // The status menu is opened through tv_recipeStatus before each filter choice. After the
        // last choice the menu is expected to be hidden.
        click(a, R.id.tv_recipeStatus);
        click(a, R.id.tv_menzhenjilu);
        waitFor("outpatient", () -> records(a).size() == 1);
        assertTrue(texts(a).contains("门诊记录"));
        records(a).get(0).performClick();
        assertTrue(nextStarted().getStringExtra("Intent_URl").endsWith("/inquirydetails/index?id=V001"));
        click(a, R.id.tv_recipeStatus);
        click(a, R.id.tv_zaixianwenzhen);
        waitFor("online", () -> records(a).size() == 2);
        records(a).get(0).performClick();
        String url = nextStarted().getStringExtra("Intent_URl");
        assertTrue(url, url.contains("/inquiry/inquiryDoctor?") && url.contains("inquiryRecId=I001") && url.contains("inquiryId=1") && url.contains("continueFlag=0"));
        assertEquals(View.GONE, a.findViewById(R.id.lay_selectRecipeStatus).getVisibility());
    }
}
