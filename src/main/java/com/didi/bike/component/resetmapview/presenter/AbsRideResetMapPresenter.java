/*
 * Ride-specific reset-map presenter that feeds the shared map state from a RideMapViewModel. Once
 * added, it observes the view model's map state, and each MarkerItem is stored and triggers a
 * non-user refresh. That refresh rebuilds the center, zoom and point list from the marker and
 * publishes the result. A user-triggered refresh instead asks the view model to refresh and calls
 * the onMapReset hook, without publishing.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.biz.base.ViewModelUtils;
import com.quavinex.blackhorse.biz.map.RideMapViewModel;

import java.util.Iterator;

public class AbsRideResetMapPresenter extends CommonResetMapPresenter {

    /**
     * Latest marker from the view model; while it is null, a refresh publishes a state with no
     * center and no points.
     */
    private MarkerItem mapMarker;

    private RideMapViewModel mapViewModel;
    protected final String pageId;

    public AbsRideResetMapPresenter(Context context, String str) {
        super(context);
        this.pageId = str;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The view model is looked up for the fragment, and the fragment is also the lifecycle
        // owner for the observer below.
        this.mapViewModel = ViewModelUtils.getViewModel(getFragment(), RideMapViewModel.class);
        this.mapViewModel.getMapState().observe(getFragment(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                updateMapInfo((MarkerItem) obj);
            }

            public void updateMapInfo(MarkerItem markerItem) {
                AbsRideResetMapPresenter.this.mapMarker = markerItem;
                AbsRideResetMapPresenter.this.onMapRefresh(false);
            }
        });
    }

    @Override
    protected void onMapRefresh(boolean z) {
        if (z) {
            this.mapViewModel.requestRefresh();
            onMapReset();
            return;
        }
        // Clearing first keeps values from a previous marker out of this one. zoomLevel is not
        // cleared, so it survives when the new marker has no zoom.
        this.mapParams.tagSet.clear();
        this.mapParams.pointList.clear();
        this.mapParams.centerPoint = null;
        MarkerItem markerItem = this.mapMarker;
        if (markerItem != null) {
            if (markerItem.position != null) {
                this.mapParams.centerPoint = new LatLng(this.mapMarker.position.latitude, this.mapMarker.position.longitude);
            }
            // An alpha of 0 counts as unset and keeps the previous zoomLevel; for example, an
            // alpha of 16.5 sets zoomLevel to 16.5.
            if (this.mapMarker.alpha != 0.0f) {
                this.mapParams.zoomLevel = this.mapMarker.alpha;
            }
            // Each RideLatLng is converted to a LatLng in order, so pointList mirrors the marker's
            // points.
            if (!CollectionUtil.isEmpty(this.mapMarker.points)) {
                Iterator<RideLatLng> iterator = this.mapMarker.points.iterator();
                while (iterator.hasNext()) {
                    RideLatLng next = iterator.next();
                    this.mapParams.pointList.add(new LatLng(next.latitude, next.longitude));
                }
            }
        }
        publishOptimalStatus();
    }

    /**
     * Hook run after a user-triggered refresh; empty here.
     */
    protected void onMapReset() {
    }
}
