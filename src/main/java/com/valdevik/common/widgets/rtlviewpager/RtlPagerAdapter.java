package com.valdevik.common.widgets.rtlviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * @ClassName RtlPagerAdapter
 */
class RtlPagerAdapter extends PagerAdapter {

    /**
     * Every overridden method forwards unchanged to the same method of delegate, so results and
     * state match the wrapped adapter.
     */
    private final PagerAdapter delegate;

    /**
     * The delegate is not null-checked, so a null one fails on the first forwarded call.
     */
    protected RtlPagerAdapter(PagerAdapter delegate) {
        this.delegate = delegate;
    }

    // region delegate
    @Override
    public int a() {
        return delegate.a();
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public CharSequence a(int position) {
        return delegate.a(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void a(DataSetObserver observer) {
        // Observers go straight to the delegate. The wrapper holds none of its own.
        delegate.a(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    @Override
    public void a(ViewGroup container) {
        delegate.a(container);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        delegate.a(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public float b(int position) {
        return delegate.b(position);
    }

    @Override
    public Parcelable b() {
        return delegate.b();
    }

    @Override
    public void b(ViewGroup container) {
        delegate.b(container);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        delegate.b(container, position, object);
    }

    @Override
    public void c(DataSetObserver observer) {
        delegate.c(observer);
    }
    // endregion

    /**
     * Get the adapter wrapped by this Adapter
     *
     * @return The wrapped adapter
     */
    public PagerAdapter getWrappedAdapter() {
        // Returns the same instance passed to the constructor.
        return delegate;
    }
}
