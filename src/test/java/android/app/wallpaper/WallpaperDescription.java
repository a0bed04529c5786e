/*
 * Stand-in: an empty class under the name of an API 36 class that Robolectric's wallpaper shadow
 * names. android-all 35 lacks it, and without it WallpaperManager fails in its static init.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
