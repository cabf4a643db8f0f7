/*
 * Shows live coordinates from the system GPS and network location providers next to the location
 * the map service reports. On view creation it logs every provider name. If neither fine nor
 * coarse location permission is granted, it fills all three rows with a permission-disabled text
 * and stops. Otherwise it registers one listener and reads the map service once. The listener
 * routes each fix to the row for its provider, and onDestroy unregisters it.
 */
package com.quavinex.blackhorse.debug;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.List;

public class LocationFragment extends DebugBaseFragment {
    private static final String TAG = "LocationFragment";
    private LabelTextView gps;
    private LabelTextView network;
    private LabelTextView map;
    private LocationManager locationManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_location;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gps = (LabelTextView) findViewById(R.id.gps);
        network = (LabelTextView) findViewById(R.id.network);
        map = (LabelTextView) findViewById(R.id.map);
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        // Provider names are only logged. This list does not decide which providers are requested
        // below.
        if (providers != null && providers.size() > 0) {
            for (String provider : providers) {
                LogHelper.d(TAG, "provider : " + provider);
            }
        } else {
            LogHelper.d(TAG, "no provider");
        }
        // The early return happens only when both permissions are missing. With coarse permission
        // alone, execution continues and only network updates are requested.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gps.setText(R.string.bh_location_permission_disabled);
            network.setText(R.string.bh_location_permission_disabled);
            map.setText(R.string.bh_location_permission_disabled);
            return;
        }
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are requested at most every 5 * 1000 = 5000 ms and after at least 5 metres
            // of movement. GPS is requested only with fine permission.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 5, locationListener);
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 1000, 5, locationListener);
        MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        // The map row is set once here from a single getLocationInfo call and is not refreshed
        // afterwards.
        LocationInfo locationInfo = mapService.getLocationInfo();
        LogHelper.d(TAG, "map" + " : " + "lat(" + locationInfo.lat + ") lng(" + locationInfo.lng + ")");
        map.setText("lat(" + locationInfo.lat + ") lng(" + locationInfo.lng + ")");

    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that onViewCreated registered, so fixes stop reaching this
        // fragment's views.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * A field initialiser, so the listener exists before onViewCreated registers it and is the
     * same object that onDestroy removes.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            String provider = location.getProvider();
            String content = "lat(" + location.getLatitude() + ") lng(" + location.getLongitude() + ")";
            LogHelper.d(TAG, provider + " : " + content);
            // Fixes from any provider other than GPS or network are logged but change no row.
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                gps.setText(content);
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                network.setText(content);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
