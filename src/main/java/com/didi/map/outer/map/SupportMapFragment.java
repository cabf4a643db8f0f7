/*
 * Fragment that hosts a single MapView and passes start, resume, pause, stop and destroy on to it.
 * The view is created early by a factory with the caller's context, or late in onCreateView.
 * onDestroyView tears the view down and drops the cached DidiMap, so a recreated view gets a new
 * MapView. The callbacks between onCreateView and onDestroyView assume the view exists.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private MapView mapView = null;
    /**
     * Applied to the MapView only in onCreateView, so setOnTop must run before the view is created
     * to take effect.
     */
    private boolean onTop = false;
    private DidiMap map;

    public SupportMapFragment() {

    }

    public static SupportMapFragment newInstance(Context context) {
        SupportMapFragment mapfragment = new SupportMapFragment();
        mapfragment.initMapView(context);
        return mapfragment;
    }

    public static SupportMapFragment newInstanceWithOptions(MapOptions mapOptions, Context context) {
        SupportMapFragment mapfragment = new SupportMapFragment();
        Bundle bundle = new Bundle();
        mapfragment.setArguments(bundle);
        mapfragment.initMapView(context);
        return mapfragment;
    }

    @Deprecated
    public final DidiMap getMap() {
        // Caches the map from the current view until onDestroyView clears it.
        if (map == null) {
            map = mapView.getMap();
        }
        return map;
    }

    public final void getMapAsync(OnMapReadyCallback callback) {
        mapView.getMapAsync(callback);
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }
    
    public final MapView getMapView() {
        return mapView;
    }

    public void initMapView(Context context) {
        if (mapView == null) {
            mapView = new MapView(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's base context when no factory created the view.
        if (mapView == null) {
            mapView = new MapView(getActivity().getBaseContext());
        }
        mapView.setOnTop(onTop);
        return mapView;
    }

    @Override
    public void onDestroy() {
        // Checked for null because onDestroyView may already have destroyed and cleared the view.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        mapView = null;
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        mapView = null;
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        mapView.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

}
