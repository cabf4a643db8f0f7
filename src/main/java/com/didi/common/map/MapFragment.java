/*
 * Hosts one MapView inside a Fragment. onCreate builds the view on the application context, picks
 * the vendor from the "map_vendor" argument, and restores the view from a saved sub-bundle.
 * onCreateView then places that same view in a fresh FrameLayout. Each lifecycle callback is
 * forwarded to the MapView, so the view's state follows the fragment's. The MapView lives from
 * onCreate to onDestroy and is untouched by onDestroyView, so it can still be attached to an old
 * container when the view is rebuilt.
 */
package com.didi.common.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class MapFragment extends Fragment {
    private MapView mapView;
    private FrameLayout container;
    private boolean visible = true;

    /**
     * Only valid after onCreate, which creates mapView; before that the field is null.
     */
    public void setVendor(MapVendor vendor) {
        mapView.init(vendor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(getActivity().getApplicationContext());
        // Restored state is read under the same key that onSaveInstanceState always writes; a
        // first launch has no saved state and passes null.
        Bundle bundle = savedInstanceState != null ? savedInstanceState
                .getBundle("MapViewBundleKey") : null;

        Bundle args = this.getArguments();
        if (args != null) {
            // A missing arguments bundle and a missing or null vendor entry both fall back to
            // GOOGLE.
            MapVendor vendor = (MapVendor) args.getSerializable("map_vendor");
            if (vendor == null) {
                // default google
                mapView.init(MapVendor.GOOGLE);
            } else {
                setVendor(vendor);
            }

        } else {
            // default google
            mapView.init(MapVendor.GOOGLE);
        }

        mapView.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.container = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(params);
        // Android refuses to add a view that already has a parent; because mapView outlives
        // onDestroyView, a recreated view must first detach it from the previous container.
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        this.container.addView(mapView);
        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        // Makes sure outState always carries the key that onCreate reads, even when the map view
        // wrote nothing there, so a restore gets an empty bundle instead of null.
        Bundle mapViewSaveState = outState.getBundle("MapViewBundleKey");
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewSaveState);
        }
    }

}
