/*
 * Filters location fixes and stores selected ones as serialized records. Fixes reach the single
 * shared instance through onLocationChanged or updateLocation and pass only while the trace
 * manager is running and global. They are then checked by distance from the last saved point in
 * mLastLatLng before being encoded and inserted.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.location.Location;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.GoogleFLPInfo;

public class GoogleFLPMonitor {

	/**
	 * Starts at latitude 0, longitude 0, so the first fix is normally far enough away to be saved.
	 */
	private LatLng mLastLatLng = new LatLng();

	private GoogleFLPMonitor() {
	}

	private static class SingletonHolder {
		static final GoogleFLPMonitor INSTANCE = new GoogleFLPMonitor();
	}

	public static GoogleFLPMonitor getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/** The same as updateLocation, under the name the location SDK calls. */
	public void onLocationChanged(Context ctx, Location location) {
		updateLocation(ctx, location);
	}

	public void updateLocation(Context ctx, Location location) {
		if (ctx == null || location == null) {
			return;
		}

		final TraceManager traceManager = TraceManager.getInstance(ctx);
		// 1. isRunning
		if (traceManager == null || !traceManager.isRunning()) {
			return;
		}

		if (!traceManager.isGlobal()) {
			return;
		}

		saveGoogleFLPInfo(ctx.getApplicationContext(), location);
	}

	private void saveGoogleFLPInfo(Context ctx, Location location) {

		float[] distance_result = new float[15];
		Location.distanceBetween(location.getLatitude(),
				location.getLongitude(), mLastLatLng.lat, mLastLatLng.lng,
				distance_result);

		float distance = distance_result[0];
		// record only when moved far enough from the last saved point
		if ((distance >= 10 && location.getSpeed() < 10) || distance > 100) {
			try {
				GoogleFLPInfo googleFLPInfo = new GoogleFLPInfo.Builder()
						.time(System.currentTimeMillis())
						.longitude(location.getLongitude())
						.latitude(location.getLatitude())
						.altitude(location.getAltitude())
						.accuracy(location.getAccuracy())
						.speed(location.getSpeed()).loc_ts(location.getTime())
						.bearing(location.getBearing()).build();

				DBHandler.getInstance(ctx).insertGoogleFLPData(
						googleFLPInfo.toByteArray());
			} catch (Throwable th) {
			}

			// update last location
			mLastLatLng.lat = location.getLatitude();
			mLastLatLng.lng = location.getLongitude();
		}

	}

	private final class LatLng {
		double lat, lng;
	}

}
