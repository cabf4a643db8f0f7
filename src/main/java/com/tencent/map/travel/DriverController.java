/*
 * Wraps a navigation manager and an optional map overlay behind one controller: a driving app
 * feeds it locations, start and destination points and options, and receives events through its
 * own callbacks. Navigation events from the manager pass through innerCallback, which forwards
 * them to the app's TencentNaviCallback and records the current route index. Route searches run as
 * RouteSearchTask background tasks, either for a first plan or for a re-plan after the manager
 * reports the car is off route. Failed searches are retried through handlerUi with growing delays,
 * and lockSearching guards the single tracked task. Touch and compass listeners on the map switch
 * the overlay out of assisted compass mode and restore it after a pause.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.lib.thread.AsyncTask;
import com.tencent.map.ama.navigation.data.VoiceBroadcastInfo;
import com.tencent.map.travel.callback.CalculateDeltaZoomLevelCallback;
import com.tencent.map.travel.callback.DynamicChangedCallback;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.WayPoint;
import com.tencent.tencentmap.navisdk.navigation.internal.NavRoute;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteResult;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviCallback;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviManager;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviOverlay;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

public class DriverController {
	/**
	 * Kept for the constructor's NaviManager and passed to the drive route search as its context.
	 */
	private Context mContex = null;
	private NaviManager naviManager = null;
	private NaviOverlay naviOverlay = null;
	private TencentNaviCallback naviCallback = null;
	private RouteSearchTask searchOffRouteTask = null;
	private MapView mapView = null;
	private NaviRoute routeCurrrent = null;
	/**
	 * Counts ACTION_MOVE events since the last ACTION_DOWN; mapToucher treats more than two as a
	 * drag.
	 */
	private int iActionMoveCount = 0;
	/**
	 * Compass mode saved when the user touches the map or clicks the compass; runSetNaviMode turns
	 * assisted compass mode back on only if this was true.
	 */
	private boolean boCurrentCompassMode = false;
	/**
	 * Delay in milliseconds before runSetNaviMode restores the compass mode after the last drag or
	 * compass click.
	 */
	private int defaultTouchMapTime = 5000;
	private Handler handlerUi = new Handler();
	/**
	 * Copy of the externally set start point, used by non-off-route searches for position,
	 * heading, accuracy and speed.
	 */
	private GpsLocation startGpsPt = null;
	/**
	 * Last location passed to onLocationChanged; off-route searches read their position from here.
	 */
	private GpsLocation currentGpsPt = null; // 归航使用
	private LatLng destinationPt = null;
	private List<LatLng> listPassWayPoints = null;
	/**
	 * Route point index of the last valid attach, -1 until onUpdateMapView gets one;
	 * getRemainPassPoint uses it to drop way points already passed.
	 */
	private int iCurrentNaviPtIndex = -1;
	/**
	 * Compared against "bus": for that value, calculateRoute and the search run without a
	 * destination or start point.
	 */
	private String mVehicle = "";
	/**
	 * Upper limit of retry attempts; retries go on while currentRetryCount is at most this value.
	 */
	private int defaultRetryConut = 27;
	private boolean boAutoChooseRoute = true;
	private boolean boOffRouteEnable = true;
	/**
	 * Incremented on each RouteSearchRunnable run and reset to 0 on an off-route event or when a
	 * search returns a non-null list.
	 */
	private int currentRetryCount = 0;
	/**
	 * Empty array used only as a monitor so that searchOffRouteTask and the retry runnable are
	 * read and replaced together.
	 */
	private byte[] lockSearching = new byte[0];
	/**
	 * Shared cancel flag read by every RouteSearchTask through shouldStop, unlike the per-task
	 * cancelled flag set by abort.
	 */
	private boolean boCancelTask = false;
	private boolean boMultpleRoutes = true;
	private boolean boAvoidHighway = false;
	private boolean boAvoidToll = false;
	private boolean boShortTimeOrShortDist = true;
	private boolean isOffRouting = false;
	private SearchOffRouteCallback searchOffRouteCallback = null;
	private SearchRouteCallback searchRouteCallbck = null;
	private AutoChooseRouteCallback autoChooseRouteCallback = null;
	/**
	 * Set through setServiceErrorCode; a value from 20000 to 29999 stops retries, and any other
	 * non-zero value makes the next retry wait a long random time.
	 */
	private int mServiceErrorCode = 0;
	DynamicChangedCallback mDynamicCallback;

	/**
	 * Bridges manager events to the app's naviCallback; each handler checks for null because
	 * setNaviCallback may pass null and destory clears the field.
	 */
	private NaviCallback innerCallback = new NaviCallback() {

		@Override
		public void onArriveDestination() {
			if (naviCallback != null) {
				naviCallback.onArriveDestination();
			}
		}

		@Override
		public void onGpsStatusChanged(boolean arg0) {
			if (naviCallback != null) {
				naviCallback.onGpsStatusChanged(arg0);
			}
		}

		@Override
		public void onGpsSwitched(boolean arg0) {
			if (naviCallback != null) {
				naviCallback.onGpsSwitched(arg0);
			}
		}

		@Override
		public void onHideCamera() {
			if (naviCallback != null) {
				naviCallback.onHideCamera();
			}
		}

		@Override
		public void onHideCameraEnlargement() {
			if (naviCallback != null) {
				naviCallback.onHideCameraEnlargement();
			}
		}

		@Override
		public void onHideCrossingEnlargement() {
			if (naviCallback != null) {
				naviCallback.onHideCrossingEnlargement();
			}
		}

		@Override
		public void onHideLanePicture() {
			if (naviCallback != null) {
				naviCallback.onHideLanePicture();
			}

		}

		@Override
		public void onRecomputeRouteFinished(boolean arg0) {
			if (naviCallback != null) {
				naviCallback.onRecomputeRouteFinished(arg0);
			}

		}

		@Override
		public void onRecomputeRouteStarted() {
			if (naviCallback != null) {
				naviCallback.onRecomputeRouteStarted();
			}

		}

		@Override
		public void onShowCameraEnlargement(String arg0, Drawable arg1) {
			if (naviCallback != null) {
				naviCallback.onShowCameraEnlargement(arg0, arg1);
			}

		}

		@Override
		public void onShowCrossingEnlargement(String arg0, Drawable arg1) {
			if (naviCallback != null) {
				naviCallback.onShowCrossingEnlargement(arg0, arg1);
			}

		}

		@Override
		public void onShowLanePicture(String arg0, LaneInfo arg1) {
			if (naviCallback != null) {
				naviCallback.onShowLanePicture(arg0, arg1);
			}

		}

		@Override
		public void onTurnCompleted() {
			if (naviCallback != null) {
				naviCallback.onTurnCompleted();
			}
		}

		@Override
		public void onTurnStart() {
			if (naviCallback != null) {
				naviCallback.onTurnStart();
			}

		}

		// Besides forwarding, a valid attach stores prePointIndex for way point trimming and asks
		// the manager for the next pass point using the original index.
		@Override
		public void onUpdateMapView(String arg0, AttachedPoint point, EventPoint arg2) {
			if (naviCallback != null) {
				naviCallback.onUpdateMapView(arg0, point, arg2);
			}

			if (point != null && point.isValidAttach) {
				iCurrentNaviPtIndex = point.prePointIndex;
				if (naviCallback != null && naviManager != null) {
					naviCallback.onUpdateNextPass(
							naviManager.getNextPass(point.orignalPrePointIndex));
				}
			}
		}

		@Override
		public void onSetNextRoadName(String arg0, String arg1) {
			// Only the second road name string is forwarded, and only when it is non-null.
			if (naviCallback != null && arg1 != null) {
				naviCallback.onSetNextRoadName(arg1);
			}
		}

		@Override
		public void onExtraStatusChanged(boolean arg0) {

		}

		@Override
		public void onSetDistanceTotalLeft(String arg0, int arg1) {
			if (naviCallback != null) {
				naviCallback.onSetDistanceTotalLeft(arg1);
			}
		}

		@Override
		public void onSetTimeTotalLeft(String arg0, int arg1) {
			if (naviCallback != null) {
				naviCallback.onSetTimeTotalLeft(arg1);
			}
		}

		@Override
		public void onSetDistanceToNextEvent(String arg0, int arg1) {
			if (naviCallback != null) {
				naviCallback.onSetDistanceToNextEvent(arg1);
			}

		}

		@Override
		public void onTurnDirection(String arg0, int arg1) {
			if (naviCallback != null) {
				naviCallback.onTurnDirection(arg1);
			}
		}

		@Override
		public int onVoiceBroadcast(VoiceBroadcastInfo arg0) {
			if (naviCallback != null && arg0 != null) {
				// Only the text of the broadcast is forwarded; the return value is always 0
				// whatever the app does.
				naviCallback.onVoiceBroadcast(arg0.text);
			}
			return 0;
		}

		@Override
		public void onOffRoute() {
			if (naviCallback != null) {
				naviCallback.onOffRoute();
			}

		}

		@Override
		public void onExtraEvent() {

		}

		@Override
		public void onUpdateTraffic(ArrayList<Integer> arg0, ArrayList<LatLng> arg1) {
			if (naviCallback != null) {
				naviCallback.onUpdateTraffc(arg0, arg1);
			}

		}

		@Override
		public void onShowServiceInfo(ServicePoint arg0) {
			if (naviCallback != null) {
				naviCallback.onShowServiceInfo(arg0);
			}

		}

		@Override
		public void onHideServiceInfo() {
			if (naviCallback != null) {
				naviCallback.onHideServiceInfo();
			}

		}

		@Override
		public void onShowCamera(String arg0, ArrayList<ElectronicEye> arg1) {
			if (naviCallback != null) {
				naviCallback.onShowCamera(arg0, arg1);
			}

		}

		@Override
		public void onUpdateDrivingRoadName(String arg0) {
			if (naviCallback != null) {
				naviCallback.onUpdateDrivingRoadName(arg0);
			}
		}

		@Override
		public void onPassPassed(String arg0, int arg1, int arg2) {
			if (naviCallback != null) {
				naviCallback.onPassPassed(arg0, arg1, arg2);
			}
		}

	};

	/**
	 * Detects a map drag: ACTION_DOWN resets the move count and the third ACTION_MOVE onward
	 * suspends assisted compass mode and restarts the restore timer.
	 */
	private View.OnTouchListener mapToucher = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
				iActionMoveCount = 0;
			} else if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
				iActionMoveCount++;
			}

			if (iActionMoveCount > 2) {
				if (hasOverlay()) {
					boCurrentCompassMode = getCompassMode();
					setAsistCompassMode(false);
					//以前的自动切换模式取消
					handlerUi.removeCallbacks(runSetNaviMode);
					//增加新的自动切换模式
					handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
				}
			}
			// Returning false leaves the event unconsumed so the map still pans and zooms.
			return false;
		}
	};

	/**
	 * Runs on handlerUi after the touch pause; it does nothing if the overlay was removed or
	 * compass mode was off when the touch began.
	 */
	private Runnable runSetNaviMode = new Runnable() {

		@Override
		public void run() {
			if (!hasOverlay()) {
				return;
			}
			if (!boCurrentCompassMode) {
				return;
			}
			setAsistCompassMode(true);
		}
	};

	/**
	 * Treats a compass click like a drag: saves the mode, suspends assisted compass mode and
	 * schedules runSetNaviMode.
	 */
	private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {

		@Override
		public void onCompassClicked() {
			if (hasOverlay()) {
				boCurrentCompassMode = getCompassMode();
				setAsistCompassMode(false);
				//以前的自动切换模式取消
				handlerUi.removeCallbacks(runSetNaviMode);
				//增加新的自动切换模式
				handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
			}
		}
	};

	/**
	 * Called by the manager when the car leaves the route; unless disabled, starts a fresh
	 * off-route search with the retry count reset to 0.
	 */
	private OffRouteListener offRouteListener = new OffRouteListener() {

		@Override
		public void onOffRoute() {
			if (!boOffRouteEnable) {
				return;
			}
			currentRetryCount = 0;
			if (runOffRouteSearchRoute != null) {
				// Drops any retry still waiting so the new search does not double up with an older
				// delayed one.
				handlerUi.removeCallbacks(runOffRouteSearchRoute);
			}
			runOffRouteSearchRoute = new RouteSearchRunnable(true);
			handlerUi.post(runOffRouteSearchRoute);
		}
	};

	/**
	 * The off-route listener is registered at once, while navigation events reach the app only
	 * after setNaviCallback.
	 */
	public DriverController(Context context) {
		mContex = context;
		naviManager = new NaviManager(mContex);
		naviManager.setOffRouteListener(offRouteListener);
	}

	/**
	 * Always registers innerCallback, not the given callback, so the manager keeps talking to this
	 * class and the null checks inside handle a null app callback.
	 */
	public void setNaviCallback(TencentNaviCallback callback) {
		naviCallback = callback;
		if (naviManager != null) {
			naviManager.setNaviCallback(innerCallback);
		}
	}

	/**
	 * Detaches the touch and compass listeners from the old map, then hands the overlay the new
	 * one and attaches to it. Passing null only detaches.
	 */
	public void setMapView(MapView map) {
		// Searches the old map's children for its first SurfaceView, the view that carries the
		// touch listener, to detach it.
		if (mapView != null) {
			int iChildCount = mapView.getChildCount();
			SurfaceView surfaceView = null;
			View view = null;
			for (int iIndex = 0; iIndex < iChildCount; iIndex++) {
				view = mapView.getChildAt(iIndex);
				if (view == null) {
					continue;
				}
				if (view instanceof SurfaceView) {
					surfaceView = (SurfaceView) view;
					break;
				}
			}
			if (surfaceView != null) {
				surfaceView.setOnTouchListener(null);
			}
		}

		if (mapView != null && mapView.getMap() != null) {
			mapView.getMap().setOnCompassClickedListener(null);
		}

		mapView = map;
		if (mapView == null) {
			return;
		}
		// An overlay created before the map was set is pointed at the new map here.
		if (hasOverlay()) {
			updateOverlayView(mapView);
		}
		int iChildCount = mapView.getChildCount();
		SurfaceView surfaceView = null;
		View view = null;
		for (int iIndex = 0; iIndex < iChildCount; iIndex++) {
			view = mapView.getChildAt(iIndex);
			if (view == null) {
				continue;
			}
			if (view instanceof SurfaceView) {
				surfaceView = (SurfaceView) view;
				break;
			}
		}
		// The compass listener is attached only when a SurfaceView child was found.
		if (surfaceView != null) {
			surfaceView.setOnTouchListener(mapToucher);
			mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
		}
	}

	/**
	 * @Title: setVehicle
	 * @Description: 设置交通工具类型，运营 驾车
	 * @param vechile
	 * @return void
	 */
	public void setVehicle(String vechile) {
		mVehicle = vechile;
	}

	public void setTtsListener(TtsListener ttsListener) {
		if (naviManager != null) {
			naviManager.setTtsListener(ttsListener);
		}
	}

	public void arriveDestination() {
		if (naviManager != null) {
			naviManager.arriveDestination();
		}
	}

	/**
	 * Starts a normal-mode search with the current way points; returns false without searching
	 * when a non-bus vehicle has no destination yet.
	 */
	public synchronized boolean calculateRoute() {
		if (!mVehicle.equals("bus")) {
			if (destinationPt == null) {
				return false;
			}
		}
		resetCancelTaskFlag();
		// This task is not stored in searchOffRouteTask, so stopOffRouteTask cannot abort it; only
		// the boCancelTask flag set by stopCalcuteRouteTask stops it.
		RouteSearchTask task = new RouteSearchTask();
		task.setOffRouteMode(false);
		task.setPassWayPoints(listPassWayPoints);
		task.execute();
		return true;
	}

	public void simulateNavi() {
		// A pending or running off-route search is stopped first so its result cannot replace the
		// route being navigated.
		stopOffRouteTask();
		if (naviManager != null) {
			naviManager.simulateNavi();
			if (naviOverlay != null) {
				naviOverlay.onNaviStart();
			}
		}
	}

	public void stopSimulateNavi() {
		if (naviManager != null) {
			naviManager.stopSimulateNavi();
		}
	}

	public void startNavi() {
		stopOffRouteTask();
		if (naviManager != null) {
			naviManager.startNavi();
			if (naviOverlay != null) {
				naviOverlay.onNaviStart();
			}
		}
	}

	public void stopNavi() {
		stopOffRouteTask();
		if (naviManager != null) {
			naviManager.stopNavi();
			if (naviOverlay != null) {
				naviOverlay.onNaviStop();
			}
		}
	}

	public NaviRoute parseRouteData(byte[] buf) {
		if (naviManager != null) {
			return naviManager.parseRouteData(buf);
		}
		return null;
	}

	public void startUpdateTraffic() {
		if (naviManager != null) {
			naviManager.startUpdateTraffic();
		}
	}

	public void setRouteDownloader(RouteDataDownloader rdd) {
		if (naviManager != null) {
			naviManager.setRouteDownloader(rdd);
		}
	}

	public void setDriverPhoneNumber(String strPhone) {
		if (naviManager != null) {
			naviManager.setDriverPhoneNumber(strPhone);
		}
	}

	public void setOrder(Order order) {
		if (naviManager != null) {
			naviManager.setOrder(order);
		}
	}

	public void setRoute(NaviRoute route, boolean boIsUpdateTraffic) {
		// Kept locally so getRemainPassPoint and getCurrentRoute work from the same route the
		// manager was given.
		routeCurrrent = route;
		if (naviManager != null) {
			naviManager.setRoute(route, boIsUpdateTraffic);
		}
	}

	public long getCurrentRouteId() {
		if (naviManager != null) {
			return naviManager.getCurrentRouteId();
		}
		return 0;
	}

	public NaviRoute getCurrentRoute() {
		return routeCurrrent;
	}

	public long getNaviDestinationId() {
		if (naviManager != null) {
			return naviManager.getNaviDestinationId();
		}
		return 0;
	}

	public RouteResult searchOffRoute() {
		if (naviManager != null) {
			return naviManager.searchOffRoute();
		}
		return null;
	}

	public RouteResult searchDriveRoute(Context context, LatLng startPoint,
			LatLng destinationPoint, float gpsGridDirection, boolean avoidhighway,
			boolean avoidtoll, boolean shortTimeOrShortDist, boolean multiroutes,
			List<LatLng> passWayPoints, int locationType, float gpsSpeed, String vechile)
			throws Exception {
		if (naviManager != null) {
			return naviManager.searchDriveRoute(context, startPoint, destinationPoint,
					gpsGridDirection, avoidhighway, avoidtoll, shortTimeOrShortDist,
					multiroutes, passWayPoints, locationType, gpsSpeed, vechile);
		}
		return null;
	}

	//通知主动失败
	public boolean notifyResearchRouteFail() {
		if (naviManager != null) {
			return naviManager.notifyResearchRouteFail();
		}
		// Reports true when there is no manager.
		return true;
	}

	public void textToSpeech(VoiceBroadcastInfo vVoiceBroadcastInfo) {
		if (naviManager != null) {
			naviManager.textToSpeech(vVoiceBroadcastInfo);
		}
	}

	public String getVersion() {
		if (naviManager != null) {
			return naviManager.getVersion();
		}
		return "";
	}

	public long getRemainTime() {
		if (naviManager != null) {
			return naviManager.getRemainTime();
		}
		return 0;
	}

	public int getRemainTime(int iRemainDist) {
		if (naviManager != null) {
			// The manager's long result is cast to int.
			return (int) naviManager.getRemainTimeByDistance(iRemainDist);
		}
		return 0;
	}

	public int getRemainDistance(int iRemainTime) {
		if (naviManager != null) {
			return naviManager.getRemainDistanceByTime(iRemainTime);
		}
		return 0;
	}

	public void setKeDaXunFei(boolean boUsingKeDaXunFei) {
		if (naviManager != null) {
			naviManager.setKeDaXunFei(boUsingKeDaXunFei);
		}
	}

	//时间单位 ms
	public void setUpdateTrafficInterval(int millionSecond) {
		if (naviManager != null) {
			naviManager.setUpdateTrafficInterval(millionSecond);
		}
	}

	//停止路况上传
	public void stopUpdateTraffic() {
		if (naviManager != null) {
			naviManager.stopUpdateTraffic();
		}
	}

	//重新上传路况数据
	public void reSendRouteTraffic() {
		if (naviManager != null) {
			naviManager.reSendRouteTraffic();
		}
	}

	public void setOnLocationChangedListener(TencentLocationChangedListener listen) {
		if (naviManager != null) {
			naviManager.setOnLocationChangedListener(listen);
		}
	}

	public void setCrossingEnlargePictureEnable(boolean boEnable) {
		if (naviManager != null) {
			naviManager.setCrossingEnlargePictureEnable(boEnable);
		}
	}

	public void setElectriEyesPictureEnable(boolean boEnable) {
		if (naviManager != null) {
			naviManager.setElectriEyesPictureEnable(boEnable);
		}
	}

	public void onStatusUpdate(String providerName, int status, String description) {
		if (naviManager != null) {
			naviManager.onStatusUpdate(providerName, status, description);
		}
	}

	public void onLocationChanged(GpsLocation location, int matchLevel, String datasource) {
		if (naviManager != null) {
			naviManager.onLocationChanged(location, matchLevel, datasource);
		}
		// Stored after forwarding so the next off-route search starts from this fix.
		currentGpsPt = location;
	}

	public void clearRoute() {
		routeCurrrent = null;
		if (naviManager != null) {
			naviManager.clearRoute();
		}
	}

	public void setBusUserPoints(List<LatLng> list) {
		if (naviManager != null) {
			naviManager.setBusUserPoints(list);
		}
	}

	public RouteResult searchDynamicRoute() {
		if (naviManager != null) {
			return naviManager.searchDynamicRoute();
		}
		return null;
	}

	public void changeNavRoute(NavRoute iNavRoute) {
		if (naviManager != null) {
			naviManager.changeNavRoute(iNavRoute);
		}
	}

	/**
	 * @Title: hasOverlay
	 * @Description: 判断NaviOverlay是否存在
	 * @return boolean  true--存在，false--不存在
	 */
	public boolean hasOverlay() {
		return naviOverlay != null;
	}

	/**
	 * @Title: createOverlay
	 * @Description: 创建导航模块naviOverlay, synchronized如果有多个线程执行该方法，则只有一个线程可以执行，其余阻塞
	 * @return void
	 */
	public synchronized void createOverlay() {
		// Only the first call creates the overlay; later calls keep the existing one and its
		// settings.
		if (naviOverlay == null) {
			naviOverlay = new NaviOverlay();
			naviOverlay.setNaviManager(naviManager);
			naviOverlay.setInitialState(false);
		}
	}

	//移除路线
	public void removeLineFromMap() {
		if (naviOverlay != null) {
			naviOverlay.removeLineFromMap();
		}
	}

	// true 车标朝上模式,false地图朝上模式
	public boolean getCompassMode() {
		if (naviOverlay != null) {
			return naviOverlay.getCompassMode();
		}
		return false;
	}

	public void setCompassMode(boolean compassMode) {
		if (naviOverlay != null) {
			naviOverlay.setCompassMode(compassMode);
		}
	}

	public void setAsistCompassMode(boolean compassMode) {
		if (naviOverlay != null) {
			naviOverlay.setAsistCompassMode(compassMode);
		}
	}

	public void updateOverlayView(MapView map) {
		if (naviOverlay != null) {
			naviOverlay.updateMapView(map);
		}
	}

	public void setCarAnimateDuration(int duration) {
		if (naviOverlay != null) {
			naviOverlay.setCarAnimateDuration(duration);
		}
	}

	public boolean isNavigationLineNull() {
		if (naviOverlay != null) {
			return naviOverlay.isNavigationLineNull();
		}
		return true;
	}

	public void setUseDefaultRes(boolean isUseDefaultRes) {
		if (naviOverlay != null) {
			naviOverlay.setUseDefaultRes(isUseDefaultRes);
		}
	}

	public void setCarAnimateEnable(boolean enable) {
		if (naviOverlay != null) {
			naviOverlay.setCarAnimateEnable(enable);
		}
	}

	public void setShowNaviBar(boolean isShowNaviBar) {
		if (naviOverlay != null) {
			naviOverlay.setShowNaviBar(isShowNaviBar);
		}
	}

	/**
	 * @Title: setCarMarkerBitmap
	 * @Description: 首次自定义车辆图片
	 * @param bitmap
	 * @return void
	 */
	public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
		if (naviOverlay != null) {
			naviOverlay.setCarMarkerBitmap(bitmap);
		}
	}

	/**
	 * @Title: replaceCarMarkerBitmap
	 * @Description: 中途用新的车辆图片替换原先图片
	 * @param bitmap
	 * @return void
	 */
	public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
		if (naviOverlay != null) {
			naviOverlay.replaceCarMarkerBitmap(bitmap);
		}
	}

	/**
	 * @Title: restoreCarMarkerBitmap
	 * @Description: 切换车辆图片的时候，在不需要用新的图标的情况下，调用该函数，进行切换(过程：内部自行管理原始图片，一键切换)
	 * @return void
	 */
	public void restoreCarMarkerBitmap() {
		if (naviOverlay != null) {
			naviOverlay.restoreCarMarkerBitmap();
		}
	}

	//添加导航到地图的时候，调用
	public void addToMap(TencentMap map, boolean boolCompassMode) {
		if (naviOverlay != null) {
			// The z-index is set before the overlay is added to the map.
			naviOverlay.setZIndex(2);
			naviOverlay.addToMap(map, boolCompassMode);
		}
	}

	//直接清空不做动画
	public void setIsEraseLine(boolean IsEraseLine) {
		if (naviOverlay != null) {
			naviOverlay.setIsEraseLine(IsEraseLine);
		}
	}

	public void setMarkerOvelayVisible(boolean isVisible) {
		if (naviOverlay != null) {
			naviOverlay.setMarkerOvelayVisible(isVisible);
		}
	}

	public void setNaviBarHigh(int naviBarHigh, int restDistanceTextVisible) {
		if (naviOverlay != null) {
			naviOverlay.setNaviBarHigh(naviBarHigh, restDistanceTextVisible);
		}
	}

	//3D效果
	public void set3D(boolean isThreeDimension) {
		if (naviOverlay != null) {
			naviOverlay.set3D(isThreeDimension);
		}
	}

	public void setNavigationLineMargin(int naviLineTop, int naviLineBottom, int bannerCrossHigh,
			int bannerLightBarHigh) {
		if (naviOverlay != null) {
			naviOverlay.setNavigationLineMargin(naviLineTop, naviLineBottom, bannerCrossHigh,
					bannerLightBarHigh);
		}
	}

	//跟随当前总线路
	public void zoomToNaviRoute() {
		if (naviOverlay != null) {
			naviOverlay.zoomToNaviRoute();
		}
	}

	//跟随所设置的点集的中心点，zoom会自动调整
	public void zoomToLeftRoute(List<LatLng> listPoint) {
		if (naviOverlay != null) {
			naviOverlay.zoomToLeftRoute(listPoint, null);
		}
	}

	//跟随所设置的点集的中心点，zoom会自动调整
	public void zoomToLeftRoute(List<LatLng> listPoint, List<IMapElement> listIMapElement) {
		if (naviOverlay != null) {
			naviOverlay.zoomToLeftRoute(listPoint, listIMapElement);
		}
	}

	//跟随所设置的点集的中心点，zoom会自动调整
	public void zoomToLeftRoute(List<LatLng> listPoint, List<IMapElement> listIMapElement,
			int duration) {
		// A positive duration is passed through convertTopHeight before use; zero or negative
		// values reach the overlay unchanged.
		if (naviManager != null) {
			if (duration > 0) {
				duration = naviManager.convertTopHeight(duration);
			}
		}
		if (naviOverlay != null) {
			naviOverlay.zoomToLeftRouteWithOffset(listPoint, listIMapElement, false, duration);
		}
	}

	//拖动地图后重新定位车标
	public void moveToCarPosition(List<LatLng> listIMapElement) {
		if (naviOverlay != null) {
			naviOverlay.moveToCarPosition(listIMapElement);
		}
	}

	//停止导航的时候的，导航终止的时候务必要调用以下api，清除当前导航数据
	public void removeFromMap() {
		if (naviOverlay != null) {
			naviOverlay.removeFromMap();
		}
	}

	//得到导航条高度
	public int getNaviBarHight() {
		if (naviOverlay != null) {
			return naviOverlay.getNaviBarHeight();
		}
		return 0;
	}

	//设置总线路的宽度
	public void setNavigationLineWidth(int width) {
		// Widths of zero or less are ignored, as is a call with no overlay.
		if (naviOverlay == null | width <= 0) {
			return;
		}
		naviOverlay.setNavigationLineWidth(width);
	}

	//获取车辆位置
	public LatLng getCarPosition() {
		if (naviOverlay != null) {
			return naviOverlay.getCarPosition();
		}
		return null;
	}

	//车辆Marker
	public Marker getCarMarker() {
		if (naviOverlay != null) {
			return naviOverlay.getCarMarker();
		}
		return null;
	}

	//初始时默认显示指定点
	public void showDefaultPosition(TencentMap map, LatLng point, float duration) {
		if (naviOverlay != null) {
			naviOverlay.showDefaultPosition(map, point, duration);
		}
	}

	//运动时默认显示指定点
	public void updateDefaultPosition(LatLng point, float duration) {
		if (naviOverlay != null) {
			naviOverlay.updateDefaultPosition(point, duration);
		}
	}

	//动态判断某点是否在屏幕外
	public boolean isOutScreen(LatLng latlng) {
		if (naviOverlay != null) {
			return naviOverlay.isOutScreen(latlng);
		}
		return false;
	}

	//针对InfoWindow
	public boolean isBubbleOutScreen() {
		if (naviOverlay != null) {
			return naviOverlay.isBubbleOutScreen();
		}
		return false;
	}

	//跟随当前总线路返回zoom值
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> listPoint) {
		// Passing -1 means no top height; only positive values are converted.
		return getDeltaZoomLevelCurTarget(listPoint, null, -1);
	}

	//跟随当前总线路返回zoom值
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> listPoint,
			List<IMapElement> listIMapElement) {
		return getDeltaZoomLevelCurTarget(listPoint, listIMapElement, -1);
	}

	//跟随当前总线路返回zoom值
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> listPoint,
			List<IMapElement> listIMapElement, int freontTopH) {
		// Positive top heights are converted by the manager before the overlay computes the zoom;
		// without an overlay the result is 0.
		if (naviManager != null) {
			if (freontTopH > 0) {
				freontTopH = naviManager.convertTopHeight(freontTopH);
			}
		}
		if (naviOverlay != null) {
			return naviOverlay.getDeltaZoomLevel(listPoint, listIMapElement, freontTopH);
		}
		return 0;
	}

	//跟随当前总线路返回zoom值
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> listPoint,
			List<IMapElement> listIMapElement, final CalculateDeltaZoomLevelCallback callback) {
		getDeltaZoomLevelCurTargetAsyns(listPoint, listIMapElement, -1, callback);
	}

	//跟随当前总线路返回zoom值
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> listPoint,
			List<IMapElement> listIMapElement, int freontTopH,
			final CalculateDeltaZoomLevelCallback callback) {
		if (naviManager != null) {
			if (freontTopH > 0) {
				freontTopH = naviManager.convertTopHeight(freontTopH);
			}
		}
		if (naviOverlay != null) {
			naviOverlay.getDeltaZoomLevelAsync(listPoint, listIMapElement, freontTopH,
					new com.tencent.tencentmap.mapsdk.maps.TencentMap.AsyncOperateCallback() {
						@Override
						public void onOperateFinished(Object result) {
							calculateDelta((CameraPosition) result);
						}

						// Reports the absolute zoom difference between the camera the overlay
						// computed and the map's current camera, e.g. target 15.5 and current 13.0
						// give 2.5; a missing map, camera or result reports 0.
						public void calculateDelta(CameraPosition result) {
							if (callback == null) {
								return;
							}
							if (mapView == null || mapView.getMap() == null) {
								callback.onResult(0.0F);
								return;
							}
							CameraPosition cp = mapView.getMap().getCameraPosition();
							if (cp == null || result == null) {
								callback.onResult(0.0F);
							} else {
								float deltaZoom =
										(float) Math.abs(result.zoom - cp.zoom);
								callback.onResult(deltaZoom);
							}
						}
					});
		}
	}

	//外部设置当前起点
	public void setStartPosition(GpsLocation gpsLocation) {
		// Copies six fields into an owned GpsLocation, so later changes to the caller's object do
		// not reach the search.
		if (gpsLocation == null) {
			return;
		}

		if (startGpsPt == null) {
			startGpsPt = new GpsLocation();
		}
		startGpsPt.latitude = gpsLocation.latitude;
		startGpsPt.longitude = gpsLocation.longitude;
		startGpsPt.accuracy = gpsLocation.accuracy;
		startGpsPt.direction = gpsLocation.direction;
		startGpsPt.time = gpsLocation.time;
		startGpsPt.velocity = gpsLocation.velocity;
	}

	//外部设置当前终点
	public void setDestinationPosition(LatLng destinationPosition) {
		if (destinationPosition == null) {
			return;
		}
		// Stores a copy of the point, then tells the manager the destination changed.
		destinationPt = new LatLng(destinationPosition.latitude, destinationPosition.longitude);
		if (naviManager != null) {
			naviManager.onDestinationChanged();
		}
	}

	//设置进行路径规划的失败重试次数
	public void setRetryCount(int iCount) {
		defaultRetryConut = iCount;
	}

	//设置自动匹配路线(归航)
	public void setAutoChooseNaviRoute(boolean autochooseroute) {
		boAutoChooseRoute = autochooseroute;
	}

	//设置路径规划多策略
	public void setMultipleRoutes(boolean multipleRoutes) {
		boMultpleRoutes = multipleRoutes;
	}

	//设置归航回调函数
	public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
		searchOffRouteCallback = callback;
	}

	//设置路径规划回调函数
	public void setSearchRouteCallbck(SearchRouteCallback callback) {
		searchRouteCallbck = callback;
	}

	//设置路径规划归航回调函数
	public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallbackl) {
		autoChooseRouteCallback = autoChooseRouteCallbackl;
	}

	//提前上传途中经过点列表，无此调用默认不传经过点列表
	public void setWayPoints(List<LatLng> wayPoints) {
		listPassWayPoints = wayPoints;
	}

	//设置归航开关
	public void setOffRouteEnable(boolean enable) {
		boOffRouteEnable = enable;
	}

	public void resetCancelTaskFlag() {
		boCancelTask = false;
	}

	public boolean isOffRouting() {
		return isOffRouting;
	}

	/**
	 * Stops the tracked search and pending retry, then sets the shared flag so any other running
	 * task, including one from calculateRoute, ends without callbacks.
	 */
	public void stopCalcuteRouteTask() {
		stopOffRouteTask();
		boCancelTask = true;
	}

	/**
	 * Under the lock, marks the tracked task cancelled and forgets it, and removes any pending
	 * retry so no new search starts.
	 */
	private void stopOffRouteTask() {
		synchronized (lockSearching) {
			if (searchOffRouteTask != null) {
				searchOffRouteTask.abort();
				searchOffRouteTask = null;
			}
			if (handlerUi != null && runOffRouteSearchRoute != null) {
				handlerUi.removeCallbacks(runOffRouteSearchRoute);
			}
		}
	}

	/**
	 * Stops navigation, simulation and dynamic updates and clears the route while the manager
	 * still exists, then destroys and drops both parts; afterwards the null-checked methods do
	 * nothing.
	 */
	public void destory() {
		stopNavi();
		stopSimulateNavi();
		stopNavDynamicUpdate();
		clearRoute();
		if (naviOverlay != null) {
			naviOverlay.destroy();
		}
		if (naviManager != null) {
			naviManager.destroy();
		}
		mapView = null;
		naviManager = null;
		naviOverlay = null;
		naviCallback = null;
		mDynamicCallback = null;
		searchOffRouteCallback = null;
		autoChooseRouteCallback = null;
		searchRouteCallbck = null;
	}

	/**
	 * The one pending retry; replaced and removed from handlerUi before each repost so at most one
	 * is queued.
	 */
	private RouteSearchRunnable runOffRouteSearchRoute;

	/**
	 * Starts a tracked search on handlerUi, in off-route or normal mode, unless one is already
	 * running.
	 */
	private class RouteSearchRunnable implements Runnable {

		private boolean offRoute = false;

		public RouteSearchRunnable(boolean offRoute) {
			this.offRoute = offRoute;
		}

		@Override
		public void run() {
			synchronized (lockSearching) {
				// A task still running means the retry is dropped rather than stacked.
				if (searchOffRouteTask != null) {
					return;
				}
				currentRetryCount++;
				searchOffRouteTask = new RouteSearchTask();
				if (offRoute) {
					// Off-route searches send only the way points not yet passed; if none remain
					// or they cannot be found, no way points are sent.
					if (listPassWayPoints != null) {
						List<LatLng> listWayPoint = getRemainPassPoint();
						if (listWayPoint != null && listWayPoint.size() > 0) {
							searchOffRouteTask.setPassWayPoints(listWayPoint);
						}
					}
					searchOffRouteTask.setOffRouteMode(true);
				} else {
					searchOffRouteTask.setPassWayPoints(listPassWayPoints);
					searchOffRouteTask.setOffRouteMode(false);
				}
				searchOffRouteTask.execute();
			}
		}
	}

	/**
	 * One route search: onPreExecute announces it, searchRoute queries the manager in the
	 * background, and handleResult reports, installs the route or schedules a retry.
	 */
	class RouteSearchTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>> {

		private boolean offRouteMode = true;
		private String errorMessage = "";
		private RouteSearchError searchError = null;
		private List<LatLng> passWayPoints = null;
		private boolean cancelled = false;

		/**
		 * True when either the shared flag or this task's abort flag is set.
		 */
		private boolean shouldStop() {
			return boCancelTask || cancelled;
		}

		public void abort() {
			cancelled = true;
		}

		public void setPassWayPoints(List<LatLng> listPassWayPoints) {
			this.passWayPoints = listPassWayPoints;
		}

		public synchronized void setOffRouteMode(boolean boOffRouteMode) {
			offRouteMode = boOffRouteMode;
		}

		@Override
		protected void onPreExecute() {
			// isOffRouting is raised only for off-route searches and is lowered again in
			// handleResult.
			if (offRouteMode) {
				isOffRouting = true;
				if (searchOffRouteCallback != null) {
					searchOffRouteCallback.onBeginToSearch();
				}
			} else {
				if (searchRouteCallbck != null) {
					searchRouteCallbck.onBeginToSearch();
				}
			}
			super.onPreExecute();
		}

		@Override
		protected ArrayList<NaviRoute> doInBackground(Void... params) {
			return searchRoute(params);
		}

		/**
		 * Picks the position source by mode: the last location for off-route, the set start point
		 * otherwise; with neither, a null position is searched.
		 */
		protected ArrayList<NaviRoute> searchRoute(Void... params) {
			ArrayList<NaviRoute> listRoutes = null;
			if (shouldStop()) {
				return listRoutes;
			}
			searchError = null;
			float direction = 0;
			LatLng latlng = null;
			float velocity = 0;
			int accuracy = 0;
			if (offRouteMode) {
				if (currentGpsPt != null) {
					direction = currentGpsPt.direction;
					latlng = new LatLng(currentGpsPt.latitude, currentGpsPt.longitude);
					accuracy = (int) currentGpsPt.accuracy;
					velocity = currentGpsPt.velocity;
				}
			} else {
				if (startGpsPt != null) {
					direction = startGpsPt.direction;
					latlng = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
					accuracy = (int) startGpsPt.accuracy;
					velocity = startGpsPt.velocity;
				}
			}
			if (offRouteMode) {
				if (naviManager == null) {
					return null;
				}
				// Any exception leaves listRoutes null and keeps its message, so handleResult
				// treats it as a failure and retries.
				try {
					RouteResult route = searchOffRoute();
					listRoutes = route.routes;
					errorMessage = route.message;
					searchError = route.error;
				} catch (Exception e) {
					errorMessage = e.getMessage();
					e.printStackTrace();
				}

			} else {
				// For a non-bus vehicle a missing start point ends the search with null before the
				// manager is called.
				if (params == null) {
					return null;
				}
				if (!mVehicle.equals("bus")) {
					if (startGpsPt == null) {
						return null;
					}
				}
				// The off-route check below never applies here, since this branch runs only in
				// normal mode.
				boolean isNeedMultipleRoutes = boMultpleRoutes;
				if (offRouteMode) {
					isNeedMultipleRoutes = false;
				}
				try {
					RouteResult route = searchDriveRoute(mContex, latlng, destinationPt,
							direction, boAvoidHighway, boAvoidToll, boShortTimeOrShortDist,
							isNeedMultipleRoutes, passWayPoints, accuracy, velocity, mVehicle);
					listRoutes = route.routes;
					errorMessage = route.message;
					searchError = route.error;
				} catch (Exception e) {
					errorMessage = e.getMessage();
					e.printStackTrace();
				}
			}
			return listRoutes;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ArrayList<NaviRoute> result) {
			handleResult(result);
		}

		protected void handleResult(ArrayList<NaviRoute> listRoutes) {
			super.onPostExecute(listRoutes);
			// A stopped task lowers isOffRouting and frees the task slot but calls no app
			// callback.
			if (shouldStop()) {
				isOffRouting = false;
				synchronized (lockSearching) {
					searchOffRouteTask = null;
				}
				return;
			}
			// The first route is taken as current when auto choice is on or the search is
			// off-route; exceptions from the app callback are swallowed so result handling goes
			// on.
			if ((boAutoChooseRoute || offRouteMode) && listRoutes != null
					&& listRoutes.size() != 0) {
				routeCurrrent = listRoutes.get(0);
				if (autoChooseRouteCallback != null) {
					try {
						autoChooseRouteCallback.onGetNaviRoute(offRouteMode, listRoutes.get(0));
					} catch (Exception e) {

					}
				}
			}
			// The slot is freed before callbacks and retries so a retry runnable can start a new
			// task.
			synchronized (lockSearching) {
				searchOffRouteTask = null;
			}
			if (offRouteMode) {
				isOffRouting = false;
				if (searchOffRouteCallback != null) {

					searchOffRouteCallback.onFinishToSearch(listRoutes,
							searchError == null ? new RouteSearchError() : searchError);
					// A non-null but empty list means no route back; the app is told, dynamic
					// updates stop and a fixed voice prompt is spoken.
					if (listRoutes != null) {
						if (listRoutes.size() == 0) {
							searchOffRouteCallback.onNavigationFence();
						}
					}
				}
				if (listRoutes != null) {
					if (listRoutes.size() == 0) {
						if (naviManager != null) {
							naviManager.stopDynamicUpdate();
						}
						VoiceBroadcastInfo vVoiceBroadcastInfo = new VoiceBroadcastInfo();
						vVoiceBroadcastInfo.text =
								"请驶入规划路线";
						textToSpeech(vVoiceBroadcastInfo);
					}
				}
				// Any non-null list, even empty, counts as an answer and resets the retry count;
				// only null triggers a retry.
				if (listRoutes != null) {
					currentRetryCount = 0;
				} else {
					boolean continueProcess = true;
					// With the default limit of 27, runs 1 to 27 retry and the failure after run
					// 28 gives up.
					if (currentRetryCount > defaultRetryConut) {
						continueProcess = false;
					}
					// A 20000 to 29999 service code stops retrying at once and is cleared, so it
					// does not affect getRetryGapTime.
					if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
						continueProcess = false;
						mServiceErrorCode = 0;
					}
					if (continueProcess) {
						if (shouldStop()) {
							notifyResearchRouteFail();
							return;
						}
						if (runOffRouteSearchRoute != null) {
							handlerUi.removeCallbacks(runOffRouteSearchRoute);
						}
						// The retry waits per getRetryGapTime, e.g. after the first run (count 1)
						// 5000 ms.
						runOffRouteSearchRoute = new RouteSearchRunnable(true);
						handlerUi.postDelayed(runOffRouteSearchRoute,
								getRetryGapTime(currentRetryCount));
					} else {
						// Off-route giving up tells the app through onOffRouteRetryFail and then
						// notifies the manager.
						if (searchOffRouteCallback != null) {
							searchOffRouteCallback.onOffRouteRetryFail();
						}
						notifyResearchRouteFail();
					}
				}
			} else {
				// Normal mode reports every result, including null, before deciding whether to
				// retry.
				if (searchRouteCallbck != null) {
					searchRouteCallbck.onFinishToSearch(listRoutes,
							searchError == null ? new RouteSearchError() : searchError);
				}
				if (listRoutes != null) {
					currentRetryCount = 0;
				} else {
					boolean continueProcess = true;
					if (currentRetryCount > defaultRetryConut) {
						continueProcess = false;
					}
					if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
						continueProcess = false;
						mServiceErrorCode = 0;
					}
					if (continueProcess) {
						if (shouldStop()) {
							notifyResearchRouteFail();
							return;
						}
						if (runOffRouteSearchRoute != null) {
							handlerUi.removeCallbacks(runOffRouteSearchRoute);
						}
						// Normal-mode retries use the same runnable field and task slot as
						// off-route retries, so a later off-route event replaces a pending one.
						runOffRouteSearchRoute = new RouteSearchRunnable(false);
						handlerUi.postDelayed(runOffRouteSearchRoute,
								getRetryGapTime(currentRetryCount));
					} else {
						// When normal-mode retries run out, onFinishToSearch is called a second
						// time with a null list to mark the end.
						if (searchRouteCallbck != null) {
							searchRouteCallbck.onFinishToSearch(null,
									searchError == null ? new RouteSearchError() : searchError);
						}
					}
				}
			}
		}
	}

	/**
	 * Delay before the next retry: a non-zero service code gives a random 45000 to 120000 ms and
	 * clears the code; otherwise it grows with the count, e.g. 1 gives 5000, 5 gives 10000, 20
	 * gives 60000 and 27 or more gives 300000.
	 */
	private int getRetryGapTime(int iRetryCount) {
		if (mServiceErrorCode != 0) {
			mServiceErrorCode = 0;
			return (int) (45000 + Math.random() * 75000);
		} else {
			if (iRetryCount < 2) {
				return 5000;
			} else if (iRetryCount < 7) {
				return 10000;
			} else if (iRetryCount < 12) {
				return 15000;
			} else if (iRetryCount < 17) {
				return 30000;
			} else if (iRetryCount < 22) {
				return 60000;
			} else if (iRetryCount < 27) {
				return 120000;
			}
		}
		return 300000;
	}

	/**
	 * Lets the app receive the route chosen automatically from a search, with whether it came from
	 * an off-route search.
	 */
	public interface AutoChooseRouteCallback {

		void onGetNaviRoute(boolean offRouteMode, NaviRoute route);
	}

	/**
	 * Returns the way points of the current route whose index is at or past the last attached
	 * point, e.g. indexes 10, 40 and 80 with current index 35 give the points at 40 and 80; null
	 * when any input is missing.
	 */
	private List<LatLng> getRemainPassPoint() {
		if (listPassWayPoints == null) {
			return null;
		}
		if (iCurrentNaviPtIndex < 0) {
			return null;
		}
		if (routeCurrrent == null) {
			return null;
		}
		List<WayPoint> wayPointsCurrent = routeCurrrent.getWayPoints();
		if (wayPointsCurrent == null) {
			return null;
		}
		int iSize = wayPointsCurrent.size();
		if (iSize <= 0) {
			return null;
		}
		// Points are copied into new LatLng objects so the result does not share them with the
		// route.
		List<LatLng> listPoint = new ArrayList<LatLng>();
		for (int iLoop1 = 0; iLoop1 < iSize; iLoop1++) {
			WayPoint gpsLocation = wayPointsCurrent.get(iLoop1);
			if (gpsLocation == null) {
				continue;
			}
			if (gpsLocation.index >= iCurrentNaviPtIndex) {
				listPoint.add(new LatLng(gpsLocation.point.latitude, gpsLocation.point.longitude));
			}
		}

		return listPoint;
	}

	public void setServiceErrorCode(int code) {
		mServiceErrorCode = code;
	}

	/**
	 * The manager reports through mDynamicRouteChangedCallback, which forwards to the callback
	 * stored here.
	 */
	public void startNavDynamicUpdate(DynamicChangedCallback dynamicUpdateCallback) {
		mDynamicCallback = dynamicUpdateCallback;
		naviManager.startDynamicUpdate(mDynamicRouteChangedCallback);
	}

	public void stopNavDynamicUpdate() {
		if (naviManager != null) {
			naviManager.stopDynamicUpdate();
		}
	}

	/**
	 * Forwards dynamic route changes to mDynamicCallback; after destory clears it, events are
	 * dropped.
	 */
	private NaviManager.RouteChangedListener mDynamicRouteChangedCallback = new NaviManager.RouteChangedListener() {

		@Override
		public void onRouteChanged(NaviRoute route) {
			if (mDynamicCallback != null) {
				mDynamicCallback.onDynamicRouteChanged(route);
			}
		}
	};

	public void setCurrentPasspointIndex(int passPointIndex) {
		if (naviManager != null) {
			naviManager.setCurrentPasspointIndex(passPointIndex);
		}
	}

	public void setIsPassNavi(boolean IsPassNavi) {
		if (naviManager != null) {
			naviManager.setIsPassNavi(IsPassNavi);
		}
	}
}
