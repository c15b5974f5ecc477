package com.uber.autodispose.m;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A single type that is both Observer<T> and Disposable.
 */
public interface a_2<T> extends Observer<T>, Disposable {
}
