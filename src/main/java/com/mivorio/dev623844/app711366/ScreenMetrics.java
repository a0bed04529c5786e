package com.mivorio.dev623844.app711366;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes thumbnails from the display: the index shows at least three columns across its narrow side.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    /**
     * The side of a thumbnail in pixels, a third of the display's shorter side.
     */
    static int measure() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
    }
}
