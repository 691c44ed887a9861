/*
 * Robolectric tests that drive the library's AuthorizeSingleBean singleton as a calling app would.
 * authorize points the bean at the harness's local server, runs init and records every listener
 * message in calls. Each later test first authorizes, then checks which hash-route URL the opened
 * WebViewActivity's WebView last loaded. The failure test swaps in a throwaway HttpServer and then
 * an unreachable port. The last test calls the page's JavaScript bridge directly and then ends the
 * session with closeAuthorize.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.StartApplication;
import com.example.mylibrary.browser.JavaScriptObject;
import com.example.mylibrary.browser.UrlH5Config;
import com.example.mylibrary.browser.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cooperation-platform library as its caller uses it, against the stand-in server. */
public class LibraryJobsTest extends AppHarness {

    /**
     * Every listener writes its message here as plain text ("code message", "video data", "close
     * page"), so one assertEquals can check both the whole sequence and its order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The bean is a singleton, so addresses, listeners and authorizeState set by one authorize
     * call carry over into the next call within the same test.
     */
    private final AuthorizeSingleBean bean = AuthorizeSingleBean.getInstance();

    /**
     * The harness's own server on StartApplication.port, reached over loopback.
     */
    private static String api() {
        return "http://127.0.0.1:" + StartApplication.port;
    }

    private static String web() {
        return api() + "/#";
    }

    /** The caller points the library at its platform (buildType 0 keeps the set addresses) and authorizes. */
    private Activity authorize(String javaurl, String secret) {
        // A bare activity, created and set up, serves only as the caller that the library starts
        // its pages from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        bean.setJavaurl(javaurl);
        bean.setH5url(web());
        bean.setLoginInterface((code, message) -> calls.add(code + " " + message));
        // The list is cleared after the listener is set, so only this sign-in's answers are
        // counted even when an earlier authorize in the same test left entries.
        calls.clear();
        // Only the secret varies between calls; the fixed clientId "mgd-coop" and org code
        // "ORG001" are what authorizeAgainstThePlatform later finds in the log and in getOrgCode.
        bean.init(caller, 0, null, "his-token", "mgd-coop", secret, PHONE, "王建国", "ORG001", "D01", "S001");
        // The answer is awaited through waitFor rather than read right after init returns.
        waitFor("authorize answer", () -> !calls.isEmpty());
        return caller;
    }

    /** The page the library opened: the URL WebViewActivity loads. */
    private static String page() {
        WebViewActivity web = follow(WebViewActivity.class);
        return shadowOf((WebView) web.findViewById(R.id.webview_coop)).getLastLoadedUrl();
    }

    // init signs in at the platform, logging the exchange under libinfo; the listener hears 1
    @Test
    public void authorizeAgainstThePlatform() {
        authorize(api(), "coop-secret-001");
        assertEquals(List.of("1 登录成功"), calls);
        assertEquals(1, bean.authorizeState);
        assertEquals("ORG001", bean.getOrgCode());
        // The issued token must be exactly 32 lowercase hex characters.
        assertTrue(bean.getToken().matches("[0-9a-f]{32}"));
        String log = ShadowLog.getLogsForTag("libinfo").toString();
        // The log under "libinfo" must hold both the request line and the sent body, which carries
        // the clientId and the issued token.
        assertTrue(log, log.contains("--> POST " + api() + "/coop/authorize"));
        assertTrue(log, log.contains("\"clientId\":\"mgd-coop\"") && log.contains(bean.getToken()));
    }

    // The sign-in's failures: a refused client (toast), a reply whose data is no object (mBeanDeserializer), no server
    @Test
    public void authorizeFailuresReachTheListener() throws Exception {
        // A wrong secret gives code 0 to the listener, with "错误：" put before the server's message,
        // while the toast shows the bare message.
        authorize(api(), "wrong");
        assertEquals(List.of("0 错误：客户端认证失败"), calls);
        assertEquals("客户端认证失败", toast());
        // Port 0 lets the system choose a free port; this server answers every path with code "2"
        // and data as an empty JSON array.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            byte[] b = "{\"code\":\"2\",\"message\":\"账号未开通\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        other.start();
        authorize("http://127.0.0.1:" + other.getAddress().getPort(), "x");
        // The server can be stopped at once, because authorize has already waited for the
        // listener's answer.
        other.stop(0);
        assertEquals(List.of("0 错误：账号未开通"), calls);
        // Nothing is expected to listen on loopback port 1, so the connection fails and the
        // listener gets the connection error's text after "错误：".
        authorize("http://127.0.0.1:1", "x");
        assertTrue(calls.get(0), calls.get(0).startsWith("0 错误：Failed to connect"));
        // After that failure the bean's state is back at 0, even though earlier calls in this test
        // changed it.
        assertEquals(0, bean.authorizeState);
    }

    // an application page opens in WebViewActivity with the seven patient fields
    @Test
    public void cooperateApplyOpensTheApplicationPage() {
        Activity caller = authorize(api(), "coop-secret-001");
        // Type 6 selects the apply-inspection page; the seven fields become query parameters in
        // argument order, and the expected URL has the Chinese values unescaped.
        bean.cooperateApply(caller, 6, "张伟", "1", "62", "13900000011", "110101196203120011", "ORG001", "示范互联网医院");
        assertEquals(web() + "/coordination/apply-inspection?patientName=张伟&patientGender=1&patientAge=62"
                + "&patientMobile=13900000011&patientIdCardNo=110101196203120011&orgCode=ORG001&orgName=示范互联网医院", page());
        Map<String, Object> record = new HashMap<>();
        record.put("id", "CO202401");
        record.put("type", "1");
        // A route constant plus a map opens web() + route, with the map's entries as the query
        // string.
        UrlH5Config.toBrowser(caller, UrlH5Config.outpatientup, record);
        assertEquals(web() + "/referral/out-patient-up-referral?id=CO202401&type=1", page());
        // A full address is loaded exactly as given, not placed under web().
        UrlH5Config.toBrowser(caller, "http://127.0.0.1:1/other");
        assertEquals("http://127.0.0.1:1/other", page());
    }

    // referral and work-station details; type 9 leaves out the page type
    @Test
    public void detailPages() {
        Activity caller = authorize(api(), "coop-secret-001");
        // Type 3 maps to the hospitalization down-referral page, with id R9 and type 2 passed
        // through.
        bean.cooperate_refer_Detail(caller, 3, "R9", "2");
        assertEquals(web() + "/referral/hospitalization-down-referral?id=R9&type=2", page());
        // ("2", 1) opens accept-work-station with type=3, ("1", 9) opens apply-work-station with
        // no type, and ("1", 2) opens accept-history.
        bean.cooperate_cooperate_Detail(caller, "A7", "2", 1);
        assertEquals(web() + "/remote-collaboration/accept-work-station?applyId=A7&type=3", page());
        bean.cooperate_cooperate_Detail(caller, "A7", "1", 9);
        assertEquals(web() + "/remote-collaboration/apply-work-station?applyId=A7", page());
        bean.cooperate_cooperate_Detail(caller, "A7", "1", 2);
        assertEquals(web() + "/remote-collaboration/accept-history?applyId=A7", page());
    }

    // jump page and scheduling; the page's bridge hands on to the caller's video and close listeners;
    // after closeAuthorize nothing opens and the login listener hears 2
    @Test
    public void jumpPagesCallbacksAndClose() {
        Activity caller = authorize(api(), "coop-secret-001");
        bean.goScheduling(caller);
        assertEquals(web() + "/scheduling/last-scheduling", page());
        bean.goDetail(caller, 1, "E5");
        WebViewActivity web = follow(WebViewActivity.class);
        WebView view = web.findViewById(R.id.webview_coop);
        assertEquals(web() + "/jump-page?id=E5&type=remote", shadowOf(view).getLastLoadedUrl());
        bean.setVideoInterface(data -> calls.add("video " + data));
        bean.setCloseInterface(page -> calls.add("close " + page));
        // The page's bridge is registered under the name "android"; calling toNativeFunction
        // directly stands for the page's script calling it.
        JavaScriptObject bridge = (JavaScriptObject) shadowOf(view).getJavascriptInterface("android");
        // startVideo hands its JSON text to the video listener unchanged.
        bridge.toNativeFunction("startVideo", "{\"roomId\":\"88\"}");
        // rollBackPageNum with page 3 tells the close listener "2", one less than the page number,
        // and also finishes the WebViewActivity.
        bridge.toNativeFunction("rollBackPageNum", "{\"page\":3}");
        assertEquals(List.of("1 登录成功", "video {\"roomId\":\"88\"}", "close 2"), calls);
        assertTrue(web.isFinishing());
        bean.closeAuthorize();
        bean.goScheduling(caller);
        // Index 3 follows the three earlier entries; once the session is closed, an open request
        // reports code 2 instead of starting a page.
        assertEquals("2 错误：协作平台注册失败", calls.get(3));
        assertNull(nextStarted());
    }
}
