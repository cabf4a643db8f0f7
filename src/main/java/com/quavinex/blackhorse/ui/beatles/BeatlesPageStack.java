/*
 * Serves the Beatles container's page requests. It opens pages as new BeatlesAppFragment instances
 * through RideRouter and closes them by finishing the top BusinessContext navigation. It also
 * tracks open pages in a list whose last element is the top page. Pages enter the list only
 * through addPage, which BeatlesAppFragment calls from onAdd, not through openPage. Every
 * PageBridge method is synchronized on the instance. The ride end-of-travel page is handled
 * differently depending on its "fromHistory" container param.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.beatles.container.launch.LauncherRegistry;
import com.didi.bike.beatles.container.launch.PageBridge;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.quavinex.blackhorse.biz.listener.ListenerHub;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class BeatlesPageStack implements PageBridge {

    private LinkedList<BeatlesPage> pageStack = new LinkedList<>();

    @Override
    public synchronized void setPageUrl(int minaNumber, String url) {
        if (LauncherRegistry.get(minaNumber) != null && LauncherRegistry.get(minaNumber).getContainer() != null) {
            final String pageName = LauncherRegistry.get(minaNumber).getContainer().getPageName();
            final String bizType = LauncherRegistry.get(minaNumber).getContainer().getBizType();
            if (TextUtils.equals(pageName, "Beatles_Bike_Travel_End_CML") && TextUtils.equals(bizType, "ride")) {
                if ((Boolean) LauncherRegistry.get(minaNumber).getContainer().getParams().get("fromHistory")) {
                    openPage(minaNumber, url, false);
                    return;
                } else {
                    openPage(minaNumber, url, true);
                    return;
                }
            }
        }
        openPage(minaNumber, url, false);
    }

    @Override
    public synchronized void setPageName(int minaNumber, String name) {
        // 跳转页面的时候，关闭所有的webview界面
        for (BeatlesPage ignored : pageStack) {
            goBack();
        }
        pageStack.clear();
        openPage(minaNumber, name, false);
    }

    @Override
    public synchronized void setPageLabel(int minaNumber, String url) {
        // Closes and removes the top page only when one is tracked.
        if (!pageStack.isEmpty()) {
            goBack();
            // Keeps the list in step with the navigation finish just requested.
            pageStack.removeLast();
        }
        openPage(minaNumber, url, false);
    }

    @Override
    public synchronized void setPageExtra(int minaNumber, String url) {
        // Opens on top of the current pages without closing any of them.
        openPage(minaNumber, url, false);
    }

    @Override
    public synchronized void setPageState(int minaNumber, int state) {
        if (LauncherRegistry.get(minaNumber) != null && LauncherRegistry.get(minaNumber).getContainer() != null) {
            final String pageName = LauncherRegistry.get(minaNumber).getContainer().getPageName();
            final String bizType = LauncherRegistry.get(minaNumber).getContainer().getBizType();
            if (TextUtils.equals(pageName, "Beatles_Bike_Travel_End_CML") && TextUtils.equals(bizType, "ride")) {
                final boolean fromHistory = (boolean) LauncherRegistry.get(minaNumber).getContainer().getParams().get("fromHistory");
                RideTrace.createEvent("ride_paid_return_ck").report();
                // When the end-of-travel page was not opened from history, this dispatches
                // ListenerHub's create event and forgets all tracked pages without finishing any
                // of them.
                if (!fromHistory) {
                    ListenerHub.getInstance().dispatchCreate();
                    pageStack.clear();
                    return;
                }
                for (int i = 0; !pageStack.isEmpty() && i < state; i++) {
                    goBack();
                    pageStack.removeLast();
                }
                return;
            }
        }
        // 回到上一个界面
        for (int i = 0; !pageStack.isEmpty() && i < state; i++) {
            goBack();
            pageStack.removeLast();
        }
    }

    @Override
    public synchronized List<BeatlesPage> getPages(int minaNumber) {
        // Returns a copy of every tracked page, whatever minaNumber is passed, so callers cannot
        // change the internal list.
        return new ArrayList<>(this.pageStack);
    }

    @Override
    public synchronized String getPageUrl(int minaNumber) {
        // Returns an empty string when no page is tracked.
        if (!pageStack.isEmpty()) {
            return pageStack.getLast().getUrl();
        }
        return "";
    }

    /**
     * Not synchronized, unlike the PageBridge methods; it is called from BeatlesAppFragment's
     * presenter in onAdd.
     */
    public void addPage(BeatlesPage page) {
        // 我们在准备开启一个新的界面的时候，会要把Mina添加进来
        pageStack.addLast(page);
    }

    /**
     * Builds the two bundle keys that BeatlesAppFragment's presenter reads, then starts that
     * fragment in the top business context.
     */
    private void openPage(int minaNumber, String url, boolean pushInStack) {
        Bundle bundle = new Bundle();
        bundle.putInt("mina_index", minaNumber);
        bundle.putString("arg_web_view_fragment_url", url);
        final BusinessContext ctx = ActivityStack.getTopBusinessContext();
        RideRouter.getInstance().startFragment(ctx, BeatlesAppFragment.class, bundle);
    }

    /**
     * Does nothing if there is no top business context or it has no navigation. Callers still
     * remove a page from the list afterwards.
     */
    private void goBack() {
        final BusinessContext ctx = ActivityStack.getTopBusinessContext();
        if (ctx == null) {
            return;
        }

        final INavigation navigation = ctx.getNavigation();
        if (navigation == null) {
            return;
        }

        navigation.finish();
    }
}
