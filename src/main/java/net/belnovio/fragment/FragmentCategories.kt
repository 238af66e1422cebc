/*
 * Loads the category list as JSON from LINK_CATEGORY and shows it in a one-column grid. When ads
 * are loaded, placeholder entries are mixed into the list at a random interval. onStarted
 * registers swipe-to-refresh and starts the first fetch. Each refresh repeats the whole request
 * and replaces the adapter.
 */
package net.belnovio.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.JsonArray

import net.belnovio.activity.App
import net.belnovio.adapter.AdapterCategories
import net.belnovio.base.BaseFragment
import net.belnovio.constant.LINK_CATEGORY
import net.belnovio.databinding.FragmentWallpaperBinding
import net.belnovio.model.ModelCategories
import net.belnovio.utils.AdsUtils
import net.belnovio.utils.NetUtils

class FragmentCategories : BaseFragment<FragmentWallpaperBinding>() {

    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupView()
        setupData()
    }
    private fun setupView() {
        binding.swipeRefresh.setOnRefreshListener {
            setupData()
        }
    }

    private fun setupData() {
        val listCategories: ArrayList<ModelCategories> = arrayListOf()
        // shuffled().last() picks one value at random from the inclusive range, and a new value is
        // picked on every refresh. The range must not be empty, or last() throws. The value must
        // not be zero, or the % below throws.
        val randCategories = (AdsUtils.NATIVE_ITEM_CATEGORIES..AdsUtils.NATIVE_ITEM_CATEGORIES_END).shuffled().last()
        App.log("rand cat $randCategories")
        NetUtils.getAsObject(LINK_CATEGORY) {
            // The callback result is forced non-null, and its "data" field must be a JSON array;
            // otherwise this line throws.
            val data: JsonArray = it!!["data"].asJsonArray
            val size: Int = data.size()
            if (size > 0) {
                for (i in 0 until size) {
                    // With randCategories = 4, a placeholder goes before items 4, 8, 12 and so on.
                    // Index 0 is skipped, so the list never starts with one. isLoaded() is checked
                    // again for every item.
                    if (AdsUtils.isLoaded() && i % randCategories == 0 && i != 0) {
                        listCategories.add(ModelCategories("native", "native", "native"))
                    }
                    val jsonObject = data[i].asJsonObject
                    val categoryName = jsonObject["category_name"].asString
                    val categoryImage = jsonObject["category_image"].asString
                    val categoryUrl = jsonObject["category_url"].asString
                    listCategories.add(ModelCategories(categoryName, categoryImage, categoryUrl))
                }
            }
            // The user may have left this screen while the request was pending.
            if (!isAdded) return@getAsObject
            // listCategories is local and the adapter is new, so each refresh replaces the list
            // rather than adding to it.
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
            binding.recyclerView.adapter = AdapterCategories(requireContext(), listCategories)
            // These run only once the callback runs. They hide the first-load spinner and end any
            // pull-to-refresh.
            binding.loadingView.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }
    }
}
