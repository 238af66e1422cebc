/*
 * Binds category rows and treats entries named exactly "native" as ad rows, which BaseAdsAdapter
 * inflates and fills itself.
 */
package net.belnovio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.bumptech.glide.Glide

import net.belnovio.activity.ActivityMain
import net.belnovio.base.BaseAdsAdapter
import net.belnovio.databinding.ItemCategoryBinding
import net.belnovio.fragment.FragmentWallpaper
import net.belnovio.model.ModelCategories

class AdapterCategories(context: Context, list: ArrayList<ModelCategories>) :
    BaseAdsAdapter<ModelCategories, ItemCategoryBinding>(context, list) {

    override fun isAd(item: ModelCategories) = item.category_name == "native"

    override fun viewBinding(inflater: LayoutInflater, parent: ViewGroup) = ItemCategoryBinding.inflate(inflater, parent, false)

    /**
     * The click casts context to ActivityMain, so the adapter must be built with that activity as
     * its context. The category's URL goes to the new grid as its "link" argument.
     */
    override fun convert(binding: ItemCategoryBinding, item: ModelCategories) {
        binding.categoryName.text = item.category_name
        Glide.with(context).load(item.category_image).into(binding.categoryImage)
        // the category's wallpapers show in the Latest grid
        binding.root.setOnClickListener {
            (context as ActivityMain).show(FragmentWallpaper().apply { arguments = bundleOf("link" to item.category_url) })
        }
    }
}
