package com.mivorio.dev623844.app711366;

/**
 * When the caller's action runs relative to an interstitial ad, as InterstitialHelperBase.getState
 * reports it.
 */
public final class InterstitialTiming {

    /** The action runs before the ad is shown. */
    public static final int BEFORE_AD = 0;

    /** The action runs as soon as the ad is shown. */
    public static final int AFTER_SHOW = 1;

    /** The action runs when the ad is closed. */
    public static final int AFTER_CLOSE = 2;

    /** The action runs when the ad is closed or fails. */
    public static final int AFTER_CLOSE_OR_FAILURE = 3;

    private InterstitialTiming() {
    }
}
