/*
 * Adapter for the picker's navigation row that binds each NavItem's title. Callers can replace the
 * whole list through items, and lastName gives the name of the final entry, or null when the list
 * is empty.
 */
package com.valdevik.common.util.filepicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.common.R
import com.valdevik.common.util.filepicker.FilePickerActivity
import com.valdevik.common.util.filepicker.bean.NavItem

internal class NavAdapter(
    private val activity: FilePickerActivity,
    data: List<NavItem>
) : BaseFilePickerAdapter() {

    /**
     * Assigning a new list does not notify the RecyclerView by itself; the caller must trigger a
     * refresh.
     */
    var items: List<NavItem> = data

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavViewHolder(activity.layoutInflater,parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NavViewHolder).bind(items[position],position)
    }

    override fun getItem(position: Int): NavItem? {
        // Out-of-range positions return null instead of throwing.
        return if (position >= 0 && position < items.size) items[position] else null
    }

    val lastName: String?
        get() = if (items.isNotEmpty()) items[items.size - 1].name else null

    inner class NavViewHolder(inflater: LayoutInflater,parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.item_nav_file_picker,parent,false)
    ) {
        private var mNameView: TextView? = null

        fun bind(navItem: NavItem?, position: Int) {
            // The view is looked up on every bind instead of once per holder.
            mNameView = itemView.findViewById(R.id.tv_btn_nav_file_picker)

            // Shows the title; a null item throws here.
            mNameView?.text = navItem!!.title
        }
    }
}
