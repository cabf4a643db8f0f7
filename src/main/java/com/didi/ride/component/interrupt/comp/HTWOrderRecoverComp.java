/*
 * Supplies the unfinished-order recovery step under the alias "platform_order_recover", pairing an
 * UnFinishOrderView with an UnFinishOrderPresenter. Neither the view nor the presenter depends on
 * the Bundle.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.UnFinishOrderPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.UnFinishOrderView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "platform_order_recover")
public class HTWOrderRecoverComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new UnFinishOrderView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // The presenter is tagged with the fixed id 1009 and the value 1, the same second value
        // InterruptComp passes, whereas the insurance, agreement and location comps pass 2.
        return new UnFinishOrderPresenter(context.getContext()).setParam(
                String.valueOf(1009), 1);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title comes from ride_auto_pay_tips, the title the auto-pay pages share.
        return context.getString(R.string.ride_auto_pay_tips);
    }
}
