/*
 * Carries out Beatles navigation calls through the host's page router and back stack while keeping
 * its own list of open Beatles pages. Showing a page goes through RideRouter; closing one pops the
 * host back stack and drops the last list entry, while entries are added only through addLastPage.
 * The ride end-service bundle gets special handling keyed on its fromHistory init property.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.beatles.container.mina.BeatlesMinaPool;
import com.didi.bike.beatles.container.mina.IBeatlesNavigator;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.quavinex.blackhorse.biz.router.BizRouter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BeatlesAppNavigator implements IBeatlesNavigator {

    private LinkedList<BeatlesPage> mPageStack = new LinkedList<>();

    /**
     * For the ride end-service bundle, reads its Boolean fromHistory init property, which must be
     * present; every path ends by showing one new page.
     */
    @Override
    public synchronized void launch(int minaIndex, String url) {
        if (BeatlesMinaPool.get(minaIndex) != null && BeatlesMinaPool.get(minaIndex).getConfig() != null) {
            String bundleName = BeatlesMinaPool.get(minaIndex).getConfig().getBundleName();
            String nameSpace = BeatlesMinaPool.get(minaIndex).getConfig().getNameSpace();
            if (TextUtils.equals(bundleName, BeatlesAppManager.BEATLES_END_SERVICE)
                    && TextUtils.equals(nameSpace, BeatlesAppManager.NAME_SPACE_RIDE)) {
                Map<String, Object> properties = BeatlesMinaPool.get(minaIndex).getConfig().getInitProperties();
                boolean finishFromHistory = (Boolean) properties.get("fromHistory");
                if (finishFromHistory) {
                    startPage(minaIndex, url, false);
                    return;
                } else {
                    startPage(minaIndex, url, true);
                    return;
                }
            }
        }
        startPage(minaIndex, url, false);
    }

    /**
     * Pops the host back stack once per tracked page, e.g. three times for three pages, then
     * empties the list and shows the new page.
     */
    @Override
    public synchronized void reLaunch(int minaIndex, String url) {
        for (BeatlesPage page : mPageStack) {
            backPage();
        }
        mPageStack.clear();
        startPage(minaIndex, url, false);
    }

    /**
     * Replaces the top page; with an empty list, removeLast throws NoSuchElementException after
     * the host pop.
     */
    @Override
    public synchronized void redirectTo(int minaIndex, String url) {
        backPage();
        mPageStack.removeLast();
        startPage(minaIndex, url, false);
    }

    @Override
    public synchronized void navigateTo(int minaIndex, String url) {
        startPage(minaIndex, url, false);
    }

    /**
     * For the ride end-service bundle, sends a ride_paid_return_ck trace, then goes home and
     * clears the list when fromHistory is false, or otherwise pops as below. Pops at most delta
     * pages, stopping when the list empties: delta 3 with two pages pops two; delta 0 pops none.
     */
    @Override
    public synchronized void navigateBack(int minaIndex, int delta) {
        if (BeatlesMinaPool.get(minaIndex) != null && BeatlesMinaPool.get(minaIndex).getConfig() != null) {
            String bundleName = BeatlesMinaPool.get(minaIndex).getConfig().getBundleName();
            String nameSpace = BeatlesMinaPool.get(minaIndex).getConfig().getNameSpace();
            if (TextUtils.equals(bundleName, BeatlesAppManager.BEATLES_END_SERVICE)
                    && TextUtils.equals(nameSpace, BeatlesAppManager.NAME_SPACE_RIDE)) {
                Map<String, Object> properties = BeatlesMinaPool.get(minaIndex).getConfig().getInitProperties();
                boolean finishFromHistory = (Boolean) properties.get("fromHistory");
                RideTrace.newBuilder("ride_paid_return_ck").send();
                if (!finishFromHistory) {
                    BizRouter.getInstance().showHomePage();
                    mPageStack.clear();
                } else {
                    for (int i = 0; !mPageStack.isEmpty() && i < delta; i++) {
                        backPage();
                        mPageStack.removeLast();
                    }
                }
                return;
            }
        }
        for (int i = 0; !mPageStack.isEmpty() && i < delta; i++) {
            backPage();
            mPageStack.removeLast();
        }
    }

    /**
     * Returns a copy, so callers cannot change the list.
     */
    @Override
    public synchronized List<BeatlesPage> getCurrentPages(int minaIndex) {
        return new ArrayList<>(mPageStack);
    }

    @Override
    public synchronized String getCurrentUrl(int minaIndex) {
        if (!mPageStack.isEmpty()) {
            return mPageStack.getLast().getUrl();
        }
        return "";
    }

    /**
     * The only method that adds to the list; startPage does not.
     */
    public void addLastPage(BeatlesPage page) {
        mPageStack.addLast(page);
    }

    /**
     * Hands minaIndex and url to the fragment under mina_index and arg_web_view_fragment_url.
     */
    private void startPage(int minaIndex, String url, boolean isClear) {
        Bundle bundle = new Bundle();
        bundle.putInt("mina_index", minaIndex);
        bundle.putString("arg_web_view_fragment_url", url);
        RideRouter.getInstance().showPage(GlobalContext.getBusinessContext(), BeatlesAppFragment.class, bundle);
    }

    /**
     * Does nothing without a business context or navigation, yet callers still remove the list
     * entry, so the list can shrink without a pop.
     */
    private void backPage() {
        BusinessContext businessContext = GlobalContext.getBusinessContext();
        if (businessContext == null) {
            return;
        }
        INavigation navigation = businessContext.getNavigation();
        if (navigation == null) {
            return;
        }
        navigation.popBackStack();
    }
}
