/*
 * A RecyclerView adapter base that mixes ad rows into a typed list. Subclasses say which items are
 * ads and how to inflate and bind the other rows, while this class inflates and fills the ad rows.
 * The holder is typed to ViewBinding so one holder class can carry either kind of binding.
 */
package net.belnovio.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import net.belnovio.databinding.ItemNativeBinding
import net.belnovio.utils.AdsUtils

/**
 * A list whose ad rows (view type 1) show a native ad from AdsUtils.listNative; the other rows bind as VB.
 */
abstract class BaseAdsAdapter<T, VB : ViewBinding>(protected val context: Context, val list: ArrayList<T>) :
    RecyclerView.Adapter<BaseViewHolder<ViewBinding>>() {

    abstract fun isAd(item: T): Boolean

    abstract fun viewBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    abstract fun convert(binding: VB, item: T)

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = if (isAd(list[position])) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        val inflater = LayoutInflater.from(context)
        // View type 1 gets the shared native layout; any other type uses the subclass's binding.
        return BaseViewHolder(if (viewType == 1) ItemNativeBinding.inflate(inflater, parent, false) else viewBinding(inflater, parent))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding
        // Dispatches on the binding's class rather than the view type, so the unchecked cast below
        // only ever receives subclass bindings. Ad rows need at least one loaded ad, since the
        // index is taken modulo the list size.
        if (binding is ItemNativeBinding) {
            binding.nativeHeadline.text = AdsUtils.listNative[position % AdsUtils.listNative.size].headline
        } else {
            convert(binding as VB, list[position])
        }
    }
}
