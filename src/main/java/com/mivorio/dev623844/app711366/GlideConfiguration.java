/*
 * Configures Glide's builder to prefer ARGB_8888 decoding, which uses four bytes per pixel with
 * full alpha.
 */
package com.mivorio.dev623844.app711366;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Nothing to register: the default loaders handle the asset photos.
    }
}
