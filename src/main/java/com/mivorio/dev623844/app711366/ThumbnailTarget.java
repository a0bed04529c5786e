package com.mivorio.dev623844.app711366;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Applies a thumbnail that ImageLoader delivers late, but only while the view's tag still names the
 * asset this target was made for: a recycled view waiting for another asset keeps its own image.
 */
public class ThumbnailTarget implements ImageLoader.LoadCallback {

    private final ImageView view;

    private final String assetPath;

    public ThumbnailTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onLoaded(BitmapDrawable result) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(result);
            view.setTag(null);
        }
    }
}
