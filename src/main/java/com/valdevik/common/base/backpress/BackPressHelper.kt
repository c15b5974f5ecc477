/*
 * Routes a back press through a fragment hierarchy. The Fragment and FragmentActivity entry points
 * hand their child or support FragmentManager to one shared routine, which offers the press to
 * listening fragments first and then falls back to popping the back stack.
 */
package com.valdevik.common.base.backpress

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.valdevik.common.base.listener.BackPressListener

object BackPressHelper {

    fun handleBackPress(fragment: Fragment): Boolean {
        val manager = fragment.childFragmentManager
        return handleBackPress(manager)
    }


    fun handleBackPress(fragmentActivity: FragmentActivity): Boolean {
        val manager = fragmentActivity.supportFragmentManager
        return handleBackPress(manager)
    }

    fun handleBackPress(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments ?: return false
        // Walks from the last-added fragment down, so the topmost fragment gets the first chance,
        // and the first one that consumes the press ends the search.
        for (i in fragments.size - 1 downTo 0) {
            val fragment = fragments[i]
            if (canHandleBackPress(fragment)) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * Null, hidden or non-listener fragments return false without onBackPressed ever being called.
     */
    fun canHandleBackPress(fragment: Fragment?): Boolean {
        return (fragment != null
                && fragment.isVisible
                && fragment.userVisibleHint
                && fragment is BackPressListener
                && (fragment as BackPressListener).onBackPressed())
    }
}
