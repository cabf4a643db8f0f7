/*
 * Supplies the helmet open-device presenter for the "ebike" business type only, and has no view of
 * its own. For any other type, onCreatePresenter returns null. bind narrows the presenter to
 * RideHelmetOpenDevicePresenter and passes it to attachPresenter, which currently does nothing.
 */
package com.didi.ride.component.helmet

import android.view.ViewGroup
import com.didi.onecar.base.BaseComponent
import com.didi.onecar.base.ComponentHost
import com.didi.onecar.base.ComponentView
import com.didi.onecar.base.IPresenter
import com.didi.onecar.base.IView

class RideHelmetPresenterFactory : BaseComponent<IView, IPresenter<*>>() {

    override fun bind(componentHost: ComponentHost?, componentView: ComponentView?, iPresenter: IPresenter<*>?) {
        // The cast succeeds only for null or a RideHelmetOpenDevicePresenter. Any other presenter
        // type throws here.
        attachPresenter(componentHost, componentView, iPresenter as RideHelmetOpenDevicePresenter?)
    }

    override fun onCreatePresenter(componentHost: ComponentHost?): IPresenter<*>? {
        return createHelmetPresenter(componentHost)
    }

    protected fun attachPresenter(componentHost: ComponentHost?, componentView: ComponentView?, iPresenter: RideHelmetOpenDevicePresenter?) {
    }

    protected fun createHelmetPresenter(componentHost: ComponentHost?): RideHelmetOpenDevicePresenter? {
        // componentHost must not be null here, because the not-null assertion throws before the
        // extras can be read.
        if ("ebike" == componentHost!!.extras.getString("key_biz_type")) {
            val context = componentHost.businessContext.context
            return RideHelmetOpenDevicePresenter(context)
        }

        return null
    }

    override fun onCreateView(componentHost: ComponentHost?, viewGroup: ViewGroup?): ComponentView? {
        // Returning null means this component contributes no view. The presenter works only
        // through dialogs, toasts and view models.
        return null
    }
}
