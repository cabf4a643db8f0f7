/*
 * Hosts PoiConfirmFragment over a full-screen map to confirm a drop-off point. onCreate reads the
 * AddressParam from the intent, finishes at once if it is missing, then adds the fragment with the
 * map view and starts loading the map asynchronously. onMapReady only stores the map and turns off
 * the compass. The pin-selector callbacks here are empty. The exit animation depends on
 * backPressed, which the back key and the fragment's confirm listener both set.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallback;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.model.DestinationPinInfo;
import com.didi.map.destinationselector.model.StringPair;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLogger;

/**
 * 终点地图选点
 */
public class PoiConfirmSelectActivity extends BaseActivity
        implements OnMapReadyCallback, DestinationPinSelector.SelectorCallback {
    private final String logTag = "DestinationPoiActivity";

    private MapView mapView;
    private Map map;

    private AddressParam param = null;

    /**
     * Chooses the exit animation in finish. The back key and confirm set it true, finish resets
     * it, and it stays false for other exits such as the header taps.
     */
    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_activity_drop_off_select);
        setToolbarVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            param = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        if (param == null) {
            // Without a param, the activity finishes before any view or map is set up.
            finish();
            return;
        }
        PoiLogger.log(logTag, "onCreate-initialAddressPoi==");
        initViews();
        initMap(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    private void addFragment(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.poi_confirm_fragment_container, f);
        // Unlike a plain commit, this does not throw if the activity's state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Example: after the back key or confirm, the bottom-out animation plays; after a header
        // tap it is false, so the right-out animation plays. It is then cleared for the next
        // finish.
        overridePendingTransition(0, backPressed ? R.anim.poi_one_address_bottom_out : R.anim.poi_one_address_right_out_no_alpha);
        backPressed = false;
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.drop_off_map_view);
        String chooseType = getIntent().getStringExtra("map_choose_type_param");
        // The fragment receives this map view and places its own pin through it.
        PoiConfirmFragment fragment = PoiConfirmFragment.newInstance(mapView, param, chooseType);
        fragment.setListener(new PoiConfirmFragment.OnConfirmedChangeListener() {
            @Override
            public void onConfirmedChanged(boolean isOk) {
                // Confirm passes true, so finish uses the same bottom-out animation as the back
                // key.
                backPressed = isOk;
            }
        });
        addFragment(fragment);
    }

    private void initMap(Bundle savedInstanceState) {
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(Map map) {
        this.map = map;
        map.getUiSettings().setCompassEnabled(false);
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onCityChanged(DestinationPinInfo destinationPinInfo) {

    }

    @Override
    public void onAddressChanged(StringPair addressText, DestinationPinInfo destinationPinInfo) {

    }

    @Override
    public void onReverseGeocodeFailed(LatLng latLng) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Cleared after destruction so the map view is not referenced again.
            mapView = null;
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Tracks the back tap with the page's param after the base class has handled it.
        AddressTrack.trackBackClick(param);
    }

    @Override
    public void onLoading(String departure, LatLng latLng, String coordinateType) {

    }
}
