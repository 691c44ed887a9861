// Stand-in for the NetEase IM SDK's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant): a type the app's
// UserInfoProvider names; no constant is read.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
}
