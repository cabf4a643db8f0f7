/*
 * Marker view interface for on-service polling; it declares no methods of its own.
 */
package com.didi.bike.component.onservicepolling.view;

import com.didi.onecar.base.IView;

public interface IOnServicePollingView extends IView
{
}
