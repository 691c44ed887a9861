/*
 * Tests the template screens reached from the Me tab, using the row-opening helpers from the Me
 * and settings tests, and three screens that are started only by intent here. The prescription
 * template row is expected to open a web screen, with the page path and the toolbar flag as
 * extras, instead of a native screen.
 */
package com.evlalor.mgd.view.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.view.IM.ImgConsult.QuikeReplyTemplateActivity;
import com.evlalor.mgd.view.me.ServiceManageActivity;
import com.evlalor.mgd.view.me.MeJobsTest;
import com.evlalor.mgd.view.me.SettingJobsTest;
import com.evlalor.mgd.web.WebOutShowBarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The template screens reached from the Me tab, and the screens nothing opens. */
public class TemplateJobsTest extends AppHarness {

    @Test
    public void quickRepliesAndPrescriptionTemplates() {
        TemplateManageActivity tm = MeJobsTest.openRow(MeJobsTest.meTab(), R.id.lay_templateManage, TemplateManageActivity.class);
        QuikeReplyTemplateActivity replies = SettingJobsTest.openRow(tm, R.id.lay_quickReply, QuikeReplyTemplateActivity.class);
        // The seeded quick replies load asynchronously, so the test waits for one known reply
        // text.
        waitFor("replies", () -> texts(replies).contains("请按时服药，每天早晚测量血压并记录。"));
        click(tm, R.id.lay_cfTemplate);
        Intent web = nextStarted();
        assertEquals(WebOutShowBarActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/prescriptionTemplate/prescriptionTemplate", web.getStringExtra("Intent_URl"));
        assertTrue(web.getBooleanExtra("isShowToolBar", false));
    }

    /** Nothing in the app opens these three; started by hand they show what they hold. */
    @Test
    public void screensWithNoEntryPoint() {
        // Signs in for the session and then closes the home screen that signing in opened.
        signIn().finish();
        ServiceManageActivity services = open(new Intent(RuntimeEnvironment.getApplication(), ServiceManageActivity.class));
        waitFor("departments", () -> texts(services).contains("心血管内科"));
        assertTrue(texts(open(new Intent(RuntimeEnvironment.getApplication(), PrescripeTemplateActivity.class))).contains("处方模板"));
        // On the edit screen, the toolbar action is expected only to show a toast.
        click(open(new Intent(RuntimeEnvironment.getApplication(), EditPrescripeTemActivity.class)), R.id.rightToolbarTtitle);
        assertEquals("删除模板", toast());
    }
}
