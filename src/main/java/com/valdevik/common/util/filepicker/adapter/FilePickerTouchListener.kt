/*
 * Turns touches on the picker's RecyclerView into item callbacks by passing every event to one
 * gesture detector, both while intercepting and while handling. A single tap on a file row calls
 * onCheckClick if it falls in the left or right edge band, and onItemClick otherwise. A tap on a
 * nav row always calls onItemClick, and long presses are reported only for file rows. The edge
 * bands are computed once from the screen width when the listener is built.
 */
package com.valdevik.common.util.filepicker.adapter

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.common.R
import com.valdevik.common.util.filepicker.utils.ScreenUtils

/**
 * 单击、长按事件处理，点击条目左右两侧区域切换checkBox
 */
class FilePickerTouchListener(
    private val activity: Activity,
    val recyclerView: RecyclerView,
    val itemClickListener: OnItemClickListener
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(recyclerView.context, GestureListener())
    private val screenWidth: Int = ScreenUtils.getScreenWidth(activity)
    /**
     * For a 1080 px wide screen, rightEdge is 932.04 and leftEdge is 147.96, so taps at x ≤ 147.96
     * or x ≥ 932.04 count as checkbox taps.
     */
    private val rightEdge: Double = screenWidth * 0.863
    private val leftEdge: Double = screenWidth * 0.137

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // The gesture is intercepted only when the detector reports it consumed, for example a
        // single tap over a child.
        return gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    interface OnItemClickListener {
        fun onItemClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int)
        fun onItemLongClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int)
        fun onCheckClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val view = recyclerView.findChildViewUnder(event.x, event.y)

            // A tap over any child returns true, even when its id matches neither row type, so the
            // event counts as handled.
            if (view != null) {
                when (view.id) {
                    R.id.item_list_file_picker -> {
                        if (event.x <= leftEdge || event.x >= rightEdge) {
                            // The layout position identifies the row as it is currently laid out.
                            itemClickListener.onCheckClick(recyclerView.adapter!!, view, recyclerView.getChildLayoutPosition(view))
                        } else {
                            itemClickListener.onItemClick(recyclerView.adapter!!, view, recyclerView.getChildLayoutPosition(view))
                        }
                    }
                    R.id.item_nav_file_picker -> {
                        itemClickListener.onItemClick(recyclerView.adapter!!, view, recyclerView.getChildLayoutPosition(view))
                    }
                }

                return true
            }

            // Nothing lies under the tap, so the event is left unconsumed.
            return false
        }

        override fun onLongPress(event: MotionEvent) {
            val view = recyclerView.findChildViewUnder(event.x, event.y)

            // Long presses on nav rows or on empty space are ignored.
            if (view != null && view.id == R.id.item_list_file_picker) {
                itemClickListener.onItemLongClick(recyclerView.adapter!!, view, recyclerView.getChildLayoutPosition(view))
            }
        }
    }
}
