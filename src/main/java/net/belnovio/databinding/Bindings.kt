// Written by hand as view binding would generate it: one class per layout, a field per id the code uses.
package net.belnovio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager

import net.belnovio.R

/**
 * Always inflates with attachToRoot false, so the parent only supplies layout params. It then adds
 * the view itself when asked, which needs a non-null parent.
 */
private fun LayoutInflater.inflateLayout(layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflate(layout, parent, false).also { if (attachToParent) parent!!.addView(it) }

/**
 * The main screen. container is where ActivityMain.show places the tab fragments, and the three
 * buttons switch between them. Each field is looked up once, when the binding is built.
 */
class ActivityMainBinding(override val root: View) : ViewBinding {
    val container: FrameLayout = root.findViewById(R.id.container)
    val tabLatest: Button = root.findViewById(R.id.tab_latest)
    val tabCategories: Button = root.findViewById(R.id.tab_categories)
    val tabFavourite: Button = root.findViewById(R.id.tab_favourite)

    companion object {
        // @JvmStatic puts a static inflate on the binding class itself, which is what
        // inflateBinding looks up by reflection. Without it the method would exist only on the
        // Companion object and the lookup would fail.
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityMainBinding(inflater.inflateLayout(R.layout.activity_main, parent, attachToParent))
    }
}

/**
 * The details screen, as used by ActivityDetails and its tests. It holds the pager of
 * AdapterDetails pages, the row of set, download and share buttons, and the favourite button with
 * its icon.
 */
class ActivityDetailsBinding(override val root: View) : ViewBinding {
    val adsView: FrameLayout = root.findViewById(R.id.ads_view)
    val viewPager: ViewPager = root.findViewById(R.id.view_pager)
    val linearButton: LinearLayout = root.findViewById(R.id.linear_button)
    val buttonSet: Button = root.findViewById(R.id.button_set)
    val buttonDownload: Button = root.findViewById(R.id.button_download)
    val buttonShare: Button = root.findViewById(R.id.button_share)
    val buttonFavourite: FrameLayout = root.findViewById(R.id.button_favourite)
    val ivFav: ImageView = root.findViewById(R.id.iv_fav)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityDetailsBinding(inflater.inflateLayout(R.layout.activity_details, parent, attachToParent))
    }
}

/**
 * Shares the wallpaper_image and button_set ids with other layouts. Each binding searches only its
 * own root, so the ids do not clash.
 */
class ActivitySetWallpaperBinding(override val root: View) : ViewBinding {
    val wallpaperImage: ImageView = root.findViewById(R.id.wallpaper_image)
    val buttonSet: Button = root.findViewById(R.id.button_set)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivitySetWallpaperBinding(inflater.inflateLayout(R.layout.activity_set_wallpaper, parent, attachToParent))
    }
}

/**
 * The Latest grid screen, with pull to refresh and a progress view.
 */
class FragmentWallpaperBinding(override val root: View) : ViewBinding {
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val loadingView: ProgressBar = root.findViewById(R.id.loading_view)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentWallpaperBinding(inflater.inflateLayout(R.layout.fragment_wallpaper, parent, attachToParent))
    }
}

/**
 * The favourites screen. Its recycler_view id matches the Latest grid's, which lets MainTest find
 * the shown list the same way on both.
 */
class FragmentFavouriteBinding(override val root: View) : ViewBinding {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val noFavouriteLayout: TextView = root.findViewById(R.id.no_favourite_layout)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentFavouriteBinding(inflater.inflateLayout(R.layout.fragment_favourite, parent, attachToParent))
    }
}

/**
 * A grid cell or details page holding one wallpaper image.
 */
class ItemWallpaperBinding(override val root: View) : ViewBinding {
    val wallpaperImage: ImageView = root.findViewById(R.id.wallpaper_image)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemWallpaperBinding(inflater.inflateLayout(R.layout.item_wallpaper, parent, attachToParent))
    }
}

/**
 * A category row, whose name and image AdapterCategories fills.
 */
class ItemCategoryBinding(override val root: View) : ViewBinding {
    val categoryImage: ImageView = root.findViewById(R.id.category_image)
    val categoryName: TextView = root.findViewById(R.id.category_name)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemCategoryBinding(inflater.inflateLayout(R.layout.item_category, parent, attachToParent))
    }
}

/**
 * The ad row and ad page; BaseAdsAdapter and AdapterDetails write the ad headline into it.
 */
class ItemNativeBinding(override val root: View) : ViewBinding {
    val nativeHeadline: TextView = root.findViewById(R.id.native_headline)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemNativeBinding(inflater.inflateLayout(R.layout.item_native, parent, attachToParent))
    }
}
