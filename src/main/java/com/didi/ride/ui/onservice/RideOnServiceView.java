/*
 * View contract for the riding page; it adds nothing to the dialog event dispatcher.
 */
package com.didi.ride.ui.onservice;

import com.didi.onecar.base.DialogEventDispatcher;

public interface RideOnServiceView extends DialogEventDispatcher {
}
