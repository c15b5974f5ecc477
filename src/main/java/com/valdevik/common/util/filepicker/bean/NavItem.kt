/*
 * Pairs a folder's name, used for the label, with the path the activity reopens on tap; title
 * renders "Movies" as "Movies  >".
 */
package com.valdevik.common.util.filepicker.bean

/**
 * One folder of the path shown in the picker's navigation bar, from the root to the current one.
 */
class NavItem(val name: String, val path: String) {
    val title: String
        get() = "$name  >"
}
