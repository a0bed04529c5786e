package com.mivorio.dev623844.app711366;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Handles the options items that every screen shares.
 */
public final class OptionsMenuHelper {

    private OptionsMenuHelper() {
    }

    /**
     * Up (the home item) closes the screen. Returns whether the item was handled.
     */
    static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
