package com.evlalor.mgd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.utils.AppSPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 159: ApiRequest's variants and the envelope codes its two callbacks unwrap, against a recording server. */
public class ApiJobsTest extends AppHarness {

    private final List<String> got = new ArrayList<>();
    private HttpServer local;
    private volatile String last;
    private String base;

    /** Records each request; /c/&lt;code&gt; answers that envelope code, /raw answers no JSON. */
    @Before
    public void recordingServer() throws IOException {
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            last = ex.getRequestMethod() + " " + ex.getRequestURI() + " [" + ex.getRequestHeaders().getFirst("Commons-Session") + "] ["
                    + ex.getRequestHeaders().getFirst("App-Code") + "] [" + ex.getRequestHeaders().getFirst("Content-Type") + "] "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String code = path.substring(path.lastIndexOf('/') + 1);
            byte[] b = (path.equals("/raw") ? "<html>502</html>" : "{\"code\":\"" + code + "\",\"message\":\"m" + code + "\",\"data\":{\"n\":1}}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        local.start();
        base = "http://127.0.0.1:" + local.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        local.stop(0);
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
        int n = got.size();
        r.run();
        waitFor("answer", () -> got.size() > n);
        return last;
    }

    @Test
    public void job159VariantsSendSortedQueryTheirHeadersAndANewSessionOnSignIn() {
        String uid = AppSPUtils.getNewUUID();
        Map<String, String> p = new HashMap<>();
        p.put("b", "2");
        p.put("a", "1");
        p.put("B", "3");
        String json = ApiRequest.getParamJsonStr(p), h = " [" + uid + "] [ZJMG-PUB-D-AN] ";
        assertEquals("GET /c/0?B=3&a=1&b=2" + h + "[null] ", call(() -> ApiRequest.getParamsNormalAPI(base + "c/0", p, valid())));
        assertEquals("ok {\"n\":1}", got.get(0));
        assertEquals("POST /c/0" + h + "[application/json;charset=UTF-8] " + json, call(() -> ApiRequest.postNormalAPI(base + "c/0", p, valid())));
        assertEquals("POST /c/0" + h + "[application/json;charset=UTF-8] " + json, call(() -> ApiRequest.postAPIWithNoValidLogin(base + "c/0", p, noValid())));
        assertEquals("POST /c/0" + h + "[application/json;charset=UTF-8] " + Uri.encode(json), call(() -> ApiRequest.postEncodeAPI(base + "c/0", p, valid())));
        assertEquals("POST /c/0 [null] [null] [text/plain;charset=utf-8] " + json, call(() -> ApiRequest.postNormalNoSessionAPI(base + "c/0", p, valid())));
        // sign-in's variant: a fresh UUID, which becomes the session of the calls after it
        String signIn = call(() -> ApiRequest.postAPIWithUID(base + "c/0", p, noValid()));
        String session = AppSPUtils.getCurrentUID();
        assertNotEquals(uid, session);
        assertTrue(session.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals("POST /c/0 [" + session + "] [ZJMG-PUB-D-AN] [application/json;charset=UTF-8] " + json, signIn);
        assertTrue(call(() -> ApiRequest.postNormalAPI(base + "c/0", p, valid())).contains("[" + session + "]"));
    }

    // 1000 through BaseApiCallback is job 20 (SessionJobsTest)
    @Test
    public void envelopeCodesOfBothCallbacks() {
        for (String path : new String[]{"c/0", "c/1", "c/1004", "c/7", "raw"}) {
            call(() -> ApiRequest.postNormalAPI(base + path, new HashMap<>(), valid()));
        }
        assertEquals(List.of("ok {\"n\":1}", "m1", "Token失效(code = 1004)", "m7", "网络连接失败，请检查网络是否开启"), got);
        assertEquals("网络连接失败，请检查网络是否开启", toast());
        got.clear();
        for (String path : new String[]{"c/1000", "c/1004", "c/1", "raw"}) {
            call(() -> ApiRequest.postAPIWithNoValidLogin(base + path, new HashMap<>(), noValid()));
        }
        assertEquals(List.of("1000", "1004", "m1", "网络连接失败，请检查网络是否开启"), got);
        assertNull("no logout, no notice", nextStarted());
        // offline the no-valid callback only toasts
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        last = null;
        ApiRequest.postAPIWithNoValidLogin(base + "raw", new HashMap<>(), noValid());
        waitFor("toast", () -> toast() != null);
        idle(500);
        assertEquals(4, got.size());
    }
}
