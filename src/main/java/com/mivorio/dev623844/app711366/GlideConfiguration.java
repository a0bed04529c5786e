/*
 * Configures Glide's builder to prefer ARGB_8888 decoding, which uses four bytes per pixel with
 * full alpha.
 */
package com.mivorio.dev623844.app711366;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public void a(GlideBuilder builder) {
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
