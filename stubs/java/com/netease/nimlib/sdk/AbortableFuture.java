// Stand-in for the NetEase IM SDK's AbortableFuture (com.netease.nimlib.sdk): the pending result of a request.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
