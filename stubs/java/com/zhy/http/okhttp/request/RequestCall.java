// Stand-in for okhttp-utils' RequestCall (com.zhy.http.okhttp.request): runs one request on the shared
// OkHttp 2 client; parseNetworkResponse runs on OkHttp's thread, the other callbacks on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestCall {
    private final Request request;
    private long connTimeOut, readTimeOut, writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /**
     * A null callback is used as it is here and fails once the call ends, whereas okhttp-utils
     * swaps in a default callback that does nothing.
     */
    public void execute(final Callback callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            client = client.clone();
            if (connTimeOut > 0) client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) client.setReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) client.setWriteTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        final Call c = client.newCall(request);
        final Handler main = new Handler(Looper.getMainLooper());
        c.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        fail(new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    if (c.isCanceled()) return;
                    main.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    fail(e);
                }
            }

            private void fail(final Exception e) {
                // A cancelled request reports nothing: the canceller has already moved on.
                if (c.isCanceled()) return;
                main.post(() -> callback.onError(request, e));
            }
        });
    }

    /** Cancels every running call for the same URL (the app cancels through a new RequestCall for it). */
    public void cancel() {
        // okhttp-utils cancels only the Call that this object's execute started; here every call
        // on the shared client whose tag matches request.tag() is cancelled, and OkHttp 2 uses the
        // request itself as its tag when none was set.
        OkHttpUtils.getInstance().getOkHttpClient().cancel(request.tag());
    }
}
