// Stand-in for okhttp-utils' GetBuilder (com.zhy.http.okhttp.builder).
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.RequestBody;

/**
 * Lacks the library's addParams.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected RequestBody body() {
        return null;
    }
}
