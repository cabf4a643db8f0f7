/*
 * Runs walking navigation. Route searches run on background tasks, a chosen route is handed to the
 * walking engine, and engine updates are relayed to a SimpleNaviCallback on the main thread.
 * calculateRoute runs a first search whose result goes to the SearchRouteCallback. After
 * startNavi, each off-route notice posts a runnable that starts a recompute search from the latest
 * GPS fix. Running searches are kept in mTasks under one key per search kind, so a new search can
 * cancel the old one. Engine callbacks become numbered Handler messages, which are dropped unless
 * a callback is set and isNavigating is true.
 */
package com.tencent.map.travel.simplenav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.map.ama.navigation.data.a_2;
import com.tencent.map.lib.thread.AsyncTask;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.simplenav.callback.SimpleNaviCallback;
import com.tencent.map.travel.simplenav.data.NaviTypeEnum;
import com.tencent.map.travel.simplenav.data.RouteSearchOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.a.af;
import com.tencent.tencentmap.navisdk.navigation.a.ai;
import com.tencent.tencentmap.navisdk.navigation.a.bv;
import com.tencent.tencentmap.navisdk.navigation.a.eh;
import com.tencent.tencentmap.navisdk.navigation.a.fk;
import com.tencent.tencentmap.navisdk.navigation.a.fm;
import com.tencent.tencentmap.navisdk.navigation.a.ga;
import com.tencent.tencentmap.navisdk.navigation.a.gj;
import com.tencent.tencentmap.navisdk.navigation.a.gk;
import com.tencent.tencentmap.navisdk.navigation.a.gq;
import com.tencent.tencentmap.navisdk.navigation.a.gv;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;

public class SimpleNavigation
{
    /**
     * Walking engine, created only for NAVI_TYPE_WALK and set to null by onDestroy; every engine
     * call here is guarded by the type check and a null check.
     */
    private gv sdkWalkAdapt = null;
    private Context context = null;
    private NaviTypeEnum naviType;
    /**
     * Set only by startNavi in walk mode and cleared by stopNavi and onDestroy; while it is false
     * UiHandler drops every message and runOffRouteSearchRoute starts no recompute.
     */
    private boolean isNavigating = false;
    /**
     * Latest fix from onLocationChanged; a recompute search takes its start point from here.
     */
    private GpsLocation currentGpsPt = null;
    /**
     * Start point of the first search, stored by calculateRoute.
     */
    private GpsLocation startGpsPt = null;
    private LatLng destinationPt = null;
    /**
     * Route given to startNavi; every search passes it as the original route.
     */
    private eh origialRoute = null;
    /**
     * First route of the last successful recompute; while null, searches pass origialRoute in its
     * place, and startNavi resets it to null.
     */
    private eh currentRoute = null;
    private SimpleNaviCallback callback;
    private SearchRouteCallback mRouteCallback = null;
    /**
     * Keys into mTasks: one slot for the first search and one for recompute searches.
     */
    private static final int TYPE_ROUTE_SEARCH = 1;
    private static final int TYPE_ROUTEOFF_SEARCH = 2;
    /**
     * Pending search tasks, at most one per key; a task is put when it starts and removed by
     * cancel, by its own onCancelled or when its result is handled.
     */
    private SparseArray<AsyncTask> mTasks = new SparseArray<AsyncTask>();

    /**
     * Field initializers, including handlerUi, offRouteListener and the null mJceRequestManager,
     * run before this body. So the listener given to the engine here already exists, and the
     * request manager set here is not overwritten.
     */
    public SimpleNavigation(Context context, NaviTypeEnum naviTypeEnum)
    {
        this.context = context;
        naviType = naviTypeEnum;
        // With a null context no request manager is made, and searches pass null in its place.
        if (context != null)
        {
            mJceRequestManager = new fk(context.getApplicationContext());
        }
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK)
        {
            sdkWalkAdapt = new gv();
            sdkWalkAdapt.a(offRouteListener);
        }
    }

    /**
     * 
     * 计算路线
     * 
     * @param start
     *            起点GPS
     * @param end
     *            终点坐标
     * @param callback
     * @param options
     *            路线查询附加参数，目前不可用，设置为null即可
     * @return true 发起路线查询成功,false 失败
     */
    public boolean calculateRoute(GpsLocation start, LatLng end, SearchRouteCallback callback,
            RouteSearchOptions options)
    {
        // Either point null means nothing is stored and no task starts.
        if (start == null || end == null)
        {
            return false;
        }
        startGpsPt = start;
        destinationPt = end;
        mRouteCallback = callback;
        // An earlier first search is cancelled and unregistered, so it stops at its isCancelled
        // checks instead of reporting.
        cancel(TYPE_ROUTE_SEARCH);
        RouteSearchTask searchTask = new RouteSearchTask();
        // recompute defaults to true, so it is cleared here. The task then starts from startGpsPt
        // and reports to mRouteCallback instead of UiHandler.
        searchTask.setRecompute(false);
        searchTask.execute();
        mTasks.put(TYPE_ROUTE_SEARCH, searchTask);
        return true;
    }

    /**
     * Cancels both kinds of search and empties mTasks.
     */
    private void stopCalculateRoute()
    {
        cancel(TYPE_ROUTE_SEARCH);
        cancel(TYPE_ROUTEOFF_SEARCH);
        mTasks.clear();
    }

    /**
     * Cancels the task stored under the key, if any, and removes the key; an
     * ArrayIndexOutOfBoundsException from delete is printed and not rethrown.
     */
    private void cancel(int searchType)
    {
        AsyncTask task = mTasks.get(searchType);
        if (task != null)
        {
            task.cancel(true);
        }
        try
        {
            mTasks.delete(searchType);
        } catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 开始步行导航
     * 
     * @param route
     *            调用{@link #calculateRoute(GpsLocation, LatLng, SearchRouteCallback, RouteSearchOptions)}
     *            返回的路线
     * @return true：成功开启导航，false：失败
     */
    public boolean startNavi(NaviRoute route)
    {
        // A null route, or one whose id makes bv.a return true, is refused without changing any
        // state.
        if (route == null || bv.a(route.getRouteId()))
        {
            return false;
        }
        // Only walk mode with a live engine starts guidance and sets isNavigating. Other types
        // still store the route and return true, but isNavigating stays false, so no updates are
        // delivered.
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null)
        {
            sdkWalkAdapt.a(route.route, false);
            isNavigating = true;
        }
        origialRoute = route.route;
        // Cleared so the first recompute after starting passes origialRoute as the current route.
        currentRoute = null;
        return true;
    }

    /**
     * 停止导航
     */
    public void stopNavi()
    {
        // The engine is stopped only in walk mode, but both searches are cancelled and mTasks
        // cleared for every type.
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null)
        {
            sdkWalkAdapt.b();
            isNavigating = false;
        }
        stopCalculateRoute();
    }

    /**
     * @return true:导航正在进行中，false:未发起导航 或者 导航已停止
     */
    public boolean isNavigating()
    {
        return isNavigating;
    }

    /**
     * 
     * @param networkType 网络类型
     * @param networkTypeValue 网络类型对应的值
     * @param key
     */
    public void onStatusUpdate(String networkType, int networkTypeValue, String key)
    {
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null)
        {
            sdkWalkAdapt.a(networkType, networkTypeValue, key);
        }
    }
    
    /**
     * 
     * @param location 当前GPS点
     * @param overtime GPS点过期时间
     * @param provider
     */
    public void onLocationChanged(GpsLocation location, int overtime, String provider ) {
        // Forwarded to the engine only in walk mode.
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null)
        {
            sdkWalkAdapt.a(location, overtime, provider);
            
        }
        // Stored for every type, because a recompute search starts from this point.
        currentGpsPt = location;
    }

    /**
     * 导航回调
     * 
     * @param callback
     *            回调接口
     */
    public void setNaviCallback(SimpleNaviCallback callback)
    {
        // UiHandler reads this field when each message is handled, so replacing the callback also
        // affects messages already queued.
        this.callback = callback;
        // The engine is given innerEngineCallback, whose overrides turn engine events into
        // UiHandler messages.
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null)
        {
            sdkWalkAdapt.a(innerEngineCallback);
        }
    }

    /**
     * Stops navigation and searches, calls c() on the engine and clears all references; afterwards
     * every method guarded by sdkWalkAdapt != null does nothing.
     */
    public void onDestroy()
    {
        stopNavi();
        isNavigating = false;
        callback = null;
        mRouteCallback = null;
        if (sdkWalkAdapt != null)
        {
            sdkWalkAdapt.c();
        }
        sdkWalkAdapt = null;
        origialRoute = null;
        currentRoute = null;
        currentGpsPt = null;
        startGpsPt = null;
        destinationPt = null;
        context = null;
        offRouteListener = null;
    }

    /**
     * Bound to the main looper, so every callback it makes runs on the main thread. Codes: 1 map
     * view, 2 left time, 3 left distance, 4 arrival, 5 recompute started, 6 recompute finished.
     */
    private class UiHandler extends Handler
    {
        public UiHandler()
        {
            super(Looper.getMainLooper());
        }

        /**
         * Removes queued messages with codes 1 to 6, so older updates are not delivered after an
         * arrival or a recompute start.
         */
        public void clearPendingMessages()
        {
            if (hasMessages(1))
            {
                removeMessages(1);
            }
            if (hasMessages(2))
            {
                removeMessages(2);
            }

            if (hasMessages(3))
            {
                removeMessages(3);
            }

            if (hasMessages(4))
            {
                removeMessages(4);
            }
            if (hasMessages(5))
            {
                removeMessages(5);
            }
            if (hasMessages(6))
            {
                removeMessages(6);
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 1:
                if (callback != null && isNavigating)
                {
                    // obj is {routeId, AttachedPoint} as built in innerEngineCallback.
                    Object[] objs = (Object[]) msg.obj;
                    callback.onUpdateMapView((String) objs[0], (AttachedPoint) objs[1]);
                }
                break;
            case 2:
                if (callback != null && isNavigating)
                {
                    Object[] objs = (Object[]) msg.obj;
                    // obj is {routeId, boxed left time}.
                    callback.onUpdateLeftTime((String) objs[0], (Integer) objs[1]);
                }
                break;
            case 3:
                if (callback != null && isNavigating)
                {
                    Object[] objs = (Object[]) msg.obj;
                    // obj is {routeId, boxed left distance}.
                    callback.onUpdateRouteLeftDistance((String) objs[0], (Integer) objs[1]);
                }
                break;
            case 4:
                if (callback != null && isNavigating)
                {
                    callback.onArriveDestination((String) msg.obj);
                }
                break;
            case 5:
                if (callback != null && isNavigating)
                {
                    callback.onRecomputeRouteStarted();
                }
                break;
            case 6:
                if (callback != null && isNavigating)
                {
                    // arg1 is 1 only on success, and only then is obj read as the first route; on
                    // failure the callback gets null.
                    boolean success = (msg.arg1 == 1);
                    callback.onRecomputeRouteFinished(success, success ? (NaviRoute) msg.obj : null);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * One route search. recompute picks the start point (latest fix or startGpsPt) and the mTasks
     * key. It also decides whether results go to mRouteCallback or to UiHandler code 6.
     */
    class RouteSearchTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>>
    {
        /**
         * Defaults to a recompute; calculateRoute sets it to false before execute.
         */
        private boolean recompute = true;
        private String errorMessage = "";
        private RouteSearchError searchError = null;

        public synchronized void setRecompute(boolean recompute)
        {
            this.recompute = recompute;
        }

        @Override
        protected void onPreExecute()
        {
            // A task cancelled before it starts reports no start.
            if (isCancelled())
            {
                return;
            }
            // A recompute clears queued updates and posts code 5; a first search calls
            // onBeginToSearch directly instead.
            if (recompute)
            {
                handlerUi.clearPendingMessages();
                handlerUi.sendEmptyMessage(5);
            }
            else
            {
                if (mRouteCallback != null)
                {
                    mRouteCallback.onBeginToSearch();
                }
            }
            super.onPreExecute();
        }

        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params)
        {
            return searchRoutes(params);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            // Removes its own key only while this task is still the one registered, so a newer
            // task under the same key is kept.
            if (!recompute)
            {
                if (mTasks.get(TYPE_ROUTE_SEARCH) == this)
                {
                    mTasks.delete(TYPE_ROUTE_SEARCH);
                }
            }
            else
            {
                if (mTasks.get(TYPE_ROUTEOFF_SEARCH) == this)
                {
                    mTasks.delete(TYPE_ROUTEOFF_SEARCH);
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> routes)
        {
            handleResult(routes);
        }

        /**
         * Returns null when cancelled, for types other than walk, when gk.a gives null or when it
         * throws; otherwise the converted route list.
         */
        protected ArrayList<NaviRoute> searchRoutes(Void... params)
        {
            if (isCancelled())
            {
                return null;
            }
            // Reset so a failed search does not report the previous search's error.
            searchError = null;
            if (naviType == NaviTypeEnum.NAVI_TYPE_WALK)
            {
                LatLng start = null;
                // A recompute starts from the latest fix; a first search starts from the point
                // given to calculateRoute.
                if (recompute)
                {
                    start = new LatLng(currentGpsPt.latitude, currentGpsPt.longitude);
                }
                else
                {
                    start = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
                }
                LatLng ptLenadlEnd = destinationPt;
                try
                {
                    ga requestResultData;
                    // The current-route argument falls back to origialRoute. For example, the
                    // first off-route search after startNavi passes origialRoute for both routes.
                    requestResultData = gk.a(start, ptLenadlEnd, recompute, origialRoute,
                            currentRoute == null ? origialRoute : currentRoute, mJceRequestManager);
                    // On a recompute, the null result and the exception below make the same call
                    // on the object from sdkWalkAdapt.a(); a first search just returns null.
                    if (requestResultData == null)
                    {
                        if (recompute)
                        {
                            if (sdkWalkAdapt.a() != null)
                            {
                                sdkWalkAdapt.a().a();
                            }
                        }
                        return null;
                    }
                    // Error text and error object are copied from fields e and f of the result
                    // before conversion.
                    errorMessage = requestResultData.e;
                    searchError = requestResultData.f;
                    return gj.a(requestResultData, recompute, sdkWalkAdapt.a());
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                    if (recompute)
                    {
                        if (sdkWalkAdapt.a() != null)
                        {
                            sdkWalkAdapt.a().a();
                        }
                    }
                    return null;
                }
            }
            return null;
        }

        /**
         * super.onPostExecute runs first; a task cancelled by then reports nothing and leaves its
         * mTasks cleanup to onCancelled.
         */
        protected void handleResult(ArrayList<NaviRoute> routes)
        {
            super.onPostExecute(routes);
            if (isCancelled())
            {
                return;
            }
            if (recompute)
            {
                // Only a non-empty recompute result replaces currentRoute; a null or empty one
                // keeps the previous route for the next search.
                if (routes != null && routes.size() != 0)
                {
                    currentRoute = routes.get(0).route;
                }
            }
            if (!recompute)
            {
                if (mRouteCallback != null)
                {
                    // A missing error becomes a new RouteSearchError, so the callback never gets a
                    // null error, though routes may be null.
                    mRouteCallback.onFinishToSearch(routes, searchError == null ? new RouteSearchError() : searchError);
                }
                mTasks.delete(TYPE_ROUTE_SEARCH);
            }
            else
            {
                // Only the newest recompute outcome stays queued.
                if (handlerUi.hasMessages(6))
                {
                    handlerUi.removeMessages(6);
                }
                boolean successGot = (routes != null && routes.size() > 0);
                // Example: two routes found gives arg1 1 and obj the first route; null or empty
                // gives arg1 0 and obj null.
                handlerUi.sendMessage(handlerUi.obtainMessage(6, successGot ? 1 : 0, -1, successGot ? routes.get(0)
                        : null));
                // Freeing the key lets the next off-route notice start another recompute.
                mTasks.delete(TYPE_ROUTEOFF_SEARCH);
            }
        }
    }

    /**
     * Declared after the inner classes but, as a field initializer, assigned before the
     * constructor body runs.
     */
    private UiHandler handlerUi = new UiHandler();

    private OffRouteListener offRouteListener = new OffRouteListener()
    {

        @Override
        public void onOffRoute()
        {
            // Removing then posting collapses a burst of off-route notices into one pending run on
            // the main thread.
            handlerUi.removeCallbacks(runOffRouteSearchRoute);
            handlerUi.post(runOffRouteSearchRoute);
        }
    };

    private Runnable runOffRouteSearchRoute = new Runnable()
    {

        @Override
        public void run()
        {
            // Starts a recompute only while navigating and when none is registered; notices that
            // arrive during a running recompute are dropped, not queued.
            if (mTasks.get(TYPE_ROUTEOFF_SEARCH) == null && isNavigating)
            {
                cancel(TYPE_ROUTEOFF_SEARCH);
                RouteSearchTask task = new RouteSearchTask();
                task.setRecompute(true);
                task.execute();
                mTasks.put(TYPE_ROUTEOFF_SEARCH, task);
            }
        }
    };

    /**
     * Given to the engine by setNaviCallback. Four overrides post UiHandler messages: arrival,
     * attach point, left distance and left time. a(a_2) returns 0 and the rest are empty.
     */
    private fm innerEngineCallback = new fm()
    {

        @Override
        public void a()
        {
        }

        @Override
        public void a(int value)
        {
        }

        @Override
        public void a(String state, int status)
        {
        }

        @Override
        public void a(String aciuserid, String state)
        {
        }

        @Override
        public void a(String message)
        {
            // Arrival first clears every queued message, so no older update or recompute notice is
            // delivered after it.
            handlerUi.clearPendingMessages();
            handlerUi.sendMessage(handlerUi.obtainMessage(4, message));
        }

        @Override
        public void a(String acivtiyID, af point, boolean isValid)
        {

        }

        @Override
        public void a(boolean b)
        {

        }


        @Override
        public void a(String routeid, af point, ai gpsLocation, boolean isValid)
        {
            // A null point sends nothing; otherwise it is copied into an AttachedPoint with
            // coordinates passed through gq.a, and only the newest is kept queued.
            if (point != null)
            {
                AttachedPoint attachedPoint = new AttachedPoint();
                attachedPoint.attached = gq.a(point.c);
                attachedPoint.direction = point.f;
                attachedPoint.isValidAttach = point.a;
                attachedPoint.location = gq.a(point.b);
                attachedPoint.prePointIndex = point.e;
                attachedPoint.segmentIndex = point.d;
                attachedPoint.velocity = point.h;
                attachedPoint.orignalPrePointIndex = point.e;
                attachedPoint.prePointIndex = point.e;
                if (handlerUi.hasMessages(1))
                {
                    handlerUi.removeMessages(1);
                }
                handlerUi.sendMessage(handlerUi.obtainMessage(1, new Object[] { routeid, attachedPoint }));
            }
        }

        @Override
        public void b()
        {

        }

        @Override
        public void b(int value)
        {

        }

        @Override
        public void b(String text, int value)
        {

        }

        @Override
        public void b(String first, String second)
        {

        }

        @Override
        public void b(boolean flag)
        {

        }

        @Override
        public int a(a_2 info)
        {
            return 0;
        }

        @Override
        public void c(int value)
        {

        }

        @Override
        public void c(String routeId, int leftDistance)
        {
            // Replaces any queued left-distance message; leftDistance is boxed to Integer,
            // matching the handler's cast.
            if (handlerUi.hasMessages(3))
            {
                handlerUi.removeMessages(3);
            }
            handlerUi.sendMessage(handlerUi.obtainMessage(3, new Object[] { routeId, leftDistance }));
        }

        @Override
        public void c(boolean flag)
        {

        }

        @Override
        public void d(String routeId, int leftTime)
        {
            // Replaces any queued left-time message; leftTime is boxed to Integer, matching the
            // handler's cast.
            if (handlerUi.hasMessages(2))
            {
                handlerUi.removeMessages(2);
            }
            handlerUi.sendMessage(handlerUi.obtainMessage(2, new Object[] { routeId, leftTime }));

        }

    };
    /**
     * Passed to every search request; stays null when the constructor got no context.
     */
    private fk mJceRequestManager = null;

};
