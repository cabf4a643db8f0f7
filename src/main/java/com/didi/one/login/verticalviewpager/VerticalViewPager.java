package com.didi.one.login.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows one page of its PagerAdapter at a time, the page at the current item; moving to another
 * item replaces the shown page. The login's country switchers page through it by taps.
 */
public class VerticalViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.startUpdate(this);
            this.adapter.destroyItem(this, currentItem, currentPage);
            this.adapter.finishUpdate(this);
        }
        this.adapter = adapter;
        currentPage = null;
        currentItem = 0;
        showItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page at {@code item}; an item outside the adapter's pages is ignored. */
    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        if (item == currentItem && currentPage != null) {
            return;
        }
        showItem(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void showItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        adapter.startUpdate(this);
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        adapter.setPrimaryItem(this, item, currentPage);
        adapter.finishUpdate(this);
    }
}
