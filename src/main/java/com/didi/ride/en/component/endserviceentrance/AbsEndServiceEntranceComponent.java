/*
 * Gives the end-service entrance component its shared wiring: after the base class builds the view
 * and presenter, bind registers the presenter as the view's click listener, so the presenter must
 * be an EndServiceClickListener.
 */
package com.didi.ride.en.component.endserviceentrance;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.en.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.en.component.endserviceentrance.view.IEndServiceEntranceView;

public abstract class AbsEndServiceEntranceComponent extends BaseComponent<IEndServiceEntranceView, AbsEndServiceEntrancePresenter> {

    @Override
    protected void bind(ComponentParams params, IEndServiceEntranceView view, AbsEndServiceEntrancePresenter presenter) {
        // The view can be null, because the subclass returns no view for unknown business lines;
        // in that case nothing is wired.
        if (view != null) {
            view.setEndServiceClickListener(presenter);
        }
    }
}
