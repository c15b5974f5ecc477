package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

/**
 * Stand-in for FlycoTabLayout's CustomTabEntity, called members only: one tab's title and icons.
 */
public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
