/*
 * Drives SingleChatActivity against the local server: opening it in its modes via intent extras,
 * sending each kind of message, the bottom menu and header shortcuts, ending a consultation, the
 * manage invitation, no-disturb, taps on message rows, paging and messages arriving live. Helpers
 * read back what the server stored through patient/im/history, filtered by message type, and what
 * the app keeps in greenDAO, and they walk view trees by id. Media is a ContentProvider that a
 * test registers under "media" to feed the album and video pickers and to answer the scan call.
 * home is created by the first login and reused within a test; tests that point
 * SConstant.Internet_HOST or cos.server at DEAD restore them afterwards.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.StartApplication;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.greendao.gen.ConsultationModelDao;
import com.evlalor.mgd.greendaomanage.GreenDaoManager;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.patientManage.ApplyFormActivity;
import com.evlalor.mgd.view.video.AVChatActivity;
import com.evlalor.mgd.widget.IM.AudioRecorderButton;
import com.evlalor.mgd.widget.album.AlbumActivity;
import com.karumi.dexter.DexterActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The chat (SingleChatActivity, ChatRoomPresenter, ChatRoomAdapter) against the stand-in server. */
public class ChatJobsTest extends AppHarness {

    /**
     * Q is the text the I001 chat shows once its history has loaded. DEAD is a loopback address
     * where the app's calls fail, and NET is the network-failure text they then show.
     */
    private static final String Q = "您好，请问血压一般是多少？有没有按时服药？", DEAD = "http://127.0.0.1:1/", NET = "网络连接失败，请检查网络是否开启";
    /**
     * Null until login, which signs in at most once per test.
     */
    private HomeActivity home;

    // ---- helpers ----

    private void login() {
        if (home == null) {
            home = signIn();
        }
    }

    /** Opens the chat with the extra its openers give, signed in, until the text shows. */
    private SingleChatActivity chat(String key, String id, String shown) {
        login();
        // The extra picks the mode: "defaultIntentKey" carries a consultation id, "ManageId" a
        // manage relation.
        SingleChatActivity chat = open(new Intent(home, SingleChatActivity.class).putExtra(key, id));
        // History arrives asynchronously, so a known text is awaited before the caller reads the
        // screen.
        waitFor(shown, () -> texts(chat).contains(shown));
        return chat;
    }

    /** The answer of one of the app's own calls; fails the test when the call fails. */
    private static String ok(Consumer<BaseApiCallback> request) {
        // Stays null until an answer arrives; String.valueOf turns a null data into "null" so the
        // wait still ends.
        String[] out = {null};
        request.accept(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                out[0] = String.valueOf(data);
            }

            @Override
            protected void onAPIFailure(String msg) {
                // Any failure of the request is an error in the test, raised with the server's
                // message.
                throw new AssertionError(msg);
            }
        });
        waitFor("answer", () -> out[0] != null);
        return out[0];
    }

    /** The patient books a text consultation and the doctor accepts it as the waiting list's 接诊 does. */
    private String accept(String patientId) {
        login();
        // The server books the consultation as the patient and returns its new id.
        String id = JSON.parseObject(server("patient/inquiry/book", "{\"patientId\":\"" + patientId + "\",\"illState\":\"咳嗽三天\"}")).getString("id");
        // Accepting is what makes the consultation active so its chat can be opened.
        ok(cb -> ConsultCtrl.startInquiry(id, cb));
        return id;
    }

    /** The chat session as the server opens it now. */
    private static JSONObject session(String recId, String manageId) {
        // One of the two ids is passed and the other left empty, as the tests call session(a, "")
        // and session("", "MG001").
        return JSON.parseObject(ok(cb -> IMCtrl.inquiryImOpen(recId, manageId, cb)));
    }

    private static void patientSends(String recId, String typeAndContent) {
        // typeAndContent is raw JSON members appended to the body, for example
        // "\"content\":\"第1条\"" or a "type" with escaped JSON content.
        server("patient/im/send", "{\"inquiryRecId\":\"" + recId + "\"," + typeAndContent + "}");
    }

    /** The messages of that type the server stored for the consultation, oldest first. */
    private static List<JSONObject> sent(String recId, int type) {
        List<JSONObject> out = new ArrayList<>();
        // The tests use type 1 for text, 2 for pictures, 3 for voice, 4 for video, 16 for the call
        // record and 18 for the invitation.
        for (Object o : JSON.parseArray(server("patient/im/history?inquiryRecId=" + recId, null))) {
            if (((JSONObject) o).getIntValue("type") == type) out.add((JSONObject) o);
        }
        return out;
    }

    private static JSONObject content(String recId, int type) {
        // Waits for the first message of the type, then parses its content field, which is itself
        // a JSON string.
        waitFor("type " + type, () -> sent(recId, type).size() > 0);
        return JSON.parseObject(sent(recId, type).get(0).getString("content"));
    }

    /** The rows the app keeps for the consultation in its greenDAO store. */
    private static long rows(String id) {
        // Counts the stored rows whose InquiryRecId matches, read or unread.
        return GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(id)).count();
    }

    /** Opens the bottom menu and taps the entry with that title. */
    private static void menu(SingleChatActivity chat, String title) {
        // The menu button is tapped only while the menu is hidden, so a second call in one test
        // uses the open menu as it is.
        if (chat.findViewById(R.id.convenient_chat_menu).getVisibility() != View.VISIBLE) click(chat, R.id.tv_chooseMenu);
        // Permissions are granted before the entry is tapped, because several entries check them
        // through Dexter.
        grant();
        for (View v : all(chat.findViewById(R.id.convenient_chat_menu), R.id.tv_name)) {
            if (title.equals(((TextView) v).getText().toString())) {
                ((View) v.getParent()).findViewById(R.id.img_menu).performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no menu " + title);
    }

    /** Grants what the chat asks for. */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Depth-first, the root before its children, so the list follows layout order and its last
     * element is the bottom-most match.
     */
    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    private static View last(Activity a, int id) {
        // Within the message list this is the newest bound row that has the view.
        List<View> views = all(a.findViewById(R.id.recycler_chatRoom), id);
        return views.get(views.size() - 1);
    }

    private static void tap(Activity chat, int position, int id) {
        RecyclerView list = chat.findViewById(R.id.recycler_chatRoom);
        // A row far from the screen has no bound holder, so the list is scrolled to it and allowed
        // to lay out first.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle(100);
    }

    private static String png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank bitmap of w by h encoded as PNG; the width and height the app reports come
            // from these numbers.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The phone's media store: the pictures and videos a test puts there, and the scan a capture intent asks for. */
    public static class Media extends ContentProvider {
        /**
         * Picture rows hold one value for _data; video rows hold _id, title, _data, duration in
         * milliseconds and size, matching the cursor columns built in query.
         */
        static final List<Object[]> pictures = new ArrayList<>(), videos = new ArrayList<>();
        /**
         * Set by call, whose arg the photo test uses as the file path to write the picture to.
         */
        static String scanned;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A URI whose path has "/video/" gets the video columns; any other gets the single
            // _data column.
            boolean video = uri.getPath().contains("/video/");
            MatrixCursor c = new MatrixCursor(video ? new String[]{"_id", "title", "_data", "duration", "_size"} : new String[]{"_data"});
            // Only paths ending in "/media" get rows; any other query gets an empty cursor.
            if (uri.getPath().endsWith("/media")) for (Object[] row : video ? videos : pictures) c.addRow(row);
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle b = new Bundle();
            // Answers every call with the same image URI under EXTRA_STREAM.
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        // @formatter:on
    }

    // ---- jobs ----

    @Test
    public void openChatShowsPatientCountdownCardsServerHistoryAndMenu() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        List<String> t = texts(chat);
        assertTrue(t.toString(), t.contains("张伟 男 64岁") && t.contains("结束问诊") && t.contains("王医生您好，我最近早上起来总是头晕。"));
        // The countdown must read 20 or 21 hours, from 20:00:00 to 21:59:59 remaining.
        assertTrue(t.toString(), t.stream().anyMatch(s -> s.matches("距离咨询结束还有: 2[01]:\\d\\d:\\d\\d")));
        assertTrue(t.toString(), t.contains("张伟, 男, 64岁  最近一周晨起头晕，血压150/95mmHg。") && t.contains("该患者向您问诊过，您可以查看历史咨询 >"));
        click(chat, R.id.tv_chooseMenu);
        assertTrue(texts(chat.findViewById(R.id.convenient_chat_menu)).containsAll(List.of("图片", "拍照", "短视频", "拍摄", "快捷回复", "问诊表单", "病历处方", "预约挂号", "不良反应")));
    }

    @Test
    public void openInManageHistoryAndRenewalAgreedModes() {
        // In manage mode there is no end button, and the no-disturb row is shown instead.
        SingleChatActivity manage = chat("ManageId", "MG001", "好的，最近一周平均135/85。");
        assertTrue(texts(manage).contains("张先生，记得每天早晚测量血压并记录。"));
        assertEquals(View.GONE, manage.findViewById(R.id.rightToolbarTtitle).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.lay_noDisturb).getVisibility());
        // LookHisIM opens read-only history: no input bar and no end button.
        SingleChatActivity his = open(new Intent(home, SingleChatActivity.class).putExtra("defaultIntentKey", "I005").putExtra("LookHisIM", "LookHisIM"));
        waitFor("history", () -> texts(his).contains("咨询详情"));
        assertEquals(View.GONE, his.findViewById(R.id.lay_bottomVoice).getVisibility());
        assertEquals(View.GONE, his.findViewById(R.id.rightToolbarTtitle).getVisibility());
        open(new Intent(home, SingleChatActivity.class).putExtra("defaultIntentKey", "I001").putExtra("EnterFlag", "AgreeToContinueInquiry"));
        // Started intents without the case URL are skipped; the wait ends at the first one whose
        // Intent_URl has the case path.
        waitFor("case page", () -> {
            Intent i = nextStarted();
            return i != null && String.valueOf(i.getStringExtra("Intent_URl")).contains("/case/detailsSimple?");
        });
    }

    @Test
    public void twoConsultationsBookedInOneSecondEachOpenWithTheirCard() {
        login();
        // both bookings early in one second, so both consultations get the same createTime
        while (System.currentTimeMillis() % 1000 > 200) {
            idle(20);
        }
        String a = accept("P003"), b = accept("P004");
        // Checks that the two consultations really share a createTime before testing their cards.
        assertEquals(session(a, "").getString("createTime"), session(b, "").getString("createTime"));
        chat("defaultIntentKey", a, "结束问诊");
        SingleChatActivity second = chat("defaultIntentKey", b, "结束问诊");
        // The second chat must show the card of its own patient with its own complaint, not the
        // first chat's.
        waitFor("card", () -> texts(second).stream().anyMatch(s -> s.startsWith("孙丽, 女") && s.endsWith("咳嗽三天")));
    }

    @Test
    public void sendText() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        type(chat, R.id.edit_chatContent, "请继续按时服药");
        click(chat, R.id.tv_send);
        // The input is cleared as soon as the message is sent.
        assertEquals("", ((TextView) chat.findViewById(R.id.edit_chatContent)).getText().toString());
        // I001 already holds two text messages, so the new one is the third, at index 2.
        waitFor("stored", () -> sent("I001", 1).size() == 3);
        assertEquals("S001 请继续按时服药", sent("I001", 1).get(2).getString("authorId") + " " + sent("I001", 1).get(2).getString("content"));
        // The spinner on the newest outgoing row disappears once the send is done.
        waitFor("sent", () -> last(chat, R.id.progress_right).getVisibility() == View.GONE);
        assertTrue(texts(chat).contains("请继续按时服药"));
    }

    @Test
    public void sendFailsThenResendFromTheMark() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        String host = SConstant.Internet_HOST;
        // The host is switched to DEAD before the send and restored only before the resend, so the
        // first send fails and the resend can succeed.
        SConstant.Internet_HOST = DEAD;
        type(chat, R.id.edit_chatContent, "明天复查血压");
        click(chat, R.id.tv_send);
        waitFor("failure", () -> ShadowToast.showedToast("发送消息失败" + NET));
        waitFor("mark", () -> last(chat, R.id.resend_right).getVisibility() == View.VISIBLE);
        SConstant.Internet_HOST = host;
        // The resend mark is on the newest row, the message that failed.
        last(chat, R.id.resend_right).performClick();
        // The resend stores the message as the third text, as a direct send would.
        waitFor("stored", () -> sent("I001", 1).size() == 3);
        waitFor("sent", () -> last(chat, R.id.resend_right).getVisibility() == View.GONE);
    }

    @Test
    public void sendVoice() throws Exception {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        grant();
        // Switching to voice asks for permissions through Dexter before the recorder button shows.
        click(chat, R.id.tv_changeVoiceOrText);
        follow(DexterActivity.class);
        AudioRecorderButton button = chat.findViewById(R.id.btn_audioRecorder);
        assertEquals(View.VISIBLE, button.getVisibility());
        File amr = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "voice.amr");
        // Only the AMR header is written; the test needs a file that exists, not real audio.
        Files.write(amr.toPath(), "#!AMR\n".getBytes());
        // the recorder stopped after 3.6 s: the button hands on the seconds and the file
        Field listener = AudioRecorderButton.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((AudioRecorderButton.AudioFinishRecorderListener) listener.get(button)).onFinish(3.6f, amr.getPath());
        JSONObject voice = content("I001", 3);
        // 3.6 seconds arrive as time 3, so the fraction is dropped, and the bubble reads 3".
        assertEquals(3, voice.getIntValue("time"));
        // The voice file was uploaded and is referenced by a signed URL ending in voice.amr.
        assertTrue(voice.getString("url").matches("http.*/voice\\.amr\\?sign=.*"));
        waitFor("bubble", () -> texts(chat).contains("3\""));
    }

    @Test
    public void sendPicturesFromTheAlbum() throws Exception {
        // Registers Media for the authority "media" so the album's queries reach the rows set
        // below.
        Robolectric.setupContentProvider(Media.class, "media");
        Media.pictures.clear();
        Media.pictures.add(new Object[]{png("a.png", 300, 200)});
        Media.pictures.add(new Object[]{png("b.png", 120, 160)});
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        menu(chat, "图片");
        follow(DexterActivity.class);
        AlbumActivity album = follow(AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.album_recycler);
        // Selects the first two grid cells, one for each picture added above.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        click(album, R.id.album_confirm);
        waitFor("both", () -> sent("I001", 2).size() == 2);
        List<String> sizes = new ArrayList<>();
        for (JSONObject m : sent("I001", 2)) {
            JSONObject c = JSON.parseObject(m.getString("content"));
            sizes.add(c.getIntValue("width") + "x" + c.getIntValue("height"));
            // The URL names the organisation's folder, a 14-digit time stamp, an underscore and
            // the file, followed by a signature.
            assertTrue(c.getString("url").matches("http.*/cos/YOUR_TENCENT_BUCKET/ih/resource/ORG001/\\d{14}_.*\\.png\\?sign=.*"));
        }
        // containsAll, because the two uploads may be stored in either order.
        assertTrue(sizes.toString(), sizes.containsAll(List.of("300x200", "120x160")));
        // an upload that fails marks its row failed; with no picture address yet it is not resent
        String cos = System.getProperty("cos.server");
        // With cos.server pointed at DEAD the picture upload fails, so no picture URL exists for
        // the new row.
        System.setProperty("cos.server", DEAD);
        menu(chat, "图片");
        follow(DexterActivity.class);
        album = follow(AlbumActivity.class);
        ((RecyclerView) album.findViewById(R.id.album_recycler)).getChildAt(0).performClick();
        click(album, R.id.album_confirm);
        waitFor("mark", () -> last(chat, R.id.resend_right).getVisibility() == View.VISIBLE);
        System.setProperty("cos.server", cos);
        last(chat, R.id.resend_right).performClick();
        idle(500);
        // The resend did not send anything, so only the two earlier pictures are stored.
        assertEquals(2, sent("I001", 2).size());
    }

    @Test
    public void takeAPhoto() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        menu(chat, "拍照");
        follow(DexterActivity.class);
        // After the permission screen, the next activity started is the camera's capture intent.
        Intent capture = nextStarted();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // the camera writes its picture where the capture intent points, then answers OK
        Files.copy(new File(png("c.png", 640, 480)).toPath(), new File(Media.scanned).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers OK with no data, so the app must find the picture at its own path.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        JSONObject photo = content("I001", 2);
        assertEquals(640, photo.getIntValue("width"));
        assertEquals(480, photo.getIntValue("height"));
    }

    @Test
    public void pickAShortVideoAndSendItButNotALongOne() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        // The clip is 2048 zero bytes; the frame registered for it at time 1 is what lets the app
        // take a 320 by 240 cover.
        Files.write(clip.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        Media.videos.clear();
        // The first row lasts 17000 ms and the second 12000 ms, shown as 00:17 and 00:12.
        Media.videos.add(new Object[]{8, "long", clip.getPath(), 17000L, 2048L});
        Media.videos.add(new Object[]{7, "clip", clip.getPath(), 12000L, 2048L});
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        // Pass 0 picks the 17-second clip, which is refused with a toast; pass 1 picks the
        // 12-second one, which is sent. Both screens close either way.
        for (int i = 0; i < 2; i++) {
            menu(chat, "短视频");
            follow(DexterActivity.class);
            AllLocalVideoActivity all = follow(AllLocalVideoActivity.class);
            assertTrue(texts(all).containsAll(List.of("选择视频", "00:17", "00:12")));
            ((RecyclerView) all.findViewById(R.id.recyclerview)).getChildAt(i).performClick();
            LookVideoActivity look = follow(LookVideoActivity.class);
            click(look, R.id.tv_sure);
            assertTrue(look.isFinishing() && all.isFinishing());
            if (i == 0) assertEquals("上传的视频不能大于15秒哦", toast());
        }
        JSONObject video = content("I001", 4);
        assertTrue(video.getString("url").matches("http.*\\.mp4\\?sign=.*"));
        assertEquals(320, video.getJSONObject("cover").getIntValue("width"));
        assertTrue(video.getJSONObject("cover").getString("url").matches("http.*\\.png\\?sign=.*"));
        // Only the short clip was stored, so the refused one never reached the server.
        assertEquals(1, sent("I001", 4).size());
    }

    @Test
    public void startAVideoCallAndSendItsRecord() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        menu(chat, "拍摄");
        follow(DexterActivity.class);
        AVChatActivity call = follow(AVChatActivity.class);
        // The call goes to the patient's IM account taken from the consultation.
        assertEquals("pat_p001", call.getIntent().getStringExtra("account"));
        assertTrue(texts(call).contains("张伟"));
        click(call, R.id.tv_hangup);
        waitFor("stored", () -> sent("I001", 16).size() == 1);
        // Hanging up at once stores a type-16 record whose text shows a duration under ten
        // seconds.
        assertTrue(sent("I001", 16).get(0).getString("content").startsWith("通话时长 00:0"));
        assertEquals(null, toast());
    }

    @Test
    public void caseRecordMenuOpensTheCasePageAlsoInManageMode() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        menu(chat, "病历处方");
        String url = nextStarted().getStringExtra("Intent_URl");
        // In consultation mode the case URL carries the consultation and status 2.
        assertTrue(url, url.contains("/case/detailsSimple?") && url.contains("inquiryRecId=I001") && url.contains("status=2"));
        SingleChatActivity manage = chat("ManageId", "MG001", "好的，最近一周平均135/85。");
        menu(manage, "病历处方");
        url = nextStarted().getStringExtra("Intent_URl");
        // the relation, and the patient's latest consultation with this doctor
        assertTrue(url, url.contains("manageId=MG001") && url.contains("inquiryRecId=I004"));
    }

    @Test
    public void otherMenuItems() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        menu(chat, "预约挂号");
        // The registration URL ends with the chat patient's id.
        assertTrue(nextStarted().getStringExtra("Intent_URl").endsWith("/reservation/dept?patientId=P001"));
        menu(chat, "问诊表单");
        // The form entry starts no activity.
        assertEquals(null, nextStarted());
        menu(chat, "不良反应");
        Activity adr = follow(com.evlalor.mgd.view.poormedication.PoorMedicationListActivity.class);
        waitFor("reports", () -> texts(adr).containsAll(List.of("不良反应", "张伟")));
        menu(chat, "快捷回复");
        QuikeReplyTemplateActivity replies = follow(QuikeReplyTemplateActivity.class);
        String reply = "请按时服药，每天早晚测量血压并记录。";
        waitFor("templates", () -> texts(replies).contains(reply));
        // Tapping the first template closes the list and puts its text into the chat's input.
        all(replies.findViewById(R.id.recyclerview), R.id.tv_templateContent).get(0).performClick();
        assertTrue(replies.isFinishing());
        idle(100);
        assertEquals(reply, ((TextView) chat.findViewById(R.id.edit_chatContent)).getText().toString());
    }

    @Test
    public void headerShortcutsAndCollapse() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        int[] ids = {R.id.lay_historyCase, R.id.lay_historyConsult, R.id.lay_visitRecord};
        String[] screens = {"histroy.HistoryCaseActivity", "histroy.HistoryConsultListActivity", "ImgConsult.VisitRecordsListActivity"};
        // Each shortcut opens its screen with the chat patient's id under "PatientID".
        for (int i = 0; i < ids.length; i++) {
            click(chat, ids[i]);
            Intent next = nextStarted();
            assertEquals("com.evlalor.mgd.view.IM." + screens[i], next.getComponent().getClassName());
            assertEquals("P001", next.getStringExtra("PatientID"));
        }
        // Each tap on lay_ifOpenMenu switches the header menu between hidden and shown.
        click(chat, R.id.lay_ifOpenMenu);
        assertEquals(View.GONE, chat.findViewById(R.id.lay_headMenuView).getVisibility());
        click(chat, R.id.lay_ifOpenMenu);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lay_headMenuView).getVisibility());
    }

    @Test
    public void endTheConsultation() {
        SingleChatActivity chat = chat("defaultIntentKey", "I001", Q);
        // The end button opens a confirmation; the consultation ends only when it is confirmed.
        click(chat, R.id.rightToolbarTtitle);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("结束问诊后患者将无法继续向您咨询，是否确认结束？"));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor("ended", () -> texts(chat).contains("咨询已结束"));
        assertEquals(View.GONE, chat.findViewById(R.id.rightToolbarTtitle).getVisibility());
        // The server then holds status 3 for the consultation.
        assertEquals(3, session("I001", "").getIntValue("status"));
    }

    @Test
    public void manageBarInvitesThenShowsTheApplicationThatArrives() {
        // A new consultation with a patient not under this doctor's management, so the bar offers
        // the invitation.
        String id = accept("P004");
        SingleChatActivity chat = chat("defaultIntentKey", id, "立即邀请");
        assertTrue(texts(chat).contains("患者未加入您的管理"));
        click(chat, R.id.tv_inviteOrLook);
        // The invitation is stored as a type-18 message with subject "申请单".
        assertEquals("申请单", content(id, 18).getString("subject"));
        waitFor("card", () -> texts(chat).contains("已发送加入管理邀请"));
        // the patient answers with an application in this consultation: it arrives over IM and the bar follows
        server("patient/apply", "{\"patientId\":\"P004\",\"visitType\":\"1\",\"icdName\":\"原发性高血压\",\"inquiryRecId\":\"" + id + "\"}");
        waitFor("查看", () -> texts(chat).contains("查看") && texts(chat).contains("患者已申请加入您的管理，等待您同意"));
        // The application card opens a screen whose applyId starts with "A".
        last(chat, R.id.lay_requestForm).performClick();
        assertTrue(nextStarted().getStringExtra("applyId").startsWith("A"));
        click(chat, R.id.tv_inviteOrLook);
        ApplyFormActivity apply = follow(ApplyFormActivity.class);
        Intent look = apply.getIntent();
        // The bar opens the form for the patient and doctor with manage status 2.
        assertEquals("P004 S001 2", look.getStringExtra("patientId") + " " + look.getStringExtra("staffId") + " " + look.getStringExtra("PatientManageStatus"));
        // Opened from the chat, not editable.
        assertTrue(look.getBooleanExtra("isChatRoomEnterFlag", false) && !look.getBooleanExtra("EditApplyForm", true));
        // agreeing there hides the bar of the chat
        waitFor("form", () -> texts(apply).contains("原发性高血压"));
        click(apply, R.id.tv_agree);
        waitFor("agreed", () -> chat.findViewById(R.id.lay_manageHint).getVisibility() == View.GONE);
    }

    @Test
    public void noDisturbSwitchRevertsOnFailureAndSendingTurnsItOff() {
        login();
        // 21 messages exceed the first page of 20 that the paging test shows, so the chat opens
        // with older messages still to load.
        for (int i = 1; i <= 21; i++) server("patient/im/send", "{\"manageId\":\"MG001\",\"content\":\"第" + i + "条\"}");
        // Waits until the last one is stored locally, so the chat opens with all 21.
        waitFor("stored", () -> GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.Content.eq("第21条")).count() == 1);
        SingleChatActivity chat = chat("ManageId", "MG001", "第21条");
        SwitchButton sw = chat.findViewById(R.id.sbt_noDisturb);
        sw.performClick();
        waitFor("notice", () -> texts(chat).contains("您已设置免打扰模式，患者的消息将无法发送给您"));
        assertTrue(sw.isChecked());
        // Turning the switch on is saved on the server as noDisturbFlag "1".
        assertEquals("1", session("", "MG001").getString("noDisturbFlag"));
        // a pull-down below the notice, which has no time of its own, then a send adds that message only
        RecyclerView list = chat.findViewById(R.id.recycler_chatRoom);
        ((SmartRefreshLayout) chat.findViewById(R.id.refreshLayout)).autoRefresh();
        idle(500);
        // The count after the pull-down is the base, so the send below must add exactly one row.
        int shown = list.getAdapter().getItemCount();
        type(chat, R.id.edit_chatContent, "血压记录收到了");
        click(chat, R.id.tv_send);
        // Sending a message turns no-disturb off on the server.
        waitFor("off", () -> "0".equals(session("", "MG001").getString("noDisturbFlag")));
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        assertTrue(!sw.isChecked());
        String host = SConstant.Internet_HOST;
        // With the host at DEAD the switch request fails; the short idle lets the switch revert
        // before it is checked.
        SConstant.Internet_HOST = DEAD;
        sw.performClick();
        waitFor("failed", () -> ShadowToast.showedToast(NET));
        idle(200);
        SConstant.Internet_HOST = host;
        assertTrue(!sw.isChecked());
    }

    @Test
    public void tapsOnPictureVideoVoiceAndCards() {
        // Media URLs point at the local server's /files/ path.
        String id = accept("P004"), files = "http://127.0.0.1:" + StartApplication.port + "/files/";
        // The content is JSON escaped inside the JSON body: a 90 by 60 picture, then a video with
        // its cover, then a four-second voice message.
        patientSends(id, "\"type\":\"2\",\"content\":\"{\\\"url\\\":\\\"" + files + "img/x.png\\\",\\\"width\\\":90,\\\"height\\\":60}\"");
        patientSends(id, "\"type\":\"4\",\"content\":\"{\\\"cover\\\":{\\\"url\\\":\\\"" + files + "img/c.png\\\"},\\\"url\\\":\\\"" + files + "v.mp4\\\"}\"");
        patientSends(id, "\"type\":\"3\",\"content\":\"{\\\"time\\\":4,\\\"url\\\":\\\"" + files + "v.amr\\\"}\"");
        // Waits until the three messages are stored locally before the chat opens.
        waitFor("stored unread", () -> rows(id) == 3);
        List<Object> played = new ArrayList<>();
        // Every player reports a 4000 ms length, and each player created is recorded, so a started
        // playback can be counted.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        // The voice bubble's 4" shows that all rows are loaded.
        SingleChatActivity chat = chat("defaultIntentKey", id, "4\"");
        // Rows 0 and 1 are the pre-consultation and patient cards; 2, 3 and 4 are the picture,
        // video and voice sent above.
        tap(chat, 2, R.id.img_content);
        assertTrue(texts(follow(com.evlalor.mgd.widget.ScanImageListActivity.class)).contains("1/1"));
        tap(chat, 3, R.id.img_content);
        assertEquals(files + "v.mp4", nextStarted().<ParseVideoBean>getParcelableExtra("LookVideo").getUrl());
        tap(chat, 4, R.id.tv_voiceContent);
        waitFor("playing", () -> played.size() == 1);
        tap(chat, 0, R.id.lay_menzhenContent);
        Intent pre = nextStarted();
        assertEquals(PreConsultMsgActivity.class.getName(), pre.getComponent().getClassName());
        assertEquals(id, pre.getStringExtra("defaultIntentKey"));
        tap(chat, 1, R.id.tv_content);
        assertEquals("P004", nextStarted().getStringExtra("PatientID"));
    }

    @Test
    public void renewalChatShowsTheRenewalCardThatOpensTheReview() {
        login();
        // The consultation must be accepted before its chat shows the renewal card at row 0.
        ok(cb -> ConsultCtrl.startInquiry("I004", cb));
        SingleChatActivity chat = chat("defaultIntentKey", "I004", "苯磺酸氨氯地平片");
        assertTrue(texts(chat).contains("原发性高血压"));
        tap(chat, 0, R.id.lay_continuation);
        Intent review = nextStarted();
        assertEquals("com.evlalor.mgd.view.continuation.ContinuationCheckActivity", review.getComponent().getClassName());
        assertEquals("I004", review.getStringExtra("defaultIntentKey"));
        assertEquals(2, review.getIntExtra("Status", 0));
    }

    @Test
    public void pullDownLoadsOlderMessagesWithoutGaps() {
        String id = accept("P004");
        for (int i = 1; i <= 43; i++) patientSends(id, "\"content\":\"第" + i + "条\"");
        // All 43 must be stored locally before opening, since paging reads from that store.
        waitFor("stored unread", () -> rows(id) == 43);
        SingleChatActivity chat = chat("defaultIntentKey", id, "第43条");
        RecyclerView list = chat.findViewById(R.id.recycler_chatRoom);
        // The chat opens with the newest 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        for (int pulls = 1; pulls <= 2; pulls++) {
            ((SmartRefreshLayout) chat.findViewById(R.id.refreshLayout)).autoRefresh();
            idle(500);
        }
        // Two pull-downs load all 43 messages, which follow the two card rows at positions 0 and
        // 1.
        assertEquals(45, list.getAdapter().getItemCount());
        for (int i = 2; i < 45; i++) {
            list.scrollToPosition(i);
            idle(20);
            // Position 2 must show 第1条 and position 44 第43条, so every message appears once and in
            // order.
            assertEquals("第" + (i - 1) + "条", ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content_left)).getText().toString());
        }
    }

    @Test
    public void patientMessageArrivesUnreadBadgeThenChat() throws Exception {
        login();
        TextView badge = home.findViewById(R.id.badview_tabMsg);
        // Lets the badge settle after login before its text is taken as the base.
        idle(1000);
        String before = badge.getText().toString();
        patientSends("I001", "\"content\":\"吃药后好多了\"");
        waitFor("badge", () -> !badge.getText().toString().equals(before));
        // An empty badge counts as 0, so "" becomes "1" and "3" becomes "4".
        assertEquals(String.valueOf((before.isEmpty() ? 0 : Integer.parseInt(before)) + 1), badge.getText().toString());
        SingleChatActivity chat = chat("defaultIntentKey", "I001", "吃药后好多了");
        // Opening the chat marks its messages read, which returns the badge to its earlier text.
        waitFor("read", () -> badge.getText().toString().equals(before));
        patientSends("I001", "\"content\":\"今天130/85\"");
        waitFor("live", () -> texts(chat).contains("今天130/85"));
        // the consultation's time runs out while its chat is open: the stand-in ends it and tells the app over IM
        expire("I001");
        waitFor("auto end", () -> texts(chat).stream().anyMatch(s -> s.startsWith("服务已到期")));
        assertEquals(View.GONE, chat.findViewById(R.id.rightToolbarTtitle).getVisibility());
    }

    /** Puts the consultation's limit in the past in the stand-in server's state, as time passing would. */
    @SuppressWarnings("unchecked")
    private static void expire(String recId) throws Exception {
        // Reflection walks from StartApplication's server to its store and to the inquiries list
        // of maps.
        Field f = StartApplication.class.getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        f = server.getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        f = store.getClass().getDeclaredField("inquiries");
        f.setAccessible(true);
        // The store's monitor is held while the list is edited.
        synchronized (store) {
            for (Map<String, Object> inq : (List<Map<String, Object>>) f.get(store)) {
                // Any consultation with the id gets a limit end time long past.
                if (recId.equals(inq.get("id"))) inq.put("limitEndTime", "2000-01-01 00:00:00");
            }
        }
    }
}
