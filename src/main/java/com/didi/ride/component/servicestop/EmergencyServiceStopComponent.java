/*
 * A component with no view that hosts an emergency service-stop presenter. The presenter is built
 * from the activity, not the business context, and only when psid is "ofo". Otherwise it returns
 * null, and binding has nothing to do in either case.
 */
package com.didi.ride.component.servicestop;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;
import com.didi.ride.component.servicestop.presenter.HTWEmergencyServiceStopPresenter;

public class EmergencyServiceStopComponent<T> extends BaseComponent<IView, HTWEmergencyServiceStopPresenter<T>> {
    @Override
    protected void bind(ComponentParams componentParams, IView iView, HTWEmergencyServiceStopPresenter absBikeEmergencyServiceStopPresenter) {
        // 没有View
    }

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // 没有View
        return null;
    }

    @Override
    protected HTWEmergencyServiceStopPresenter onCreatePresenter(ComponentParams componentParams) {
        if ("ofo".equals(componentParams.psid)) {
            return new HTWEmergencyServiceStopPresenter<>(componentParams.getActivity());
        }
        return null;
    }
}
