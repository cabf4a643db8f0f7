/*
 * Creates a helmet device presenter only for the ebike business type, and provides no view and no
 * binding of its own.
 */
package com.didi.ride.component.helmet

import android.view.ViewGroup
import com.didi.onecar.base.BaseComponent
import com.didi.onecar.base.ComponentParams
import com.didi.onecar.base.IView

class RideHelmetOpenDeviceComponent : BaseComponent<IView, RideHelmetOpenDevicePresenter>() {

    override fun onCreatePresenter(params: ComponentParams?): RideHelmetOpenDevicePresenter? {
        // params is asserted non-null, and a missing key_biz_type or any other value yields no
        // presenter.
        return when {
            "ebike" == params!!.extras.getString(
                    "key_biz_type") -> {
                return RideHelmetOpenDevicePresenter(params.bizCtx.context)
            }
            else -> null
        }
    }

    override fun bind(
            params: ComponentParams?,
            view: IView?,
            presenter: RideHelmetOpenDevicePresenter?
    ) {
    }

    override fun onCreateView(params: ComponentParams?, container: ViewGroup?): IView? {
        return null
    }
}
