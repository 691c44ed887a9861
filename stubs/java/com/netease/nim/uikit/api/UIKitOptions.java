// Stand-in for NIM UIKit's UIKitOptions (com.netease.nim.uikit.api).
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
