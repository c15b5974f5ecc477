/*
 * Wraps every adapter in ReversingAdapter and every page listener in ReversingListener; these
 * wrappers and the current-item accessors translate positions through convert. The translation
 * reads the layout direction on each call, so in LTR everything passes through unchanged. The
 * listeners map pairs each caller's listener with its wrapper so that removal can find the wrapper
 * the pager actually holds.
 */
package com.valdevik.common.widgets.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that lays its pages out right to left in RTL layouts. Callers keep using the
 * adapter's own positions: the adapter is wrapped, and current item and page change listeners
 * are translated.
 */
public class RtlViewPager extends ViewPager {

    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Turns an adapter position into a pager position and back (the same mapping both ways). */
    private int convert(int position) {
        PagerAdapter adapter = super.getAdapter();
        // With 3 pages in RTL, 0 and 2 swap and 1 stays; applying it twice gives back the
        // original, which is why one method serves both directions. With no adapter, positions
        // pass unchanged.
        return adapter != null && isRtl() ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter));
        // Goes through the overridden setCurrentItem, so in RTL the pager starts on adapter page
        // 0, which is the last pager page, at the right end.
        setCurrentItem(0);
    }

    /** The adapter passed to setAdapter, not its wrapper. */
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // setAdapter wraps every non-null adapter before it reaches the pager, so the cast holds.
        return adapter == null ? null : ((ReversingAdapter) adapter).getWrappedAdapter();
    }

    @Override
    public int getCurrentItem() {
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversingListener = new ReversingListener(listener);
        // A new wrapper is made per call, and the map keeps it so removeOnPageChangeListener can
        // pass that same object to the pager.
        listeners.put(listener, reversingListener);
        super.addOnPageChangeListener(reversingListener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // A listener never added, or already removed, finds no wrapper and is ignored.
        ReversingListener reversingListener = listeners.remove(listener);
        if (reversingListener != null) {
            super.removeOnPageChangeListener(reversingListener);
        }
    }

    private class ReversingAdapter extends RtlPagerAdapter {

        ReversingAdapter(PagerAdapter delegate) {
            super(delegate);
            // The pager listens to this wrapper, so the delegate's changes are passed on to it.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemPosition(Object object) {
            int position = super.getItemPosition(object);
            // Negative results are PagerAdapter's POSITION_UNCHANGED and POSITION_NONE flags, not
            // positions, so they pass through untranslated.
            return position < 0 ? position : convert(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles, page creation and destruction, the primary page and widths all address the
            // delegate by the adapter position matching the pager slot.
            return super.getPageTitle(convert(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, convert(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, convert(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, convert(position), object);
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(convert(position));
        }
    }

    private class ReversingListener implements OnPageChangeListener {

        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example in RTL with 3 pages: pager page 1 at offset 0.25 toward pager page 2 is
            // reported as adapter page 0 at offset 0.75 toward adapter page 1.
            if (!isRtl()) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset > 0) {
                // Between pager pages p and p + 1 lies the way from adapter page convert(p) - 1
                // to convert(p), seen from the other side.
                listener.onPageScrolled(convert(position) - 1, 1 - positionOffset, getWidth() - positionOffsetPixels);
            } else {
                // At offset 0 the pager rests on a page, which is reported directly with no
                // offset.
                listener.onPageScrolled(convert(position), 0, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Receives the adapter position, matching what getCurrentItem returns.
            listener.onPageSelected(convert(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state is not a position, so it passes through unchanged.
            listener.onPageScrollStateChanged(state);
        }
    }
}
