/*
 * A Glide URL whose cache key is the text before "?", taken through CommonMethod.getPreText, so
 * the same image with a changing query shares one cache entry. An empty url falls back to the
 * default key.
 */
package com.evlalor.mgd.utils;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.evlalor.mgd.config.CommonMethod;

/**
 * 带签名参数的图片地址：缓存 key 只取问号之前的部分，签名变化时仍命中缓存
 */
public class MyGlideUrl extends GlideUrl {

    private final String mUrl;

    public MyGlideUrl(String url) {
        //GlideUrl 不接受空地址，空地址按加载失败处理
        super(TextUtils.isEmpty(url) ? " " : url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        return TextUtils.isEmpty(mUrl) ? super.getCacheKey() : CommonMethod.getPreText("?", mUrl);
    }
}
