/*
 * Shows one location passed in the intent on a map, with its name and address, a marker for the
 * current location reported by locationFetcher, and a button to recenter on that location.
 * onCreate builds the views and starts the map, the location feed and the LocationTracker.
 * onResume reads the MapParameter and, once the map is ready, posts focusLocation to drop a marker
 * and move the camera there. Location updates and values arriving through a(float, float, float)
 * go to MyLocationOverlay, which exists only after the first map callback; the other lifecycle
 * methods forward to the map view.
 */
package com.bralavan.dimina.bridge.plugin.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.a.a;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.MarkerOptions;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.dimina.container.concurrent.n;
import com.didi.dimina.container.ui.title.CommonTitleBar;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.bralavan.dimina.bridge.plugin.map.location.LocationTracker;
import com.bralavan.dimina.bridge.plugin.map.location.MyLocationOverlay;
import com.bralavan.dimina.plugin.bridge.map.R;

import java.io.Serializable;

public class OpenLocationActivity extends TheOneBaseActivity implements a {
    protected MapView mapView;
    private LocationTracker locationTracker;
    protected MapParameter parameter;
    private MyLocationOverlay locationController;

    private ImageView resetButton;
    private TextView nameView;
    private TextView addressView;
    private com.didi.dimina.container.secondparty.jsmodule.jsbridge.c.a locationFetcher;

    /**
     * Intent payload under "open_location_params"; latitude and longitude place the marker, and
     * scale becomes the camera zoom, cast to float.
     */
    public static class MapParameter implements Serializable {
        public String name;
        public String address;
        public double latitude;
        public double longitude;
        public double scale;

        public MapParameter(String name, String address, double latitude, double longitude, double scale) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.scale = scale;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra("open_location_params")) {
            finish();
        }
        setContentView(R.layout.dimina_open_location);

        CommonTitleBar titleBar = findViewById(R.id.common_title);
        titleBar.setTitle("查看位置");

        nameView = (TextView) findViewById(R.id.tv_location_name);
        addressView = (TextView) findViewById(R.id.tv_location_address);
        resetButton = (ImageView) findViewById(R.id.map_reset_button);
        // Recenters on the fetcher's current location at the zoom from parameter.scale, the field
        // that onResume fills.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIDILocation didiLocation = locationFetcher.a("gcj02");
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(didiLocation
                        .getLatitude(), didiLocation
                        .getLongitude()), (float) parameter.scale);
                mapView.getMap().animateCamera(center);
            }
        });

        mapView = (MapView) findViewById(R.id.map_view);
        mapView.init(MapVendor.DIDI);
        mapView.getMapAsync(new com.didi.common.map.g() {
            @Override
            public void onMapReady(Map map) {
                // The overlay is created only when UiSettings is present; otherwise
                // locationController stays null and location and direction updates are dropped.
                if (map.getUiSettings() != null) {
                    map.getUiSettings().setZoomControlsEnabled(false);

                    locationController = new MyLocationOverlay(OpenLocationActivity.this, map);

                    locationController.show();
                }
            }
        });
        // Forwards the saved instance state to the map view, like the other lifecycle calls below.
        mapView.onCreate(savedInstanceState);

        locationFetcher = new com.didi.dimina.container.secondparty.jsmodule.jsbridge.c.a(this);
        // Each delivered location moves the overlay marker, but only once the map callback above
        // has created the overlay.
        locationFetcher.a("gcj02", false, 500L, 0f, new n<DIDILocation>() {
            @Override
            public void callback(DIDILocation didiLocation) {
                if (locationController != null) {
                    locationController.updatePosition(new LatLng(didiLocation.getLatitude(),
                            didiLocation.getLongitude()));
                }
            }
        });

        // This activity is the tracker's listener through a(float, float, float); onDestroy
        // unregisters it.
        locationTracker = new LocationTracker(this);
        locationTracker.register(this);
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
        // Re-read on every resume, so parameter is set before the map callback below and the reset
        // button use it.
        parameter = getMapParameter();
        // The name and address views are only ever made visible here; an empty value leaves the
        // view as the layout defines it.
        if (!TextUtils.isEmpty(parameter.name)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(parameter.name);
        }
        if (!TextUtils.isEmpty(parameter.address)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(parameter.address);
        }
        // The no-argument Handler binds to the looper of the thread running onResume, so
        // focusLocation's post runs there whichever thread delivers onMapReady.
        final Handler handler = new Handler();
        mapView.getMapAsync(new com.didi.common.map.g() {
            @Override
            public void onMapReady(Map map) {
                focusLocation(OpenLocationActivity.this, handler, map, parameter);
            }
        });
    }

    protected void focusLocation(Context context, Handler handler, final Map map, final MapParameter parameter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null map or parameter does nothing, and a latitude or longitude of exactly 0
                // skips both marker and camera. Example: 31.2, 121.5 with scale 15 adds a marker
                // there and animates to zoom 15.0.
                if (map == null) {
                    return;
                }
                if (parameter != null) {
                    LatLng latLng = null;
                    if (parameter.latitude != 0 && parameter.longitude != 0) {
                        try {
                            latLng = new LatLng(parameter.latitude, parameter.longitude);
                            try {
                                // Failures while adding the marker are swallowed so the camera
                                // move below still runs.
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(latLng);
                                map.addMarker(markerOptions);
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }

                    }
                    // latLng stays null if its constructor threw, which also cancels the camera
                    // move.
                    if (latLng != null) {
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, (float) parameter.scale);
                        map.animateCamera(center);
                    }
                }
            }
        });
    }

    protected MapParameter getMapParameter() {
        // getSerializableExtra returns null when the extra is absent.
        return (MapParameter) getIntent().getSerializableExtra("open_location_params");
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
        final Map map = mapView.getMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map view teardown comes before unregistering the tracker.
        mapView.onDestroy();
        locationTracker.unregister();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getRepeatCount() == 0) {

        }

        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {

    }

    public void onBack(View v) {
        // Not an override; it only closes the activity.
        finish();
    }

    @Override
    public void a(float v, float v1, float v2) {
        if (locationController != null) {
            locationController.updateDirection(v);
        }
    }
}
