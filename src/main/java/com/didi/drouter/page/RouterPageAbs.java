package com.didi.drouter.page;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.didi.drouter.store.RouterStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the page routers that show route fragments in a container: builds a page's fragment
 * from its route uri, hands it the page's arguments, and tells the observers which page shows.
 */
public abstract class RouterPageAbs {

    /** Told of each page change; changeType is the router's code (2 popped, 3 replaced). */
    public interface PageObserver {
        void onPageChanged(IPageBean pageBean, int changeType);
    }

    private final List<PageObserver> observers = new ArrayList<>();

    public abstract void showPage(IPageBean pageBean);

    public abstract void popPage();

    public void addPageObserver(PageObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removePageObserver(PageObserver observer) {
        observers.remove(observer);
    }

    /** The fragment registered under the uri's path, a new instance; an empty fragment when none is. */
    protected Fragment newFragment(String uri) {
        Class<?> target = RouterStore.getRoute(uri);
        if (target != null && Fragment.class.isAssignableFrom(target)) {
            try {
                return (Fragment) target.newInstance();
            } catch (ReflectiveOperationException e) {
                Log.w("DRouter", "page fragment can't be built: " + target.getName(), e);
            }
        } else {
            Log.w("DRouter", "no page fragment for " + uri);
        }
        return new Fragment();
    }

    protected void putArgsForFragment(Fragment fragment, Bundle info) {
        if (fragment != null && info != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                fragment.setArguments(new Bundle(info));
            } else {
                args.putAll(info);
            }
        }
    }

    protected void notifyPageChanged(IPageBean pageBean, int changeType) {
        for (PageObserver observer : new ArrayList<>(observers)) {
            observer.onPageChanged(pageBean, changeType);
        }
    }
}
