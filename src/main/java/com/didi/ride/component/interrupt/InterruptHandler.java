/*
 * Strategy contract for one kind of interrupt dialog. Each implementation builds the sub-component
 * view, the presenter that drives it and a title string, using the Bundle of parameters it is
 * given.
 */
package com.didi.ride.component.interrupt;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.sdk.app.BusinessContext;

public interface InterruptHandler {
    /**
     * use @ServiceInfo to specific id
     */
    BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle);

    /**
     * use @ServiceInfo to specific id
     */
    RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param);

    /**
     * Implementations here may return a string resource, null or an empty string.
     */
    String getTitle(Context context, Bundle bundle);
}
