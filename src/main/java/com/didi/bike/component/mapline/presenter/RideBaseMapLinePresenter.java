/*
 * Base presenter for ride map lines. On add it keeps the bundle, takes the RideMapViewModel scoped
 * to the host, records the current order's start point, starts the map controller's service,
 * requests operating regions to draw, and subscribes to the view model's refresh trigger and
 * loading state. Those subscriptions call the onNeedRefresh and onMapReady hooks, which do nothing
 * here and are overridden by subclasses. On remove the controller's service is started again, the
 * map is refreshed, navigation is stopped and all drawings are cleared.
 */
package com.didi.bike.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.biz.base.ViewModelUtils;
import com.quavinex.blackhorse.biz.map.OperateRegionLoader;
import com.quavinex.blackhorse.biz.map.RideMapController;
import com.quavinex.blackhorse.biz.map.RideMapViewModel;
import com.quavinex.blackhorse.data.home.Coverable;
import com.quavinex.blackhorse.data.home.OpRegionInfo;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RideBaseMapLinePresenter extends IPresenter<ComponentView> {
    private static final String TAG = "RideBaseMapLinePresenter";

    protected RideMapViewModel mapViewModel;

    protected Bundle savedState;

    protected boolean autoRefresh;

    /**
     * Does the map drawing: regions and navigation here, and parking spots and routes in
     * subclasses. It is created in the constructor, so it exists before onAdd.
     */
    protected RideMapController mapLineManager;

    protected RideLatLng startLocation;

    /**
     * Cleared whenever a refresh trigger fires; nothing in this class sets it true.
     */
    protected boolean refreshPending;

    /**
     * A map click asks the view model for a refresh.
     */
    protected Map.OnMapClickListener mapClickListener = new Map.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            mapViewModel.requestRefresh();
        }
    };

    /**
     * Only a true value from the refresh trigger counts; null or false is ignored. A true value
     * clears refreshPending before calling onNeedRefresh.
     */
    private Observer orderObserver = new Observer() {
        @Override
        public void onChanged(Object param) {
            onOrderChanged((Boolean) param);
        }

        public void onOrderChanged(Boolean loading) {
            if (loading != null && loading) {
                refreshPending = false;
                onNeedRefresh();
            }
        }
    };

    /**
     * Calls onMapReady only once the loading state reports true.
     */
    private Observer<Boolean> mapObserver = new Observer() {
        @Override
        public void onChanged(Object param) {
            onMapChanged((Boolean) param);
        }

        public void onMapChanged(Boolean isLoadFinished) {
            if (isLoadFinished != null && isLoadFinished) {
                onMapReady();
            }
        }
    };

    public RideBaseMapLinePresenter(Context context, BusinessContext businessContext, boolean autoRefresh) {
        super(context);
        this.autoRefresh = autoRefresh;
        mapLineManager = new RideMapController(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Kept for subclasses, which read extras such as a task id from it.
        savedState = bundle;
        mapViewModel = ViewModelUtils.getViewModel(getHost(), RideMapViewModel.class);
        // Assumes RideOrderManager has a current order; a null order would throw here.
        initStartLocation();

        mapLineManager.startService(mContext);

        subscribeOpRegions();

        // Both observers are tied to the host's lifecycle, so they stop with it.
        mapViewModel.getRefreshTrigger().observe(getHost(), orderObserver);

        mapViewModel.getLoadingState().observe(getHost(), mapObserver);
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        // The service is started again here, undoing a stopService that a subclass may have called
        // in onAdd, before the map is refreshed and cleared.
        mapLineManager.startService(mContext);
        mapLineManager.refreshMap();

        mapLineManager.stopNavigation();

        mapLineManager.clearAll();
    }

    /**
     * 初始化起点信息
     */
    private void initStartLocation() {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        Logger.debug(TAG, "lat is=== " + order.startLat);
        startLocation = new RideLatLng(order.startLat, order.startLng);
    }

    private void updateOpRegions(OpRegionInfo opRegionInfo) {
        // A null info or an empty region list clears any drawn regions instead of leaving stale
        // ones.
        if (opRegionInfo != null && !com.didi.common.map.util.CollectionUtil.isEmpty(opRegionInfo.opRegionList)) {
            List<RideLatLng[]> regionsList = new ArrayList<>();
            // Each region becomes one coordinate array in the list passed to showOperateRegions.
            for (Coverable coverable : opRegionInfo.opRegionList) {
                regionsList.add(coverable.getCoordinates());
            }
            mapLineManager.showOperateRegions(regionsList);
        } else {
            mapLineManager.clearOperateRegions();
        }
    }

    private void subscribeOpRegions() {
        // The autoRefresh flag from the component is passed through to the loader.
        OperateRegionLoader.getInstance().requestOperateRegion(
                mContext, new OperateRegionLoader.OnRegionLoadedListener() {
                    @Override
                    public void onRegionLoaded(OpRegionInfo opRegionInfo) {
                        updateOpRegions(opRegionInfo);
                    }
                }, autoRefresh);
    }

    protected void onMapReady() {
        // nothing
    }

    protected void onNeedRefresh() {
        // nothing
    }
}
