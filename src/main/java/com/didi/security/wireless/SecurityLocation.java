/*
 * Subscribes to location updates from one provider and forwards each fix to
 * SecurityLib.updateLocation as a comma-separated line of text. requestLocation registers nothing
 * unless setLocationManager was called first. reportLocation formats each fix and appends a
 * summary from describeExtras when the fix carries extras. Every failure is swallowed, so no error
 * reaches the caller.
 */
package com.didi.security.wireless;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class SecurityLocation {
	/**
	 * These are passed to requestLocationUpdates as the minimum time (ms) and minimum distance (m)
	 * between updates.
	 */
	private static final int MIN_TIME_MS = 5000;
	private static final int MIN_DISTANCE_M = 10;
	private static LocationManager locationManager;

	public static void setLocationManager(LocationManager locationManager) {
		SecurityLocation.locationManager = locationManager;
	}

	/**
	 * Renders extras as provider{key:value,key:value}, for example "gps{satellites:7}". An empty
	 * or missing bundle, or any exception such as a null value, gives null.
	 */
	private static String describeExtras(Location loc) {
		Bundle extras = loc.getExtras();
		if (null != extras) {
			try {
				Set<String> keys = extras.keySet();
				if (null != keys && keys.size() > 0) {
					boolean isFirst = true;
					StringBuilder extrasBuf = new StringBuilder();
					extrasBuf.append(loc.getProvider());
					extrasBuf.append("{");
					Iterator<String> iter = keys.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (isFirst) {
							extrasBuf.append(key);
							extrasBuf.append(":");
							extrasBuf.append(extras.get(key).toString());
						} else {
							extrasBuf.append(",");
							extrasBuf.append(key);
							extrasBuf.append(":");
							extrasBuf.append(extras.get(key).toString());
						}
						isFirst = false;
					}
					extrasBuf.append("}");
					return extrasBuf.toString();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	private static void reportLocation(Location loc) {
		try {
			String buffer;
			if (null != loc) {
				// Longitude, latitude, altitude, bearing, speed and accuracy are written to six
				// decimals, then the fix time. For example:
				// "1.500000,2.250000,0.000000,0.000000,0.000000,20.000000,1000", before any
				// extras.
				buffer = String.format(Locale.getDefault(), "%.6f,%.6f,%.6f,%.6f,%.6f,%.6f,%d",
						loc.getLongitude(), loc.getLatitude(), loc.getAltitude(),
						loc.getBearing(), loc.getSpeed(), loc.getAccuracy(),
						loc.getTime());
				String extras = describeExtras(loc);
				if (null != extras) {
					buffer += "," + extras;
				}
				SecurityLib.updateLocation(buffer);
			} else {
				// A null fix is still reported, as the text "null".
				SecurityLib.updateLocation("null");
			}
		} catch (Exception e) {
		}
	}

	public static void requestLocation() {
		// Each call creates and registers a new listener, so repeated calls add more listeners.
		LocationListener locListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				reportLocation(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};

		try {
			if (null != locationManager) {
				// Passive is tried first, then GPS. Otherwise the network provider is used without
				// checking whether it is enabled.
				if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
							MIN_TIME_MS, MIN_DISTANCE_M, locListener);
				} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							MIN_TIME_MS, MIN_DISTANCE_M, locListener);
				} else {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							MIN_TIME_MS, MIN_DISTANCE_M, locListener);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Unregisters the given listener and does nothing when either argument is null.
	 */
	private static void stopUpdates(LocationManager mgr, LocationListener listener) {
		try {
			if (null != mgr && null != listener) {
				mgr.removeUpdates(listener);
			}
		} catch (Exception e) {
		}
	}
}
