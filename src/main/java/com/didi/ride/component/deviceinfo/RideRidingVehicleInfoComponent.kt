/*
 * Builds the riding vehicle-info component. It picks a presenter from the biz type in the params
 * extras, creates the view from the container's context, and hands that view to the presenter in
 * bind.
 */
package com.didi.ride.component.deviceinfo

import android.text.TextUtils
import android.view.ViewGroup

import com.didi.onecar.base.BaseComponent
import com.didi.onecar.base.ComponentParams

class RideRidingVehicleInfoComponent : BaseComponent<IRideRidingVehicleInfoView, AbsRideRidingVehicleInfoPresenter>() {

    override fun onCreatePresenter(params: ComponentParams?): AbsRideRidingVehicleInfoPresenter? {
        val extras = params?.extras
        extras?.let {
            val bizType = it.getString("key_biz_type")
            // Two biz-type strings select the HTW presenter, and any other value selects the BH
            // presenter. Missing extras or a missing key_biz_type return null.
            bizType?.let { bizTypeValue ->
                val isBicycle = TextUtils.equals(bizTypeValue, "ofo")
                        || TextUtils.equals(bizTypeValue, "bike")

                return if (isBicycle) {
                    RideRidingHTWVehicleInfoPresenter(params!!.bizCtx.context)
                } else {
                    RideRidingBHVehicleInfoPresenter(params!!.bizCtx.context)
                }
            }
        }

        return null
    }

    override fun bind(params: ComponentParams?, view: IRideRidingVehicleInfoView?,
                      presenter: AbsRideRidingVehicleInfoPresenter?) {
        presenter?.setIView(view)
    }

    override fun onCreateView(params: ComponentParams?, container: ViewGroup?): IRideRidingVehicleInfoView {
        // container must be non-null; a null container throws.
        return RideRidingVehicleInfoView(container!!.context)
    }
}
