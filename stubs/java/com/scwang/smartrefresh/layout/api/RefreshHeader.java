package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader, called members only.
 */
public interface RefreshHeader extends RefreshInternal {
}
