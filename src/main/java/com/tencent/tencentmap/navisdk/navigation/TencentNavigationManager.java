/*
 * Drives turn-by-turn guidance for an app by wrapping a NaviManager engine and a NaviOverlay map
 * layer behind a single process-wide instance. The app stores start, destination, pass points and
 * route options here, starts searches that run on background AsyncTasks, and starts or stops real
 * or simulated guidance on the chosen route. Engine events come in through innerCallback and are
 * passed on to the app's TencentNaviCallback. Off-route events start a re-search that is retried
 * and limited to one at a time under lockSearching. Display state (3D flag, screen-center
 * proportions, map mode, night mode) is kept partly here and partly in GlobalNavConfig, and
 * setters store copies so that an overlay built later by showNaviOverlay picks them up.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;

import com.tencent.map.ama.navigation.data.VoiceBroadcastInfo;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.ama.statistics.NavUserDataManager.NavParam;
import com.tencent.map.ama.statistics.NavUserDataManager.RealNaviScence;
import com.tencent.map.lib.thread.AsyncTask;
import com.tencent.map.travel.DriverProperty;
import com.tencent.map.travel.SameRouteAdapter;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.MultiPositionInfoWindowAdapter;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnCompassClickedListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.navisdk.navigation.internal.StringUtils;
import com.tencent.tencentmap.navisdk.navigation.internal.DayNightHelper;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSearchResult;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteBuilder;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteResult;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviCallback;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviManager;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviManager.RouteChangedListener;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviOverlay;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

public class TencentNavigationManager
{
  /**
   * startNavi posts MSG_NO_LOC and MSG_NO_GPSLOC with this 10000 ms delay. If onLocationChanged
   * has not removed them by then, uiHandler only records a statistic; guidance is not changed.
   */
  private static final int gpsDelayTime = 10000;
  /**
   * Message codes handled by uiHandler. Each is posted once per startNavi and removed by
   * onLocationChanged or stopNavi.
   */
  private static final int MSG_NO_LOC = 1;
  private static final int MSG_NO_GPSLOC = 2;
  
  /**
   * Filled lazily by getInstance and set back to null by onDestroy, so the next getInstance after
   * a destroy builds a new manager with a new engine.
   */
  private static TencentNavigationManager didManager = null;
  
  /**
   * 记录当前时间点车的位置
   */
  private int iCurrentNaviPtIndex = -1;
  
  private MapView mapView = null;
  
  private NaviManager naviManager = null;
  private NaviOverlay naviOverlay = null;
  /**
   * Route held by the engine and the overlay. It is replaced by setNaviRoute, by the first result
   * of a search (when auto-choose is on or the search was off-route) and by dynamic route changes;
   * clearRoute sets it to null.
   */
  private NaviRoute routeCurrrent = null;
  /**
   * Set only by setTraverId when same-route mode is enabled, and destroyed and nulled when that
   * mode is disabled. While present it is kept in step with the start, destination and pass
   * points.
   */
  private SameRouteAdapter mSameRouteAdapter;
  /**
   * Manager-owned copy of the start fix, filled field by field in setStartPosition. It is the
   * origin of initial searches and the location for the first day/night decision in startNavi.
   */
  private GpsLocation startGpsPt = null;
  /**
   * Latest fix given to onLocationChanged while navigating; the caller's object is kept as is, not
   * copied. It is the origin of off-route searches and the location used by the periodic day/night
   * check.
   */
  private GpsLocation currentGpsPt = null;
  private LatLng destinationPt = null;
  private Context mContex = null;
  
  
  private boolean boUseDefaultRes = true;
  private boolean boShowNaviOverlay = true;
  /**
   * When true, the first route of an initial search becomes the current route and is drawn.
   * Off-route results are adopted even when this is false.
   */
  private boolean boAutoChooseRoute = true;
  
  /**
   * At most one off-route search runs at a time. runOffRouteSearchRoute will not start a task
   * while this is non-null, and the task's onPostExecute sets it back to null. stopOffRouteTask
   * only marks the task cancelled, so the slot stays taken until that task returns.
   */
  private OffRouteSearchTask searchOffRouteTask = null;
  /**
   * Zero-length array used only as the monitor that guards reads and writes of searchOffRouteTask.
   */
  private byte[] lockSearching = new byte[0];
  private SearchOffRouteCallback searchOffRouteCallback = null;
  private SearchRouteCallback searchRouteCallbck = null;
  
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the manager, so
   * retries, the navi-mode resume and the day/night check all run on that thread.
   */
  private Handler handlerUi = new Handler();
  /**
   * Retry budget for off-route searches. A search is retried while currentRetryCount <= this
   * value, so with 180 up to 181 searches run before onOffRouteRetryFail. setConfig replaces this
   * value and the two delays below.
   */
  private int defaultRetryConut = 180;
  private int defaultRetryDelayTime = 5 * 1000;
  /**
   * Delay before runSetNaviMode brings navi mode back after the user drags the map or taps the
   * compass.
   */
  private int defaultTouchMapTime = 5 * 1000;
  
  /**
   * offRouteListener resets this to 0, and runOffRouteSearchRoute adds one each time it starts a
   * task; onPostExecute compares it with the retry budget.
   */
  private int currentRetryCount = 0;
  /**
   * Counts ACTION_MOVE events since the last ACTION_DOWN. mapToucher treats the gesture as a drag
   * from the third move on.
   */
  private int iActionMoveCount = 0;
  /**
   * Navi-mode state recorded by mapToucher or the compass listener just before they turn navi mode
   * off. runSetNaviMode only turns navi mode back on when this is true.
   */
  private boolean boCurrentCompassMode = false;
  
  private boolean boMultpleRoutes = true;
  private boolean boAvoidHighway = false;
  private boolean boAvoidToll = false;
  /**
   * true asks the engine for the shortest time and false for the shortest distance; the value is
   * passed to searchRoute unchanged.
   */
  private boolean boShortTimeOrShortDist = true;
  
  /**
   * Empty by default. The value "bus" lets calculateRoute run without a destination and the
   * initial search run without a start point.
   */
  private String mVehicle = "";
  
  /**
   * When false, offRouteListener ignores off-route events, so no re-search or retry is started.
   */
  private boolean boOffRouteEnable = true;
  /**
   * Stores the caller's list reference as given; setWayPoints rejects lists of more than five
   * points. getRemainPassPoint returns null while this is null.
   */
  private List<LatLng> listPassWayPoints = null;
  
  private int iMarginLeft = 0;
  private int iMarginRight = 0;
  private int iMarginTop = 0;
  private int iMarginBom = 0;
  
  private boolean boZoomToRouteEnable = true;
  
  private boolean boAddStartEndPoint = true;
  
  /**
   * Margins are passed to a newly built overlay only after setNavigationLineMargin has been called
   * at least once; until then the overlay's own margins apply.
   */
  private boolean boHasSetMargin = false;
  
  private int iNaviBarHigh = 0;
  private int iNaviBarBom = 0;
  private int iNaviLineWidth = 0;
  
  /**
   * -1 means unset. setLaneViewTopMargin maps every negative input to -1, and showNaviOverlay only
   * applies values of 0 or more.
   */
  private int iLaneViewTopMargin = -1;
  
  /**
   * Set by setNaviBarHighAndBom, so a newly built overlay only gets nav-bar sizes that the app
   * actually supplied.
   */
  private boolean boSetNaviBarHigh = false;
  
  
  /**
   * Proportions passed to setMapScreenCenterProportion while navigating in 3D, x 0.5 and y 0.75 by
   * default. setNaviFixingProportion clamps both to [0, 1]. The values are read when guidance
   * starts or the display mode changes.
   */
  float fNaviRate_x = 0.5F;
  float fNaviRate_y = 0.75F;
  
  /**
   * 2D counterparts of the proportions above, also used whenever setMapNaviShowMode selects map
   * mode 2 or 3.
   */
  float fNaviRate2D_x = 0.5F;
  float fNaviRate2D_y = 0.5F;
  
  /**
   * Proportion that onArriveDelay sets for both axes once the delayed arrival notice is delivered.
   */
  final float fDefaultRate = 0.5F;
  /**
   * Period of mCheckDayNightModeRunnable: 5 × 60 × 1000 = 300000 ms.
   */
  private static final int NAV_CHECK_DAY_NIGHT_MODE_INTERVAL = 5 * 60 * 1000;
  // 当前地图是否是3D模式
  private boolean boIs3D = GlobalNavConfig.curNaviMapMODE == 1;
  // 当前是否是夜间模式
  private boolean boIsNightMode = false;
  // 标记是否已开始导航过程
  private boolean boIsNavigation = false;
  
  /**
   * When false, routes go only to the engine: showNaviOverlay and setNaviRoute4Sctx skip the
   * overlay, and simulateNavi no longer requires a non-empty overlay. Changing it does not remove
   * an overlay that already exists.
   */
  private boolean boShowNavigationOverlay = true;
  
  /**
   * Set back to true by startNavi and simulateNavi. When false, map drags no longer schedule the
   * automatic return to navi mode; compass taps still do.
   */
  private boolean boAutoSetNaviMode = true;
  
  /**
   * Event sink for the app, set through setNaviCallback. innerCallback passes most engine events
   * straight on. onArriveDestination comes 5 s late through onArriveDelay, and onUpdateNextPass is
   * computed inside onUpdateMapView. The mountain-road, school-warning, satellite-count and
   * showTrafficEvent methods are not called anywhere in this class.
   */
  public static abstract interface TencentNaviCallback
  {
    public abstract void onArriveDestination();
    
    public abstract void onTurnCompleted();
    
    public abstract void onTurnStart();
    
    public abstract void onHideCamera();
    
    public abstract void onShowCamera(String paramString, ArrayList<ElectronicEye> paramArrayList);

    public abstract void onShowCameraEnlargement(String paramString, Drawable drawable);
    
    public abstract void onHideCameraEnlargement();
    
    public abstract void onOffRoute();
    
    public abstract void onRecomputeRouteStarted();
    
    public abstract void onRecomputeRouteFinished(boolean isSuccess);
    
    public abstract void onGpsSwitched(boolean paramBoolean);
    
    public abstract void onGpsStatusChanged(boolean enabled);

    public abstract void onSatelliteValidCountChanged(int count);
    
    public abstract void onVoiceBroadcast(String text);

    public abstract void onShowLanePicture(String text, LaneInfo laneInfo);
    
    public abstract void onHideLanePicture();
    
    public abstract void onSetNextRoadName(String paramString);
    
    public abstract void onSetDistanceToNextEvent(int paramInt);
    
    public abstract void onSetDistanceTotalLeft(int paramInt);
    
    public abstract void onSetTimeTotalLeft(int paramInt);
    
    public abstract void onShowServiceInfo(ServicePoint paramServicePoint);
    
    public abstract void onHideServiceInfo();
    
    public abstract void onShowCrossingEnlargement(String paramString, Drawable paramDrawable);

    public abstract void onHideCrossingEnlargement();

    public abstract void onTurnDirection(int paramInt);
    
    public abstract void onEnterMountainRoad();
    
    public abstract void onExitMountainRoad();
    
    public abstract void onUpdateDrivingRoadName(String paramString);
    
    public abstract void onShowWarningSchool(LatLng paramLatLng);
    
    public abstract void onHideWarningSchool();
    
    @Deprecated
    public abstract void showTrafficEvent();
    
    public abstract void onUpdateMapView(String paramString, AttachedPoint paramAttachedPoint, EventPoint paramEventPoint);
    
    public abstract void onUpdateNextPass(int paramInt);
    
    public abstract void onPassPassed(String msg, int paramInt1, int paramInt2);
    
    public abstract void onUpdateTraffc(ArrayList<Integer> aryGroupId, ArrayList<LatLng> aryPoints);
    
    public abstract void onArrivingFreeWay();
  }
  
  /**
   * onStopNaviMode fires when a map drag or compass tap turns navi mode off, and onResumeNaviMode
   * fires when runSetNaviMode turns it back on. setMapNaviShowMode turns navi mode on without
   * calling either.
   */
  public static abstract interface NaviModeChangeCallback
  {
    public abstract void onResumeNaviMode();
    
    public abstract void onStopNaviMode();
  }
  
  /**
   * Called by changeDayNightMode after each switch it applies, both from the periodic automatic
   * check and from fixed modes chosen through setDayNightMode.
   */
  public static abstract interface DayNightModeChangeCallback
  {
    public abstract void onDayNightModeChanged(boolean isNight);
  }
  
  /**
   * setConfig copies these values into the manager. The retryCount default of 10 differs from the
   * manager's own default of 180, so passing a new instance without changes lowers the off-route
   * retry budget.
   */
  public static class DidiConfig
  {
    public int reTryDelayTime = 5000;
    public int mapRecoverAfterTouch = 5000;
    public int retryCount = 10;
  }
  
  /**
   * Used for initial searches started by calculateRoute, and as a per-call argument by
   * startExtraRoutesearch. onFinishToSearch never receives a null error, because an empty
   * RouteSearchError is put in its place; a cancelled initial search gets no finish call at all.
   */
  public static abstract interface SearchRouteCallback
  {
    public abstract void onBeginToSearch();
    
    public abstract void onFinishToSearch(ArrayList<NaviRoute> paramArrayOfNaviRoute, RouteSearchError error);
  }
  
  /**
   * Reports off-route re-searches. onNavigationFence follows onFinishToSearch when the engine
   * returned an empty route list, and onOffRouteRetryFail fires once when the retry budget runs
   * out.
   */
  public static abstract interface SearchOffRouteCallback
  {
    public abstract void onBeginToSearch();
    
    public abstract void onFinishToSearch(ArrayList<NaviRoute> paramArrayOfNaviRoute, RouteSearchError error);
    
    public abstract void onNavigationFence();
    
    public abstract void onOffRouteRetryFail();
  }
  
  
  /**
   * The context is used only on the first creation. Later calls return the existing instance and
   * ignore their argument until onDestroy clears the slot.
   */
  public static TencentNavigationManager getInstance(Context context)
  {
    if (didManager == null)
    {
      didManager = new TencentNavigationManager(context);
    }
    return didManager;
  }
  
  /**
   * Field initializers, including innerCallback and offRouteListener, run before this body, so
   * both are non-null when they are registered with the new engine. The application context is
   * stored in Global.context.
   */
  private TencentNavigationManager(Context context)
  {
    mContex = context;
    Global.context = mContex.getApplicationContext();
    naviManager = new NaviManager(mContex);
    naviManager.setNaviCallback(innerCallback);
    naviManager.setOffRouteListener(offRouteListener);
  }
  
  /**
   * Moves listeners from the previous map view to the new one. The touch listener goes on the
   * first SurfaceView child; if there is none, neither the touch nor the compass listener is
   * attached. Passing null only detaches, and during navigation it also records a statistic.
   */
  public void setMapView(MapView mapView)
  {
	if(this.mapView != null){
		// After the loop, child holds the first SurfaceView or null, because each child that does
		// not match is set back to null before the next iteration.
		int child_count = this.mapView.getChildCount();
		View child = null;
		for(int i = 0;i < child_count;i++){
			child = this.mapView.getChildAt(i);
			if(child == null){
				continue;
			}
			if(child instanceof SurfaceView){
				break;
			}
			child = null;
		}
		if(child != null){
			child.setOnTouchListener(null);
		}
	}
	if(this.mapView != null){
		if(this.mapView.getMap() != null){
			this.mapView.getMap().setOnCompassClickedListener(null);
		}
	}
    // The overlay is only taken off the old view here. The next showNaviOverlay or
    // setNaviRoute4Sctx call adds it to whichever map is current then.
    if ((this.mapView != null) && (this.naviOverlay != null))
    {
      this.naviOverlay.removeFromMapView(this.mapView);
      this.mapView = null;
    }
    this.mapView = mapView;
    if(this.mapView == null){
    	if(this.boIsNavigation){
    		NavUserDataManager.getInstance().accumulateNavParam(NavParam.setMapView, "TencentNavigationManager setMapView = null");
    	}
    	return;
    }
    // Same SurfaceView search as above, now on the new view, so touch handling attaches to the map
    // surface and not to the view's other children.
    int child_count = this.mapView.getChildCount();
	View child = null;
	for(int i = 0;i < child_count;i++){
		child = this.mapView.getChildAt(i);
		if(child == null){
			continue;
		}
		if(child instanceof SurfaceView){
			break;
		}
		child = null;
	}
	if(child != null){
		child.setOnTouchListener(this.mapToucher);
		this.mapView.getMap().setOnCompassClickedListener(this.onCompassClickedListener);
	}
  }
  
  public void setTtsListener(TtsListener tts)
  {
    if (this.naviManager != null) {
      this.naviManager.setTtsListener(tts);
    }
  }
  
  /**
   * Copies each field into the manager-owned startGpsPt, so later changes to the caller's object
   * do not move the start. A null argument is counted and ignored; a zero latitude or longitude is
   * counted but still stored. The same-route adapter, when present, gets the copy.
   */
  public void setStartPosition(GpsLocation startPt)
  {
    if (startPt == null) {
    	NavUserDataManager.getInstance().accumulateNavParam(NavParam.setStartPoint, "TencentNavigationManager setStartPoint null");
    	return;
    }
    if(startPt.latitude == 0 || startPt.longitude == 0){
    	NavUserDataManager.getInstance().accumulateNavParam(
    			NavParam.setStartPoint, 
    			"TencentNavigationManager setStartPoint latitude="+startPt.latitude+",longitude="+startPt.longitude);
    }
    
    if (this.startGpsPt == null) {
      this.startGpsPt = new GpsLocation();
    }
    this.startGpsPt.latitude = startPt.latitude;
    this.startGpsPt.longitude = startPt.longitude;
    this.startGpsPt.accuracy = startPt.accuracy;
    this.startGpsPt.direction = startPt.direction;
    this.startGpsPt.time = startPt.time;
    this.startGpsPt.velocity = startPt.velocity;
    
    if (this.mSameRouteAdapter != null) {
      this.mSameRouteAdapter.updateStartPoint(this.startGpsPt);
    }
  }
  
  /**
   * Stores a new LatLng built from dest rather than the caller's object, tells the engine the
   * destination changed and updates the same-route adapter. Null is counted and ignored; zero
   * coordinates are counted but kept.
   */
  public void setDestinationPosition(LatLng dest)
  {
    if (dest == null) {
    	NavUserDataManager.getInstance().accumulateNavParam(NavParam.setEndPoint, "TencentNavigationManager setEndPoint null");
    	return;
    }
    if(dest.latitude == 0 || dest.longitude == 0){
    	NavUserDataManager.getInstance().accumulateNavParam(
    			NavParam.setEndPoint, 
    			"TencentNavigationManager setEndPoint latitude="+dest.latitude+",longitude="+dest.longitude);
    }
    this.destinationPt = new LatLng(dest.latitude, dest.longitude);
    if (this.naviManager != null) {
      this.naviManager.onDestinationChanged();
    }
    if (this.mSameRouteAdapter != null) {
      this.mSameRouteAdapter.updateDestinationPoint(this.destinationPt);
    }
  }
  /**
   * Starts simulated guidance on the current route. When the overlay is enabled and is missing or
   * has no route, it returns false after only resetting boAutoSetNaviMode. Unlike startNavi it
   * leaves the map mode, night mode and no-location watchdogs untouched.
   */
  public boolean simulateNavi()
  {
    this.boAutoSetNaviMode = true;
    if(this.boShowNavigationOverlay){
    	if (this.naviOverlay == null) {
    		return false;
    	}
    	if(this.naviOverlay.isRouteEmpty()){
    		return false;
    	}
    }
    // In map mode 2 the screen-center proportion and the car marker info window are left as they
    // are, here and in startNavi.
    if ((this.mapView != null) && (this.mapView.getMap() != null) && GlobalNavConfig.curNaviMapMODE != 2)
    {
      if(this.boIs3D){
    	  this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate_x, this.fNaviRate_y);
      }else{
    	  this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate2D_x, this.fNaviRate2D_y);
      }
      hideCarMarkerInfoWindow();
    }
    // Any pending or running off-route search is cancelled first, so a late result cannot replace
    // the route being simulated.
    stopOffRouteTask();
    
    if (this.naviManager != null) {
      this.naviManager.startSimulateNavi();
    }
    if (this.naviOverlay != null) {
      this.naviOverlay.startNavi();
    }
    this.boIsNavigation = true;
    
    return true;
  }
  
  /**
   * Also removes a delayed arrival notice, so onArriveDestination is not delivered to the app
   * after the simulation has been stopped.
   */
  public void stopSimulateNavi()
  {
    if (this.naviManager != null) {
      this.naviManager.stopSimulateNavi();
    }
    if((this.uiHandler != null) && (this.onArriveDelay != null)){
    	this.uiHandler.removeCallbacks(this.onArriveDelay);
    }
    this.boIsNavigation = false;
  }
  
  /**
   * Order matters: pending off-route work is cancelled first, the night flag is worked out before
   * any map mode is chosen, the engine and overlay start with that flag, and only then are the two
   * 10 s watchdogs posted. It returns true even when no map or engine is present.
   */
  public boolean startNavi()
  {
	this.stopOffRouteTask();

	this.boAutoSetNaviMode = true;
	
	// 当前地图展示模式是3D
	this.boIs3D = GlobalNavConfig.curNaviMapMODE == 1;
	// 当前默认使用正常日夜模式
	this.boIsNightMode = false;
	// 设置日夜模式
	if(GlobalNavConfig.curDayNightMode == 3){
		// 当前不是夜间模式，根据实时数据判断是否要进入夜间
		if(this.mapView != null && this.mapView.getMap() != null){
			// A start point of exactly (0, 0) counts as unknown and leaves day mode. The periodic
			// check below is still scheduled, so automatic mode re-evaluates every 300000 ms even
			// without a usable start.
			if(this.startGpsPt != null && (this.startGpsPt.longitude != 0 || this.startGpsPt.latitude != 0)){
				// 设置经纬度
				DayNightHelper.setLocation(new LatLng(this.startGpsPt.latitude,this.startGpsPt.longitude));
				// 判断白天黑夜模式
				this.boIsNightMode = DayNightHelper.isNight();
			}

		}
		// Removing before posting keeps a single pending check even when startNavi is called again
		// without stopNavi.
		this.handlerUi.removeCallbacks(this.mCheckDayNightModeRunnable);
		this.handlerUi.postDelayed(this.mCheckDayNightModeRunnable, NAV_CHECK_DAY_NIGHT_MODE_INTERVAL);
		
		
	}else if(GlobalNavConfig.curDayNightMode == 2){
		this.boIsNightMode = true;
	}else{
		this.boIsNightMode = false;
	}

	// Pillar drawing is set to 2D style on every start, whatever the map mode.
	if(this.mapView != null && this.mapView.getMap() != null){
		this.mapView.getMap().setDrawPillarWith2DStyle(true);
	}
	// 设置地图中心点
	if ((this.mapView != null) && (this.mapView.getMap() != null) && GlobalNavConfig.curNaviMapMODE != 2)
	{
		// 调整中心点
		if(this.boIs3D){
			NaviLog.log("TencentNavigationManager startNavi setMapScreenCenterProportion 3d");
			// Night always uses map mode 20. By day the traffic layer picks 19 over 18 in 3D and
			// 17 over 16 in 2D; for example, 3D by day with traffic on gives 19.
			this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate_x, this.fNaviRate_y);
			if(this.boIsNightMode){
				this.mapView.getMap().setMapMode(20);
			}else{
				this.mapView.getMap().setMapMode(this.mapView.getMap().isTrafficEnabled() ? 19 : 18);
			}
			
		}else{
			NaviLog.log("TencentNavigationManager startNavi setMapScreenCenterProportion 2d");
			this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate2D_x, this.fNaviRate2D_y);
			if(this.boIsNightMode){
				this.mapView.getMap().setMapMode(20);
			}else{
				this.mapView.getMap().setMapMode(this.mapView.getMap().isTrafficEnabled() ? 17 : 16);
			}
			
		}
		hideCarMarkerInfoWindow();
	}else if((this.mapView != null) && (this.mapView.getMap() != null)){
		if(this.boIsNightMode){
			this.mapView.getMap().setMapMode(20);
		}
	}else{
		NavUserDataManager.getInstance().accumulateNavParam(NavParam.startNavi, "TencentNavigationManager startNavi mapview or tencentmap is null");
	}
    if (this.naviManager != null) {
      this.naviManager.startNavi();
      // The dynamic-route listener is registered only when NaviLog.isSctx is set, and stopNavi
      // stops dynamic routing under the same flag.
      if(NaviLog.isSctx){
    	  this.naviManager.setRouteChangedListener(mDynamicRouteChangedCallback);
      }
    }
    if (this.naviOverlay != null) {
      this.naviOverlay.startNavi();
      this.naviOverlay.setNightMode(this.boIsNightMode);
    }
    this.boIsNavigation = true;
    // Counts one real-navigation start in the category chosen by accumulateRealNaviDau.
    this.accumulateRealNaviDau();
    try{
    	if(this.uiHandler != null){
	    	// Both watchdogs start together. onLocationChanged removes MSG_NO_LOC on any fix, but
	    	// MSG_NO_GPSLOC only on a GPS-provider fix, so either can fire alone.
	    	this.uiHandler.sendEmptyMessageDelayed(MSG_NO_LOC, gpsDelayTime);
	    	this.uiHandler.sendEmptyMessageDelayed(MSG_NO_GPSLOC, gpsDelayTime);
    	}
    }catch(Exception e){
    	e.printStackTrace();
    }
    
    return true;
  }
  /**
   * Puts the display state back before stopping guidance. Map modes 2 and 3 fall back to mode 1
   * with the overlay in 3D, so the check below passes whenever a map exists and the center returns
   * to 0.5/0.5.
   */
  public void stopNavi()
  {
	// 如果之前的地图模式为行车模式
	// 转换为3D地图展示形式
	if(GlobalNavConfig.curNaviMapMODE == 2 || GlobalNavConfig.curNaviMapMODE == 3){
		this.boIs3D = true;
		if(this.naviOverlay != null){
			this.naviOverlay.set3D(true);
		}
		GlobalNavConfig.curNaviMapMODE = 1;
		
	}
	// 恢复屏幕展示比例
	if ((this.mapView != null) && (this.mapView.getMap() != null) && GlobalNavConfig.curNaviMapMODE != 2){
		TencentMap tencentMap = this.mapView.getMap();
		if(tencentMap != null){
			tencentMap.setMapScreenCenterProportion(0.5F, 0.5F);
			// Picks 17 or 16 by the traffic layer, the same pair that startNavi uses for 2D by
			// day.
			this.mapView.getMap().setMapMode(this.mapView.getMap().isTrafficEnabled() ? 17 : 16);
		}
	}
	
    // Cancels off-route work before the engine stops, so a late search result is discarded instead
    // of drawn.
    this.stopOffRouteTask();
    
    if (this.naviManager != null) {
      this.naviManager.stopNavi();
      if(NaviLog.isSctx){
    	  this.naviManager.stopDynamicRoute();
      }
    }
    if (this.naviOverlay != null) {
      this.naviOverlay.stopNavi();
      this.naviOverlay.setNightMode(false);
    }
    this.boIsNavigation = false;
    // Removes the delayed arrival notice, both watchdogs and the periodic day/night check.
    // Exceptions are only printed, so the teardown finishes anyway.
    try{
	    if((this.uiHandler != null) && (this.onArriveDelay != null)){
	    	this.uiHandler.removeCallbacks(this.onArriveDelay);
	    	this.uiHandler.removeMessages(MSG_NO_LOC);
	    	this.uiHandler.removeMessages(MSG_NO_GPSLOC);
	    }
	    this.handlerUi.removeCallbacks(this.mCheckDayNightModeRunnable);
    }catch(Exception e){
    	e.printStackTrace();
    }
  }
  
  /**
   * Counts a real-navigation start as "same" when a traver id is set; otherwise as "sctx" when
   * NaviLog.isSctx is set, and as "normal" in every other case.
   */
  private void accumulateRealNaviDau() {
	if (StringUtils.isEmpty(NaviLog.currentTraverId)) {
		if (NaviLog.isSctx) {
			NavUserDataManager.getInstance().accumulateRealNaviDau(RealNaviScence.sctx, null);
		} else {
			NavUserDataManager.getInstance().accumulateRealNaviDau(RealNaviScence.normal, null);
		}
	} else {
		NavUserDataManager.getInstance().accumulateRealNaviDau(RealNaviScence.same, null);
	}
  }
  
  /**
   * Clears the global cancel flag set by stopCalcuteRouteTask, so new off-route tasks deliver
   * their results again; calculateRoute clears it too.
   */
  public void resumeCalcuteRouteTaskStatus()
  {
	  this.boCancelTask = false;
  }
  /**
   * Cancels the running off-route search and makes every OffRouteSearchTask, including ones
   * started later, report cancelled until the flag is cleared.
   */
  public void stopCalcuteRouteTask()
  {
	stopOffRouteTask();
	this.boCancelTask = true;
  }
  
  /**
   * Under lockSearching, marks the running task cancelled and drops any queued retry. The slot is
   * not cleared here; the task's onPostExecute does that, so a new off-route search cannot start
   * until the cancelled one returns.
   */
  private void stopOffRouteTask()
  {
    synchronized (this.lockSearching){
        if (this.searchOffRouteTask != null){
        	this.searchOffRouteTask.cancel();
        }
        if(this.handlerUi != null){
	        this.handlerUi.removeCallbacks(this.runOffRouteSearchRoute);
        }
        return;
      }
  }
  
  public void setSearchOffRouteCallback(SearchOffRouteCallback callback)
  {
    this.searchOffRouteCallback = callback;
  }
  
  public void setSearchRouteCallbck(SearchRouteCallback callback)
  {
    this.searchRouteCallbck = callback;
  }
  
  public void setRouteDownloader(RouteDataDownloader downloader)
  {
    if (this.naviManager != null) {
      this.naviManager.setRouteDownloader(downloader);
    }
  }
  
  public void setMultipleRoutes(boolean bMultpleRoutes)
  {
    this.boMultpleRoutes = bMultpleRoutes;
  }
  
  private TencentNaviCallback dididNaviCallback = null;
  
  public void setNaviCallback(TencentNaviCallback callback)
  {
    this.dididNaviCallback = callback;
  }
  
  /**
   * Does nothing when the value is unchanged; otherwise it updates both the overlay and the engine
   * so their resources stay in step.
   */
  public void setUseDefaultRes(boolean flag)
  {
    if (flag == this.boUseDefaultRes) {
      return;
    }
    this.boUseDefaultRes = flag;
    if (this.naviOverlay != null) {
      this.naviOverlay.setUseDefaultRes(this.boUseDefaultRes);
    }
    if (this.naviManager != null) {
      this.naviManager.setUseDefaultRes(this.boUseDefaultRes);
    }
  }
  
  public void setDidiDriverPhoneNumber(String driverPhoneNumber)
  {
    if (this.naviManager != null) {
      this.naviManager.setDriverPhoneNumber(driverPhoneNumber);
    }
  }
  
  public void setDidiOrder(Order didiOrder)
  {
    if (this.naviManager != null) {
      this.naviManager.setOrder(didiOrder);
    }
  }
  
  /**
   * Global cancel flag read by every OffRouteSearchTask; while it is true, results are thrown away
   * and no callbacks are made.
   */
  private boolean boCancelTask = false;
  
  
  
  /**
   * Starts an initial search from startGpsPt to destinationPt with the stored options and pass
   * points, after clearing the current route. It returns false only when a non-bus vehicle has no
   * destination. true means the task was launched, not that a route was found. Results go to
   * searchRouteCallbck and, with auto-choose on, are drawn.
   */
  public synchronized boolean calculateRoute()
  {
	if(!this.mVehicle.equals("bus")){
		if(this.destinationPt == null){
			return false;
		}
	}
	this.clearRoute();
	boCancelTask = false;
    OffRouteSearchTask calcRouteTask = new OffRouteSearchTask();
    calcRouteTask.setOffRoute(false);
    calcRouteTask.setPassPoints(this.listPassWayPoints);
    calcRouteTask.execute(new Void[0]);
    return true;
  }
  
  /**
   * Clears the route both here and in the engine, so neither holds a route the other has dropped.
   */
  private void clearRoute()
  {
    this.routeCurrrent = null;
    if (this.naviManager != null) {
      this.naviManager.clearRoute();
    }
  }
  
  public void setNavOverlayVisible(boolean flag)
  {
    if (flag == this.boShowNaviOverlay) {
      return;
    }
    this.boShowNaviOverlay = flag;
    if (this.naviOverlay != null) {
      this.naviOverlay.setVisible(this.boShowNaviOverlay);
    }
  }
  
  /**
   * boIsRefresh is true for reroutes (off-route results and dynamic route changes) and false for a
   * newly chosen route. The overlay is built on first use and given every setting stored so far,
   * which is why the setters keep their own copies.
   */
  public void showNaviOverlay(boolean boIsRefresh)
  {
	if(this.naviManager == null){
		return;
	}
    this.naviManager.writeLog("showNaviOverlay,isoffroute=" + boIsRefresh);
    // With the overlay disabled the engine still gets the route, including a null one, so guidance
    // can run without drawing.
    if(!this.boShowNavigationOverlay){
    	this.naviManager.setRoute(this.routeCurrrent, boIsRefresh);
    	return;
    }
    if (this.naviOverlay == null)
    {
      this.naviOverlay = new NaviOverlay();
      this.naviOverlay.setVisible(this.boShowNaviOverlay);
      this.naviOverlay.setUseDefaultRes(this.boUseDefaultRes);
      this.naviOverlay.setStartEndMarkerVisible(this.boAddStartEndPoint);
      this.naviOverlay.setNaviManager(this.naviManager);
      this.naviOverlay.setEnabled(true);
      this.naviOverlay.setNightMode(this.boIsNightMode);
      if(this.boSetNaviBarHigh){
    	  this.naviOverlay.setNaviBarHighAndBom(this.iNaviBarHigh, this.iNaviBarBom);
      }
      if(this.iNaviLineWidth > 0){
    	  this.naviOverlay.setLineWidth(this.iNaviLineWidth);
      }
      if(this.iLaneViewTopMargin >= 0){
    	  this.naviOverlay.setLaneViewTopMargin(this.iLaneViewTopMargin);
      }
      naviOverlay.set3D(this.boIs3D);
      if(this.boHasSetMargin){
    	  this.naviOverlay.setMargin(this.iMarginLeft, this.iMarginRight, this.iMarginTop, this.iMarginBom);
      }
      this.naviOverlay.setZoomToRouteEnable(this.boZoomToRouteEnable);
    }
    if ((this.mapView != null) && (this.routeCurrrent != null))
    {
      // The engine gets the route before the overlay is added to the map. An exception from
      // addToMap is only logged, and zoom and highlight are still applied.
      this.naviManager.setRoute(this.routeCurrrent, boIsRefresh);
      try
      {
    	  this.naviOverlay.setNaviMapMode(GlobalNavConfig.curNaviMapMODE);
    	  this.naviOverlay.addToMap(this.mapView.getMap(), boIsRefresh);
      }
      catch (Exception localException)
      {
        this.naviManager.writeLog("showNaviOverlay, addToMap exception e:" + localException.getMessage());
      }
      // Same as !boIsRefresh || mode 2: a new route always zooms, but a reroute zooms only in map
      // mode 2. For example, an off-route result in mode 1 leaves the camera where guidance put
      // it.
      if((!boIsRefresh) || (boIsRefresh && (GlobalNavConfig.curNaviMapMODE == 2))){
    	  this.naviOverlay.zoomToRoute();
      }
      this.naviOverlay.setHighlight(false);
    }else{
    	// No map or no route: nothing is drawn or handed to the engine, and a statistic and a log
    	// line record it.
    	NavUserDataManager.getInstance().accumulateNavParam(NavParam.setMapView, "TencentNavigationManager showNaviOverlay mapView = null or route = null");
    	this.naviManager.writeLog("showNaviOverlay, mapView == null");
    }
  }
  
  /**
   * A null config is ignored; otherwise all three values are replaced at once, even those the
   * caller left at their defaults.
   */
  public void setConfig(DidiConfig config)
  {
    if (config != null)
    {
      this.defaultRetryDelayTime = config.reTryDelayTime;
      this.defaultTouchMapTime = config.mapRecoverAfterTouch;
      this.defaultRetryConut = config.retryCount;
    }
  }
  
  /**
   * Draws the caller's route as a new route (no refresh), so the camera zooms to it when
   * zoom-to-route is enabled.
   */
  public void setNaviRoute(NaviRoute route)
  {
    this.routeCurrrent = route;
    showNaviOverlay(false);
  }
  
  /**
   * Shows a route without zooming. Unlike showNaviOverlay it always passes refresh=false, never
   * zooms or clears the highlight, does not apply the lane-view margin to a new overlay, and logs
   * failures through NaviLog.
   */
  public void setNaviRoute4Sctx(NaviRoute route)
  {
	this.routeCurrrent = route;
	if(!this.boShowNavigationOverlay){
		if (this.naviManager != null)
		{
		  this.naviManager.setRoute(this.routeCurrrent, false);
		  return;
		}
	}
    if (this.naviOverlay == null)
    {
      this.naviOverlay = new NaviOverlay();
      this.naviOverlay.setVisible(this.boShowNaviOverlay);
      this.naviOverlay.setUseDefaultRes(this.boUseDefaultRes);
      this.naviOverlay.setStartEndMarkerVisible(this.boAddStartEndPoint);
      this.naviOverlay.setNaviManager(this.naviManager);
      this.naviOverlay.setEnabled(true);
      this.naviOverlay.setNightMode(this.boIsNightMode);
      if(this.boSetNaviBarHigh){
    	  this.naviOverlay.setNaviBarHighAndBom(this.iNaviBarHigh, this.iNaviBarBom);
      }
      if(this.iNaviLineWidth > 0){
    	  this.naviOverlay.setLineWidth(this.iNaviLineWidth);
      }
      naviOverlay.set3D(this.boIs3D);
      if(this.boHasSetMargin){
    	  this.naviOverlay.setMargin(this.iMarginLeft, this.iMarginRight, this.iMarginTop, this.iMarginBom);
      }
      this.naviOverlay.setZoomToRouteEnable(this.boZoomToRouteEnable);
    }
    if ((this.mapView != null) && (this.routeCurrrent != null))
    {
      if (this.naviManager != null) {
        this.naviManager.setRoute(this.routeCurrrent, false);
      }
      try
      {
    	  this.naviOverlay.setNaviMapMode(GlobalNavConfig.curNaviMapMODE);
    	  this.naviOverlay.addToMap(this.mapView.getMap(), false);
      }
      catch (Exception localException)
      {
        NaviLog.log("navigationer addToMap exception e:" + localException.getMessage());
      }
    }
  }
  
  public NaviRoute getCurrentRoute()
  {
    return this.routeCurrrent;
  }
  
  /**
   * 0 when no engine exists, which happens after onDestroy.
   */
  public long getNaviDestinationId() {
	  if (this.naviManager != null) {
		  return this.naviManager.getDestinationId();
	  }
	  return 0l;
  }
  
  /**
   * Runs a one-off search with explicit endpoints and options that does not touch the stored
   * route: the result goes only to the given callback and never becomes the current route. It
   * rejects a null callback or endpoint and more than five pass points. Only the vehicle comes
   * from the manager.
   */
  public boolean startExtraRoutesearch(SearchRouteCallback callback, LatLng startPt, LatLng endPt, float bearing, boolean boAvoidHighway, boolean boAvoidToll, boolean boShortTimeOrShortDist, boolean bMultpleRoutes, List<LatLng> listPassWayPts)
  {
    boolean boRet = (callback == null) || (startPt == null) || (endPt == null) || ((listPassWayPts != null) && (listPassWayPts.size() > 5));
    if (boRet) {
      return false;
    }
    // A separate RouteSearchTask is used, so this search neither counts against nor cancels the
    // off-route slot.
    RouteSearchTask calcRouteTask = new RouteSearchTask();
    calcRouteTask.setCallback(callback);
    calcRouteTask.setStartAndEnd(startPt, endPt);
    calcRouteTask.setBearing(bearing);
    calcRouteTask.setAvoidHighway2(boAvoidHighway);
    calcRouteTask.setAvoidToll2(boAvoidToll);
    calcRouteTask.setVehicle2(this.mVehicle);
    calcRouteTask.setShortestTime(boShortTimeOrShortDist);
    calcRouteTask.setMultipleRoutes2(bMultpleRoutes);
    calcRouteTask.setPassPoints(listPassWayPts);
    calcRouteTask.execute(new Void[0]);
    return true;
  }
  
  public void setAutoChooseNaviRoute(boolean bAutoChooseNaviRoute)
  {
    this.boAutoChooseRoute = bAutoChooseNaviRoute;
  }
  
  public void removeNavigationOverlay()
  {
    if (this.naviOverlay == null) {
      return;
    }
    // Removes the overlay from the map but keeps the object, so a later showNaviOverlay reuses it
    // with its settings.
    this.naviOverlay.remove();
  }
  
  public void setMarkerOvelayVisible(boolean isVisible)
  {
    this.boAddStartEndPoint = isVisible;
    if (this.naviOverlay != null) {
      this.naviOverlay.setStartEndMarkerVisible(this.boAddStartEndPoint);
    }
  }
  
  /**
   * 0 when no overlay has been built yet.
   */
  public int getNaviBarHight()
  {
    if (this.naviOverlay == null) {
      return 0;
    }
    return this.naviOverlay.getNaviBarHeight();
  }
  
  /**
   * Stored values are re-applied by showNaviOverlay whenever it builds a new overlay.
   */
  public void setNavigationLineMargin(int iLeft, int iRight, int iTop, int iBom){
	  this.iMarginLeft = iLeft;
	  this.iMarginRight = iRight;
	  this.iMarginTop = iTop;
	  this.iMarginBom = iBom;
	  this.boHasSetMargin = true;
	  if(this.naviOverlay != null){
		  this.naviOverlay.setMargin(this.iMarginLeft, this.iMarginRight, this.iMarginTop, this.iMarginBom);
	  }
  }
  
  /**
   * Every negative input becomes -1, which clears the margin on an existing overlay and stops it
   * being applied to a new one.
   */
  public void setLaneViewTopMargin(int iTop){
	  if(iTop >= 0){
		  this.iLaneViewTopMargin = iTop;
	  }else{
		  this.iLaneViewTopMargin = -1;
	  }
	  if(this.naviOverlay != null){
		  this.naviOverlay.setLaneViewTopMargin(this.iLaneViewTopMargin);
	  }
  }
  
  /**
   * Returns the current route's waypoints at or after the last valid attach index. For example,
   * with iCurrentNaviPtIndex 40 and waypoint indexes 10, 55 and 90, it returns the points for 55
   * and 90. It returns null with no configured pass points, no attach yet (-1), no route or no
   * waypoints, and an empty list when all are passed.
   */
  private List<LatLng> getRemainPassPoint(){
	  if(this.listPassWayPoints == null){
		  return null;
	  }
	  int iCurIndex = this.iCurrentNaviPtIndex;
	  if(iCurIndex < 0){
		  return null;
	  }
	  if(this.routeCurrrent == null){
		  return null;
	  }
	  List<WayPoint> listOriginWayPoints = this.routeCurrrent.getWayPoints();
	  if(listOriginWayPoints == null){
		  return null;
	  }
	  int iOrginWayPointCount = listOriginWayPoints.size();
	  if(iOrginWayPointCount <= 0){
		  return null;
	  }
	  List<LatLng> listNewWayPoints = new ArrayList<LatLng>();
	  WayPoint pt = null;
	  for(int i = 0;i < iOrginWayPointCount;i++){
		  pt = listOriginWayPoints.get(i);
		  if(pt == null){
			  continue;
		  }
		  // A waypoint whose index equals the attach index counts as not yet passed and is kept.
		  if(pt.index >= iCurIndex){
			  listNewWayPoints.add(new LatLng(pt.point.latitude, pt.point.longitude));
		  }
	  }
	  return listNewWayPoints;
  }
  
  /**
   * Rejects more than five points and returns false without changing anything. Null clears the
   * pass points. The adapter is updated only on success.
   */
  public boolean setWayPoints(List<LatLng> listPassWayPts)
  {
    if ((listPassWayPts != null) && (listPassWayPts.size() > 5)){
      return false;
    }
    this.listPassWayPoints = listPassWayPts;
    if(this.mSameRouteAdapter != null){
    	this.mSameRouteAdapter.updatePassWayPoints(this.listPassWayPoints);
    }
    return true;
  }
  
  public void setAvoidHighway(boolean avoidHighway)
  {
    this.boAvoidHighway = avoidHighway;
  }
  
  public void setAvoidToll(boolean avoidToll)
  {
    this.boAvoidToll = avoidToll;
  }
  
  public void setVehicle(String vehicle)
  {
    this.mVehicle = vehicle;
  }
  
  public void setShortestTimeOrShortestDist(boolean boShortestTime)
  {
    this.boShortTimeOrShortDist = boShortestTime;
  }
  
  public String getVersion()
  {
    if (this.naviManager == null) {
      return null;
    }
    return this.naviManager.getVersion();
  }
  
  /**
   * 0 without an engine; the engine's value is cast to int.
   */
  public int getRemainTime()
  {
    if (this.naviManager != null) {
      return (int)this.naviManager.getRemainTime();
    }
    return 0;
  }
  
  public int getRemainTime(int iDistance)
  {
    if (this.naviManager != null) {
      return (int)this.naviManager.getRemainTime(iDistance);
    }
    return 0;
  }
  
  /**
   * 0 without an engine, so callers cannot tell that case apart from a real zero distance.
   */
  public int getRemainDistance(int iSecond)
  {
    if (this.naviManager != null) {
      return this.naviManager.getRemainDistance(iSecond);
    }
    return 0;
  }
  
  public void setKeDaXunFei(boolean flag)
  {
    if (this.naviManager != null) {
      this.naviManager.setKeDaXunFei(flag);
    }
  }
  
  /**
   * -1 when no route is current, otherwise the route's own time value.
   */
  public int getNaviTime()
  {
    if (this.routeCurrrent != null) {
      return this.routeCurrrent.getTime();
    }
    return -1;
  }
  
  public void setTrafficUpdateTimeInterval(int iInterval)
  {
    if (this.naviManager != null) {
      this.naviManager.setTrafficUpdateTimeInterval(iInterval);
    }
  }
  
  /**
   * Stored so that a later-built overlay gets the same sizes.
   */
  public void setNaviBarHighAndBom(int iNaviBarHigh, int iNaviBarBom)
  {
    this.iNaviBarHigh = iNaviBarHigh;
    this.iNaviBarBom = iNaviBarBom;
    this.boSetNaviBarHigh = true;
    if (this.naviOverlay != null) {
      this.naviOverlay.setNaviBarHighAndBom(this.iNaviBarHigh, this.iNaviBarBom);
    }
  }
  
  /**
   * Stored even when it is 0 or negative, but only positive widths reach the overlay, here or when
   * showNaviOverlay builds it.
   */
  public void setNavigationLineWidth(int iWidth)
  {
    this.iNaviLineWidth = iWidth;
    if ((this.naviOverlay != null) && (this.iNaviLineWidth > 0)) {
      this.naviOverlay.setLineWidth(this.iNaviLineWidth);
    }
  }
  
  /**
   * Moves the camera to the car only when overlay, map and car position all exist and the map mode
   * is not 2.
   */
  public void animateToCarPosition()
  {
    if (this.naviOverlay == null) {
      return;
    }
    if (this.mapView == null) {
      return;
    }
    if (this.mapView.getMap() == null) {
      return;
    }
    LatLng pt = this.naviOverlay.getCarPosition();
    if (pt == null) {
      return;
    }
    
    if(GlobalNavConfig.curNaviMapMODE != 2){
        this.mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(pt));
      }
  }
  
  public void setGetLatestLocationListener(TencentLocationChangedListener l)
  {
    if (this.naviManager != null) {
      this.naviManager.setLocationChangedListener(l);
    }
  }
  
  public LatLng getCarPosition()
  {
    if (this.naviOverlay == null) {
      return null;
    }
    return this.naviOverlay.getCarPosition();
  }
  
  public void setCrossingEnlargePictureEnable(boolean bEnable)
  {
    if (this.naviManager != null) {
      this.naviManager.setCrossingEnlargePictureEnable(bEnable);
    }
  }
  
  public void setElectriEyesPictureEnable(boolean bEnable)
  {
    if (this.naviManager != null) {
      this.naviManager.setElectronicEyesPictureEnable(bEnable);
    }
  }
  
  public void onStatusUpdate(String provider, int status, String extras)
  {
    if (this.naviManager != null) {
      this.naviManager.onStatusUpdate(provider, status, extras);
    }
  }
  
  /**
   * Ignored unless navigating, so fixes that arrive after arrival or stopNavi are neither
   * forwarded nor stored. A failure while building the log line does not stop the fix reaching the
   * engine.
   */
  public void onLocationChanged(GpsLocation gpsLocation, int type, String msg)
  {
	if(!boIsNavigation){
		return;
	}
	if (this.naviManager != null){
		try{
	        this.naviManager.writeLog("onLocationChanged,latitude=" + gpsLocation.getLatitude() + ",longitude=" + gpsLocation.getLongitude() + ",Altitude=" + gpsLocation.getAltitude() + ",Accuracy=" + gpsLocation.getAccuracy() + ",Bearing=" + gpsLocation.getBearing() + ",Provider=" + gpsLocation.getProvider() + ",Speed=" + gpsLocation.getSpeed() + ",timespan=" + System.currentTimeMillis());
		}catch(Exception e){
			e.printStackTrace();
		}
        this.naviManager.onLocationChanged(gpsLocation, type, msg);
        // Stored only when an engine exists; off-route searches and the day/night check read this
        // field.
        this.currentGpsPt = gpsLocation;
    }
	try{
		if(this.uiHandler != null){
			this.uiHandler.removeMessages(MSG_NO_LOC);
			// Any fix clears the no-location watchdog; only a fix whose provider is "gps"
			// (case-insensitive) clears the GPS watchdog.
			if((gpsLocation != null) && gpsLocation.getProvider().equalsIgnoreCase("gps")){
				this.uiHandler.removeMessages(MSG_NO_GPSLOC);
			}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
  }
  
  /**
   * Animates by default; see the two-argument form.
   */
  public void set3D(boolean is3D){
	  this.set3D(is3D, true);
  }
  
  /**
   * Ignored while navigating, where setMapNaviShowMode changes the 3D flag instead. Switching to
   * 2D also applies rotateTo(0, 0) to the camera, animated or not, except in map mode 2.
   */
  public void set3D(boolean is3D,boolean animate)
  {
	  if(this.boIsNavigation){
		  return;
	  }
	  this.boIs3D = is3D;
	  if(this.naviOverlay != null){
		  this.naviOverlay.set3D(this.boIs3D);
	  }
	  if(!this.boIs3D){
		  if((this.mapView != null) && (this.mapView.getMap() != null) && GlobalNavConfig.curNaviMapMODE != 2){
			  if(animate){
				  this.mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
			  }else{
				  this.mapView.getMap().moveCamera(CameraUpdateFactory.rotateTo(0, 0));
			  }
		  }
	  }
  }
  
  /**
   * Clamps each coordinate to [0, 1] separately; for example, (1.2, -0.1) is stored as (1.0, 0.0).
   * The new values apply the next time guidance starts or the display mode changes.
   */
  public void setNaviFixingProportion(float x, float y)
  {
    if (x < 0.0F) {
      x = 0.0F;
    } else if (x > 1.0F) {
      x = 1.0F;
    }
    if (y < 0.0F) {
      y = 0.0F;
    } else if (y > 1.0F) {
      y = 1.0F;
    }
    this.fNaviRate_x = x;
    this.fNaviRate_y = y;
  }
  
  /**
   * Same clamping as the 3D setter. These values also serve map modes 2 and 3 in
   * setMapNaviShowMode.
   */
  public void setNaviFixingProportion2D(float x, float y)
  {
    if (x < 0.0F) {
      x = 0.0F;
    } else if (x > 1.0F) {
      x = 1.0F;
    }
    if (y < 0.0F) {
      y = 0.0F;
    } else if (y > 1.0F) {
      y = 1.0F;
    }
    this.fNaviRate2D_x = x;
    this.fNaviRate2D_y = y;
  }
  
  public void setDebug(boolean isDebug)
  {
    if (this.naviManager != null) {
      this.naviManager.setDebug(isDebug);
    }
  }
  
  /**
   * Tears down in dependency order: same-route mode and searches first, then overlay and guidance,
   * then the engine and overlay objects. Finally all references and the singleton slot are
   * cleared, so any call other than getInstance afterwards finds no engine.
   */
  public void onDestroy()
  {
	  NaviLog.log("TencentNavigationManager onDestroy");
    // Goes through the deprecated overload with boSetTraverId false, which clears the driver data
    // and destroys the same-route adapter while the engine still exists.
    setTraverId(false, "", "", "", null);
    stopCalcuteRouteTask();
    removeNavigationOverlay();
    stopSimulateNavi();
    stopNavi();
    clearRoute();
    if (this.naviManager != null) {
      this.naviManager.destroy();
    }
    if (this.naviOverlay != null) {
      this.naviOverlay.destroy();
    }
    this.mapView = null;
    this.searchRouteCallbck = null;
    this.searchOffRouteCallback = null;
    this.dididNaviCallback = null;
    this.mDayNightCallback = null;
    this.mNaviModeChangeCallback = null;
    this.naviManager = null;
    this.naviOverlay = null;
    didManager = null;
  }
  
  /**
   * Created in an instance initializer during construction, so it binds to the constructing
   * thread's looper like handlerUi. It carries the watchdog messages and the delayed arrival
   * notice.
   */
  private Handler uiHandler;
  {
	  uiHandler = new Handler(){
		  @Override
		  public void handleMessage(Message msg){
			  super.handleMessage(msg);
			  if(msg == null){
				  return;
			  }
			  switch(msg.what){
			  case MSG_NO_LOC:
				  NavUserDataManager.getInstance().accumulateNavParam(NavParam.noLoc, "startNavi 10s no location receviced");
				break;
			  case MSG_NO_GPSLOC:
				  NavUserDataManager.getInstance().accumulateNavParam(NavParam.noGpsLoc, "startNavi 10s no gpslocation receviced");
				break;
			  }
		  }
	  };
  }
  /**
   * Runs 5000 ms after the engine reports arrival: it tells the app, then resets the screen center
   * to 0.5/0.5 unless the map mode is 2.
   */
  private Runnable onArriveDelay = new Runnable()
  {
    public void run()
    {
      if (dididNaviCallback != null) {
        dididNaviCallback.onArriveDestination();
      }
      if ((mapView != null) && (mapView.getMap() != null) && GlobalNavConfig.curNaviMapMODE != 2)
      {
        NaviLog.log("tencent onArriveDestination setMapScreenCenterProportion 2d");
        mapView.getMap().setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
      }
    }
  };
  
  /**
   * Read when routes are shown and when simulation starts; an overlay that already exists is
   * neither removed nor hidden by this call.
   */
  public void setNavigationOverlayEnable(boolean boEnable) {
      this.boShowNavigationOverlay = boEnable;
  }
  
  public void setBusUserPoints(List<LatLng> listBusUserPoints) {
      if (this.naviManager != null) {
        this.naviManager.setBusUserPoints(listBusUserPoints);
      }
  }
  
  public void setUserAttachPoints(List<GpsLocation> listUserAttachPoints){
	  if (this.naviManager != null) {
	        this.naviManager.setUserAttachPoints(listUserAttachPoints);
	      }
  }
  
  /**
   * Checked in offRouteListener only; a search or retry that is already running is not stopped by
   * disabling.
   */
  public void setOffRouteEnable(boolean boEnable) {
      this.boOffRouteEnable = boEnable;
  }
  
  /**
   * Turns same-route mode on or off. Turning it on needs a non-empty traverId; an empty or null
   * one falls through to the off branch. The engine must exist, otherwise the call is only
   * counted.
   */
  public void setTraverId(boolean boSetTraverId, DriverProperty dp, SameRouteAdapter sra)
  {
	  NaviLog.log("setTraverId isSameRoute:"+boSetTraverId);
    if (this.naviManager == null){
    	NaviLog.log("setTraverId null return");
    	NavUserDataManager.getInstance().accumulateNavParam(NavParam.setTraverId, "TencentNavigationManager setTraverId null return");
      return;
    }
    RouteDataDownloader originDownloader = null;
    if (boSetTraverId && (dp != null) && (dp != null) && !StringUtils.isEmpty(dp.traverId))
    {
      // Repeating the traverId already in NaviLog.currentTraverId returns early, so the adapter
      // and downloader are not rebuilt.
      if ((dp != null) && (dp.traverId != null) && (dp.traverId.equals(NaviLog.currentTraverId)))
      {
    	  NaviLog.log("setTraverId traverId duplicate return");
        return;
      }
      this.mSameRouteAdapter = sra;
      this.naviManager.setTraverId(dp.traverId);
      this.naviManager.setDriverPhoneNumber(dp.driverPhoneNumber);
      
      if (this.mSameRouteAdapter != null)
      {
        // The downloader is built from the start, destination and pass points stored at this
        // moment, so set those first; without an adapter the engine's downloader is reset to null.
        originDownloader = this.mSameRouteAdapter.getRouteDownloader(this.startGpsPt, this.destinationPt, this.listPassWayPoints, dp);
      }
      setRouteDownloader(originDownloader);
    }
    else
    {
      // Off branch: empties the driver data and the downloader, then destroys the adapter's
      // downloader and route proxy before dropping it.
      this.naviManager.setTraverId("");
      this.naviManager.setDriverPhoneNumber("");
      setRouteDownloader(null);
      if (this.mSameRouteAdapter != null)
      {
        this.mSameRouteAdapter.destroyRouteDownloader();
        this.mSameRouteAdapter.destroyNaviRouteProxy();
        this.mSameRouteAdapter = null;
      }
    }
  }
  
  /**
   * Packs the separate strings into a DriverProperty with driverId 0. Turning the mode off passes
   * null for it, which always takes the off branch.
   */
  @Deprecated
  public void setTraverId(boolean boSetTraverId, String traverId, String driverTicket, String driverPhoneNumber, SameRouteAdapter sra)
  {
	  if(!boSetTraverId){
		  this.setTraverId(boSetTraverId, null, sra);
		  return;
	  }else{
		  DriverProperty dp = new DriverProperty();
		  dp.driverPhoneNumber = driverPhoneNumber;
		  dp.driverTicket = driverTicket;
		  dp.traverId = traverId;
		  dp.driverId = 0;
		  this.setTraverId(boSetTraverId, dp, sra);
	  }
  }
  
  public void setNavLogger(NavLogger callback)
  {
    if (this.naviManager != null) {
      this.naviManager.setNavLogger(callback);
    }
  }
  
  public LatLngBounds getRouteBounds(List<LatLng> listPts)
  {
    if (this.naviOverlay != null) {
      return this.naviOverlay.getRouteBounds(listPts);
    }
    return null;
  }
  
  public void setZoomToRouteAnimEnable(boolean boZoomToRoutEnable)
  {
    this.boZoomToRouteEnable = boZoomToRoutEnable;
    if (this.naviOverlay != null) {
      this.naviOverlay.setZoomToRouteEnable(this.boZoomToRouteEnable);
    }
  }
  
  public void setAutoSetNaviMode(boolean boAutoSetNaviMode) {
    this.boAutoSetNaviMode = boAutoSetNaviMode;
  }
  
  public void setOverSpeedListener(TriggerOverSpeedListener l) {
    if (this.naviManager != null) {
      this.naviManager.setOverSpeedListener(l);
    }
  }
  
  /**
   * From the third ACTION_MOVE after ACTION_DOWN, each event (until the next ACTION_DOWN) turns
   * navi mode off and restarts the resume timer, so continued dragging keeps pushing the resume
   * back by defaultTouchMapTime.
   */
  private OnTouchListener mapToucher = new OnTouchListener() {
    public boolean onTouch(View v, MotionEvent event) {
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
        	iActionMoveCount = 0;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
        	iActionMoveCount++;
        }
    	if(iActionMoveCount > 2){
    		if(naviOverlay != null){
	    	    // Recorded before setNaviMode(false) so that runSetNaviMode knows whether navi
	    	    // mode was on before the drag.
	    	    boCurrentCompassMode = naviOverlay.isNaviMode();
	    	    if(mNaviModeChangeCallback != null){
	    	    	mNaviModeChangeCallback.onStopNaviMode();
	    	    }
		        naviOverlay.setNaviMode(false);
		        if(boIsNavigation){
			        handlerUi.removeCallbacks(runSetNaviMode);
			        if(boAutoSetNaviMode){
				        handlerUi.postDelayed(runSetNaviMode,defaultTouchMapTime);
			        }
		        }
    		}
    	}
        // Returns false so the map view still handles the gesture itself.
        return false;
    }
  };
  
  /**
   * Turns navi mode back on after a drag or compass tap, but only if the overlay exists, navi mode
   * was on before and guidance is still running. Failures in the engine's resumeNaviMode are
   * ignored.
   */
  private Runnable runSetNaviMode = new Runnable(){
	@Override
	public void run() {
		if(naviOverlay == null){
			return;
		}
		if(!boCurrentCompassMode){
			return;
		}
		if(!boIsNavigation){
			return;
		}
		naviOverlay.setNaviMode(true);
		if(mNaviModeChangeCallback != null){
			mNaviModeChangeCallback.onResumeNaviMode();
		}
		try{
		    if(naviManager != null){
			    naviManager.resumeNaviMode();
		    }
		}catch(Exception e){
		}
        // Map mode 2 fits the whole route again; other modes only hide the car's info window.
        if(GlobalNavConfig.curNaviMapMODE == 2){
        	naviOverlay.zoomToRoute();
        }else{
        	hideCarMarkerInfoWindow();
        }
	}
  };
  
  /**
   * 如果当前是自动判断模式，需要设置定时器
   */
  private Runnable mCheckDayNightModeRunnable = new Runnable(){
	@Override
	public void run() {
		// Returns without rescheduling once the mode is no longer 3, which ends the periodic
		// cycle.
		if(GlobalNavConfig.curDayNightMode != 3){
			return;
		}
		boolean boNightMode = false;
		// Only GPS-provider fixes update the helper's location; other fixes leave the previous
		// location in place.
		if(currentGpsPt != null && "gps".equalsIgnoreCase(currentGpsPt.provider)){
			// 设置经纬度
			DayNightHelper.setLocation(new LatLng(currentGpsPt.latitude,currentGpsPt.longitude));
		}
		boNightMode = DayNightHelper.isNight();
		// Rescheduled before the switch is applied, so the 300000 ms cycle continues even if
		// changeDayNightMode returns early for lack of a map.
		handlerUi.removeCallbacks(mCheckDayNightModeRunnable);
		handlerUi.postDelayed(mCheckDayNightModeRunnable, NAV_CHECK_DAY_NIGHT_MODE_INTERVAL);
		// 判断是否要进行调整
		if(boIsNightMode != boNightMode){
			// 切换地图内容
			changeDayNightMode(boNightMode);
		}
	}
  };
  
  /**
   * Starts one off-route search unless one is already in flight. It is posted right away by
   * offRouteListener and after a delay by the retry logic in onPostExecute.
   */
  private Runnable runOffRouteSearchRoute = new Runnable()
  {
    public void run()
    {
      NaviLog.log("tencentNavigationManager runOffRouteSearchRoute searchOffRouteTask:" + (TencentNavigationManager.this.searchOffRouteTask != null));
      synchronized (TencentNavigationManager.this.lockSearching)
      {
        if (TencentNavigationManager.this.searchOffRouteTask != null) {
          return;
        }
        // The count goes up before the task starts, so the first search is attempt 1 when
        // onPostExecute checks the budget.
        TencentNavigationManager.this.currentRetryCount += 1;
        TencentNavigationManager.this.searchOffRouteTask = new TencentNavigationManager.OffRouteSearchTask();
        // Remaining pass points are attached only when at least one is left; an empty list leaves
        // the task without pass points.
        if(TencentNavigationManager.this.listPassWayPoints != null){
            List<LatLng> listPassPoints = TencentNavigationManager.this.getRemainPassPoint();
            if((listPassPoints != null) && (listPassPoints.size() > 0)){
            	TencentNavigationManager.this.searchOffRouteTask.setPassPoints(listPassPoints);
            }
          }
        TencentNavigationManager.this.searchOffRouteTask.setOffRoute(true);
        TencentNavigationManager.this.searchOffRouteTask.execute(new Void[0]);
      }
    }
  };
  
  /**
   * One AsyncTask type serves both the initial search (offRoute false, from calculateRoute) and
   * off-route re-searches (offRoute true). Only off-route tasks hold the searchOffRouteTask slot
   * and use the retry logic.
   */
  class OffRouteSearchTask
    extends AsyncTask<Void, Void, ArrayList<NaviRoute>>
  {
	private boolean offRoute;
	private String errorMessage;
	private RouteSearchError searchError;
	private List<LatLng> passPoints;
	private boolean cancelled;
    
    /**
     * A task counts as cancelled when either the global flag or its own flag is set, so
     * stopCalcuteRouteTask also cancels tasks that start later.
     */
    private boolean isOffrouteTaskCancelled()
    {
      return (TencentNavigationManager.this.boCancelTask) || (this.cancelled);
    }
    public OffRouteSearchTask()
    {
      this.cancelled = false;
      this.offRoute = true;
      this.passPoints = null;
      this.errorMessage = "";
      this.searchError = null;
    }
    
    public void cancel()
    {
      this.cancelled = true;
    }
    
    public void setPassPoints(List<LatLng> listPassPts)
    {
      this.passPoints = listPassPts;
    }
    
    public synchronized void setOffRoute(boolean isofr)
    {
      this.offRoute = isofr;
    }
    
    /**
     * Reads the origin, bearing, accuracy (truncated to int) and speed from currentGpsPt for
     * off-route searches and from startGpsPt otherwise. It then uses the mixed search when
     * GlobalNavConfig.curRoutType is 2, the engine's off-route search for reroutes, or a full
     * search. A null result tells onPostExecute to retry.
     */
    protected ArrayList<NaviRoute> doInBackground(Void... args)
    {
      if (isOffrouteTaskCancelled()) {
        return null;
      }
      this.searchError = null;
      LatLng startPt = null;
      float bearing = 0.0F;
      int iAccuracy = 0;
      float fVelocity = 0.0F;
      if (this.offRoute)
      {
        if (TencentNavigationManager.this.currentGpsPt != null)
        {
          bearing = TencentNavigationManager.this.currentGpsPt.direction;
          startPt = new LatLng(TencentNavigationManager.this.currentGpsPt.latitude, TencentNavigationManager.this.currentGpsPt.longitude);
          iAccuracy = (int)TencentNavigationManager.this.currentGpsPt.accuracy;
          fVelocity = TencentNavigationManager.this.currentGpsPt.velocity;
        }
      }
      else if (TencentNavigationManager.this.startGpsPt != null)
      {
        bearing = TencentNavigationManager.this.startGpsPt.direction;
        startPt = new LatLng(TencentNavigationManager.this.startGpsPt.latitude, TencentNavigationManager.this.startGpsPt.longitude);
        iAccuracy = (int)TencentNavigationManager.this.startGpsPt.accuracy;
        fVelocity = TencentNavigationManager.this.startGpsPt.velocity;
      }
      // Route type 2 takes this mixed search for both initial and off-route tasks; an exception,
      // for example from a missing fix, is stored as errorMessage and yields null.
      if (GlobalNavConfig.curRoutType == 2)
      {
        try
        {
          LatLng from = this.offRoute ? new LatLng(TencentNavigationManager.this.currentGpsPt.latitude, TencentNavigationManager.this.currentGpsPt.longitude) : new LatLng(TencentNavigationManager.this.startGpsPt.latitude, TencentNavigationManager.this.startGpsPt.longitude);
          RouteSearchResult rsRet = TencentNavigationManager.this.naviManager.searchMixRoute(from, TencentNavigationManager.this.destinationPt, this.offRoute);
          if (rsRet == null) {
            return null;
          }
          this.errorMessage = rsRet.errorMessage;
          this.searchError = rsRet.error;
          ArrayList<NaviRoute> aryRetRoute = RouteBuilder.buildRoutes(rsRet, this.offRoute, TencentNavigationManager.this.naviManager.getMixRouteOption());
          
          return aryRetRoute;
        }
        catch (Exception e)
        {
          this.errorMessage = e.getMessage();
          return null;
        }
      }
      // Off-route searches use only the engine's own state; an exception leaves the result null,
      // which later starts a retry.
      if (this.offRoute)
      {
        if (TencentNavigationManager.this.naviManager == null) {
          return null;
        }
        ArrayList<NaviRoute> arr = null;
        try
        {
          RouteResult rr = TencentNavigationManager.this.naviManager.searchOffRoute();
          arr = rr.routes;
          this.errorMessage = rr.errorMessage;
          this.searchError = rr.error;
        }
        catch (Exception e)
        {
          this.errorMessage = e.getMessage();
          e.printStackTrace();
        }
        return arr;
      }
      if (args == null) {
        return null;
      }
      // A bus search may run without a start point; every other vehicle needs one.
      if(!TencentNavigationManager.this.mVehicle.equals("bus")){
    	  if (TencentNavigationManager.this.startGpsPt == null){
    		  return null;
    	  }
      }
      boolean multeiRoute = TencentNavigationManager.this.boMultpleRoutes;
      if (this.offRoute) {
        multeiRoute = false;
      }
      try
      {
        RouteResult rr = TencentNavigationManager.this.naviManager.searchRoute(TencentNavigationManager.this.mContex, startPt, TencentNavigationManager.this.destinationPt, bearing, TencentNavigationManager.this.boAvoidHighway, TencentNavigationManager.this.boAvoidToll, TencentNavigationManager.this.boShortTimeOrShortDist, multeiRoute, this.passPoints, iAccuracy, fVelocity,TencentNavigationManager.this.mVehicle);
        
        ArrayList<NaviRoute> aryRoute = rr.routes;
        this.errorMessage = rr.errorMessage;
        this.searchError = rr.error;
        return aryRoute;
      }
      catch (Exception e)
      {
        this.errorMessage = e.getMessage();
        e.printStackTrace();
      }
      return null;
    }
    
    protected void onCancelled()
    {
      super.onCancelled();
    }
    
    /**
     * Steps: a cancelled task frees the slot, calls finishOffRouteSearch and returns with no
     * callbacks. Otherwise a result may be adopted and drawn; then an initial search reports and
     * ends, while an off-route search frees the slot, reports, handles an empty result and retries
     * a null one within the budget.
     */
    protected void onPostExecute(ArrayList<NaviRoute> aryRoute)
    {
      super.onPostExecute(aryRoute);
      if (isOffrouteTaskCancelled())
      {
        NaviLog.log("TencentNavigationManager search route --- task is cancel");
        synchronized (TencentNavigationManager.this.lockSearching)
        {
          TencentNavigationManager.this.searchOffRouteTask = null;
        }
        if (TencentNavigationManager.this.naviManager != null) {
          TencentNavigationManager.this.naviManager.finishOffRouteSearch();
        }
        return;
      }
      // In same-route mode a single returned route is given the adapter's route proxy, or null
      // when no adapter is set.
      if ((aryRoute != null) && (aryRoute.size() == 1) && (aryRoute.get(0) != null) && !StringUtils.isEmpty(NaviLog.currentTraverId)) {
        aryRoute.get(0).setRouteProxy(TencentNavigationManager.this.mSameRouteAdapter == null ? null : TencentNavigationManager.this.mSameRouteAdapter.getNaviRouteProxy());
      }
      // The first route is adopted when auto-choose is on or for any reroute, and is drawn as a
      // refresh for reroutes. Drawing errors are ignored so the callbacks below still run.
      if (((TencentNavigationManager.this.boAutoChooseRoute) || (this.offRoute)) && (aryRoute != null) && (aryRoute.size() != 0))
      {
        TencentNavigationManager.this.routeCurrrent = aryRoute.get(0);
        try{
      	  TencentNavigationManager.this.showNaviOverlay(this.offRoute);
        }catch(Exception e){
        }
      }
      // An initial search ends here: no slot to free and no retry.
      if (!this.offRoute) {
        try
        {
          if (TencentNavigationManager.this.searchRouteCallbck != null) {
            TencentNavigationManager.this.searchRouteCallbck.onFinishToSearch(aryRoute, this.searchError == null ? new RouteSearchError() : this.searchError);
          }
        }
        catch (Exception localException) {}
        return;
      }
      // The slot is freed before the callbacks, so an off-route event raised from a callback can
      // start a new search.
      synchronized (TencentNavigationManager.this.lockSearching)
      {
        TencentNavigationManager.this.searchOffRouteTask = null;
      }
      try
      {
        if (TencentNavigationManager.this.searchOffRouteCallback != null)
        {
          TencentNavigationManager.this.searchOffRouteCallback.onFinishToSearch(aryRoute, this.searchError == null ? new RouteSearchError() : this.searchError);
          if ((aryRoute != null) && (aryRoute.size() == 0)) {
            TencentNavigationManager.this.searchOffRouteCallback.onNavigationFence();
          }
        }
      }
      catch (Exception localException1) {}
      // An empty list means no route was found from the current position: dynamic routing is
      // stopped and the engine speaks a prompt.
      if ((aryRoute != null) && (aryRoute.size() == 0))
      {
        NaviLog.log("TencentNavigationManager search route bound speek");
        if (TencentNavigationManager.this.naviManager != null)
        {
          TencentNavigationManager.this.naviManager.stopDynamicRoute();
          VoiceBroadcastInfo vbi = new VoiceBroadcastInfo();
          vbi.text = "请驶入规划路线";
          TencentNavigationManager.this.naviManager.broadcast(vbi);
        }
      }
      // Any non-null result, including an empty one, ends the off-route cycle; only null leads to
      // a retry.
      if (aryRoute != null) {
        return;
      }
      // With a budget of 180, the search started as attempt 180 still qualifies (180 <= 180) and
      // schedules attempt 181; when 181 fails, onOffRouteRetryFail is called once.
      boolean boRet = TencentNavigationManager.this.currentRetryCount <= TencentNavigationManager.this.defaultRetryConut;
      if (!boRet)
      {
        try
        {
          if (TencentNavigationManager.this.searchOffRouteCallback != null) {
            TencentNavigationManager.this.searchOffRouteCallback.onOffRouteRetryFail();
          }
        }
        catch (Exception localException2) {}
        if (TencentNavigationManager.this.naviManager != null) {
          TencentNavigationManager.this.naviManager.finishOffRouteSearch();
        }
        return;
      }
      // A cancel that arrives during the callbacks above stops the retry here.
      if (isOffrouteTaskCancelled() && (TencentNavigationManager.this.naviManager != null))
      {
        TencentNavigationManager.this.naviManager.finishOffRouteSearch();
        return;
      }
      // the first retries are sent sooner than the configured delay
      int iDelayTime = TencentNavigationManager.this.defaultRetryDelayTime;
      // With the defaults, attempts 1 to 3 wait 1000 ms before the next try and later attempts
      // wait 5000 ms; for example, after attempt 4 fails the next search starts 5 s later.
      if (TencentNavigationManager.this.currentRetryCount <= 3) {
        iDelayTime = 1000;
      }
      // Any other queued retry is removed first, so only one retry is pending at a time.
      TencentNavigationManager.this.handlerUi.removeCallbacks(TencentNavigationManager.this.runOffRouteSearchRoute);
      TencentNavigationManager.this.handlerUi.postDelayed(TencentNavigationManager.this.runOffRouteSearchRoute, iDelayTime);
    }
    
    @Override
	protected void onPreExecute()
    {
      // A cancelled task sends no begin notice; exceptions thrown by the app's callback are
      // swallowed so the search still runs.
      if (isOffrouteTaskCancelled()) {
        return;
      }
      try
      {
        if (this.offRoute)
        {
          if (TencentNavigationManager.this.searchOffRouteCallback != null) {
            TencentNavigationManager.this.searchOffRouteCallback.onBeginToSearch();
          }
        }
        else if (TencentNavigationManager.this.searchRouteCallbck != null) {
          TencentNavigationManager.this.searchRouteCallbck.onBeginToSearch();
        }
      }
      catch (Exception localException) {}
      super.onPreExecute();
    }
  }
  
  /**
   * Task for startExtraRoutesearch: every parameter is passed in, the result goes only to its own
   * callback, and neither the current route nor the off-route slot is touched.
   */
  class RouteSearchTask
    extends AsyncTask<Void, Void, ArrayList<NaviRoute>>
  {
    private String errorMessage;
    private RouteSearchError error;
    private List<LatLng> passPoints;
    
    private float bearing;
    
    private LatLng startPoint;
    private LatLng endPoint;
    private boolean avoidHighway;
    private boolean avoidToll;
    private boolean shortestTime;
    private boolean multipleRoutes;
    private SearchRouteCallback callback;
    
    private String vehicle;
    /**
     * Defaults: bearing -1, shortest time on, a single route, no pass points;
     * startExtraRoutesearch overwrites all of them.
     */
    public RouteSearchTask()
    {
      this.errorMessage = null;
      this.error = null;
      this.passPoints = null;
      this.bearing = -1.0F;
      this.startPoint = null;
      this.endPoint = null;
      this.avoidHighway = false;
      this.avoidToll = false;
      this.shortestTime = true;
      this.multipleRoutes = false;
      this.callback = null;
    }
    
    public void setBearing(float fBearing)
    {
      this.bearing = fBearing;
    }
    
    public void setStartAndEnd(LatLng startPt, LatLng endPt)
    {
      this.startPoint = startPt;
      this.endPoint = endPt;
    }
    
    public void setAvoidHighway2(boolean boAvoidHighway)
    {
      this.avoidHighway = boAvoidHighway;
    }
    
    public void setAvoidToll2(boolean boAvoidToll)
    {
      this.avoidToll = boAvoidToll;
    }
    
    public void setShortestTime(boolean boShortestTime)
    {
      this.shortestTime = boShortestTime;
    }
    
    public void setVehicle2(String vehicle)
    {
      this.vehicle = vehicle;
    }
    
    public void setMultipleRoutes2(boolean boMultipleRoutes)
    {
      this.multipleRoutes = boMultipleRoutes;
    }
    
    public void setCallback(SearchRouteCallback callback)
    {
      this.callback = callback;
    }
    
    public void setPassPoints(List<LatLng> listPassPoints)
    {
      this.passPoints = listPassPoints;
    }
    
    protected ArrayList<NaviRoute> doInBackground(Void... args)
    {
      if (args == null) {
        return null;
      }
      this.error = null;
      ArrayList<NaviRoute> arr = null;
      try
      {
    	  // Accuracy and speed are passed as 0 because this search has no fix of its own.
    	  RouteResult rr = TencentNavigationManager.this.naviManager.searchRoute(
                TencentNavigationManager.this.mContex, this.startPoint, this.endPoint, this.bearing, 
                this.avoidHighway, this.avoidToll, this.shortestTime, this.multipleRoutes, this.passPoints,
                0, 0, this.vehicle);
        arr = rr.routes;
        this.errorMessage = rr.errorMessage;
        this.error = rr.error;
      }
      catch (Exception e)
      {
        this.errorMessage = e.getMessage();
      }
      return arr;
    }
    
    protected void onCancelled()
    {
      super.onCancelled();
    }
    
    protected void onPostExecute(ArrayList<NaviRoute> arrayOfNaviRoute)
    {
      onRouteSearched(arrayOfNaviRoute);
    }
    
    @Override
	protected void onPreExecute()
    {
      super.onPreExecute();
      if(this.callback != null){
    	  this.callback.onBeginToSearch();
      }
    }
    
    /**
     * Calls the base onPostExecute and then the callback, substituting an empty RouteSearchError
     * when the engine gave none.
     */
    protected void onRouteSearched(ArrayList<NaviRoute> aryRouteResult)
    {
      super.onPostExecute(aryRouteResult);
      if (this.callback != null) {
        this.callback.onFinishToSearch(aryRouteResult, this.error == null ? new RouteSearchError() : this.error);
      }
    }
  }
  
  /**
   * Registered in startNavi when NaviLog.isSctx is set; it replaces the current route and redraws
   * it as a refresh, so the camera only zooms in map mode 2.
   */
  private RouteChangedListener mDynamicRouteChangedCallback = new RouteChangedListener()
  {
    @Override
	public void onRouteChanged(NaviRoute route) {
      TencentNavigationManager.this.routeCurrrent = route;
      try {
        TencentNavigationManager.this.showNaviOverlay(true);
      } catch (Exception localException) {}
    }
  };
  
  /**
   * Starts a new off-route cycle: the retry count goes back to 0 and any delayed retry is replaced
   * by an immediate attempt. runOffRouteSearchRoute still refuses to start while a search is
   * running.
   */
  private OffRouteListener offRouteListener = new OffRouteListener()
  {
    public void onOffRoute()
    {
      NaviLog.log("tencentNavigationManager onOffRoute boOffRouteEnable:" + TencentNavigationManager.this.boOffRouteEnable);
      if (!TencentNavigationManager.this.boOffRouteEnable) {
        return;
      }
      TencentNavigationManager.this.currentRetryCount = 0;
      TencentNavigationManager.this.handlerUi.removeCallbacks(TencentNavigationManager.this.runOffRouteSearchRoute);
      TencentNavigationManager.this.handlerUi.post(TencentNavigationManager.this.runOffRouteSearchRoute);
    }
  };
  
  /**
   * Receives engine events and passes them to dididNaviCallback when one is set; events with no
   * callback are dropped.
   */
  private NaviCallback innerCallback = new NaviCallback()
  {
    @Override
    public void onArriveDestination() {
      // The app is told 5000 ms later through onArriveDelay. boIsNavigation is cleared at once, so
      // later fixes are ignored and set3D works again.
      uiHandler.postDelayed(onArriveDelay, 5000L);
      
      boIsNavigation = false;
      if(naviManager != null){
    	  naviManager.onArriveDestination();
      }
    }
    
    @Override
    public void onGpsSwitched(boolean enabled) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onGpsSwitched(enabled);
      }
    }
    
    @Override
    public void onGpsStatusChanged(boolean enabled) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onGpsStatusChanged(enabled);
      }
    }
    
    @Override
    public void onHideCamera() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onHideCamera();
      }
    }
    
    @Override
    public void onHideCameraEnlargement() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onHideCameraEnlargement();
      }
    }
    
    @Override
    public void onHideCrossingEnlargement() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onHideCrossingEnlargement();
      }
    }
    
    @Override
    public void onHideLanePicture() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onHideLanePicture();
      }
    }
    
    @Override
    public void onRecomputeRouteFinished(boolean boSuccess) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onRecomputeRouteFinished(boSuccess);
      }
    }
    
    @Override
    public void onRecomputeRouteStarted() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onRecomputeRouteStarted();
      }
    }
    
    @Override
    public void onShowCameraEnlargement(String traverId, Drawable drawable) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onShowCameraEnlargement(traverId, drawable);
      }
    }
    
    @Override
    public void onShowCrossingEnlargement(String traverId, Drawable drawable) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onShowCrossingEnlargement(traverId, drawable);
      }
    }
    
    @Override
    public void onShowLanePicture(String traverId, LaneInfo laneInfo) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onShowLanePicture(traverId, laneInfo);
      }
    }
    
    @Override
    public void onTurnCompleted() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onTurnCompleted();
      }
    }
    
    @Override
    public void onTurnStart() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onTurnStart();
      }
    }
    
    @Override
    public void onUpdateMapView(String traverId, AttachedPoint ap, EventPoint ep) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onUpdateMapView(traverId, ap, ep);
      }
      // On a valid attach, the previous route-point index is stored for getRemainPassPoint, and
      // the next pass index the engine derives from orignalPrePointIndex is reported.
      if((ap != null) && ap.isValidAttach){
    	iCurrentNaviPtIndex = ap.prePointIndex;
        if(dididNaviCallback != null){
        	if(naviManager != null){
		        dididNaviCallback.onUpdateNextPass(naviManager.getNextPassIndex(ap.orignalPrePointIndex));
        	}
        }
      }
    }
    
    @Override
    public void onSetNextRoadName(String traverId, String roadName) {
      // Null road names are not passed on to the app.
      if ((dididNaviCallback != null) && (roadName != null)) {
        dididNaviCallback.onSetNextRoadName(roadName);
      }
    }
    
    @Override
    public void onSetDistanceTotalLeft(String traverId, int iDistance) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onSetDistanceTotalLeft(iDistance);
      }
    }
    
    @Override
    public void onSetTimeTotalLeft(String traverId, int iTime) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onSetTimeTotalLeft(iTime);
      }
    }
    
    @Override
    public void onSetDistanceToNextEvent(String traverId, int iDistance) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onSetDistanceToNextEvent(iDistance);
      }
    }
    
    @Override
    public void onTurnDirection(String traverId, int iTurnDirection) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onTurnDirection(iTurnDirection);
      }
    }
    
    // Only the text is passed on; the engine always gets 0 back.
    @Override
    public int onVoiceBroadcast(VoiceBroadcastInfo vbi) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onVoiceBroadcast(vbi.text);
      }
      return 0;
    }
    
    @Override
    public void onOffRoute() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onOffRoute();
      }
    }
    
    @Override
    public void onUpdateTraffic(ArrayList<Integer> grIndexes, ArrayList<LatLng> points) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onUpdateTraffc(grIndexes, points);
      }
    }
    
    @Override
    public void onShowServiceInfo(ServicePoint sp) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onShowServiceInfo(sp);
      }
    }
    
    @Override
    public void onHideServiceInfo() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onHideServiceInfo();
      }
    }
    
    @Override
    public void onShowCamera(String traverId, ArrayList<ElectronicEye> ees) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onShowCamera(traverId, ees);
      }
    }
    
    @Override
    public void onUpdateDrivingRoadName(String roadName) {
      if (dididNaviCallback != null) {
        dididNaviCallback.onUpdateDrivingRoadName(roadName);
      }
    }
    
    @Override
    public void onPassPassed(String traverId, int index, int count)
    {
      if (dididNaviCallback != null) {
        dididNaviCallback.onPassPassed(traverId, index, count);
      }
    }
    
    @Override
    public void onArrivingFreeWay() {
      if (dididNaviCallback != null) {
        dididNaviCallback.onArrivingFreeWay();
      }
    }
    
    @Override
    public void onStatusChanged(boolean boFalg) {}
  };
  
  @Deprecated
  public void startUpdateTraffic()
  {
  }
  
  @Deprecated
  public void stopUpdateTraffic()
  {
  }
  
  /**
   * Does the same as a map drag, but always schedules the resume after defaultTouchMapTime while
   * navigating, even when boAutoSetNaviMode is false.
   */
  private OnCompassClickedListener onCompassClickedListener = new OnCompassClickedListener(){
	  @Override
	public void onCompassClicked() {
			    if(naviOverlay != null){
			    	boCurrentCompassMode = naviOverlay.isNaviMode();
				    if(mNaviModeChangeCallback != null){
				    	mNaviModeChangeCallback.onStopNaviMode();
				    }
				    naviOverlay.setNaviMode(false);
				    if(boIsNavigation){
					    handlerUi.removeCallbacks(runSetNaviMode);
					    handlerUi.postDelayed(runSetNaviMode,defaultTouchMapTime);
				    }
			    }
			  }
	  
  };
  
  /**
   * Accepts modes 1, 2 and 3 only while navigating with a loaded map, otherwise returns false with
   * nothing changed. Only mode 1 counts as 3D.
   */
  public boolean setMapNaviShowMode(int iNavMode){
	 if(iNavMode != 2 && iNavMode != 3 && iNavMode != 1){
		 return false;
	 }
	 // 当前未开始导航，返回false
	 if(!boIsNavigation){
		 return false;
	 }
	 // 此时地图还未加载成功
	 if(this.mapView == null || this.mapView.getMap() == null){
		 return false;
	 }
	 
	 // 记录当前地图模式
	 GlobalNavConfig.curNaviMapMODE = iNavMode;
	 // 此处记录最新的3d模式
	 this.boIs3D = (iNavMode == 1);
	 
	 if(this.naviOverlay != null){
		 this.naviOverlay.setNaviMapMode(iNavMode);
		 this.naviOverlay.set3D(this.boIs3D);
	 }
	 // Mode 2 uses the 2D proportions, rotates the camera at once and turns compass mode off; navi
	 // mode is not resumed.
	 if(iNavMode == 2){
		 this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate2D_x, this.fNaviRate2D_y);
		 this.mapView.getMap().moveCamera(CameraUpdateFactory.rotateTo(0, 0));
		 if(this.naviOverlay != null){
			 this.naviOverlay.setCompassMode(false);
		 }
	 }else{
		 // 调整中心点
		 if(this.boIs3D){
			 this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate_x, this.fNaviRate_y);
		 }else{
		     this.mapView.getMap().setMapScreenCenterProportion(this.fNaviRate2D_x, this.fNaviRate2D_y);
		     this.mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
		 }
		 // Modes 1 and 3 cancel a pending auto-resume and force navi mode back on at once, without
		 // the NaviModeChangeCallback notices; errors from the engine's resumeNaviMode are
		 // ignored.
		 this.handlerUi.removeCallbacks(this.runSetNaviMode);
		 if(this.naviOverlay != null){
		     this.naviOverlay.setNaviMode(true);
		 }
		 try{
			 if(this.naviManager != null){
			     this.naviManager.resumeNaviMode();
			 }
		 }catch(Exception e){
		 }
		 this.hideCarMarkerInfoWindow();
	 }
	 return true;
  }
  
  /**
   * -1 when not navigating, otherwise the global map mode, which stopNavi later folds from 2 or 3
   * back to 1.
   */
  public int getMapNaviShowMode(){
	  if(!this.boIsNavigation){
		  return -1;
	  }
	  return GlobalNavConfig.curNaviMapMODE;
  }
  
  /**
   * Accepts 1, 2 and 3 and ignores a value equal to the current one. The global mode is stored
   * even when not navigating, and startNavi applies it. While navigating, mode 2 switches to night
   * and 1 to day at once, and 3 starts the periodic check right away.
   */
  public void setDayNightMode(int iMode){
	  if(iMode != 1 && iMode != 2 && iMode != 3){
		  return;
	  }
	  if(GlobalNavConfig.curDayNightMode == iMode){
		  return;
	  }
	  GlobalNavConfig.curDayNightMode = iMode;
	  if(!this.boIsNavigation){
		  return;
	  }
	  this.handlerUi.removeCallbacks(this.mCheckDayNightModeRunnable);
	  // The pending check is removed first, so a fixed mode is not overwritten later by the
	  // automatic check.
	  if(iMode != 3){
		  boolean isNight = iMode == 2;
		  changeDayNightMode(isNight);
	  }else{
		  this.handlerUi.post(this.mCheckDayNightModeRunnable);
	  }
  }
  
  public boolean isNowNightMode(){
	  return this.boIsNightMode;
  }
  
  /**
   * Not stored here; it does nothing when no overlay has been built yet.
   */
  public void setCarMarkerBitmap(BitmapDescriptor bitmap){
	  if(this.naviOverlay != null){
		  this.naviOverlay.setCarMarkerBitmap(bitmap);
	  }
  }
  
  /**
   * Shown only in map mode 2, with a non-null adapter and an existing car marker; entering another
   * mode hides it again.
   */
  public void showCarMarkerInfoWindow(MultiPositionInfoWindowAdapter adapter){
	  if(adapter == null){
		  return;
	  }
	  if(GlobalNavConfig.curNaviMapMODE != 2){
		  return;
	  }
	  if( this.naviOverlay == null || this.naviOverlay.getCarMarker() == null){
		  return;
	  }
	  this.naviOverlay.getCarMarker().setInfoWindowEnable(true);
	  this.naviOverlay.getCarMarker().setInfoWindowAdapter(adapter);
	  this.naviOverlay.getCarMarker().showInfoWindow();
  }
  
  /**
   * Hides only a window that is actually shown.
   */
  public void hideCarMarkerInfoWindow(){
	  if(this.naviOverlay == null || this.naviOverlay.getCarMarker() == null){
		  return;
	  }
	  if(!this.naviOverlay.getCarMarker().isInfoWindowShown()){
		  return;
	  }
	  this.naviOverlay.getCarMarker().hideInfoWindow();
  }
  private NaviModeChangeCallback mNaviModeChangeCallback = null;
  public void setNaviModeChangeCallback(NaviModeChangeCallback callback){
	  this.mNaviModeChangeCallback = callback;
  }
  private DayNightModeChangeCallback mDayNightCallback = null;
  public void setDayNightModeChangeCallback(DayNightModeChangeCallback callback){
	  this.mDayNightCallback = callback;
  }
  /**
   * Returns without any change, not even boIsNightMode, when no map is attached. Otherwise it sets
   * mode 20 for night, or 19/18 in 3D and 17/16 in 2D by the traffic layer for day, then updates
   * the overlay and notifies the callback.
   */
  private void changeDayNightMode(boolean isNight){
	  if((this.mapView == null) || (this.mapView.getMap() == null)){
		  return;
	  }
	  if(isNight){
		  this.boIsNightMode = true;
		  // 设置到地图引擎
		  if((this.mapView != null) && (this.mapView.getMap() != null)){
			  this.mapView.getMap().setMapMode(20);
		  }
	  }else{
		  this.boIsNightMode = false;
		// 设置到地图引擎
		  if((this.mapView != null) && (this.mapView.getMap() != null)){
			  if(this.boIs3D){
				  this.mapView.getMap().setMapMode(this.mapView.getMap().isTrafficEnabled() ? 19 : 18);
			  }else{
				  this.mapView.getMap().setMapMode(this.mapView.getMap().isTrafficEnabled() ? 17 : 16);
			  }
	      }
	  }
	  if(this.naviOverlay != null){
		  this.naviOverlay.setNightMode(isNight);
	  }
	  if(this.mDayNightCallback != null){
		  this.mDayNightCallback.onDayNightModeChanged(isNight);
	  }
  }
  
  public void setCurrentPasspointIndex(int iIndex){
	  if(this.naviManager != null){
		  this.naviManager.setCurrentPasspointIndex(iIndex);
	  }
  }
  
  public void setIsPassNavi(boolean boIsPassNavi){
	  if(this.naviManager != null){
		  this.naviManager.setIsPassNavi(boIsPassNavi);
	  }
  }
}
