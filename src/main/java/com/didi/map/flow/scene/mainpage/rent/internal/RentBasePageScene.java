/*
 * Base for rent main-page scenes. It waits for a usable location, taken from location updates or
 * from the cached last fix, and then calls the subclass's onLocationReady; until that happens it
 * restores the map to its last position. City selection is forwarded to the param's listener. The
 * component lists kept or hidden across scene changes merge the base defaults with the cross-scene
 * manager's lists, minus that manager's remove list.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.RentCrossSceneManager;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.List;

public abstract class RentBasePageScene<T extends RentBaseSceneParam> extends MainPageScene<T>implements IRentBaseSceneController {

    /**
     * Set once a location is found and never cleared here, so onLocationReady fires at most once
     * per instance.
     */
    private boolean mLocReady;

    private DIDILocation mCurrentLoc;

    protected RentCrossSceneManager mRentCrossSceneManager;

    public RentBasePageScene(T param, MapView mapView, ComponentManager legoManager, RentCrossSceneManager rentCrossSceneManager) {
        super(param, mapView, legoManager);
        mRentCrossSceneManager = rentCrossSceneManager;
    }

    /**
     * Each update replaces the stored location, but it triggers onLocationReady only if that has
     * not happened yet.
     */
    @Override
    protected void dispatchOnLocationChanged(DIDILocation loc) {
        mCurrentLoc = loc;
        checkLocationReady();
    }

    /**
     * Checks readiness on entry, so a cached last location can fire onLocationReady without
     * waiting for an update.
     */
    @Override
    public void enter() {
        super.enter();
        checkLocationReady();
    }

    @Override
    public void leave() {
        super.leave();
    }

    /**
     * The listener call is posted to mHandler instead of running directly; with no listener set,
     * the city change is dropped.
     */
    @Override
    protected void dispatchOnCitySelected(final RpcCity city){
        if ( ((RentBaseSceneParam)mParam).rentCitySelectedListener != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((RentBaseSceneParam)mParam).rentCitySelectedListener.onCitySelected(city);
                }
            });
        }
    }

    @Override
    protected void sendHistory(RpcPoiBaseInfo address) {
        // 禁止历史记录
    }

    @Override
    protected void departureAddressChanged(DepartureAddress departure) {
    }
    /**
     * Union of the base keep list and the manager's keep list, with every entry of the manager's
     * remove list taken out, so removal wins. For example, defaults [a, b], keeps [c] and removes
     * [b] give [a, c]. Null lists are skipped.
     */
    @Override
    protected List<String> getKeepComponentsWhenSceneChanged() {
        List<String> ret = new ArrayList<>();
        List<String> defaultKeeps = super.getKeepComponentsWhenSceneChanged();
        if (defaultKeeps != null) {
            ret.addAll(defaultKeeps);
        }
        List<String> rentKeeps = mRentCrossSceneManager.getKeepComponents();
        if (rentKeeps != null) {
            ret.addAll(rentKeeps);
        }
        List<String> rentRemoves = mRentCrossSceneManager.getRemoveComponents();
        if (rentRemoves != null) {
            ret.removeAll(rentRemoves);
        }
        return ret;
    }

    /**
     * Uses the same merge as the keep list, so an entry in the remove list also cancels hiding
     * that component.
     */
    @Override
    protected List<String> getHideComponentsWhenSceneChanged() {
        List<String> ret = new ArrayList<>();
        List<String> defaultHides = super.getHideComponentsWhenSceneChanged();
        if (defaultHides != null) {
            ret.addAll(defaultHides);
        }

        List<String> rentHides = mRentCrossSceneManager.getHideComponents();
        if (rentHides != null) {
            ret.addAll(rentHides);
        }

        List<String> rentRemoves = mRentCrossSceneManager.getRemoveComponents();
        if (rentRemoves != null) {
            ret.removeAll(rentRemoves);
        }

        return ret;
    }

    /**
     * Reports the back-to-position action only when isClick is true; the camera moves either way.
     */
    @Override
    public void resetToCurrentLatlng(Padding padding, boolean isClick) {
        doBestView(padding);
        if (isClick) {
            MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
        }
    }


    /**
     * Unlike the two-argument form, this one always reports the action after moving the camera.
     */
    @Override
    public void resetToCurrentLatlng(Padding padding) {
        doBestView(padding);
        MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
    }

    /**
     * A zoom level set on the param takes precedence; otherwise the level is 16.
     */
    @Override
    protected Float getDefaultZoomLevel() {
        if (mParam.zoomlevel != null) {
            return mParam.zoomlevel;
        }
        return 16.0F;
    }

    /**
     * If no update has arrived, this falls back to the cached last location, used only when
     * isEffective() is true. If that location is missing or not effective, the map is restored to
     * its last position using the param's padding, and readiness waits for the next call.
     */
    private void checkLocationReady() {
        if (!mLocReady) {
            if (mCurrentLoc == null) {
                DIDILocation loc = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
                if (loc != null && loc.isEffective()) {
                    mCurrentLoc = loc;
                } else {
                    MapUtil.restoreToLastPosition(mMapView.getContext(), mMapView.getMap(), ((RentBaseSceneParam) mParam).pad.getPadding());
                }
            }
            if (mCurrentLoc != null) {
                mLocReady = true;
                onLocationReady();
            }
        }
    }

    protected DIDILocation getCurrentLoc() {
        return mCurrentLoc;
    }

    /**
     * Called at most once, after a location has been stored, so getCurrentLoc() is non-null at
     * that moment.
     */
    protected abstract void onLocationReady();
}
