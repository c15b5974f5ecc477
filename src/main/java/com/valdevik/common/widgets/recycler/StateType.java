package com.valdevik.common.widgets.recycler;

/**
 * Display states used by AppRecyclerView. EMPTY follows the adapter.a() check.
 */
public enum StateType {
    NORMAL,
    EMPTY,
    ERROR
}
