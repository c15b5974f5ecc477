package com.valdevik.common.widgets.recycler;

/**
 * Display states used by AppRecyclerView. EMPTY follows the adapter.getItemCount() check.
 */
public enum StateType {
    NORMAL,
    EMPTY,
    ERROR
}
