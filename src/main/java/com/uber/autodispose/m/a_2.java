package com.uber.autodispose.m;

import io.reactivex.disposables.b_2;
import io.reactivex.n;

/**
 * A single type that is both n<T> and b_2.
 */
public interface a_2<T> extends n<T>, b_2 {
}
