/*
 * Stand-in for the ad service. The only ad network the app names is "none", so no ad SDK is
 * included: a banner slot is emptied and takes no room, and there is no ad state to keep when
 * screens are created or interstitials end.
 */
package com.mivorio.dev623844.app711366;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    /**
     * Fills the slot with the banner for the placement; with no ad network there is none, so the
     * slot is cleared and hidden.
     */
    static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    static void onActivityCreated() {
    }

    static void onInterstitialFinished() {
    }
}
