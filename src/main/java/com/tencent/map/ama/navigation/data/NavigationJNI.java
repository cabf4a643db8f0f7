/*
 * Java side of the native txnavengine library, covering drive, light, bus, bicycle and walk
 * navigation engines. Each nativeInit* method returns a long that the other methods of that engine
 * take as their engine argument, and a matching nativeDestroy* method receives it at the end. Four
 * per-mode slots hold NavigationCallback listeners, and each *Callback method forwards to its slot
 * and maps the boolean answer to 1 or 0. Most native methods are synchronized on this object; the
 * tolerant-radius and heading setters are not.
 */
package com.tencent.map.ama.navigation.data;

public class NavigationJNI {
	static {
		try {
			System.loadLibrary("txnavengine");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	/**
	 * There is one listener per mode. Each setter overwrites its slot, and passing null empties
	 * it.
	 */
	private NavigationCallback driveCallback;
	private NavigationCallback walkCallback;
	private NavigationCallback busCallback;
	private NavigationCallback bicycleCallback;

	/**
	 * setCallback, which has no mode in its name, fills the drive slot.
	 */
	public void setCallback(NavigationCallback callback) {
		this.driveCallback = callback;
	}

	/**
	 * An empty slot returns 1, the same as a callback answering true, and false maps to 0. For
	 * example, a callback returning false for id 7 yields 0; the walk, bus and bicycle methods use
	 * the same mapping.
	 */
	public int driveCallback(int id, int retcode, String msg, byte[] data) {
		if (driveCallback == null) {
			return 1;
		}
		return driveCallback.onCallback(id, retcode, msg, data) ? 1 : 0;
	}

	public void setWalkCallback(NavigationCallback callback) {
		this.walkCallback = callback;
	}

	public int walkCallback(int id, int retcode, String msg, byte[] data) {
		if (walkCallback == null) {
			return 1;
		}
		return walkCallback.onCallback(id, retcode, msg, data) ? 1 : 0;
	}

	public void setBusCallback(NavigationCallback callback) {
		this.busCallback = callback;
	}

	public int busCallback(int id, int retcode, String msg, byte[] data) {
		if (busCallback == null) {
			return 1;
		}
		return busCallback.onCallback(id, retcode, msg, data) ? 1 : 0;
	}

	public void setBicycleCallback(NavigationCallback callback) {
		this.bicycleCallback = callback;
	}

	public int bicycleCallback(int id, int retcode, String msg, byte[] data) {
		if (bicycleCallback == null) {
			return 1;
		}
		return bicycleCallback.onCallback(id, retcode, msg, data) ? 1 : 0;
	}

	//region 导航引擎
	public synchronized native long nativeInitEngine(byte[] data);

	/**
	 * Paired with nativeInitEngine, which takes a byte[] and returns the long passed here.
	 */
	public synchronized native void nativeDestroyEngine(long engine);

	public synchronized native int nativeGetDistanceToBegin(long engine);

	public synchronized native int nativeGetDistanceToRouteEnd(long engine, int x, int y, int curViaPiontIndex);

	public synchronized native void nativeSetTrafficStatus(long engine, byte[][] trafficStatus, int flag);

	public synchronized native int nativeGetTrafficBroadcastTime(long engine);

	public synchronized native void nativeSetCuttingPlayingTTS(long engine, int msg);

	public synchronized native void nativeSetForcelyPlayingTTSOnce(long engine);

	public synchronized native void nativeSetCurViaPointIndex(long engine, int curViaPointIndex);

	/**
	 * nativeSetGPSPoint and nativeSetGPSPointNoGpsAngle take the same eleven parameters in the
	 * same order, so switching between them needs no change to the arguments.
	 */
	public synchronized native void nativeSetGPSPoint(long engine, byte[] lat, byte[] lon, byte[] res1, byte[] res2, byte[] res3, int res4,
	                                                  byte[] res5, byte[] res6, byte[] res7, byte[] res8);

	public synchronized native void nativeSetGPSPointNoGpsAngle(long engine, byte[] lat, byte[] lon, byte[] res1, byte[] res2, byte[] res3,
	                                                            int res4, byte[] res5, byte[] res6, byte[] res7, byte[] res8);


	public synchronized native void nativeSetFencePoints(long engine, int[] xs, int[] ys, int count);

	/**
	 * Each array argument is followed by its own count (pointCount, busLineCount, gpsRouteCount,
	 * busTagCount), all passed with no length check on the Java side.
	 */
	public synchronized native void nativeSetBusData(long engine, int[] xs, int[] ys, int pointCount, byte[][] busLines, int busLineCount,
	                                                 byte[][] gpsRoutes, int gpsRouteCount, byte[][] vecBusTags, int busTagCount);

	public synchronized native void nativeSetBusGPSPoint(long engine, byte[] gooda, byte[] goob, int flag);

	public synchronized native int nativeGetBicycleDistanceToBegin(long engine);

	public synchronized native int nativeGetBicycleDistanceToPoint(long engine, byte[] gooda, int x, int y, int flag);

	public synchronized native int nativeSetBicycleData(long engine, int[] xs, int[] ys, int pointCount, byte[][] keyLinks, int keyLinkCount,
	                                                    byte[][] enterLatLonOfKeyLinks, int enterLatLonCount, int flag);

	/**
	 * Not synchronized, so it can run while another thread is inside a synchronized native method
	 * of the same object.
	 */
	public native void nativeSetBicycleGPSTolerantRadius(long engine, int bicycleGPSTolerantRadius1);

	public native void nativeSetBicycleUsingHeading(long engine, boolean bicycleUsingHeading1);


	public synchronized native void nativeSetBicycleFencePoints(long engine, int[] xs, int[] ys, int count);

	public synchronized native void nativeSetBicycleGPSPoint(long engine, byte[] gooda, byte[] goob, byte[] date, int flag);

	/**
	 * Route content arrives as arrays, each followed by a count or length. These arrays are
	 * followed by routeType, an index range, three byte[] ids and curViaPointIndex.
	 */
	public synchronized native int nativeSetNavData(long engine, byte[] routeData, int[] xs, int[] ys, int pointCount,
			byte[][] segments, int segmentCount, byte[][] intersections, int intersectionCount, byte[][] lanes, int laneCount,
			byte[][] cameras, int cameraCount, byte[][] signs, int signCount, byte[][] trafficLights, int trafficLightCount,
			byte[][] tips, int tipCount, byte[] elevations, int elevationsLength, byte[] carResScirptA2, int carResScirptA2Length,
			byte[] busResScirptA2, int busResScirptA2Length, int routeType, int startIndex, int endIndex,
			byte[] routeId, byte[] traficId, byte[] targetId, int curViaPointIndex);

	public synchronized native void nativeDeleteRoute(long engine, byte[] nativeRouteId);

	/**
	 * Shares its first 26 parameters, engine through routeType, with nativeSetNavData, and also
	 * ends with curViaPointIndex. In between, startX, startY, endX, endY and flag replace the
	 * index range and the three ids.
	 */
	public synchronized native int nativeAddNewRoute(long engine, byte[] routeData, int[] xs, int[] ys, int pointCount,
			byte[][] segments, int segmentCount, byte[][] intersections, int intersectionCount, byte[][] lanes, int laneCount,
			byte[][] cameras, int cameraCount, byte[][] signs, int signCount, byte[][] trafficLights, int trafficLightCount,
			byte[][] tips, int tipCount, byte[] elevations, int elevationsLength, byte[] carResScirptA2, int carResScirptA2Length,
			byte[] busResScirptA2, int busResScirptA2Length, int routeType, int startX, int startY, int endX, int endY,
			int flag, int curViaPointIndex);

	//endregion

	//region 轻量导航引擎
	public synchronized native long nativeInitLightEngine();

	/**
	 * The light, bus and walk engines are created with no arguments, whereas nativeInitEngine and
	 * nativeInitBicycleEngine take a byte[].
	 */
	public synchronized native void nativeDestroyLightEngine(long engine);

	/**
	 * This is the only GPS setter in the class with a boolean result; every other GPS setter
	 * returns void.
	 */
	public synchronized native boolean nativeSetLightGPSPoint(long engine, byte[] latByte, byte[] nativeLonByte);

	public synchronized native void nativeSetLightFencePoints(long engine, int[] xs, int[] ys, int count);

	public synchronized native int nativeSetLightData(long engine, int[] lats, int[] lons, int count);

	public synchronized native int nativeGetLightDistanceOfA2BInRoute(long engine, int fromX, int fromY, int fromIndex, int toX, int toY, int toIndex);

	public synchronized native int nativeGetLightDistanceToPoint(long engine, byte[] nativeLatByte, int nativeX, int nativeY,
	                                                             int nativeAngle);

	public native void nativeSetLightGPSTolerantRadius(long engine, int nativeGPSTolerantRadius1);

	public native void nativeSetLightUsingHeading(long engine, boolean nativeUsingHeading1);
	//endregion

	//region 公交导航引擎
	public synchronized native long nativeInitBusEngine();

	public synchronized native void nativeDestroyBusEngine(long engine);

	public native void nativeSetBusGPSTolerantRadius(long engine, int busGPSTolerantRadius1);
	//endregion

	// region 骑行导航引擎
	public synchronized native void nativeDestroyBicycleEngine(long engine);
    // endregion

	//region 步行导航引擎
	public synchronized native long nativeInitWalkEngine();

	public synchronized native void nativeDestroyWalkEngine(long engine);

	public synchronized native void nativeSetWalkGPSPoint(long engine, byte[] nativeLatByte, byte[] nativeLonByte, byte[] nativeTimeByte,
	                                                      int nativeTime);

	/**
	 * Same parameter types and order as nativeSetBicycleData, including the int result.
	 */
	public synchronized native int nativeSetWalkData(long engine, int[] xs, int[] ys, int pointCount, byte[][] nativeKeyLinks,
	                                                 int keyLinkCount, byte[][] nativeEnterLatLonOfKeyLink, int enterLatLonCount,
	                                                 int flag);

	public synchronized native void nativeSetWalkFencePoints(long engine, int[] xs, int[] ys, int count);

	public native void nativeSetWalkGPSTolerantRadius(long engine, int walkGPSTolerantRadius1);

	public native void nativeSetWalkUsingHeading(long engine, boolean walkUsingHeading1);

	public synchronized native int nativeGetWalkDistanceToBegin(long engine);

	/**
	 * Same shape as nativeGetBicycleDistanceToPoint and nativeGetLightDistanceToPoint: a byte[],
	 * then x, y and one more int, named targetType here.
	 */
	public synchronized native int nativeGetWalkDistanceToPoint(long engine, byte[] latByte, int nativeFromX, int nativeFromY, int targetType);
	//endregion

	//region 骑行导航引擎
	public synchronized native long nativeInitBicycleEngine(byte[] bytes);
	// endregion
}
