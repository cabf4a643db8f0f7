/*
 * Presenter group for the lock-failure report page whose one override handles back presses by
 * leaving the page.
 */
package com.quavinex.blackhorse.ui.lockfailreport;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.onecar.base.IPresenter;
import com.quavinex.blackhorse.baseui.base.IPageView;
import com.quavinex.blackhorse.biz.utils.HTWBizUtil;

public class LockFailReportPresenter extends LifecyclePresenterGroup<IPageView> {

    private final Bundle arguments;

    public LockFailReportPresenter(Context context, Bundle bundle) {
        super(context, bundle);
        arguments = bundle;
    }

    /**
     * Every back type, both the title bar button and other back events, leads to goBack, and the
     * method returns true.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        HTWBizUtil.isHtwBundle(arguments);
        goBack();
        return true;
    }
}
