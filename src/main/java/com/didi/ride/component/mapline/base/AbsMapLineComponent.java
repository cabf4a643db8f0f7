package com.didi.ride.component.mapline.base;

import android.view.ViewGroup;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.onecar.base.BaseMapComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * Wires a map-line view to its presenter using the shared map service.
 */
public abstract class AbsMapLineComponent extends BaseMapComponent<IMapLineView, AbsMapLinePresenter> {

    @Override
    protected void bind(ComponentParams componentParams, IMapLineView mapLineView, AbsMapLinePresenter absMapLinePresenter) {
        // Binding is skipped entirely when either side is null, leaving the presenter without a
        // map.
        if (mapLineView != null && absMapLinePresenter != null) {
            mapLineView.bindLocationMarkerRender(LocationMarkerRender.New(AmmoxBizService.getMapService().getMyLocationMarkerOperator()));
            absMapLinePresenter.bindMap(mapLineView.getMap());
        }
    }

    @Override
    protected IMapLineView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new MapLineView(componentParams.bizCtx.getContext(), AmmoxBizService.getMapService().getMap(), AmmoxBizService.getMapService().getMapFlowView());
    }

}
