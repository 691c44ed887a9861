/*
 * Decodes URL-encoded text as UTF-8, so "+" becomes a space. It returns "" for null and the input
 * unchanged when decoding throws.
 */
package com.evlalor.mgd.utils;

import java.net.URLDecoder;

public class URLEncodeUtils {

    //URL 解码，null 返回 ""，解码失败返回原文
    public static String toDecode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
