/*
 * Chooses the page for an ebike order from its state and shows it through the base router, with
 * either a page switcher or a business context as the target. Both redirect variants share
 * getPage, and each returns silently when its target or order is null.
 */
package com.didi.bike.ebike.biz.router;

import android.os.Bundle;

import com.didi.bike.base.router.BaseRouter;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.sdk.app.BusinessContext;

public class BHRouter extends BaseRouter {
    public static final String SID = "ebike";


    /**
     * Gives the base router the "ebike" identifier.
     */
    @Override
    protected String getSID() {
        return SID;
    }

    private BHRouter() {
    }

    private static BHRouter sRouter;

    public static BHRouter getInstance() {
        if (sRouter == null) {
            synchronized (BHRouter.class) {
                if (sRouter == null) {
                    sRouter = new BHRouter();
                }
            }
        }
        return sRouter;
    }

    /**
     * 根据订单状态打开view
     *
     * @param pageSwitcher
     * @param bhOrder
     */
    public void redirect(IPageSwitcher pageSwitcher, BHOrder bhOrder) {
        if (pageSwitcher == null) {
            return;
        }
        if (bhOrder == null) {
            return;
        }

        BHState bhState = bhOrder.getState();
        PageInfo pageInfo = getPage(bhState);
        // The page name is passed as is, so for a state getPage does not map, showPage receives
        // null.
        showPage(pageSwitcher, pageInfo.page, pageInfo.bundle);
    }

    public void redirect(BusinessContext businessContext, BHOrder bhOrder) {
        if (businessContext == null) {
            return;
        }
        if (bhOrder == null) {
            return;
        }

        BHState bhState = bhOrder.getState();
        PageInfo pageInfo = getPage(bhState);
        showPage(businessContext, pageInfo.page, pageInfo.bundle);
    }

    private static class PageInfo {
        String page;
        Bundle bundle = new Bundle();
    }

    /**
     * Unlocking maps to "unlocking"; Riding, Locking and TempLock to "riding"; Paid, Closed and
     * Pay to "endservice". Any other state leaves page null, and the bundle is always empty.
     */
    private static PageInfo getPage(BHState bhState) {
        PageInfo pageInfo = new PageInfo();
        switch (bhState) {
            case Unlocking: {
                pageInfo.page = "unlocking";
                break;
            }
            case Riding:
            case Locking:
            case TempLock: {
                pageInfo.page = "riding";
                break;
            }
            case Paid:
            case Closed:
            case Pay: {
                pageInfo.page = "endservice";
                break;
            }
            default: {
                break;
            }
        }
        return pageInfo;
    }
}
