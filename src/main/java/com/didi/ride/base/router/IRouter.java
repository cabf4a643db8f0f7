/*
 * Declares four ways to open a page by class name, either through a page switcher or from a
 * business context, each with or without a Bundle of arguments.
 */
package com.didi.ride.base.router;

import android.os.Bundle;

import com.didi.onecar.base.IPageSwitcher;
import com.didi.sdk.app.BusinessContext;

public interface IRouter {

    void openPage(IPageSwitcher pageSwitcher, String pageClassName);

    void openPageFromBusiness(BusinessContext context, String pageClassName);

    void openPageWithBundle(IPageSwitcher pageSwitcher, String pageClassName, Bundle bundle);

    void openPageFromBusinessWithBundle(BusinessContext context, String pageClassName, Bundle bundle);
}
