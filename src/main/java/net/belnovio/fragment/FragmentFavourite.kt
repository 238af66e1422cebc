/*
 * Shows the wallpapers saved in App.database as a three-column grid of thumbnails. When the table
 * is empty, it shows an empty-state layout instead. The grid is rebuilt in onStarted and again on
 * every onResume, so changes made on other screens show up when the user comes back. Tapping a
 * thumbnail opens ActivityDetails with the full saved list and the id of the tapped item.
 */
package net.belnovio.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import net.belnovio.activity.ActivityDetails
import net.belnovio.activity.App
import net.belnovio.base.BaseFragmentRefreshed
import net.belnovio.base.BaseRVAdapter
import net.belnovio.base.BaseViewHolder
import net.belnovio.databinding.FragmentFavouriteBinding
import net.belnovio.databinding.ItemWallpaperBinding
import net.belnovio.model.ModelWallpaper

class FragmentFavourite : BaseFragmentRefreshed<FragmentFavouriteBinding>() {

    /**
     * One adapter lives as long as the fragment; each setupView call only swaps its data.
     */
    private val adapter = Adapter()

    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupView()
    }

    override fun onResume() {
        super.onResume()
        // Reading the table again here picks up favourites added or removed while another screen
        // was on top.
        setupView()
    }

    private fun setupView() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
        val data = App.database.toList()
        // Any saved row hides the empty-state layout; an empty table shows it.
        binding.noFavouriteLayout.visibility = if (data.isNotEmpty()) View.GONE else View.VISIBLE
        adapter.setupData(data)
    }

    private inner class Adapter : BaseRVAdapter<ModelWallpaper, ItemWallpaperBinding>() {

        override fun viewHolder(parent: ViewGroup) = BaseViewHolder(
            ItemWallpaperBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        override fun convert(binding: ItemWallpaperBinding, item: ModelWallpaper, position: Int) {
            Glide.with(requireActivity())
                .asBitmap()
                .load(item.id)
                .thumbnail(0.2f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.wallpaperImage)

            // The listener is set again on each bind, so a recycled view always opens the item it
            // currently shows.
            binding.root.setOnClickListener {
                val intent = Intent(context, ActivityDetails::class.java)
                // The table is read again at click time; ActivityDetails finds the page by id.
                intent.putParcelableArrayListExtra("details", App.database.toList())
                intent.putExtra("id", item.id)
                requireActivity().startActivity(intent)
            }

        }
    }
}
