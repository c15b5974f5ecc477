/*
 * Singleton activity-lifecycle listener that keeps a stack of live activities: each created,
 * non-finishing activity is pushed, and each destroyed one is removed wherever it sits in the
 * stack. The most recently pushed activity counts as the top, whether or not it is the resumed
 * one, and the stack holds strong references until destruction.
 */
package com.valdevik.common.base.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

class ActivityStackManager private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        private val instance = Holder.getInstance()

        fun getInstance(): ActivityStackManager {
            return instance;
        }
    }

    /**
     * Kept in creation order; remove works by equals, so an activity that is not on top can still
     * be removed when it is destroyed.
     */
    private val activityStack: Stack<Activity> = Stack()

    private fun pushActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.add(activity)
        }
    }

    private fun popActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.remove(activity)
        }
    }

    fun getTopActivity(): Activity? {
        // An empty stack has no top activity
        return if (activityStack.isEmpty()) null else activityStack.lastElement()
    }

    /**
     * An activity already finishing at creation is never pushed, so its later destroy call finds
     * nothing to remove.
     */
    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        if (activity != null && !activity.isFinishing) {
            pushActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (activity != null) {
            popActivity(activity)
        }
    }


    /**
     * The instance is created eagerly when the companion initializes, so there is one instance per
     * class loader.
     */
    private object Holder {
        private val instance = ActivityStackManager()

        fun getInstance(): ActivityStackManager {
            return instance;
        }
    }
}
