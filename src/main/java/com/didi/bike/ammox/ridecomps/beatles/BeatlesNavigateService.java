package com.didi.bike.ammox.ridecomps.beatles;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.sdk.app.BusinessContext;

/**
 * Beatles 回返的 Service
 */
@ServiceCollection
public interface BeatlesNavigateService extends AmmoxService {
    /**
     * 跳转骑行结束页
     * @param pageSwitcher
     * @param businessContext
     */
    void gotoEndService(IPageSwitcher pageSwitcher, BusinessContext businessContext, boolean fromHistory);

    /**
     * 跳转香港三方认证页
     * @param pageSwitcher
     * @param businessContext
     */
    void gotoHKAuthPage(IPageSwitcher pageSwitcher, BusinessContext businessContext);

}
