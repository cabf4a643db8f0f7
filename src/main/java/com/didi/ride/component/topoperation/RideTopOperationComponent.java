/*
 * Builds the top operation view and presenter only when the product id psid is "ofo"; for any
 * other psid both factory methods return null. bind then registers the presenter as the view's
 * listener.
 */
package com.didi.ride.component.topoperation;

import android.view.ViewGroup;

import com.didi.bike.components.topoperation.presenter.TopOperationPresenter;
import com.didi.bike.components.topoperation.view.ITopOperationView;
import com.didi.bike.components.topoperation.view.TopOperationView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideTopOperationComponent extends BaseComponent<ITopOperationView, TopOperationPresenter> {

    @Override
    protected ITopOperationView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // Same psid check as onCreatePresenter, so the view and presenter are either both created
        // or both null.
        if ("ofo".equals(componentParams.psid)) {
            return new TopOperationView(
                    componentParams.bizCtx.getContext(), viewGroup);
        }
        return null;
    }

    @Override
    protected TopOperationPresenter onCreatePresenter(ComponentParams componentParams) {
        if ("ofo".equals(componentParams.psid)) {
            return new TopOperationPresenter(componentParams.bizCtx.getContext());
        }
        return null;
    }

    @Override
    protected void bind(ComponentParams componentParams, ITopOperationView iTopOperationView,
                        TopOperationPresenter topOperationPresenter) {
        // The presenter doubles as the view's operation listener, so events raised by the view
        // reach it directly.
        iTopOperationView.setOperationViewListener(topOperationPresenter);
    }
}
