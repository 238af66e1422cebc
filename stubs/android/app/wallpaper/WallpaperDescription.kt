// Stand-in for the host's API-36 class named by Robolectric 4.18.1's ShadowWallpaperManager, which fails to
// load without it on SDK 35. Never instantiated.
package android.app.wallpaper

class WallpaperDescription
