/*
 * Shows wallpapers full screen in a ViewPager. It rebuilds the wallpaper list from the launching
 * intent, sometimes inserting placeholder native-ad entries, and starts on the page whose id
 * matches the intent's "id". onCreate must run setupAdsLogic before setupPager, because the pager
 * and the first favourite check read list and position. The set, download, share and favourite
 * buttons all look up the entry at the pager's current item and use its id as the image link.
 * Favourite state is kept in App.database and is detected by whether a lookup or an insert throws.
 */
package net.belnovio.activity

import android.app.ProgressDialog
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.belnovio.R
import net.belnovio.adapter.AdapterDetails
import net.belnovio.base.BaseActivity
import net.belnovio.databinding.ActivityDetailsBinding
import net.belnovio.model.ModelWallpaper
import net.belnovio.utils.AdsUtils
import java.io.File
import java.util.UUID

class ActivityDetails : BaseActivity<ActivityDetailsBinding>() {

    /**
     * Index into list, not into the intent's list, so it counts any inserted ad entries; it stays
     * 0 when no id matches.
     */
    var position = 0
    private val list = ArrayList<ModelWallpaper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialised before loadBannerAds and setupAdsLogic, which both query AdsUtils state.
        AdsUtils.init(this)

        loadBannerAds()
        setupAdsLogic()
        setupPager()
        setupButton()
    }

    private fun loadBannerAds() {
        // With AdMob the banner loads only when isBanner is set; with any other network it always
        // loads.
        if (AdsUtils.isAdmob()) {
            if (AdsUtils.isBanner) {
                AdsUtils.loadBanner(this, binding.adsView)

            }
        } else {
            AdsUtils.loadBanner(this, binding.adsView)

        }
    }

    private fun setupAdsLogic() {
        // setup ads logic
        val tempList = intent.getParcelableArrayListExtra<ModelWallpaper>("details")!!
        val currentId = intent.getStringExtra("id")!!

        // setup native ads in list
        val rand = (AdsUtils.NATIVE_ITEM_ON_SLIDE..AdsUtils.NATIVE_ITEM_ON_SLIDE_END).shuffled().last()
        App.log("rand slide $rand")

        tempList.mapIndexed { index: Int, modelWallpaper: ModelWallpaper ->
            if (AdsUtils.isLoaded() && !AdsUtils.isBanner) {
                // The index != 0 check keeps an ad from being the first page.
                if (index % rand == 0 && index != 0) {
                    list.add(ModelWallpaper("native_ads", "native_ads"))
                }
            }
            list.add(modelWallpaper)
        }

        // find position for current wallpaper
        list.mapIndexed { index: Int, modelWallpaper: ModelWallpaper ->
            if (modelWallpaper.id == currentId) {
                position = index
                // mapIndexed is inline, so this return leaves setupAdsLogic itself and the first
                // matching id wins.
                return
            }
        }
    }

    private fun setupPager() {
        setIsFavourite(position)

        binding.viewPager.adapter = AdapterDetails(this,list)
        binding.viewPager.currentItem = position
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int,positionOffset: Float,positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Ad pages hide the action buttons, because their entries hold "native_ads" rather
                // than an image link.
                binding.linearButton.visibility = if (list[position].category_name == "native_ads") View.GONE else View.VISIBLE
                setIsFavourite(position)
            }
        })
    }

    private fun setIsFavourite(position : Int) {
        val wallpaperId = list[position].id
        try {
            // throws when the wallpaper is not stored as favourite
            App.database.getById(wallpaperId).category_name
            binding.ivFav.setImageResource(R.drawable.ic_favourite_fill)
        } catch (e: Exception) {
            binding.ivFav.setImageResource(R.drawable.ic_favourite)
        }
    }

    private fun setupButton() {
        binding.buttonSet.setOnClickListener {
            setWallpaper()
        }
        binding.buttonDownload.setOnClickListener {
            downloadImage()
        }
        binding.buttonShare.setOnClickListener {
            shareImage()
        }
        binding.buttonFavourite.setOnClickListener { setFavourite() }
    }

    private fun setFavourite() {
        try {
            // Acts as a toggle: any exception from insert is taken to mean the wallpaper is
            // already stored, so the catch deletes it and clears the icon.
            App.database.insert(list[binding.viewPager.currentItem])
            binding.ivFav.setImageResource(R.drawable.ic_favourite_fill)

        } catch (e: Exception) {
            val currentWallpaperId = list[binding.viewPager.currentItem].id
            App.database.delete(currentWallpaperId)
            binding.ivFav.setImageResource(R.drawable.ic_favourite)
        }
    }

    private fun shareImage() {

        val progressDialog = ProgressDialog(this, R.style.DialogTheme)
        progressDialog.setMessage(getString(R.string.download_image))
        progressDialog.isIndeterminate = false
        progressDialog.setCancelable(false)
        progressDialog.show()
        // The id field holds the image URL that Glide downloads to a local file.
        val link = list[binding.viewPager.currentItem].id

        Glide.with(this)
                .download(link)
                .listener(object : RequestListener<File> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                        // The work is moved to the main dispatcher before touching the dialog or
                        // starting an activity; returning false leaves Glide's normal handling in
                        // place.
                        CoroutineScope(Dispatchers.Main).launch {
                            progressDialog.dismiss()
                        }
                        return false
                    }

                    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        CoroutineScope(Dispatchers.Main).launch {
                            progressDialog.dismiss()
                            // The authority packageName + ".fileprovider" must match a
                            // FileProvider declared for the app, or getUriForFile throws.
                            val imageUri = FileProvider.getUriForFile(
                                    this@ActivityDetails,
                                    packageName + ".fileprovider",
                                    resource!!
                            )
                            val share = Intent(Intent.ACTION_SEND)
                            val shareBody = getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=$packageName"
                            share.type = "image/jpeg"
                            share.putExtra(Intent.EXTRA_STREAM, imageUri)
                            share.putExtra(Intent.EXTRA_TEXT, shareBody)
                            startActivity(Intent.createChooser(share, "Share Image"))
                        }
                        return false
                    }

                }).submit()
    }

    private fun downloadImage() {
        val progressDialog = ProgressDialog(this, R.style.DialogTheme)
        progressDialog.setMessage(getString(R.string.download_image))
        progressDialog.isIndeterminate = false
        progressDialog.setCancelable(false)
        progressDialog.show()

        val link = list[binding.viewPager.currentItem].id
        val fileLocation = "/storage/emulated/0/download/${getString(R.string.app_name)}"
        // A random UUID name means repeated downloads of the same image never overwrite each
        // other.
        val name = UUID.randomUUID().toString() + ".jpg"

        PRDownloader.download(link, fileLocation, name)
                .build().setOnProgressListener {

                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        progressDialog.dismiss()

                        // The toast and the media scan run only in the callback passed to
                        // showInterstitial. The scan registers the new file so gallery apps can
                        // list it.
                        AdsUtils.showInterstitial(this@ActivityDetails) {
                            App.toast("Image Saved Successfully in $fileLocation")
                            MediaScannerConnection.scanFile(this@ActivityDetails, arrayOf(File(fileLocation, name).absolutePath), null) { _, _ -> }
                        }
                    }

                    override fun onError(error: com.downloader.Error?) {
                        // On failure only the dialog is dismissed; the user gets no message.
                        progressDialog.dismiss()
                    }
                })
    }

    private fun setWallpaper() {
        val currentUrl = list[binding.viewPager.currentItem].id
        val intent = Intent(this, ActivitySetWallpaper::class.java)
        // Sends the current id, which is the image link, under the "image" key for
        // ActivitySetWallpaper.
        intent.putExtra("image", currentUrl)
        startActivity(intent)
    }


}
