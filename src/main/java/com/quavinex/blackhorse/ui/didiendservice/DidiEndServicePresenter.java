package com.quavinex.blackhorse.ui.didiendservice;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;

/**
 * Reports the end-of-trip view and back events for the native page, using the same event names the
 * Beatles path uses.
 */
public class DidiEndServicePresenter extends LifecyclePresenterGroup<EndServiceApi> {

    private Bundle arguments;

    public DidiEndServicePresenter(Context context, Bundle arguments) {
        super(context, arguments);
        this.arguments = arguments;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        RideTrace.createEvent("ride_paid_sw").report();
        // Stops the HTW order service as soon as this page is added.
        HTWOrderService.stopService(context);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        RideTrace.createEvent("ride_paid_return_ck").report();
        // The back press counts as handled only if HtwHelper.openOrderByHistory returns true; as
        // on the payment pages, a page opened from the history goes back one step, others to the
        // root.
        return HtwHelper.openOrderByHistory(getBusinessContext(), arguments);
    }
}
