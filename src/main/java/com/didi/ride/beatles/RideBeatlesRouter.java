/*
 * Implements the Beatles PageBridge by opening each requested URL as a RideBeatlesFragment through
 * a PageHost. It also tracks a stack of pages, which callers fill through pushPage. setPageName,
 * setPageLabel and setPageState go back through the host and drop tracked pages, while
 * setPageExtra only opens a page. The bridge methods are synchronized on the router, and each one
 * returns early or returns an empty result when there is no host.
 */
package com.didi.ride.beatles;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.beatles.container.launch.LauncherRegistry;
import com.didi.bike.beatles.container.launch.PageBridge;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.onecar.base.PageHost;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Opens Beatles pages as ride fragments and keeps their stack.
 */
public final class RideBeatlesRouter implements PageBridge {

    /**
     * The host that opens fragments and goes back. It is null only when neither a host nor a
     * business context was passed in.
     */
    private PageHost presenter;
    /**
     * Tracked pages, with the oldest first and the newest last. Only pushPage adds entries, and
     * the set methods remove them as they go back.
     */
    private LinkedList<BeatlesPage> pageStack;

    public RideBeatlesRouter(PageHost presenter, BusinessContext businessContext) {
        // A missing host is built from the business context. If both arguments are null, the
        // router stays without a host.
        if(presenter == null && businessContext != null) {
            presenter = new RideBeatlesContext(businessContext);
        }
        this.presenter = presenter;
        this.pageStack = new LinkedList<>();
    }

    @Override
    public synchronized void setPageUrl(int launchId, String url) {
        if (presenter == null) {
            return;
        }

        // 结束行程页
        if (LauncherRegistry.get(launchId) != null && LauncherRegistry.get(launchId).getContainer() != null) {
            String containerId = LauncherRegistry.get(launchId).getContainer().getContainerId();
            String bizName = LauncherRegistry.get(launchId).getContainer().getBizName();
            if (TextUtils.equals(containerId, "Beatles_Bike_Travel_End_CML") && TextUtils.equals(bizName, "ride")) {
                presenter.startFragment(RideBeatlesFragment.class, createArguments(launchId, url, false));
                return;
            }
        }

        presenter.startFragment(RideBeatlesFragment.class, createArguments(launchId, url, true));
    }

    @Override
    public synchronized void setPageName(int launchId, String url) {
        if (presenter == null) {
            return;
        }
        // 退出当前页面
        for (BeatlesPage page : pageStack) {
            PageHost fragment = presenter;
            RideRouter.goBack(fragment);
        }
        pageStack.clear();

        presenter.startFragment(RideBeatlesFragment.class, createArguments(launchId, url, true));
    }

    /**
     * Replaces the top page by going back once and dropping the last tracked page, only when one
     * is tracked.
     */
    @Override
    public synchronized void setPageLabel(int launchId, String url) {
        if (presenter == null) {
            return;
        }
        // 退出当前页面
        if (!pageStack.isEmpty()) {
            PageHost fragment = presenter;
            RideRouter.goBack(fragment);
            pageStack.removeLast();
        }

        presenter.startFragment(RideBeatlesFragment.class, createArguments(launchId, url, true));
    }

    @Override
    public synchronized void setPageExtra(int launchId, String url) {
        if (presenter == null) {
            return;
        }

        presenter.startFragment(RideBeatlesFragment.class, createArguments(launchId, url, true));
    }

    @Override
    public synchronized void setPageState(int launchId, int backCount) {

        if (presenter == null) {
            return;
        }

        // Payment completion page
        if (LauncherRegistry.get(launchId) != null && LauncherRegistry.get(launchId).getContainer() != null) {
            String containerId = LauncherRegistry.get(launchId).getContainer().getContainerId();
            String bizName = LauncherRegistry.get(launchId).getContainer().getBizName();

            if (TextUtils.equals(containerId, "Beatles_Bike_Travel_End_CML") && TextUtils.equals(bizName, "ride")) {
                // For the ride travel-end container, the click event is always sent. When
                // fromHistory is false, the host returns to its root, the stack is cleared and
                // backCount is ignored. When it is true, the code falls through to the normal
                // pops.
                boolean fromHistory = (Boolean) LauncherRegistry.get(launchId).getContainer().getExtras().get("fromHistory");
                RideTrace.createEvent("ride_paid_return_ck").send();

                // 不是从记录进来的，退回根页面
                if (!fromHistory) {
                    RideRouter.goBackRoot(presenter);
                    pageStack.clear();
                    return;
                }
            }
        }

        // Pops at most backCount pages and stops early once the stack is empty. With two pages
        // tracked and backCount 3, goBack runs twice. A zero or negative count pops nothing.
        for (int i = 0; !pageStack.isEmpty() && i < backCount; i++) {
            PageHost fragment = presenter;
            RideRouter.goBack(fragment);
            pageStack.removeLast();
        }
    }

    @Override
    public synchronized List<BeatlesPage> getPages(int launchId) {
        if (presenter == null) {
            return new ArrayList<>();
        }
        // Returns a copy, so changes to the returned list do not reach the stack.
        return new ArrayList<>(pageStack);
    }

    @Override
    public synchronized String getPageUrl(int launchId) {
        if (presenter == null) {
            return "";
        }

        // The newest tracked page's URL, or an empty string when no page is tracked.
        if (!pageStack.isEmpty()) {
            return pageStack.getLast().getUrl();
        }

        return "";
    }

    /**
     * The only way pages enter the stack, because the set methods do not push the pages they open.
     */
    public void pushPage(BeatlesPage page) {
        pageStack.addLast(page);
    }

    /**
     * Every page gets the bike biz tag, current biz 1, the map flag, the launch id as "mina_index"
     * and the URL. While the ride service is not ready, add sets the transaction-add flag. Once it
     * is ready, soft replace is set instead and add has no effect.
     */
    private Bundle createArguments(int launchId, String url, boolean add) {
        Bundle bundle = new Bundle();
        // 设置BizTag
        bundle.putString("key_biz_type", "bike");
        bundle.putInt("key_current_biz", 1);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putInt("mina_index", launchId);
        // 指定进入的Url
        bundle.putString("arg_web_view_fragment_url", url);
        if (!RideRouter.isRideServiceReady()) {
            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", add);
        } else {
            // 软切换
            bundle.putBoolean("bundle_key_transaction_soft_replace", true);
        }
        return bundle;
    }

}
