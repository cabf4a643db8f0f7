/*
 * Implements mini page navigation with fragments inside one container view, and keeps its own
 * stack of the pages it opened, oldest first. Each operation builds a new BeatlesFragment from the
 * index and URL, commits a fragment transaction with the enter and exit animations, and then
 * updates the stack to match. Transactions use commitAllowingStateLoss, so they do not throw after
 * the activity state is saved. getCurrentPages and getCurrentUrl read only this stack, not the
 * FragmentManager.
 */
package com.didi.bike.beatles.container.mina;

import androidx.fragment.app.FragmentManager;

import com.didi.bike.beatles.container.R;
import com.didi.bike.beatles.container.page.BeatlesFragment;
import com.didi.bike.beatles.container.page.BeatlesPage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 默认的迷你页面导航器
 */
public class DefaultBeatlesNavigator implements IBeatlesNavigator {
    protected FragmentManager mFragmentManager;
    protected int mContainerViewId;
    /**
     * The last element is the visible page, and it must stay in step with the fragments added to
     * the container.
     */
    protected LinkedList<BeatlesFragment> mPageStack;

    public DefaultBeatlesNavigator(FragmentManager fragmentManager, int containerViewId) {
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        mPageStack = new LinkedList<>();
    }

    @Override
    public void launch(int minaIndex, String destUrl) {
        BeatlesFragment beatlesFragment = BeatlesFragment.newInstance(minaIndex, destUrl);
        // replace drops every fragment currently in the container, while the stack here is only
        // appended to.
        mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                R.anim.beatles_fragment_outer).replace(mContainerViewId, beatlesFragment)
                .commitAllowingStateLoss();

        mPageStack.addLast(beatlesFragment);
    }

    @Override
    public void reLaunch(int minaIndex, String destUrl) {
        BeatlesFragment beatlesFragment = BeatlesFragment.newInstance(minaIndex, destUrl);
        // Each old page is removed in its own transaction before the new page replaces the
        // container contents. The stack is then reset to hold just the new page.
        for (BeatlesFragment fragment : mPageStack) {
            mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                    R.anim.beatles_fragment_outer).remove(fragment).commitAllowingStateLoss();
        }

        mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                R.anim.beatles_fragment_outer).replace(mContainerViewId, beatlesFragment)
                .commitAllowingStateLoss();

        mPageStack.clear();
        mPageStack.addLast(beatlesFragment);
    }

    @Override
    public void redirectTo(int minaIndex, String destUrl) {
        BeatlesFragment beatlesFragment = BeatlesFragment.newInstance(minaIndex, destUrl);
        // Requires a non-empty stack, because LinkedList.getLast throws NoSuchElementException
        // when it is empty, for example before any launch.
        BeatlesFragment curFragment = mPageStack.getLast();

        // The remove and the add share one transaction, so the current page is swapped for the new
        // one and the stack depth stays the same.
        mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                R.anim.beatles_fragment_outer)
                .remove(curFragment)
                .add(mContainerViewId, beatlesFragment)
                .commitAllowingStateLoss();

        mPageStack.removeLast();
        mPageStack.addLast(beatlesFragment);
    }

    @Override
    public void navigateTo(int minaIndex, String destUrl) {
        BeatlesFragment beatlesFragment = BeatlesFragment.newInstance(minaIndex, destUrl);
        BeatlesFragment curFragment = mPageStack.getLast();

        // The current page is hidden rather than removed, which keeps its state so navigateBack
        // can show it again.
        mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                R.anim.beatles_fragment_outer)
                .hide(curFragment)
                .add(mContainerViewId, beatlesFragment)
                .commitAllowingStateLoss();

        mPageStack.addLast(beatlesFragment);
    }

    @Override
    public void navigateBack(int minaIndex, int popCount) {

        // Pops up to popCount pages and stops early if the stack empties. A popCount of zero or
        // less pops nothing but still shows the top page. Example: with stack [A,B,C] and popCount
        // 2, C and then B are removed, and A is shown.
        for (int i = 0; i < popCount; ++i) {
            if (mPageStack.isEmpty()) {
                break;
            }
            BeatlesFragment lastPopFragment = mPageStack.removeLast();
            mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                    R.anim.beatles_fragment_outer).remove(lastPopFragment).commitAllowingStateLoss();
        }
        if (!mPageStack.isEmpty()) {
            BeatlesFragment curFragment = mPageStack.getLast();
            mFragmentManager.beginTransaction().setCustomAnimations(R.anim.beatles_fragment_enter,
                    R.anim.beatles_fragment_outer).show(curFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public List<BeatlesPage> getCurrentPages(int minaIndex) {
        // Fragments whose page is null are skipped, so the list can be shorter than the stack.
        List<BeatlesPage> urlHistory = new ArrayList<BeatlesPage>();
        for (BeatlesFragment f : mPageStack) {
            BeatlesPage page = f.getPage();
            if (page != null) {
                urlHistory.add(page);
            }
        }
        return urlHistory;
    }

    @Override
    public String getCurrentUrl(int minaIndex) {
        // Returns an empty string when the stack is empty or the top fragment has no page.
        if (!mPageStack.isEmpty()) {
            BeatlesPage page = mPageStack.getLast().getPage();
            if (page != null) {
                return page.getUrl();
            }
        }
        return "";
    }
}
