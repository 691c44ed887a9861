// Stand-in for the NetEase IM SDK entry point (com.netease.nimlib.sdk.NIMClient): a client of the stand-in
// server's IM routes (POST /nim/login, GET /nim/poll, POST /nim/logout) at the base URL in the system property
// nim.server. A logged-in account is polled by a background thread; callbacks and observers run on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class NIMClient {
    /** Code reported to onFailed when no IM server is configured or it cannot be reached. */
    static final int CODE_UNREACHABLE = 408;
    private static Core CORE = new Core();

    /** Starts the SDK (as a new process has it); with a cached account and token it logs in automatically. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        synchronized (CORE) {
            if (CORE.current != null) CORE.current.active = false;
        }
        CORE = new Core();
        if (info != null) CORE.login(info);
    }

    public static <T> T getService(Class<T> clazz) {
        // Every service interface is answered by the one Core object, so asking for any service
        // that Core does not implement fails here with ClassCastException, whereas the SDK offers
        // many more services.
        return clazz.cast(CORE);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Session {
        final LoginInfo info;
        volatile boolean active = true;
        volatile boolean loggedOut;

        Session(LoginInfo info) {
            this.info = info;
        }
    }

    private static final class Core implements AuthService, AuthServiceObserver, MsgServiceObserve {
        private final OkHttpClient http = new OkHttpClient();
        private final List<Observer<List<IMMessage>>> msgObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
        private Session current;
        private StatusCode status = StatusCode.UNLOGIN;

        Core() {
            http.setReadTimeout(30, TimeUnit.SECONDS);
        }

        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final Future<LoginInfo> future = new Future<>();
            new Thread(() -> {
                String base = System.getProperty("nim.server");
                if (base == null || base.isEmpty()) {
                    future.done(null, CODE_UNREACHABLE, null);
                    return;
                }
                try {
                    int code = call(base, "/nim/login", info).optInt("code", 500);
                    if (code == 200) start(info);
                    future.done(info, code, null);
                } catch (IOException e) {
                    future.done(null, CODE_UNREACHABLE, null);
                } catch (Exception e) {
                    future.done(null, 0, e);
                }
            }, "nim-login").start();
            return future;
        }

        @Override
        public void logout() {
            final Session s;
            synchronized (this) {
                s = current;
                current = null;
            }
            if (s == null) return;
            s.active = false;
            s.loggedOut = true;
            setStatus(StatusCode.UNLOGIN);
            final String base = System.getProperty("nim.server");
            if (base == null || base.isEmpty()) return;
            new Thread(() -> {
                try {
                    call(base, "/nim/logout", s.info);
                } catch (Exception ignored) {
                }
            }, "nim-logout").start();
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (register) statusObservers.add(observer);
            else statusObservers.remove(observer);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            if (register) msgObservers.add(observer);
            else msgObservers.remove(observer);
        }

        private synchronized void start(LoginInfo info) {
            if (current != null) current.active = false;
            final Session s = new Session(info);
            current = s;
            setStatus(StatusCode.LOGINED);
            Thread t = new Thread(() -> poll(s), "nim-poll-" + info.getAccount());
            t.setDaemon(true);
            t.start();
        }

        private void poll(Session s) {
            while (s.active) {
                String base = System.getProperty("nim.server");
                if (base == null || base.isEmpty()) break;
                try {
                    String url = base + "/nim/poll?accid=" + URLEncoder.encode(s.info.getAccount(), "UTF-8")
                            + "&token=" + URLEncoder.encode(s.info.getToken(), "UTF-8");
                    JSONObject r = new JSONObject(http.newCall(new Request.Builder().url(url).build()).execute().body().string());
                    if (r.optInt("code") != 200) {
                        end(s, StatusCode.PWD_ERROR);
                    } else if (r.optBoolean("kicked")) {
                        end(s, StatusCode.KICKOUT);
                    } else {
                        deliver(s, r.optJSONArray("messages"));
                    }
                } catch (Exception e) {
                    // A failed or unreachable poll is retried every second with no status change,
                    // whereas the SDK reports network loss and reconnects to its status observers.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        }

        private void deliver(final Session s, JSONArray array) {
            if (array == null || array.length() == 0) return;
            final List<IMMessage> batch = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) batch.add(new Message(array.optJSONObject(i)));
            final List<IMMessage> messages = Collections.unmodifiableList(batch);
            post(() -> {
                if (s.loggedOut) return;
                for (Observer<List<IMMessage>> o : msgObservers) o.onEvent(messages);
            });
        }

        private void end(Session s, StatusCode code) {
            synchronized (this) {
                if (current != s) {
                    s.active = false;
                    return;
                }
                current = null;
            }
            s.active = false;
            setStatus(code);
        }

        private void setStatus(final StatusCode code) {
            synchronized (this) {
                if (status == code) return;
                status = code;
            }
            post(() -> {
                for (Observer<StatusCode> o : statusObservers) o.onEvent(code);
            });
        }

        private JSONObject call(String base, String path, LoginInfo info) throws Exception {
            JSONObject body = new JSONObject().put("accid", info.getAccount()).put("token", info.getToken());
            Request request = new Request.Builder().url(base + path)
                    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString())).build();
            return new JSONObject(http.newCall(request).execute().body().string());
        }
    }

    /**
     * Unlike the SDK's AbortableFuture, this pending result has no abort(), so a started login
     * always runs on until its callback is called.
     */
    private static final class Future<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private T value;
        private int code;
        private Throwable error;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) deliver();
        }

        synchronized void done(T value, int code, Throwable error) {
            this.value = value;
            this.code = code;
            this.error = error;
            done = true;
            if (callback != null) deliver();
        }

        private void deliver() {
            final RequestCallback<T> cb = callback;
            final T v = value;
            final int c = code;
            final Throwable e = error;
            post(() -> {
                if (e != null) cb.onException(e);
                else if (c == 200) cb.onSuccess(v);
                else cb.onFailed(c);
            });
        }
    }

    private static final class Message implements IMMessage {
        private final JSONObject o;

        Message(JSONObject o) {
            this.o = o == null ? new JSONObject() : o;
        }

        @Override
        public String getUuid() {
            return o.optString("uuid");
        }

        @Override
        public String getSessionId() {
            return o.optString("sessionId");
        }

        @Override
        public String getContent() {
            return o.optString("content");
        }
    }
}
