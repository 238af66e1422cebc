/*
 * Feeds the details ViewPager. Each position builds its own page view, adds it to the container,
 * and returns that view as the page key, which isViewFromObject and destroyItem compare against.
 * Pages are built fresh on every instantiateItem call.
 */
package net.belnovio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import net.belnovio.databinding.ItemNativeBinding
import net.belnovio.databinding.ItemWallpaperBinding
import net.belnovio.model.ModelWallpaper
import net.belnovio.utils.AdsUtils

/**
 * The details pages: the wallpaper's image, or a native ad for a "native_ads" entry.
 */
class AdapterDetails(private val context: Context, private val list: ArrayList<ModelWallpaper>) : PagerAdapter() {

    override fun getCount() = list.size

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val view = if (list[position].category_name == "native_ads") {
            val binding = ItemNativeBinding.inflate(inflater, container, false)
            // Ads are picked by position modulo the loaded count. With one loaded ad, every ad
            // page shows ad 0. At least one ad must be loaded whenever a native_ads entry is
            // present, or the modulo throws.
            binding.nativeHeadline.text = AdsUtils.listNative[position % AdsUtils.listNative.size].headline
            binding.root
        } else {
            val binding = ItemWallpaperBinding.inflate(inflater, container, false)
            // The wallpaper's id is the URL loaded here.
            Glide.with(context).load(list[position].id).into(binding.wallpaperImage)
            binding.root
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
