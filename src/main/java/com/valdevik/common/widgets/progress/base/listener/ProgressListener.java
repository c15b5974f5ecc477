/*
 * Single-method callback, so a lambda can stand in for it in Kotlin and Java 8 code.
 */
package com.valdevik.common.widgets.progress.base.listener;

/**
 * Receives a task's progress in percent (0..100).
 */
public interface ProgressListener {
    void setProgress(int progress);
}
