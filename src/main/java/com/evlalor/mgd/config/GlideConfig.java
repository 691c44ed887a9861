/*
 * Factory methods that each return a new Glide RequestOptions with center crop, a default
 * placeholder and error image, memory caching on and no animation. DiskCacheStrategy.ALL caches
 * both the original data and the transformed result on disk.
 */
package com.evlalor.mgd.config;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.GlideCircleTransform;
import com.evlalor.mgd.utils.GlideRoundTransform;

public class GlideConfig {
    public static RequestOptions getDefautOptions(){
        return new RequestOptions().centerCrop()
                .placeholder(R.drawable.loadimgefault_zhengfangxing)
                .error(R.drawable.loadimgefault_zhengfangxing)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Adds GlideRoundTransform with the given radius on top of the square defaults.
     */
    public static RequestOptions getOptionsWithRoundTransform(Context context, int radius){
        return new RequestOptions().centerCrop()
                .placeholder(R.drawable.loadimgefault_zhengfangxing)
                .error(R.drawable.loadimgefault_zhengfangxing)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context, radius));
    }

    /**
     * Uses loaddefault_cicle for placeholder and error instead of the square image, and applies
     * GlideCircleTransform.
     */
    public static RequestOptions getOptionsWithCircleTransform(Context context){
        return new RequestOptions().centerCrop()
                .placeholder(R.drawable.loaddefault_cicle)
                .error(R.drawable.loaddefault_cicle)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context));
    }
}
