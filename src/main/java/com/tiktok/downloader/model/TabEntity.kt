/*
 * Holds a bottom tab's title and two icon resource ids, and hands them to the tab layout through
 * the CustomTabEntity getters.
 */
package com.tiktok.downloader.model

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One bottom menu tab: its title and its selected and unselected icons.
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
