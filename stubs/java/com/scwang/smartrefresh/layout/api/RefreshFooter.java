package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter, called members only.
 */
public interface RefreshFooter extends RefreshInternal {
}
