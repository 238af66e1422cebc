/*
 * Robolectric tests of the details screen and the set-wallpaper screen against the local backend.
 * They cover paging with ad pages, the favourite toggle, the ad fallback chain, download, share
 * and setting the wallpaper. Each test resets shared state with resetApp and sets any AdsUtils
 * values it needs. It then opens ActivityDetails through open(), which builds the same extras the
 * grid adapters send.
 */
package net.belnovio

import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.view.View

import com.google.android.gms.ads.nativead.NativeAd

import net.belnovio.activity.ActivityDetails
import net.belnovio.activity.ActivitySetWallpaper
import net.belnovio.activity.App
import net.belnovio.model.ModelWallpaper
import net.belnovio.utils.AdsUtils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailsTest {

    /**
     * Six wallpapers, all in Nature, whose ids are the backend image URLs img/1.png to img/6.png.
     * The first read of backend starts the server.
     */
    private val wallpapers = (1..6).map { ModelWallpaper("${backend}img/$it.png", "Nature") }

    @Before
    fun setUp() = resetApp()

    /** Opens the details as the grid adapters do. */
    private fun open(index: Int): ActivityDetails {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityDetails::class.java)
        intent.putParcelableArrayListExtra("details", ArrayList(wallpapers))
        intent.putExtra("id", wallpapers[index].id)
        // setup() drives the activity through create, start and resume, so the extras and AdsUtils
        // values have been read when this returns.
        return Robolectric.buildActivity(ActivityDetails::class.java, intent).setup().get()
    }

    /**
     * Compares resource ids rather than pixels: the shadow records which drawable resource the
     * icon was created from.
     */
    private fun ActivityDetails.icon() = shadowOf(binding.ivFav.drawable).createdFromResId

    @Test
    fun opensAtTheHandedWallpaperWithAdPagesThatHideTheButtons() {
        AdsUtils.listNative.add(NativeAd("Ad"))
        AdsUtils.NATIVE_ITEM_ON_SLIDE = 4
        AdsUtils.NATIVE_ITEM_ON_SLIDE_END = 4
        // Stored before opening, so the sixth wallpaper starts with the filled icon.
        App.database.insert(wallpapers[5])
        val details = open(5)
        val pager = details.binding.viewPager
        // an ad page before the fifth wallpaper, so the sixth is page 6 of 7
        assertEquals(7, pager.adapter!!.count)
        assertEquals(6, pager.currentItem)
        assertEquals(R.drawable.ic_favourite_fill, details.icon())
        // Page 4 is the ad page, where the set, download and share row is hidden.
        pager.currentItem = 4
        assertEquals(View.GONE, details.binding.linearButton.visibility)
        // Page 3 is the fourth wallpaper, which is not a favourite, so the outline icon comes
        // back.
        pager.currentItem = 3
        assertEquals(View.VISIBLE, details.binding.linearButton.visibility)
        assertEquals(R.drawable.ic_favourite, details.icon())
    }

    @Test
    fun favouriteButtonStoresTheWallpaperThenRemovesIt() {
        val details = open(2)
        details.binding.buttonFavourite.performClick()
        // The first click stores exactly the shown wallpaper and the second removes it again.
        assertEquals(listOf(wallpapers[2]), App.database.toList())
        assertEquals(R.drawable.ic_favourite_fill, details.icon())
        details.binding.buttonFavourite.performClick()
        assertEquals(emptyList<ModelWallpaper>(), App.database.toList())
        assertEquals(R.drawable.ic_favourite, details.icon())
    }

    @Test
    fun anAdmobBannerThatFailsFallsBackToMax() {
        AdsUtils.SWITCH_ADS = "ADMOB"
        AdsUtils.SLIDE_ADS_ACTIVE = "banner"
        open(0)
        // App.log writes under the tag App, so the failures are read, in order, from the captured
        // log.
        val failures = ShadowLog.getLogsForTag("App").map { it.msg }.filter { it.endsWith("no fill") }
        // The expected order is the interstitial step first, then the AdMob banner, then the MAX
        // banner tried in its place.
        assertEquals(listOf("INTERAdMob: no fill", "AdMob: no fill", "MAX: no fill"), failures)
    }

    @Test
    fun downloadSavesTheImageIntoTheAppFolderAndToastsAfterTheInterstitialStep() {
        // no AdMob interstitial loaded: the step falls to MAX, which has none either, and goes on
        AdsUtils.SWITCH_ADS = "ADMOB"
        val folder = File("/storage/emulated/0/download/Belnovio")
        // Files already in the folder are noted, so only the one this click writes is checked.
        val before = folder.list()?.toSet() ?: emptySet()
        open(0).binding.buttonDownload.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Image Saved Successfully in $folder", ShadowToast.getTextOfLatestToast())
        val saved = folder.listFiles()!!.filter { it.name !in before }
        saved.forEach { it.deleteOnExit() }
        // single() demands exactly one new file, and its bytes must equal stubs/img/1.png.
        assertArrayEquals(File("stubs/img/1.png").readBytes(), saved.single().readBytes())
    }

    @Test
    fun shareOpensAChooserWithTheImageThroughTheFileProvider() {
        val details = open(0)
        details.binding.buttonShare.performClick()
        idleUntil { shadowOf(details).peekNextStartedActivity() != null }
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and that intent's EXTRA_STREAM holds the file URI.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("net.belnovio.fileprovider", uri.authority)
        // Reading the URI back through the content resolver must give the image's bytes.
        assertArrayEquals(File("stubs/img/1.png").readBytes(), details.contentResolver.openInputStream(uri)!!.readBytes())
    }

    @Test
    fun setWallpaperMakesTheImageTheDeviceWallpaper() {
        val details = open(0)
        details.binding.buttonSet.performClick()
        // The intent the details screen started is reused to build ActivitySetWallpaper, as the
        // app would.
        val intent = shadowOf(details).nextStartedActivity
        val activity = Robolectric.buildActivity(ActivitySetWallpaper::class.java, intent).setup().get()
        activity.binding.buttonSet.performClick()
        // The wallpaper is set on a background thread, so the looper is idled until that thread's
        // toast arrives.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast())
        assertEquals(60, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }
}
