package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class, which SDK 35's android-all lacks;
 * without it WallpaperManager cannot load under the test host. Nothing uses it.
 */
public final class WallpaperDescription {
}
