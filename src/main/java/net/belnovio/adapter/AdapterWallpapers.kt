/*
 * Binds wallpaper grid cells and leaves native_ads entries to BaseAdsAdapter as ad rows. A tap
 * opens the details with the ad-free list and the tapped id.
 */
package net.belnovio.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide

import net.belnovio.activity.ActivityDetails
import net.belnovio.base.BaseAdsAdapter
import net.belnovio.databinding.ItemWallpaperBinding
import net.belnovio.model.ModelWallpaper

class AdapterWallpapers(context: Context, list: ArrayList<ModelWallpaper>) :
    BaseAdsAdapter<ModelWallpaper, ItemWallpaperBinding>(context, list) {

    override fun isAd(item: ModelWallpaper) = item.category_name == "native_ads"

    override fun viewBinding(inflater: LayoutInflater, parent: ViewGroup) = ItemWallpaperBinding.inflate(inflater, parent, false)

    override fun convert(binding: ItemWallpaperBinding, item: ModelWallpaper) {
        Glide.with(context).load(item.id).into(binding.wallpaperImage)
        binding.root.setOnClickListener {
            val intent = Intent(context, ActivityDetails::class.java)
            // Ad entries are dropped, so the details list holds only wallpapers. For example,
            // eight rows with ads at 1 and 5 hand over six. The result is wrapped in an ArrayList
            // because this extra takes one.
            intent.putParcelableArrayListExtra("details", ArrayList(list.filterNot(::isAd)))
            intent.putExtra("id", item.id)
            context.startActivity(intent)
        }
    }
}
