/*
 * Robolectric tests of the main screen against the local backend. They cover the settings copied
 * into AdsUtils at start, the Latest grid's ad rows and spans, refresh and tab switches while
 * loads are pending, the categories list and the favourites tab. The helpers find the fragment in
 * the container and its recycler_view, an id every list screen shares.
 */
package net.belnovio

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.nativead.NativeAd

import net.belnovio.activity.ActivityDetails
import net.belnovio.activity.ActivityMain
import net.belnovio.activity.App
import net.belnovio.adapter.AdapterWallpapers
import net.belnovio.fragment.FragmentCategories
import net.belnovio.fragment.FragmentFavourite
import net.belnovio.fragment.FragmentWallpaper
import net.belnovio.model.ModelWallpaper
import net.belnovio.utils.AdsUtils

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTest {

    @Before
    fun setUp() = resetApp()

    /**
     * Returns the fragment ActivityMain.show last committed, once the looper has run the
     * transaction.
     */
    private fun ActivityMain.shown() = supportFragmentManager.findFragmentById(binding.container.id)

    private fun ActivityMain.list(): RecyclerView? = shown()?.view?.findViewById(R.id.recycler_view)

    /** Starts the app and waits for the Latest grid, so no load is pending when a test goes on. */
    private fun launch() = Robolectric.buildActivity(ActivityMain::class.java).setup().get().also { main ->
        idleUntil { main.shown() is FragmentWallpaper && main.list()?.adapter != null }
    }

    /** Pulls to refresh the shown list. */
    private fun ActivityMain.refresh() {
        val swipe = shown()!!.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // is read and called directly, as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun RecyclerView.texts() = (0 until adapter!!.itemCount).map {
        // Every row must be laid out, or findViewHolderForAdapterPosition returns null and this
        // throws. Ad rows are read as a TextView themselves; the others are read through
        // category_name.
        val row = findViewHolderForAdapterPosition(it)!!.itemView
        (row as? TextView ?: row.findViewById<TextView>(R.id.category_name)).text.toString()
    }

    @Test
    fun startReadsTheSettingsAndShowsTheLatestWallpapers() {
        val main = launch()
        // These values come from the backend's settings JSON, copied in by ActivityMain's
        // reflection loop.
        assertEquals("ADMOB", AdsUtils.SWITCH_ADS)
        assertEquals("admob-native", AdsUtils.ADMOB_NATIVE)
        assertEquals(4, AdsUtils.NATIVE_ITEM_ON_SLIDE)
        val adapter = main.list()!!.adapter as AdapterWallpapers
        // Newest first: img/6.png down to img/1.png.
        assertEquals((6 downTo 1).map { "${backend}img/$it.png" }, adapter.list.map { it.id })
    }

    @Test
    fun latestPutsFullRowAdsWhereItsCodeSaysAndATapOpensTheDetails() {
        AdsUtils.listNative.add(NativeAd("Ad"))
        val main = launch()
        val grid = main.list()!!
        val adapter = grid.adapter as AdapterWallpapers
        // the backend's interval 3 and first 1: an ad before the second and the fifth of six wallpapers
        assertEquals(listOf(1, 5), adapter.list.indices.filter { adapter.getItemViewType(it) == 1 })
        // The ad row at position 1 takes 3 spans, while the wallpaper cells around it take 1 each.
        assertEquals(listOf(1, 3, 1), listOf(0, 1, 2).map { (grid.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(it) })

        // Position 2 holds a wallpaper, the second one, since position 1 is an ad.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActivityDetails::class.java.name, intent.component!!.className)
        assertEquals(adapter.list[2].id, intent.getStringExtra("id"))
        // The eight rows minus the two ad rows.
        assertEquals(6, intent.getParcelableArrayListExtra<ModelWallpaper>("details")!!.size)

        main.refresh()
        // A refresh installs a new adapter, and its list must equal the old one.
        idleUntil { grid.adapter !== adapter }
        assertEquals(adapter.list, (grid.adapter as AdapterWallpapers).list)

        // the user leaves Latest while its refresh is pending, and then leaves Categories the same way
        main.binding.tabCategories.performClick()
        main.refresh()
        idleUntil { main.shown() is FragmentCategories && main.list()?.adapter != null }
        main.binding.tabLatest.performClick()
        main.refresh()
        idleUntil { main.shown() is FragmentWallpaper && main.list()?.adapter != null }
    }

    @Test
    fun categoriesListWithAdRowsAndATapShowsThatCategory() {
        AdsUtils.listNative.add(NativeAd("Ad"))
        val main = launch()
        main.binding.tabCategories.performClick()
        idleUntil { main.shown() is FragmentCategories && main.list()?.adapter != null }
        // Reading every row's text needs every row bound, so this waits for the fourth row.
        idleUntil { main.list()!!.findViewHolderForAdapterPosition(3) != null }
        // The one loaded ad, with the headline Ad, sits at position 2 among the categories.
        assertEquals(listOf("Nature", "Sky", "Ad", "Bright"), main.list()!!.texts())

        // Position 1 is Sky, and its link loads a grid with an ad entry between two wallpapers.
        main.list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { main.shown() is FragmentWallpaper && main.list()?.adapter != null }
        val adapter = main.list()!!.adapter as AdapterWallpapers
        assertEquals(listOf("${backend}img/4.png", "native_ads", "${backend}img/3.png"),
            adapter.list.map { if (it.category_name == "native_ads") it.category_name else it.id })
    }

    @Test
    fun favouritesShowTheEmptyStateOrOpenTheTappedWallpaper() {
        val main = launch()
        main.binding.tabFavourite.performClick()
        idleUntil { main.shown() is FragmentFavourite }
        val empty = main.shown()!!.view!!.findViewById<View>(R.id.no_favourite_layout)
        assertEquals(View.VISIBLE, empty.visibility)

        // Rows are inserted after the tab is shown, and a second tab click builds a fresh
        // FragmentFavourite to list them.
        App.database.insert(ModelWallpaper("${backend}img/1.png", "Nature"))
        App.database.insert(ModelWallpaper("${backend}img/3.png", "Sky"))
        main.binding.tabFavourite.performClick()
        idleUntil { main.list()?.findViewHolderForAdapterPosition(1) != null }
        assertEquals(View.GONE, main.shown()!!.view!!.findViewById<View>(R.id.no_favourite_layout).visibility)
        main.list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Row 1 is expected to be the second inserted favourite.
        assertEquals("${backend}img/3.png", intent.getStringExtra("id"))
        val details = Robolectric.buildActivity(ActivityDetails::class.java, intent).setup().get()
        // The details open at the tapped wallpaper's index in the two-item favourites list.
        assertEquals(1, details.binding.viewPager.currentItem)
    }
}
