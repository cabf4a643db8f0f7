/*
 * Base component that ties the entrance view to its presenter, so each button press in the view
 * reaches presenter methods.
 */
package com.didi.ride.component.endserviceentrance;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.ride.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceView;

public abstract class AbsEndServiceEntranceComponent extends BaseComponent<EndServiceEntranceView, AbsEndServiceEntrancePresenter> {

    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // Without a view nothing is wired. Otherwise the presenter becomes the view's click
        // listener.
        if (view != null) {
            ((EndServiceEntranceView) view).setListener((AbsEndServiceEntrancePresenter) presenter);
        }
    }
}
