// Stand-in for okhttp-utils' PostStringBuilder (com.zhy.http.okhttp.builder): POSTs a string body.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private MediaType mediaType = MEDIA_TYPE_PLAIN;
    private String content = "";

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        // Null becomes an empty body here, whereas okhttp-utils rejects a null content when the
        // request is built.
        this.content = content == null ? "" : content;
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(mediaType, content);
    }
}
