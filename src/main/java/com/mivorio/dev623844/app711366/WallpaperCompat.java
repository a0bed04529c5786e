package com.mivorio.dev623844.app711366;

import android.app.Activity;
import android.content.Intent;

/**
 * Wallpaper paths across releases: the switch that sends old releases through the set-as chooser
 * too, and the system wallpaper picker for when nothing handles that chooser.
 */
public final class WallpaperCompat {

    /**
     * Old releases (before API 9) set the photo straight through WallpaperManager unless this is on.
     */
    private static final boolean FORCE_CHOOSER = false;

    private WallpaperCompat() {
    }

    static boolean forceChooser() {
        return FORCE_CHOOSER;
    }

    /**
     * True when the device has a wallpaper picker to open.
     */
    static boolean hasAlternativePicker() {
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openAlternativePicker(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
