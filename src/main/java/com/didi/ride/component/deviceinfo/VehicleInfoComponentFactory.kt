/*
 * Builds the vehicle info component by creating a VehicleInfoView, choosing a presenter from the
 * host's biz type and then linking the two.
 */
package com.didi.ride.component.deviceinfo

import android.text.TextUtils
import android.view.ViewGroup
import com.didi.onecar.base.ComponentFactory
import com.didi.onecar.base.ComponentHost
import com.didi.onecar.base.ComponentView
import com.didi.onecar.base.IPresenter

class VehicleInfoComponentFactory : ComponentFactory<DeviceInfoView, AbsRideRidingVehicleInfoPresenter>() {

    override fun createView(componentHost: ComponentHost?, parent: ViewGroup?): DeviceInfoView {
        // parent must be non-null; the !! throws otherwise.
        return VehicleInfoView(parent!!.context)
    }

    /**
     * Safe casts make a mismatched view or presenter a silent no-op.
     */
    override fun bindView(componentHost: ComponentHost?, view: ComponentView?, presenter: IPresenter<*>?) {
        (presenter as? AbsRideRidingVehicleInfoPresenter)?.setIView(view as? DeviceInfoView)
    }

    override fun createPresenter(componentHost: ComponentHost?): AbsRideRidingVehicleInfoPresenter? {
        if (componentHost == null || componentHost.extras == null) return null
        // A null host, null extras or a missing key_biz_type all yield no presenter.
        val bizType = componentHost.extras.getString("key_biz_type") ?: return null
        // E.g. "ofo" or "bike" gives the HTW presenter, while any other string, even an empty one,
        // gives the BH presenter.
        val presenter: AbsRideRidingVehicleInfoPresenter = if (TextUtils.equals(bizType, "ofo") ||
                TextUtils.equals(bizType, "bike")) {
            RideRidingHTWVehicleInfoPresenter(componentHost.businessContext.context)
        } else {
            RideRidingBHVehicleInfoPresenter(componentHost.businessContext.context)
        }
        return presenter
    }

}
