package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's wallpaper shadow names this class of a later Android, which the
 * SDK 35 jar lacks, so WallpaperManager can't load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
