/*
 * A marker view interface that adds no methods to IView.
 */
package com.didi.ride.component.onservicepolling.view;

import com.didi.onecar.base.IView;

public interface IOnServicePollingView extends IView {
    //没有UI
}
