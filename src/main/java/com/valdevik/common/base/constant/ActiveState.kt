/*
 * Names the two foreground states an activity can report.
 */
package com.valdevik.common.base.constant

/**
 * Whether an activity is in the foreground (FRONT) or has been stopped (BACKGROUND).
 */
enum class ActiveState {
    FRONT, BACKGROUND
}
