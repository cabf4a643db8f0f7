package com.didi.dimina.container.mina;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bean.NavigateConfig;
import com.didi.dimina.container.concurrent.DMMinaPool;
import com.didi.dimina.container.page.IPageHost;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The page stack of a mini program over a fragment container: each page is a {@link
 * DMPageFragment} of the mini program {@code currIndex}, the last one on top. The mini program's
 * {@link com.didi.dimina.container.page.PageManager} follows the stack.
 */
public class DefaultDMNavigator {

    protected final FragmentManager mFragmentManager;
    protected final int mContainerViewId;
    private final LinkedList<DMPageFragment> mPageStack = new LinkedList<>();

    public DefaultDMNavigator(FragmentManager fragmentManager, int containerViewId) {
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
    }

    public int getContainerViewId() {
        return mContainerViewId;
    }

    /**
     * Opens the first page; pages left from before are closed.
     */
    public boolean launch(int currIndex, int containerId, NavigateConfig params) {
        return reLaunch(currIndex, containerId, params);
    }

    /**
     * Opens a page over the current one, which stays below it.
     */
    public boolean navigateTo(int currIndex, int containerId, NavigateConfig params) {
        if (params == null || TextUtils.isEmpty(params.url)) {
            return false;
        }
        DMPageFragment page = DMPageFragment.newInstance(currIndex, params.url);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!mPageStack.isEmpty()) {
            transaction.hide(mPageStack.getLast());
        }
        transaction.add(containerId, page).commitAllowingStateLoss();
        push(currIndex, page);
        return true;
    }

    /**
     * Opens a page in place of the current one.
     */
    public boolean redirectTo(int currIndex, int containerId, NavigateConfig params) {
        if (params == null || TextUtils.isEmpty(params.url)) {
            return false;
        }
        DMPageFragment page = DMPageFragment.newInstance(currIndex, params.url);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!mPageStack.isEmpty()) {
            DMPageFragment current = mPageStack.removeLast();
            transaction.remove(current);
            forget(current);
        }
        transaction.add(containerId, page).commitAllowingStateLoss();
        push(currIndex, page);
        return true;
    }

    /**
     * Closes every page and opens this one.
     */
    public boolean reLaunch(int currIndex, int containerId, NavigateConfig params) {
        if (params == null || TextUtils.isEmpty(params.url)) {
            return false;
        }
        DMPageFragment page = DMPageFragment.newInstance(currIndex, params.url);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        while (!mPageStack.isEmpty()) {
            DMPageFragment old = mPageStack.removeLast();
            transaction.remove(old);
            forget(old);
        }
        transaction.add(containerId, page).commitAllowingStateLoss();
        push(currIndex, page);
        return true;
    }

    /**
     * Closes the {@code delta} top pages (at least one) and shows the page below them; the first
     * page stays. False when there is no page to go back to.
     */
    public boolean navigateBack(int currIndex, int containerId, int delta) {
        if (mPageStack.size() < 2) {
            return false;
        }
        int count = Math.min(Math.max(delta, 1), mPageStack.size() - 1);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            DMPageFragment old = mPageStack.removeLast();
            transaction.remove(old);
            forget(old);
        }
        transaction.show(mPageStack.getLast()).commitAllowingStateLoss();
        return true;
    }

    /**
     * Closes every page of the mini program.
     */
    public boolean closeDimina() {
        if (mPageStack.isEmpty()) {
            return true;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        while (!mPageStack.isEmpty()) {
            DMPageFragment old = mPageStack.removeLast();
            transaction.remove(old);
            forget(old);
        }
        transaction.commitAllowingStateLoss();
        return true;
    }

    /**
     * The open pages, the first page first.
     */
    public List<IPageHost> getCurrentPages() {
        return new ArrayList<IPageHost>(mPageStack);
    }

    /**
     * The page on top, or null when none is open.
     */
    public IPageHost getCurrentPage() {
        return mPageStack.isEmpty() ? null : mPageStack.getLast();
    }

    private void push(int minaIndex, DMPageFragment page) {
        mPageStack.addLast(page);
        DMMina mina = DMMinaPool.getMina(minaIndex);
        if (mina != null) {
            mina.getPageManager().push(page.getPage());
        }
    }

    private void forget(DMPageFragment page) {
        DMMina mina = DMMinaPool.getMina(page.getMinaIndex());
        if (mina != null) {
            mina.getPageManager().remove(page.getPage());
        }
    }
}
