/*
 * Wires a reset-map view to its presenter. The view is always a RideResetMapView built from the
 * business context, and its reset callback forwards to the presenter's onResetMapClick. Subclasses
 * supply the presenter.
 */
package com.didi.bike.component.resetmapview;

import android.view.ViewGroup;

import com.didi.bike.component.resetmapview.presenter.AbsResetMapPresenter;
import com.didi.bike.component.resetmapview.view.IResetMapView;
import com.didi.bike.component.resetmapview.view.RideResetMapView;
import com.didi.onecar.base.BaseMapComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * 复位地图的component
 */
public abstract class AbsResetMapComponent extends BaseMapComponent<IResetMapView, AbsResetMapPresenter> {

    @Override
    protected void bind(ComponentParams params, final IResetMapView view, final AbsResetMapPresenter presenter) {

        view.setListener(new IResetMapView.IResetListener() {
            @Override
            public void onResetRefresh() {
                // The presenter can be null when a subclass creates none for the current page; a
                // reset tap then does nothing.
                if (presenter != null) {
                    presenter.onResetMapClick();
                }
            }
        });
    }

    @Override
    protected IResetMapView onCreateView(ComponentParams params, ViewGroup parentView) {
        return new RideResetMapView(params.bizCtx.getContext());
    }

}
