/*
 * Single-choice list dialog: a RecyclerView shows the items with their content text and a select
 * mark. Tapping an item makes it the only selected one and then asks ItemSelectListener whether to
 * close. setItems swaps both the stored list, which click handling and getItems read, and the
 * adapter data.
 */
package com.tiktok.downloader.ui.download.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.common.adapter.base.QuickAdapter
import com.valdevik.common.adapter.base.QuickViewHolder
import com.valdevik.common.app.DensityUtil
import com.valdevik.common.model.BaseSelectModel
import com.tiktok.downloader.R

class ListDialog<T : BaseSelectModel>(context: Context, private val listener: ItemSelectListener) :
    BaseDialog(context) {

    private lateinit var recyclerView: RecyclerView

    private lateinit var titleView: TextView

    private lateinit var adapter: QuickAdapter<T, QuickViewHolder>

    private var items: MutableList<T> = mutableListOf()

    fun setItems(list: MutableList<T>) {
        this.items = list
        adapter.replaceData(items)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun getItems(): MutableList<T> = items

    override fun onDismiss() {

    }

    override fun getLayoutResId() = R.layout.dialog_list

    /**
     * 90% of the second entry of screenSize, so 2000 px gives 1800 px. The value is positive, so
     * show uses it instead of wrap_content.
     */
    override fun getHeight() = (screenSize[1] * 0.9).toInt()

    override fun getWidth() = DensityUtil.dip2px(context, 250f)

    override fun initViews() {
        recyclerView = contentView.findViewById(R.id.rv_list)
        titleView = contentView.findViewById(R.id.tv_title)
        adapter = object : QuickAdapter<T, QuickViewHolder>(R.layout.item_select, items) {
            override fun convert(helper: QuickViewHolder, item: T) {
                // A null content leaves the row's current text unchanged.
                item.content?.let {
                    helper.setText(R.id.tv_item_name, it)
                }
                val statusView = helper.getView<ImageView>(R.id.iv_select_status)
                statusView.isSelected = item.isSelect
            }
        }
        adapter.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(baseAdapter: QuickAdapter<*, *>, view: View, position: Int) {
                val model = items[position]
                // Clicking the item that is already selected skips the refresh but still reaches
                // the listener. Otherwise, with A selected and B clicked, the identity check
                // clears A and sets B.
                if (!model.isSelect) {
                    for (mo in items) {
                        mo.isSelect = mo === model
                    }
                    //刷新列表
                    baseAdapter.notifyDataSetChanged()
                }
                //回调方法，执行业务逻辑
                if (listener.onItemSelected(position))
                    dismiss()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onShow() {
    }

    interface ItemSelectListener {
        fun onItemSelected(index: Int): Boolean
    }
}
