/*
 * Binds a list of items to rows that all inflate one layout, and leaves the filling of each row to
 * convert. Click handlers are set once per created row. They look up the row's current position
 * when the click happens and pass it to whichever listener is set at that moment.
 */
package com.valdevik.common.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows all use one layout; subclasses fill a row in convert().
 * Item clicks and long clicks on a row go to the listeners with the row's adapter position.
 */
abstract class QuickAdapter<T, VH : QuickViewHolder>(
    private val layoutResId: Int,
    data: List<T>?
) : RecyclerView.Adapter<VH>() {

    /** The rows shown, in order. */
    private var data: List<T> = data ?: ArrayList()

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    protected abstract fun convert(helper: VH, item: T)

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // Every holder is created as a plain QuickViewHolder; the cast to VH is unchecked.
        val holder = QuickViewHolder(view) as VH
        view.setOnClickListener { v ->
            val position = holder.adapterPosition
            // NO_POSITION means the row is being removed, or the data has just changed and is not
            // laid out yet; such clicks are dropped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(this, v, position)
            }
        }
        view.setOnLongClickListener { v ->
            val position = holder.adapterPosition
            // Reports the press as consumed only when a listener exists and returns true;
            // otherwise the view goes on handling it.
            position != RecyclerView.NO_POSITION &&
                onItemLongClickListener?.onItemLongClick(this, v, position) == true
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, data[position])
    }

    /** Shows the given list itself (not a copy). */
    fun setNewData(data: List<T>?) {
        this.data = data ?: ArrayList()
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    /** Shows a copy of the given items. */
    fun replaceData(data: Collection<T>) {
        this.data = ArrayList(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(adapter: QuickAdapter<*, *>, view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(adapter: QuickAdapter<*, *>, view: View, position: Int): Boolean
    }
}
