package com.valdevik.common.util.filepicker.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the picker's list and navigation adapters.
 */
abstract class BaseFilePickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The item at position, or null when there is none. */
    abstract fun getItem(position: Int): Any?
}
