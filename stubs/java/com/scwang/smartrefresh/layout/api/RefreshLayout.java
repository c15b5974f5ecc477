package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, called members only.
 */
public interface RefreshLayout {
    /** Sets the header's and footer's colours from colour resources: background, then text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);
}
