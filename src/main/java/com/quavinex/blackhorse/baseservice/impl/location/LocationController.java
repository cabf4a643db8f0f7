/*
 * Wraps the location SDK behind one lazily created instance that keeps no state of its own. Each
 * call gets the SDK manager from the given context. The start methods register a listener with
 * either the default option tagged by a tag or scene, or an option the caller supplies.
 * removeLocationListener unregisters it. The getters read the manager's last known location and
 * fall back to zero, null, an empty string or "2" when there is none.
 */
package com.quavinex.blackhorse.baseservice.impl.location;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class LocationController {

    /**
     * Adds nothing to the SDK listener. The methods here accept only this subtype, so a listener
     * must implement it to be registered or removed.
     */
    public interface OneCarLocationListener extends DIDILocationListener {

    }

    /**
     * Adds nothing to the SDK option. startLocation accepts only this subtype.
     */
    public static class OneCarLocationUpdateOption extends DIDILocationUpdateOption {

    }

    /**
     * Created on the first getInstance call.
     */
    private static LocationController instance;

    public static LocationController getInstance() {
        if (instance == null) {
            instance = new LocationController();
        }
        return instance;
    }

    public void startLocationWithTag(Context context,OneCarLocationListener locationListener, String tag) {
        DIDILocationManager mDIDILocationManager = getLocationManager(context);
        // When the manager is null, nothing is registered and no error is raised.
        if (mDIDILocationManager != null) {
            // The tag goes on the default option, the form requestLocationUpdates takes.
            DIDILocationUpdateOption locationUpdateOption = mDIDILocationManager.getDefaultLocationUpdateOption();
            locationUpdateOption.setTag(tag);
            mDIDILocationManager.requestLocationUpdates(locationListener, locationUpdateOption);
        }
    }

    public void startLocationWithScene(Context context, OneCarLocationListener locationListener, String scene) {
        DIDILocationManager mDIDILocationManager = getLocationManager(context);
        if (mDIDILocationManager != null) {
            DIDILocationUpdateOption locationUpdateOption = mDIDILocationManager.getDefaultLocationUpdateOption();
            // Follows the same path as startLocationWithTag, but sets a scene on the default
            // option instead of a tag.
            locationUpdateOption.setScene(scene);
            mDIDILocationManager.requestLocationUpdates(locationListener, locationUpdateOption);
        }
    }

    public void startLocation(Context context, OneCarLocationListener locationListener, OneCarLocationUpdateOption option) {
        DIDILocationManager mDIDILocationManager = getLocationManager(context);
        if (mDIDILocationManager != null) {
            mDIDILocationManager.requestLocationUpdates(locationListener, option);
        }
    }

    /**
     * Pass the listener that was given to one of the start methods. A null manager makes this a
     * silent no-op.
     */
    public void removeLocationListener(Context context, OneCarLocationListener locationListener) {
        DIDILocationManager mDIDILocationManager = getLocationManager(context);
        if (mDIDILocationManager != null) {
            mDIDILocationManager.removeLocationUpdates(locationListener);
        }
    }

    public double getLatitude(Context context) {
        // Returns 0 both when there is no fix and at latitude 0, so the two cases cannot be told
        // apart here.
        double latitude = 0d;
        DIDILocation action = getLastLocation(context);
        if (action != null) {
            latitude = action.getLatitude();
        }
        return latitude;
    }

    public double getLongitude(Context context) {
        double longitude = 0d;
        DIDILocation action = getLastLocation(context);
        if (action != null) {
            longitude = action.getLongitude();
        }
        return longitude;
    }

    /**
     * Unlike the numeric getters, this returns null rather than zeros when there is no fix.
     */
    public LatLng getLatLng(Context context) {
        DIDILocation action = getLastLocation(context);
        if (action != null) {
            return new LatLng(action.getLatitude(), action.getLongitude());
        }
        return null;
    }

    /**
     * Maps the provider to a code. gps gives "0", and didi_wifi, didi_cell or nlp_network give
     * "1". Anything else, including no fix or a null provider, gives "2". For example, "didi_cell"
     * returns "1".
     */
    public String getLocationType(Context context) {
        DIDILocation action = getLastLocation(context);
        if (action != null) {
            String provider = action.getProvider();
            if ("gps".equals(provider)) {
                return "0";
            } else if ("didi_wifi".equals(provider)
                    || "didi_cell".equals(provider)
                    || "nlp_network".equals(provider)) {//NLP兼容网络定位类型返回1
                return "1";
            }
        }
        return "2";
    }

    public String getProvider(Context context) {
        DIDILocation action = getLastLocation(context);
        // Gives an empty string only when there is no fix. A fix whose provider is null still
        // returns null.
        return action != null ? action.getProvider() : "";
    }

    public double getAltitude(Context context) {
        DIDILocation location = getLastLocation(context);
        if (location != null) {
            // This returns the fix's altitude.
            return location.getAltitude();
        }
        // Returns zero altitude when there is no fix.
        return 0d;
    }

    /**
     * This getter and the next two return 0 when there is no last location, just as getAltitude
     * does.
     */
    public float getAccuracy(Context context) {
        DIDILocation location = getLastLocation(context);
        if (location != null) {
            return location.getAccuracy();
        }
        return 0f;
    }

    public float getBearing(Context context) {
        DIDILocation location = getLastLocation(context);
        if (location != null) {
            return location.getBearing();
        }
        return 0f;
    }

    public float getSpeed(Context context) {
        DIDILocation location = getLastLocation(context);
        if (location != null) {
            return location.getSpeed();
        }
        return 0f;
    }

    /**
     * Every getter above goes through this method. It reads what the manager last reported without
     * asking for a new fix, and the getters treat that value as possibly null.
     */
    public DIDILocation getLastLocation(Context context) {
        DIDILocationManager mDIDILocationManager = getLocationManager(context);
        return mDIDILocationManager.getLastKnownLocation();
    }

    /**
     * The manager is looked up from the context on each call rather than stored.
     */
    private DIDILocationManager getLocationManager(Context context) {
        return DIDILocationManager.getInstance(context);
    }
}
