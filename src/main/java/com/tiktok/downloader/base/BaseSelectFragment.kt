/*
 * Adds a two-mode title bar to the base fragment: a normal bar with a title, and a selection bar
 * with a count plus delete, share and select-all icons. createView nests the subclass layout
 * inside the select base layout, and onActivityCreated wires the status label. Subclasses switch
 * bars with enterSelectMode and enterNormalMode and report the picked count through
 * updateSelectionButtons. The mode field guards both switches, so a repeated call does nothing.
 */
package com.tiktok.downloader.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tiktok.downloader.R
import com.tiktok.downloader.download.ToolbarView

abstract class BaseSelectFragment<P : MainPresenter> : BaseTikTokFragment<MainPresenter>(),
    ToolbarView {

    // Title bar mode: "MODEL_NORMAL" shows the normal bar, "MODEL_SELECT" the selection bar
    private var mode = "MODEL_NORMAL"
    /**
     * Last title passed to setTitle, kept so that enterNormalMode can write it back to
     * tv_select_title.
     */
    private var selectTitle = ""

    /**
     * By default, tapping the status label leaves selection mode; subclasses may override this.
     */
    open fun onSelectStatusClick() {
        enterNormalMode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Because mode starts as MODEL_NORMAL, this call returns at once on first creation, so
        // which bar shows first comes from the layout.
        enterNormalMode()

        requireView().findViewById<TextView>(R.id.tv_select_status).setOnClickListener {
            onSelectStatusClick()
        }

    }

    override fun setTitle(titleRes: Int) {
        setTitle(getString(titleRes))
    }

    override fun setTitle(titleStr: String) {
        selectTitle = titleStr
        requireView().findViewById<TextView>(R.id.tv_select_title).text = selectTitle
    }

    override fun setBackButtonVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_back).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    protected fun enterSelectMode() {
        if (mode == "MODEL_SELECT") {
            return
        }
        mode = "MODEL_SELECT"
        requireView().findViewById<RelativeLayout>(R.id.rl_normal_title_bar).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_select_title_bar).visibility =
            View.VISIBLE
        // Each entry into selection mode starts from a zero count, which hides delete and share
        // until something is picked.
        updateSelectionButtons(0)
        // The listeners are set again on every entry, but setOnClickListener replaces the previous
        // listener, so they do not pile up.
        requireView().findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            showDeleteConfirm()
        }
        requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            shareSelected()
        }
        requireView().findViewById<ImageView>(R.id.iv_all_select).setOnClickListener {
            selectAll()
        }
    }

    protected fun updateSelectionButtons(count: Int) {
        requireView().findViewById<ImageView>(R.id.iv_delete).visibility =
            if (count == 0) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_share).visibility =
            if (count == 0) View.GONE else View.VISIBLE
        // With count 3 the delete and share icons show and the label reads "3 " followed by the
        // selected_str_tip text; with 0 both icons are gone.
        requireView().findViewById<TextView>(R.id.tv_select_status).text =
            count.toString() + " " + getString(R.string.selected_str_tip)
    }

    protected fun enterNormalMode() {
        if (mode == "MODEL_NORMAL") {
            return
        }
        mode = "MODEL_NORMAL"
        requireView().findViewById<RelativeLayout>(R.id.rl_normal_title_bar).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_select_title_bar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_select_title).text = selectTitle
    }

    override fun createView(): View {
        val contentView =
            LayoutInflater.from(hostActivity)
                .inflate(R.layout.activity_tiktok_select_base, null)
        // A content layout id of zero or below means the subclass adds no body, and only the bar
        // layout is returned.
        if (getContentLayoutId() > 0) {
            val frameLayout = contentView.findViewById<FrameLayout>(R.id.fl_content)
            frameLayout.addView(
                LayoutInflater.from(hostActivity).inflate(getContentLayoutId(), null)
            )
        }
        return contentView
    }

}
