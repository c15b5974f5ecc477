/*
 * Caches each child view of a row by id after its first lookup, so later binds of a recycled row
 * skip findViewById. The setters return the holder so that calls can be chained.
 */
package com.valdevik.common.adapter.base

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of QuickAdapter: finds the row's child views by id (once each) and sets them up.
 */
open class QuickViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return view as T
    }

    fun setText(viewId: Int, text: CharSequence?): QuickViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    /** Invisible views keep their space (View.INVISIBLE). */
    fun setVisible(viewId: Int, visible: Boolean): QuickViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener?): QuickViewHolder {
        getView<View>(viewId).setOnClickListener(listener)
        return this
    }
}
