/*
 * Concrete info-confirm presenter: it binds the page arguments to the view when added, answers the
 * confirm and over-weight callbacks by re-entering checkOverWeightAndUnlock, and opens the fee
 * rules web page.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserSimplifySearchConfig;
import com.didi.ride.util.RideNavigator;

public class BHInfoConfirmPresenter extends AbsBHInfoConfirmPresenter {
    public BHInfoConfirmPresenter(Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        // The click event is reported only when NewUserSimplifySearchConfig is enabled; the unlock
        // proceeds either way.
        if (ApolloFeatureLoader.loadFeature(NewUserSimplifySearchConfig.class).isEnabled()) {
            RideTrace.createEvent("qj_didi_confirmunlock_new_ck").addParam("btn", 1).report();
        }
        checkOverWeightAndUnlock();
    }

    @Override
    protected void onAdd(Bundle intent) {
        super.onAdd(intent);
        // Runs after super.onAdd, so unlockModel and the other base fields are already read from
        // the bundle.
        view.bindUnlockData(intent);
    }

    @Override
    public void onPriceAreaClick() {
        EbikeTrace.create("ebike_p_scanResult_feeList_ck").report(context);
        WebPageParams pageParams = new WebPageParams();
        // The rules page is built from the current vehicle id and shown without a refresh control,
        // in immersive mode.
        pageParams.url = EbikeUrls.valuationRulesUrl(unlockModel.bikeId, "", 4);
        pageParams.showRefresh = false;
        pageParams.immersive = true;
        RideNavigator.openWebPage(context, pageParams);
    }

    @Override
    public void onConfirmOverWeight() {
        // Recording scenario key 1 and clearing overWeightWindow makes the next
        // checkOverWeightAndUnlock skip the dialog and start the unlock at once; onCancel does the
        // same with key 2.
        unlockModel.addScenarioKey(1);
        unlockModel.overWeightWindow = null;
        checkOverWeightAndUnlock();
    }

    @Override
    public void onCancel() {
        unlockModel.addScenarioKey(2);
        unlockModel.overWeightWindow = null;
        checkOverWeightAndUnlock();
    }
}
