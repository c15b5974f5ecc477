package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x's common part of headers and footers, called members only.
 */
public interface RefreshInternal {
    View getView();

    /** Background colour first, then the text colour. */
    void setPrimaryColors(int... colors);
}
