/*
 * Factory for one interrupt page of the ready-unlock flow. From a Bundle it builds the page's
 * presenter and its view, and supplies the page name.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;

public interface IReadyComp {
    /**
     * The presenter is built from a BusinessContext, while the view needs a Context and a parent
     * ViewGroup, so the two are created by separate calls.
     */
    RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle bundle);

    RideAbsInterruptView createView(Context context, ViewGroup viewGroup, Bundle bundle);

    String getName(Context context, Bundle bundle);
}
