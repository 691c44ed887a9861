// Stand-in for the NetEase IM SDK's StatusCode (com.netease.nimlib.sdk): the online status of the IM account.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, PWD_ERROR
}
