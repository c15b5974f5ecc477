/*
 * RecyclerView adapter that lists FileItem entries for FilePickerActivity, all with view type
 * 10001. Each row shows the item's name, its selected state in a checkbox, and an icon.
 * Directories get the folder icon; other files get their file type's icon, or the unknown-file
 * icon when there is no type. In multi-select mode, directory rows hide their checkbox.
 */
package com.valdevik.common.util.filepicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.common.R
import com.valdevik.common.util.filepicker.FilePickerActivity
import com.valdevik.common.util.filepicker.bean.FileItem
import com.valdevik.common.util.filepicker.config.FilePickerManager
import java.io.File
import java.util.ArrayList

internal class FilePickerAdapter(
    private val activity: FilePickerActivity,
    var files: ArrayList<FileItem>?
) : BaseFilePickerAdapter() {

    /**
     * A null list counts as empty, so no rows are bound.
     */
    public override fun getItemCount(): Int = files?.count() ?: 0

    public override fun getItemViewType(position: Int): Int {
        // 文件条目的 viewType
        return 10001
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_list_file_picker,parent,false)

        return FileViewHolder(view)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FileViewHolder
        // Assumes files is non-null; with a null list getItemCount is 0, so this is never reached.
        val item = files!![position]
        viewHolder.bind(item, position)
    }

    override fun getItem(position: Int): FileItem? {
        // Positions outside the list return null instead of throwing.
        return if (position >= 0 && position < files!!.size && getItemViewType(position) == 10001) {
            files!![position]
        } else null
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read once per holder from the picker config; the cast throws if the config or its flag
         * is null.
         */
        private val mMultiSelect: Boolean = FilePickerManager.getConfig()?.isMultiSelect as Boolean
        private val mNameView: TextView
        private val mCheckBox: CheckBox
        private val mIconView: ImageView

        init {
            mNameView = itemView.findViewById<TextView>(R.id.tv_list_file_picker)!!
            mCheckBox = itemView.findViewById<CheckBox>(R.id.cb_list_file_picker)!!
            mIconView = itemView.findViewById<ImageView>(R.id.iv_icon_list_file_picker)!!
        }

        fun bind(itemImpl: FileItem, position: Int) {
            mNameView.text = itemImpl.name
            mCheckBox.isChecked = itemImpl.isSelected
            // Reset to VISIBLE first because holders are recycled and a previous directory row may
            // have hidden it.
            mCheckBox.visibility = View.VISIBLE

            val file = File(itemImpl.path)

            if (file.isDirectory) {
                mIconView.setImageResource(R.drawable.ic_folder_file_picker)
                // Directory checkboxes are hidden when multi-select is on and shown otherwise.
                mCheckBox.visibility = if (mMultiSelect) View.GONE else View.VISIBLE
            } else {
                mIconView.setImageResource(itemImpl.fileType?.iconRes ?: R.drawable.ic_unknown_file_picker)
            }
        }
    }

    companion object {
    }
}
