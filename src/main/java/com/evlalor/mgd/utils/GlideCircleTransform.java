/*
 * Lets callers keep passing a Context to get Glide's CircleCrop; the constructor ignores the
 * context and adds no behavior.
 */
package com.evlalor.mgd.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide 圆形裁剪（先居中裁剪），即 Glide 的 CircleCrop
 */
public class GlideCircleTransform extends CircleCrop {

    public GlideCircleTransform(Context context) {
    }
}
