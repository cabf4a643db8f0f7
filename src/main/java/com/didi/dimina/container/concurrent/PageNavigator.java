package com.didi.dimina.container.concurrent;

import androidx.fragment.app.FragmentManager;

import com.didi.dimina.container.mina.DefaultDMNavigator;
import com.didi.dimina.container.page.IPageHost;

import java.util.List;

/**
 * The page stack of a mini program over a fragment container, as hosts that watch its pops extend
 * it: every way back goes through {@link #onPop}, which may close the last page too, so a host
 * can close itself once {@link #getPages()} is empty.
 */
public class PageNavigator extends DefaultDMNavigator {

    public PageNavigator(FragmentManager fragmentManager, int containerViewId) {
        super(fragmentManager, containerViewId);
    }

    /** The open pages, the first page first. */
    public List<IPageHost> getPages() {
        return getCurrentPages();
    }

    /** Goes back {@code delta} pages (at least one); past the first page every page closes. */
    @Override
    public boolean navigateBack(int currIndex, int containerId, int delta) {
        return onPop(getCurrentPages().size() - Math.max(delta, 1), 0, 0);
    }

    /**
     * Closes the page at {@code index} (0 is the first page) and those above it. {@code enter} and
     * {@code exit} are the animations the host asks for; the stack's transactions run without
     * animations, so they are not used. False when no page closed.
     */
    public boolean onPop(int index, int enter, int exit) {
        int size = getCurrentPages().size();
        if (size == 0 || index >= size) {
            return false;
        }
        if (index <= 0) {
            return closeDimina();
        }
        return super.navigateBack(0, getContainerViewId(), size - index);
    }

    /** The back key: the top page closes, the last one too. */
    public boolean onBackPressed() {
        return onPop(getCurrentPages().size() - 1, 0, 0);
    }
}
