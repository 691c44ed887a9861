/*
 * Checks ApiRequest's request variants and how BaseApiCallback and BaseApiNoValidCallback map the
 * envelope's code field, using a private HttpServer on a free loopback port. The server records
 * the method, URI, the Commons-Session, App-Code and Content-Type headers, and the body of each
 * request in last. It answers with an envelope whose code is the request path. The callbacks
 * append results to got, and call runs one request, waits until got grows, then returns the
 * recorded line. The server is stopped after each test.
 */
package com.evlalor.mgd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.utils.AppSPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ApiRequest's variants and the envelope codes of its two callbacks, against a server that records. */
public class ApiJobsTest extends AppHarness {

    /**
     * Results in arrival order: onAPISuccess adds "ok " plus the data, onAPIFailure adds the
     * message as given.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String last;
    private HttpServer local;

    @After
    public void stop() {
        // Frees the port so the next test's recorder can bind its own.
        local.stop(0);
    }

    /** A server that records each request; /&lt;code&gt; answers that envelope code, /raw no JSON. */
    private String recorder() throws Exception {
        // Port 0 lets the system pick a free port, read back at the return.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ex -> {
            // The path without its leading slash picks the answer: "/1004" gives "1004", "/raw"
            // gives "raw". A query string is not part of getPath, so "/0?B=3..." still gives "0".
            String code = ex.getRequestURI().getPath().substring(1);
            last = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Commons-Session") + " "
                    + ex.getRequestHeaders().getFirst("App-Code") + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // For path /7 the body is {"code":"7","message":"m7","data":{"n":1}}, so a success
            // delivers {"n":1} and a failure can show "m7"; raw sends HTML that is not JSON.
            byte[] b = (code.equals("raw") ? "<html>502</html>" : "{\"code\":\"" + code + "\",\"message\":\"m" + code + "\",\"data\":{\"n\":1}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The status is always 200, so every failure tested comes from the envelope code or an
            // unparseable body, not from HTTP.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        local.start();
        return "http://127.0.0.1:" + local.getAddress().getPort() + "/";
    }

    private BaseApiCallback valid() {
        return new BaseApiCallback() {
            @Override protected void onAPISuccess(String data) { got.add("ok " + data); }
            @Override protected void onAPIFailure(String message) { got.add(message); }
        };
    }

    private BaseApiNoValidCallback noValid() {
        return new BaseApiNoValidCallback() {
            @Override protected void onAPISuccess(String data) { got.add("ok " + data); }
            @Override protected void onAPIFailure(String message) { got.add(message); }
        };
    }

    /** Runs one call to its answer; returns the request the server saw. */
    private String call(Runnable r) {
        // The size before the call is the baseline, so the wait works whatever earlier calls left
        // in got.
        int n = got.size();
        r.run();
        waitFor("answer", () -> got.size() > n);
        // The handler sets last before it sends the answer, so once the callback has run, last
        // describes this call's request.
        return last;
    }

    @Test
    public void sortedQueryHeadersOfEachVariantNewSessionOfSignIn() throws Exception {
        // uid is the session stored before any call; the sign-in variant later replaces it.
        String base = recorder(), uid = AppSPUtils.getNewUUID();
        Map<String, String> p = new HashMap<>();
        p.put("b", "2");
        p.put("a", "1");
        // Upper-case "B" sorts before "a" and "b" because 'B' is 66 and 'a' is 97, so the expected
        // query "B=3&a=1&b=2" shows keys sorted by character code.
        p.put("B", "3");
        // h holds the session and App-Code between spaces; the recorded line puts Content-Type and
        // the body after it.
        String json = ApiRequest.getParamJsonStr(p), h = " " + uid + " ZJMG-PUB-D-AN ";
        // A GET has no Content-Type (recorded as "null") and no body, which leaves the trailing
        // space.
        assertEquals("GET /0?B=3&a=1&b=2" + h + "null ", call(() -> ApiRequest.getParamsNormalAPI(base + "0", p, valid())));
        assertEquals("ok {\"n\":1}", got.get(0));
        assertEquals("POST /0" + h + "application/json;charset=UTF-8 " + json, call(() -> ApiRequest.postNormalAPI(base + "0", p, valid())));
        // The encoded variant sends Uri.encode of the same JSON that postNormalAPI sends as is.
        assertEquals("POST /0" + h + "application/json;charset=UTF-8 " + Uri.encode(json), call(() -> ApiRequest.postEncodeAPI(base + "0", p, valid())));
        // The no-session variant sends neither header and posts as text/plain.
        assertEquals("POST /0 null null text/plain;charset=utf-8 " + json, call(() -> ApiRequest.postNormalNoSessionAPI(base + "0", p, valid())));
        // sign-in's variant sends a new UUID, the session of the calls after it
        String signIn = call(() -> ApiRequest.postAPIWithUID(base + "0", p, noValid()));
        // Read after the call: postAPIWithUID stored a new UUID, and its own request already
        // carried it.
        String session = AppSPUtils.getCurrentUID();
        assertNotEquals(uid, session);
        assertEquals("POST /0 " + session + " ZJMG-PUB-D-AN application/json;charset=UTF-8 " + json, signIn);
        assertEquals("POST /0 " + session + " ZJMG-PUB-D-AN application/json;charset=UTF-8 " + json, call(() -> ApiRequest.postAPIWithNoValidLogin(base + "0", p, noValid())));
    }

    // 1000 through BaseApiCallback is in SessionJobsTest
    @Test
    public void envelopeCodesOfBothCallbacks() throws Exception {
        String base = recorder();
        // Expected in order: code 0 succeeds, 1 and 7 pass on their message, 1004 turns into fixed
        // text with the code, and raw gives the network-failure text, which is also toasted.
        for (String code : new String[]{"0", "1", "1004", "7", "raw"}) call(() -> ApiRequest.postNormalAPI(base + code, new HashMap<>(), valid()));
        assertEquals(List.of("ok {\"n\":1}", "m1", "Token失效(code = 1004)", "m7", "网络连接失败，请检查网络是否开启"), got);
        assertEquals("网络连接失败，请检查网络是否开启", toast());
        got.clear();
        // Through the no-valid callback, 1000 and 1004 arrive as the bare code as failure message,
        // and raw again gives the network-failure text.
        for (String code : new String[]{"1000", "1004", "1", "raw"}) call(() -> ApiRequest.postAPIWithNoValidLogin(base + code, new HashMap<>(), noValid()));
        assertEquals(List.of("1000", "1004", "m1", "网络连接失败，请检查网络是否开启"), got);
        // Neither 1000 nor 1004 started an activity here, so this callback neither logs out nor
        // shows the notice.
        assertNull("no logout, no notice", nextStarted());
        // offline the no-valid callback toasts and ends in onAPIFailure, as BaseApiCallback does
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        ApiRequest.postAPIWithNoValidLogin(base + "raw", new HashMap<>(), noValid());
        waitFor("toast", () -> toast() != null);
        // Four entries from the second loop plus this call make five.
        waitFor("failure", () -> got.size() == 5);
        assertEquals("网络连接失败，请检查网络是否开启", got.get(4));
    }
}
