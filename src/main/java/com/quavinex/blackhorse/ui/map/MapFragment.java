/*
 * Creates the map view through MapService once per fragment, starts it hidden, and serves it as
 * the fragment's content. Creation is traced under a single key. MapService is attached to the
 * fragment's lifecycle.
 */
package com.quavinex.blackhorse.ui.map;

import android.os.Bundle;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.impl.analytics.EventTracker;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.base.BaseFragment;

public class MapFragment extends BaseFragment {

    private MapService mapService;
    private View mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.getInstance().startTrace("map_create_finish");
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        mapView = mapService.createMapView(savedInstanceState);
        if (mapView != null) {
            mapView.setVisibility(View.GONE);
        }
        // addObserver takes a LifecycleObserver, so from here on MapService receives this
        // fragment's lifecycle events.
        getLifecycle().addObserver(mapService);
        EventTracker.getInstance().endTrace("map_create_finish");
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        if (mapView != null) {
            return mapView;
        }
        // If MapService returns no view, an empty placeholder View is used so the fragment still
        // has content.
        return new View(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
