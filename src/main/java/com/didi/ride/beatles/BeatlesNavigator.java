/*
 * Carries out Beatles navigation requests through an IPageSwitcher, opening each page as a
 * RideBeatlesFragment with arguments built by getBundle. A LinkedList page stack tracks open
 * pages: addLastPage pushes onto it, and reLaunch, redirectTo and navigateBack pop from it in step
 * with RideRouter.goBack calls. launch and navigateTo open a page without touching the stack. All
 * interface methods are synchronized and do nothing, or return empty values, when there is no
 * switcher. The end-service bundle in the ride namespace gets special handling in launch and
 * navigateBack.
 */
package com.didi.ride.beatles;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.beatles.container.mina.BeatlesMinaPool;
import com.didi.bike.beatles.container.mina.IBeatlesNavigator;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Beatles路由管理
 */
public final class BeatlesNavigator implements IBeatlesNavigator {
    /**
     * TopMina的页面栈
     */
    private LinkedList<BeatlesPage> mPageStack;


    /**
     * 用于跳转页面
     */
    private IPageSwitcher mPageSwitcher;

    /**
     * Uses the given switcher if there is one. With a null switcher and a non-null BusinessContext
     * it builds a RidePagerSwitcher. If both are null, mPageSwitcher stays null and every
     * navigation call returns early.
     */
    public BeatlesNavigator(IPageSwitcher switcher, BusinessContext businessContext) {
        if (switcher == null && businessContext != null) {
            mPageSwitcher = new RidePagerSwitcher(businessContext);
        } else {
            mPageSwitcher = switcher;
        }
        mPageStack = new LinkedList<>();
    }

    /**
     * 跳转到常规页面
     */
    @Override
    public synchronized void launch(int minaIndex, String destUrl) {
        if(null == mPageSwitcher){
            return;
        }
        // 结束服务页面不以add方式打开
        if ((null != BeatlesMinaPool.get(minaIndex)) && (null != BeatlesMinaPool.get(minaIndex).getConfig())) {
            String bundleName = BeatlesMinaPool.get(minaIndex).getConfig().getBundleName();
            String nameSpace = BeatlesMinaPool.get(minaIndex).getConfig().getNameSpace();
            if (!TextUtils.isEmpty(bundleName) && TextUtils.equals(bundleName, BeatlesManager.BEATLES_END_SERVICE)
                    &&!TextUtils.isEmpty(nameSpace) && TextUtils.equals(nameSpace, BeatlesManager.NAME_SPACE_RIDE)
            ){
                // The end-service bundle in the ride namespace passes last=false, so on the old
                // view stack BUNDLE_KEY_TRASACTION_ADD is false. On the new view stack getBundle
                // ignores this flag.
                mPageSwitcher.forward(RideBeatlesFragment.class, getBundle(minaIndex, destUrl, false));
                return;
            }
        }
        mPageSwitcher.forward(RideBeatlesFragment.class, getBundle(minaIndex, destUrl, true));
    }

    /**
     * 关闭所有页面，并打开页面
     *
     * @param minaIndex mina索引
     * @param destUrl   页面url
     */
    @Override
    public synchronized void reLaunch(int minaIndex, String destUrl) {
        if(null == mPageSwitcher){
            return;
        }
        // Calls goBack once per tracked page and then clears the stack. Only the count matters,
        // not the page itself. Example: three tracked pages give three goBack calls.
        for (BeatlesPage page : mPageStack) {
            RideRouter.goBack(mPageSwitcher);
        }
        mPageStack.clear();
        mPageSwitcher.forward(RideBeatlesFragment.class, getBundle(minaIndex, destUrl, true));
    }


    /**
     * 关闭当前页面，并打开页面
     */
    @Override
    public synchronized void redirectTo(int minaIndex, String destUrl) {
        if(null == mPageSwitcher){
            return;
        }
        // Pops only when a page is tracked; with an empty stack the new page simply opens on top.
        if (!mPageStack.isEmpty()) {
            RideRouter.goBack(mPageSwitcher);
            mPageStack.removeLast();
        }
        mPageSwitcher.forward(RideBeatlesFragment.class, getBundle(minaIndex, destUrl, true));

    }


    /**
     * 常规路由跳转
     */
    @Override
    public synchronized void navigateTo(int minaIndex, String destUrl) {
        if(null == mPageSwitcher){
            return;
        }
        mPageSwitcher.forward(RideBeatlesFragment.class, getBundle(minaIndex, destUrl, true));
    }

    /**
     * 返回页面
     *
     * @param popPageCount 默认返回从栈顶向下 pageCount 个页面
     */
    @Override
    public synchronized void navigateBack(int minaIndex, int popPageCount) {
        if(null == mPageSwitcher){
            return;
        }
        if ((null != BeatlesMinaPool.get(minaIndex)) && (null != BeatlesMinaPool.get(minaIndex).getConfig())) {
            String bundleName = BeatlesMinaPool.get(minaIndex).getConfig().getBundleName();
            String nameSpace = BeatlesMinaPool.get(minaIndex).getConfig().getNameSpace();
            if (!TextUtils.isEmpty(bundleName) && TextUtils.equals(bundleName, BeatlesManager.BEATLES_END_SERVICE)
                    &&!TextUtils.isEmpty(nameSpace) && TextUtils.equals(nameSpace, BeatlesManager.NAME_SPACE_RIDE)
            ){
                // The init properties must hold a Boolean under "fromHistory"; a missing entry
                // fails when it is unboxed.
                boolean fromHistory = (Boolean) BeatlesMinaPool.get(minaIndex).getConfig().getInitProperties()
                        .get("fromHistory");
                RideTrace.newBuilder("ride_paid_return_ck").send();

                // When the page was not opened from history, the method goes back to the root and
                // drops the whole stack, ignoring popPageCount.
                if (!fromHistory) {
                    RideRouter.goBackRoot(mPageSwitcher);
                    mPageStack.clear();
                    return;
                }

                // Pops at most popPageCount pages and stops early if the stack empties. Example:
                // popPageCount 5 with 2 tracked pages gives 2 goBack calls; 0 or a negative count
                // pops nothing.
                int i = 0;
                while (!mPageStack.isEmpty() && i < popPageCount) {
                    RideRouter.goBack(mPageSwitcher);
                    mPageStack.removeLast();
                    i++;
                }
                return;
            }
        }
        int i = 0;
        while (!mPageStack.isEmpty() && i < popPageCount) {
            RideRouter.goBack(mPageSwitcher);
            mPageStack.removeLast();
            i++;
        }
    }

    /**
     * 获取当前页面栈
     */
    @Override
    public synchronized List<BeatlesPage> getCurrentPages(int minaIndex) {
        if(null == mPageSwitcher){
            return new ArrayList<>();
        }
        // Returns a copy, so callers cannot change the internal stack.
        return new ArrayList<>(mPageStack);
    }

    /**
     * 获取当前页面url
     */
    @Override
    public synchronized String getCurrentUrl(int minaIndex) {
        if(null == mPageSwitcher){
            return "";
        }
        if (mPageStack.isEmpty()) {
            return "";
        }
        // The last element is the top page.
        return mPageStack.getLast().getUrl();
    }

    /**
     * 添加到页面栈的最上层
     */
    public void addLastPage(BeatlesPage page) {
        // The stack only reflects pages that callers add here; the forward calls in this class
        // never push onto it.
        mPageStack.addLast(page);
    }

    /**
     * Builds the fragment arguments used by every forward call: fixed bike business keys, the mina
     * index, and destUrl under the webview URL key. last matters only on the old view stack, where
     * it sets the add-transaction flag. The new view stack always gets the soft-replace flag
     * instead.
     */
    private Bundle getBundle(int minaIndex, String destUrl, boolean last) {
        Bundle bundle = new Bundle();
        bundle.putString("key_biz_type", "bike");
        bundle.putInt("key_current_biz", 1);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putInt("mina_index", minaIndex);
        bundle.putString("arg_web_view_fragment_url", destUrl);//对应onecar的webview
        if (!RideRouter.isNewViewStack()) {
            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", last);
        } else {
            bundle.putBoolean("bundle_key_transaction_soft_replace", true);
        }
        return bundle;
    }
}
