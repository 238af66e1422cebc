/*
 * A RecyclerView adapter base with one view type and its own item list. setupData replaces that
 * list wholesale and then redraws every row.
 */
package net.belnovio.base

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

abstract class BaseRVAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseViewHolder<VB>>() {

    /**
     * A separate list, so later changes to the list passed to setupData do not reach the adapter.
     */
    private val list = ArrayList<T>()

    abstract fun viewHolder(parent: ViewGroup): BaseViewHolder<VB>

    abstract fun convert(binding: VB, item: T, position: Int)

    fun setupData(data: List<T>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    /**
     * viewType is ignored; every row comes from viewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = viewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int) = convert(holder.binding, list[position], position)
}
