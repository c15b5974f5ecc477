/*
 * Single helper that makes an AutoDispose converter from a LifecycleOwner.
 */
package com.valdevik.common.tools.rx

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.b_2

/**
 * Binds a subscription to a lifecycle owner through the project's scope provider (b_2): it is
 * disposed at the event that ends the state it was made in (e.g. ON_DESTROY for ON_CREATE).
 */
object RxLifecycleUtils {
    fun <T> bindLifecycle(lifecycleOwner: LifecycleOwner): AutoDisposeConverter<T> {
        // The converter is meant for an RxJava stream's as(...), after which the subscription is
        // disposed according to b_2.from(lifecycleOwner).
        return AutoDispose.autoDisposable(b_2.from(lifecycleOwner))
    }
}
