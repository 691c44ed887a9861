/*
 * Signs in once, then calls the Ctrl classes' static methods directly with callbacks and checks
 * what the local server answers. The harness's call serves BaseApiCallback methods, and
 * callNoValid serves those taking BaseApiNoValidCallback. The steps depend on their order: the
 * document id from saveDoc is used by the later lookups, and the IM pulls that mark messages read
 * change what the next pull returns.
 */
package com.evlalor.mgd.common.localctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.common.BaseApiNoValidCallback;

import org.junit.Test;

import java.util.function.Consumer;

/** The Ctrl calls no screen makes, against the stand-in server, as a caller signed in makes them. */
public class CtrlJobsTest extends AppHarness {

    /**
     * A failure is stored with the prefix "failed: " so the wait ends and the following assertion
     * fails showing the message.
     */
    private static String callNoValid(Consumer<BaseApiNoValidCallback> c) {
        String[] r = new String[1];
        c.accept(new BaseApiNoValidCallback() {
            @Override protected void onAPISuccess(String data) { r[0] = data; }
            @Override protected void onAPIFailure(String message) { r[0] = "failed: " + message; }
        });
        waitFor("answer", () -> r[0] != null);
        return r[0];
    }

    /**
     * key is inquiryRecId or manageId, so one helper feeds both consultations and manage
     * relations.
     */
    private static void patientSends(String key, String id, String content) {
        server("patient/im/send", "{\"" + key + "\":\"" + id + "\",\"content\":\"" + content + "\"}");
    }

    @Test
    public void callsWithoutAScreen() {
        // The calls carry the signed-in session, so the sign-in must come first.
        signIn();
        // dictionaries, push token
        assertTrue(callNoValid(cb -> DictCtrl.getDictList("refuseReason", null, "ORG001", cb)).contains("\"dictValue\":\"建议线下就诊\""));
        assertEquals("住院", JSON.parseObject(callNoValid(cb -> DictCtrl.getDict("visitType", "2", "ORG001", cb))).getString("dictValue"));
        assertEquals("true", callNoValid(cb -> HomeXGPushCtrl.regXg("xg-device-1", cb)));
        // documents: save, find, read (counted)
        String id = JSON.parseObject(call(cb -> DocCtrl.saveDoc(null, "news", "1", "夏季防暑提示", "industry", null, null, null,
                "多饮水", null, "本院", "高温天气注意补水。", cb))).getString("id");
        // The saved document must be found by a word in its title.
        assertTrue(call(cb -> DocCtrl.queryDoc("news", "1", "防暑", null, cb)).contains("\"id\":\"" + id + "\""));
        // This is the first detail read of the new document, so a readCount of 1 shows that
        // reading it counts.
        assertEquals(1, JSON.parseObject(call(cb -> DocCtrl.getDocReadDetial(id, cb))).getIntValue("readCount"));
        // comments, by author and by owner (staffSave)
        String comment = call(cb -> CommentCtrl.createComment("inquiry", "S001", "P003", "I005", "5", "医生很耐心", cb));
        // The created comment comes back as an object and must be the only element when listed by
        // author and by owner.
        assertEquals("[" + comment + "]", call(cb -> CommentCtrl.queryCommentByAuthor("P003", cb)));
        assertEquals("[" + comment + "]", call(cb -> CommentCtrl.staffSave("S001", cb)));
        // IM pulls: unread patient messages; the pulls "WithRead" and the single ones mark them read
        patientSends("inquiryRecId", "I001", "血压140/90");
        patientSends("manageId", "MG001", "今天135/85");
        String all = call(cb -> IMCtrl.im_PullList("ORG001", "S001", cb));
        assertTrue(all.contains("血压140/90") && all.contains("今天135/85"));
        // The "WithRead" pull returns the same unread list as the plain pull and marks it read, so
        // the next plain pull gives "[]".
        assertEquals(all, call(cb -> IMCtrl.pullListWithRead("ORG001", "S001", cb)));
        assertEquals("[]", call(cb -> IMCtrl.im_PullList("ORG001", "S001", cb)));
        patientSends("inquiryRecId", "I001", "已服药");
        patientSends("manageId", "MG001", "头不晕了");
        String one = call(cb -> IMCtrl.im_Pull("I001", "GI001", "S001", cb));
        // The single pull for I001 returns only that consultation's message, not the manage
        // relation's one.
        assertTrue(one.contains("已服药") && !one.contains("头不晕了"));
        assertTrue(call(cb -> IMCtrl.pullListWithReadByPM("PMMG001", "MG001", "S001", cb)).contains("头不晕了"));
        // pullListWithReadByPM marked the MG001 message read, so nothing unread remains.
        assertEquals("[]", call(cb -> IMCtrl.im_PullList("ORG001", "S001", cb)));
        // messages: send one under class 3, its list shows it first
        call(cb -> MessageCtrl.sendMsg("复诊提醒", null, "/plan/list", "3", "请明早复诊", cb));
        // Page 1 of 10 under class 3; element 0 is the message just sent, so the list puts the
        // newest first.
        JSONObject first = JSON.parseObject(call(cb -> MessageCtrl.getMsgList("3", "1", "10", cb))).getJSONArray("list").getJSONObject(0);
        assertEquals("复诊提醒 请明早复诊 /plan/list", first.getString("title") + " " + first.getString("msgContent") + " " + first.getString("redirectUrl"));
        // history of a patient, personal centre, prescriptions to check, a reply template
        assertTrue(call(cb -> OrderCtrl.getHisListByPatient("1", "10", "P003", cb)).contains("\"id\":\"I005\""));
        // getMyCenter takes only the callback, so a method reference fits call.
        assertEquals("王建国", JSON.parseObject(call(PersonalCtrl::getMyCenter)).getString("staffName"));
        assertTrue(call(cb -> RecipeCtrl.getListByCheck("ORG001", "1", "10", cb)).contains("\"id\":\"R003\""));
        assertEquals("您好，请详细描述一下您的症状和持续时间。",
                JSON.parseObject(call(cb -> ReplyCtrl.getImTemplateDetail("RT1", cb))).getString("templateContent"));
    }
}
