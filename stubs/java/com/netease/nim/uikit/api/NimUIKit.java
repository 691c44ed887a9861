// Stand-in for NIM UIKit's NimUIKit (com.netease.nim.uikit.api): hands out a user-info provider that knows no
// users, as the stand-in IM has no user directory; init keeps nothing.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUIKit {
    private static final UserInfoProvider sUserInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            return null;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
            return null;
        }
    };

    public static void init(Context context, UIKitOptions options) {
    }

    public static UserInfoProvider getUserInfoProvider() {
        return sUserInfoProvider;
    }
}
