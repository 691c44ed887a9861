// Stand-in for okhttp-utils' request builder base (com.zhy.http.okhttp.builder): URL and headers.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.request.RequestCall;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Headers.Builder headers = new Headers.Builder();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.add(key, value == null ? "" : value);
        return (T) this;
    }

    /** The request body, or null for a GET. */
    protected abstract RequestBody body();

    public RequestCall build() {
        // The URL is the tag, so a later RequestCall for the same URL can cancel this one.
        Request.Builder builder = new Request.Builder().url(url).tag(url).headers(headers.build());
        RequestBody body = body();
        if (body != null) builder.post(body);
        return new RequestCall(builder.build());
    }
}
