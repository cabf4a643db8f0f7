package com.didi.ride.component.halfscreenborad

import android.view.ViewGroup

import com.didi.onecar.base.BaseComponent
import com.didi.onecar.base.ComponentParams
import com.didi.ride.component.halfscreenborad.presenter.RideHalfScreenBoardContainerPresenter
import com.didi.ride.component.halfscreenborad.presenter.TraceModel
import com.didi.ride.component.halfscreenborad.view.RideHalfScreenBoardView

/**
 * Ties the half-screen board view to its presenter. The view is built from the business context
 * and the container. Each presenter gets a new TraceModel. bind is empty, so this class adds no
 * view-presenter wiring beyond creating both.
 */
class RideHalfScreenBoardContainerComponent : BaseComponent<RideHalfScreenBoardView?, RideHalfScreenBoardContainerPresenter?>() {
    override fun bind(params: ComponentParams, view: RideHalfScreenBoardView?, presenter: RideHalfScreenBoardContainerPresenter?) {}
    override fun onCreateView(params: ComponentParams, container: ViewGroup): RideHalfScreenBoardView? {
        // Returns null when the business context holds no Android context, so no board view is
        // created.
        return if (params.bizCtx.context == null) null else RideHalfScreenBoardView(params.bizCtx.context, container)
    }

    override fun onCreatePresenter(params: ComponentParams): RideHalfScreenBoardContainerPresenter {
        val traceModel = TraceModel()
        return RideHalfScreenBoardContainerPresenter(params.bizCtx, traceModel)
    }
}
