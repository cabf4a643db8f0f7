package com.didi.ride.component.mapline.base;

import android.view.ViewGroup;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.BaseMapComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * Wires a map-line view to its presenter using the shared map service, the way AbsMapLineScene
 * does: the presenter gets the view's gesture settings before its onCreate uses them.
 */
public abstract class AbsMapLineComponent extends BaseMapComponent<MapLineView, AbsMapLinePresenter> {

    @Override
    protected void bind(ComponentParams componentParams, MapLineView mapLineView, AbsMapLinePresenter absMapLinePresenter) {
        // Binding is skipped entirely when either side is null, leaving the presenter without
        // gesture settings.
        if (mapLineView != null && absMapLinePresenter != null) {
            mapLineView.setMapLineToggle(MapLineToggle.create(BizServices.getUser().getToggle()));
            absMapLinePresenter.setGestureSettings(mapLineView.getGestureSettings());
        }
    }

    @Override
    protected MapLineView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new MapLineViewImpl(componentParams.bizCtx.getContext(), AmmoxBizService.getMapService().getMap(), AmmoxBizService.getMapService().getMapFlowView());
    }

}
