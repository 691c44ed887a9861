/*
 * A Glide bitmap transformation that center-crops to the requested size and then rounds the
 * corners, using a radius converted once from dp to pixels. Glide keys its caches on the
 * transformation, so updateDiskCacheKey, equals and hashCode all depend on the same two things:
 * the class id and the pixel radius. Two instances with the same pixel radius therefore share
 * cache entries.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角（先居中裁剪），radius 单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.evlalor.mgd.utils.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int mRadiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5, giving 8 px.
        mRadiusPx = (int) (context.getResources().getDisplayMetrics().density * radiusDp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first gives the exact output size, so the corners are rounded on the edges that
        // are actually shown.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mRadiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as four big-endian bytes after the id, so different radii produce
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadiusPx).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadiusPx == mRadiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadiusPx;
    }
}
