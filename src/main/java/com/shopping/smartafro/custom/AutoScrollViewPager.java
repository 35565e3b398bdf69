/*
 * Auto-scrolls by re-posting one Runnable on a main-thread Handler every INTERVAL ms. The Runnable
 * advances one page, wrapping to 0 after the last. startAutoScroll sets the flag and schedules the
 * first tick. Detaching from the window cancels the pending tick, and reattaching reschedules it
 * only if auto-scroll was started.
 */
package com.shopping.smartafro.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that turns to the next page by itself once startAutoScroll is called, going back to
 * the first page after the last one. Scrolling stops when the view leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between page turns, and also before the first turn after start or
     * reattach.
     */
    private static final long INTERVAL = 3000;

    /**
     * Bound to the main looper so setCurrentItem always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isAutoScroll = false;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter, or with 0 or 1 pages, nothing moves, but the tick is still
            // re-posted below.
            if (adapter != null && adapter.getCount() > 1) {
                // With 4 pages, page 3 gives (3 + 1) % 4 = 0, and page 1 gives 2.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The wrap back to page 0 jumps without animation, so it does not visibly slide
                // back across every page.
                setCurrentItem(next, next != 0);
            }
            // Re-posting itself keeps the loop going until removeCallbacks cancels it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removes any pending tick first, so repeated calls never run two loops at once.
        handler.removeCallbacks(scrollRunnable);
        isAutoScroll = true;
        handler.postDelayed(scrollRunnable, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after startAutoScroll has been called; a pager that was never started stays
        // still when attached.
        if (isAutoScroll) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before calling super so the Runnable no longer fires for a detached view.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
