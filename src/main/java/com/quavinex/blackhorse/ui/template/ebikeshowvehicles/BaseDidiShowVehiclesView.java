/*
 * Marker contract for the vehicle-display group view, adding nothing beyond IGroupView.
 */
package com.quavinex.blackhorse.ui.template.ebikeshowvehicles;

import com.didi.onecar.base.IGroupView;

public interface BaseDidiShowVehiclesView extends IGroupView {
}
