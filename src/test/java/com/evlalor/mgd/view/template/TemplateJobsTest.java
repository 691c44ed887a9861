package com.evlalor.mgd.view.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.view.IM.ImgConsult.QuikeReplyTemplateActivity;
import com.evlalor.mgd.view.me.MeJobsTest;
import com.evlalor.mgd.view.me.SettingJobsTest;
import com.evlalor.mgd.web.WebOutShowBarActivity;

import org.junit.Test;

/** Job 47: the template screens reached from the Me tab. */
public class TemplateJobsTest extends AppHarness {

    @Test
    public void job47QuickRepliesAndPrescriptionTemplates() {
        TemplateManageActivity tm = MeJobsTest.openRow(MeJobsTest.meTab(), R.id.lay_templateManage, TemplateManageActivity.class);
        QuikeReplyTemplateActivity replies = SettingJobsTest.openRow(tm, R.id.lay_quickReply, QuikeReplyTemplateActivity.class);
        waitFor("replies", () -> texts(replies).contains("请按时服药，每天早晚测量血压并记录。"));
        click(tm, R.id.lay_cfTemplate);
        Intent web = nextStarted();
        assertEquals(WebOutShowBarActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/prescriptionTemplate/prescriptionTemplate", web.getStringExtra("Intent_URl"));
        assertTrue(web.getBooleanExtra("isShowToolBar", false));
    }
}
