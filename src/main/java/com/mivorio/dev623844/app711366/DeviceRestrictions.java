package com.mivorio.dev623844.app711366;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device's policy forbids the app to do.
 */
public final class DeviceRestrictions {

    private DeviceRestrictions() {
    }

    /**
     * True when the device has no wallpaper (API 23+) or its policy does not let apps set one
     * (API 24+).
     */
    static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }
}
