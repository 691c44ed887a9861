package com.evlalor.mgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.model.im.SendPictureContentModel;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.ObjectUtils;
import com.evlalor.mgd.utils.ReflexUtil;
import com.evlalor.mgd.view.me.ChangePhoneMenuActivity;
import com.evlalor.mgd.view.me.ModifyPhoneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The rules of the first commit's helpers that the screens' jobs rest on. */
public class HelperJobsTest extends AppHarness {

    // the stack the screens register in: finishing a class finishes each of its screens, the rest stays
    @Test
    public void activityStack() {
        MyApplication app = MyApplication.getInstance();
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneMenuActivity.class);
        Activity a = open(menu), b = open(menu), c = open(new Intent(RuntimeEnvironment.getApplication(), ModifyPhoneActivity.class));
        app.finishActivity(ChangePhoneMenuActivity.class);
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(c.isFinishing());
        assertEquals(c, app.currentActivity());
        assertEquals(1, app.getActivityStack().size());
        app.finishAllActivity();
        assertTrue(c.isFinishing());
        assertNull(app.currentActivity());
    }

    // cache keys drop the query; chat pictures scale their longer side to 140 dp
    @Test
    public void commonMethod() {
        assertEquals("http://h/cos/a.png", CommonMethod.getPreText("?", "http://h/cos/a.png?sign=1?x"));
        assertEquals("http://h/cos/a.png", CommonMethod.getPreText("?", "http://h/cos/a.png"));
        int[][] sizes = {{800, 400, 140, 70}, {100, 300, 46, 140}, {50, 60, 50, 60}};
        for (int[] s : sizes) {
            SendPictureContentModel picture = new SendPictureContentModel();
            picture.setWidth(s[0]);
            picture.setHeight(s[1]);
            RelativeLayout.LayoutParams p = CommonMethod.getCalculateLayoutParams(picture, new RelativeLayout.LayoutParams(0, 0), 140);
            assertEquals(s[2] + "x" + s[3], p.width + "x" + p.height);
        }
    }

    // the case page: a managed patient's manageId wins, inquiryRecId rides only with it; else the inquiry's id
    @Test
    public void intentUtil() {
        assertEquals("/case/detailsSimple?inquiryRecId=I1&manageId=MG1&status=2", MyIntentUtil.getBinLiWebUrl("Q1", "I1", "MG1", "2"));
        assertEquals("/case/detailsSimple?inquiryRecId=Q1&status=3", MyIntentUtil.getBinLiWebUrl("Q1", "I1", "", "3"));
    }

    // AMR voice length from its frames (20 ms each, at most 60 s), file kinds, getter chains
    @Test
    public void objectUtilsAndReflexUtil() throws IOException {
        assertEquals("3", ObjectUtils.calculateVoiceTime(amr(150)));
        assertEquals("60", ObjectUtils.calculateVoiceTime(amr(3500)));
        assertEquals("0", ObjectUtils.calculateVoiceTime("/no/such.amr"));
        assertEquals("[语音] [图片] a.pdf", ObjectUtils.JudgeFileType("v.AMR") + " " + ObjectUtils.JudgeFileType("p.Jpeg") + " " + ObjectUtils.JudgeFileType("a.pdf"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPhoneActivity.class);
        assertEquals(ModifyPhoneActivity.class.getName(), ReflexUtil.invokeMethod("component.className", intent));
    }

    /** An AMR file of the given number of 12.2 kbit/s frames. */
    private static String amr(int frames) throws IOException {
        File f = File.createTempFile("voice", ".amr");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("#!AMR\n".getBytes());
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (int i = 0; i < frames; i++) out.write(frame);
        }
        return f.getPath();
    }
}
