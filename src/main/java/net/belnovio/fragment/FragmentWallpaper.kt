/*
 * Fetches a wallpaper list as JSON and shows it in a three-column grid. The URL comes from the
 * optional "link" argument, or LINK_LATEST when it is absent. When ads are loaded, ad placeholder
 * entries are inserted at a randomly chosen interval, and those rows span the whole width.
 * onStarted starts the first fetch and then registers swipe-to-refresh, which runs the same fetch
 * again. Each result builds a new adapter and layout manager.
 */
package net.belnovio.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup

import com.google.gson.JsonArray

import net.belnovio.activity.App
import net.belnovio.adapter.AdapterWallpapers
import net.belnovio.base.BaseFragment
import net.belnovio.constant.LINK_LATEST
import net.belnovio.databinding.FragmentWallpaperBinding
import net.belnovio.model.ModelWallpaper
import net.belnovio.utils.AdsUtils
import net.belnovio.utils.NetUtils

class FragmentWallpaper : BaseFragment<FragmentWallpaperBinding>() {

    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupData()
        setupView()
    }

    private fun setupView() {
        binding.swipeRefresh.setOnRefreshListener {
            setupData()
        }
    }

    private fun setupData() {
        val listWallpapers: ArrayList<ModelWallpaper> = arrayListOf()
        // step(3) keeps every third value from the start. For example, 6..15 gives 6, 9, 12 and
        // 15, and one of these is picked at random. The chosen value must not be zero, because it
        // is used with %.
        val randLatest = (AdsUtils.NATIVE_ITEM_RANGE..AdsUtils.NATIVE_ITEM_RANGE_END).step(3).shuffled().last()
        App.log("rand latest $randLatest")
        NetUtils.getAsObject(arguments?.getString("link") ?: LINK_LATEST) {
            val data: JsonArray = it!!["data"].asJsonArray
            val size: Int = data.size()
            if (size > 0) {
                for (i in 0 until size) {
                    // If randLatest were 9 and NATIVE_ITEM_FIRST were 2, placeholders would go
                    // before items 2, 11, 20 and so on. If NATIVE_ITEM_FIRST is not below
                    // randLatest, no placeholder is ever added.
                    if (AdsUtils.isLoaded() && i % randLatest == AdsUtils.NATIVE_ITEM_FIRST) {
                        listWallpapers.add(ModelWallpaper("https://miro.medium.com/max/724/1*A3ytS-JsVrW8kL9_Xxnvpw.png", "native_ads"))
                    }
                    val jsonObject = data[i].asJsonObject
                    val wallpaper = jsonObject["url_file"].asString
                    val category = jsonObject["category_name"].asString
                    listWallpapers.add(ModelWallpaper(wallpaper, category))
                }
            }
            // The user may have left this screen while the request was pending.
            if (!isAdded) return@getAsObject
            setupRecyclerView(listWallpapers)
        }
    }

    private fun setupRecyclerView(listWallpaper: ArrayList<ModelWallpaper>) {
        val adapter = AdapterWallpapers(requireContext(), listWallpaper)
        // The span count of 3 here must match the 3 returned by getSpanSize below; change both
        // together.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter
        // native ad items take the full row
        gridLayoutManager.spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Any other view type takes one of the three spans.
                return if (adapter.getItemViewType(position) == 1) 3 else 1
            }
        }

        // This is reached only after a fetch delivers its result. It hides the first-load spinner
        // and ends any pull-to-refresh.
        binding.loadingView.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        App.log("refreshed")
    }
}
