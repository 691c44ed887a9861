/*
 * Makes java.net cookie handling read and write the platform WebView cookie store instead of the
 * superclass's own store: put copies Set-Cookie values in, and get builds a Cookie header from it.
 */
package com.evlalor.mgd.config;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * java.net 的 CookieHandler，cookie 存取都交给 WebView 的 android.webkit.CookieManager，
 * 这样 http 接口和 H5 页面共用同一份 cookie
 */
public class WebkitCookieManagerProxy extends CookieManager {

    private final android.webkit.CookieManager webkitCookieManager;

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(null, cookiePolicy);
        webkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // A missing URI or header map is ignored silently, unlike get, which throws on a null URI.
        if (uri == null || responseHeaders == null) {
            return;
        }
        String url = uri.toString();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String headerKey = entry.getKey();
            // Only Set-Cookie and Set-Cookie2 entries, matched case-insensitively, are stored;
            // entries with a null key or a null value list are skipped.
            if (headerKey == null || entry.getValue() == null
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }
            for (String headerValue : entry.getValue()) {
                webkitCookieManager.setCookie(url, headerValue);
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        String cookie = webkitCookieManager.getCookie(uri.toString());
        // No stored cookie, or an empty one, yields an empty map, so no Cookie header is added.
        if (cookie == null || cookie.isEmpty()) {
            return Collections.emptyMap();
        }
        // The whole WebView cookie string becomes one Cookie header value; requestHeaders is never
        // consulted.
        return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
    }
}
