/*
 * This is the contract a presenter calls back into. It covers the loading display, short messages,
 * error reporting, and the AutoDispose converter and Context a presenter needs to start work.
 */
package com.valdevik.common.base.ui.presenter;

import android.content.Context;

import com.uber.autodispose.AutoDisposeConverter;
import com.valdevik.common.base.net.common.exception.ApiException;

/**
 * The view side of a presenter: loading state, messages, errors, the lifecycle binding that
 * requests use, and the context. Java, so Kotlin callers may read getContext() as view.context.
 */
public interface BaseView {
    void showLoading(String tip);

    void hideLoading();

    void showToast(String msg);

    void onError(Object errorMsg);

    /**
     * A failed request: reported through onError with the exception's message (or the exception).
     */
    default void showError(ApiException ex) {
        // Because the fallback is the exception itself, onError's argument is either a String
        // message or an ApiException, so implementations must handle both.
        onError(ex.getDisplayMessage() != null ? ex.getDisplayMessage() : ex);
    }

    <T> AutoDisposeConverter<T> bindLifecycle();

    Context getContext();
}
