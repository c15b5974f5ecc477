package com.uber.autodispose.l.b;

import io.reactivex.disposables.b_2;
import io.reactivex.t.b.a_2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class d implements b_2 {
    private final AtomicBoolean b = new AtomicBoolean();

    public d() {
    }

    public final boolean a() {
        return this.b.get();
    }

    protected abstract void b();

    // Runs b() once, posting it to the main thread when called from another thread.
    @Override
    public final void dispose() {
        // compareAndSet lets only the first of several dispose calls reach b(). Later calls do
        // nothing, and a() reports true at once.
        if (this.b.compareAndSet(false, true)) {
            if (c_2.a()) {
                this.b();
            } else {
                a_2.a().a(this::b);
            }
        }
    }
}
