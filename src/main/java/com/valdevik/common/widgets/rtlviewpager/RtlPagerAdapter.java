/*
 * A PagerAdapter that passes each method it overrides, with the same arguments, to a wrapped
 * adapter, and exposes that adapter through getWrappedAdapter(). Because observer registration is
 * forwarded as well, change notifications sent by the wrapped adapter reach whatever pager holds
 * this wrapper. Positions, page objects and saved state all belong to the wrapped adapter. The
 * class is package-private and its constructor is protected.
 */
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
     * The wrapped adapter, fixed at construction; every overridden method below forwards to it.
     */
    private final PagerAdapter delegate;

    protected RtlPagerAdapter(PagerAdapter delegate) {
        this.delegate = delegate;
    }

    // region delegate
    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return delegate.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions reach the wrapped adapter unchanged, so page 0 here is page 0 there.
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are attached to the wrapped adapter, so its notifyDataSetChanged() calls reach
        // the pager directly.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(position);
    }

    @Override
    public Parcelable saveState() {
        // The saved state is whatever the wrapped adapter returns, and restoreState() gives it
        // back to that same adapter.
        return delegate.saveState();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }
    // endregion

    /**
     * Get the adapter wrapped by this Adapter
     *
     * @return The wrapped adapter
     */
    public PagerAdapter getWrappedAdapter() {
        // Returns the same instance that was passed to the constructor.
        return delegate;
    }
}
