package com.uber.autodispose.l.b;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class d implements Disposable {
    private final AtomicBoolean b = new AtomicBoolean();

    public d() {
    }

    @Override
    public final boolean isDisposed() {
        return this.b.get();
    }

    protected abstract void b();

    // Runs b() once, posting it to the main thread when called from another thread.
    @Override
    public final void dispose() {
        // compareAndSet lets only the first of several dispose calls reach b(). Later calls do
        // nothing, and isDisposed() reports true at once.
        if (this.b.compareAndSet(false, true)) {
            if (c_2.a()) {
                this.b();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(this::b);
            }
        }
    }
}
