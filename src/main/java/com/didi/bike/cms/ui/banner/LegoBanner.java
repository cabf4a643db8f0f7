/*
 * Makes a banner that reports each page the first time it is shown, numbering pages from 1 through
 * PageReporter, and pauses with the host lifecycle. shownPages holds the 0-based indexes already
 * reported. It is cleared on detach and on stop, so pages count again afterwards. The first attach
 * reports page 1 and installs the page-change listener; later attaches, and a start after a stop
 * while attached, report the current page instead. bindLifecycle must be called for the lifecycle
 * to drive onStart and onStop.
 */
package com.didi.bike.cms.ui.banner;

import android.content.Context;
import android.util.SparseBooleanArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.bike.cms.LifecycleCallback;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.listener.OnPageChangeListener;

public class LegoBanner extends Banner<DataBean, ImageAdapter> implements LifecycleObserver, LifecycleCallback {
    private final PageReporter pageReporter;

    private final SparseBooleanArray shownPages = new SparseBooleanArray();
    private boolean attachedOnce;
    /**
     * Set by onStop so the next onStart resumes autoplay and reports once.
     */
    private boolean resumePending;

    public LegoBanner(Context context, PageReporter pageReporter) {
        super(context);
        this.pageReporter = pageReporter;
    }

    @Override
    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void unbindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is added only on the first attach, so reattaching does not register
        // duplicates.
        if (!attachedOnce) {
            attachedOnce = true;
            shownPages.put(0, true);
            pageReporter.onPageReported(1);
            addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (!shownPages.get(position)) {
                        shownPages.put(position, true);
                        pageReporter.onPageReported(position + 1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            reportCurrentPage();
        }
    }

    private void reportCurrentPage() {
        int currentItem = getCurrentItem();
        int realCount = getAdapter().getRealCount();
        // A single page always reports 1; otherwise the current item is capped at the count. For
        // example, item 2 of 3 reports page 2 and marks index 1.
        if (realCount != 1) {
            realCount = Math.min(currentItem, realCount);
        }

        shownPages.put(realCount - 1, true);
        pageReporter.onPageReported(realCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        shownPages.clear();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        System.out.println("banner lifecycle onStart, parent===" + getParent());
        // A banner that has no parent at start stays paused and keeps resumePending for a later
        // start.
        if (resumePending && getParent() != null) {
            reportCurrentPage();
            start();
            resumePending = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        System.out.println("banner lifecycle onStop, parent===" + getParent());
        stop();
        resumePending = true;
        shownPages.clear();
    }


    public interface PageReporter {
        void onPageReported(int page);
    }
}
