/*
 * Main-page map scene that shows nearby drivers around the departure point. Each departure change
 * starts a query through the param's driverQuery. Its callback redraws only while the scene is
 * valid and the reply's location equals the current departure, so stale replies are dropped. A
 * redraw reuses markers for drivers still present, removes those gone and adds new ones, keeping
 * mCurrentDriverList as the live set that leave clears. The POI selector methods store the
 * AddressParam that sendHistory later sends with the chosen address.
 */
package com.didi.map.flow.scene.mainpage.ddriver;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.ddriver.contract.IDriverDataCallback;
import com.didi.map.flow.scene.mainpage.ddriver.model.DDriver;
import com.didi.map.flow.scene.mainpage.ddriver.model.DriverMarker;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class DDriverMainPageScene extends MainPageScene<DDriverMainPageSceneParam> implements IDDriverMainPageController {

    /**
     * Drivers now on the map, each paired with its marker; replaced as a whole by each redraw and
     * emptied on leave.
     */
    private List<DriverMarker> mCurrentDriverList = new ArrayList<>();

    private IDidiAddressApi mAddress;

    public DDriverMainPageScene(DDriverMainPageSceneParam param, MapView mapView, ComponentManager manager) {
        super(param, mapView, manager);
        mAddress = DidiAddressApiFactory.createDidiAddress(param.context);
        mPoiBaseApi = PoiBaseApiFactory.createDidiApi(param.context);
    }

    /**
     * Set only by startPoiSelector and null until one of them runs; sendHistory reads it.
     */
    private AddressParam mAddressParam;
    private IPoiBaseApi mPoiBaseApi;

    /**
     * Reports the chosen address with the stored AddressParam, as a click record for global
     * requests and as history otherwise.
     */
    @Override
    protected void sendHistory(RpcPoiBaseInfo address) {
        // 发送addressParam 给poibase
        if (mAddressParam.isGlobalRequest) {
            mPoiBaseApi.recordClickPoi(mAddressParam, address, null);
        } else {
            mPoiBaseApi.sendHistory(mAddressParam, address, null);
        }
    }

    @Override
    public String getID() {
        return "DRV_MAINPAGE_SCENE_ID";
    }

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void leave() {
        // Click listeners are cleared before each marker is removed, so a removed marker no longer
        // calls into this scene.
        if (!CollectionUtil.isEmpty(mCurrentDriverList)) {
            for (DriverMarker driverMarker : mCurrentDriverList) {
                driverMarker.marker.setOnMarkerClickListener(null);
                mMapView.getMap().remove(driverMarker.marker);
            }
            mCurrentDriverList.clear();
        }
        super.leave();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void departureAddressChanged(DepartureAddress address) {
        // Each change fires a fresh query; replies for earlier positions are filtered out in the
        // callback.
        queryNearbyDriver(address);
    }

    @Override
    protected Float getDefaultZoomLevel() {
        return 18.0f;
    }

    @Override
    public void doBestView(Padding padding) {
        if (isSceneValid == false) {
            return;
        }
        List<LatLng> set = new ArrayList<>();
        // Collects driver positions but starts no camera move.
        for (DriverMarker driverMarker : mCurrentDriverList) {
            set.add(driverMarker.driver.latLng);
        }
    }

    private void queryNearbyDriver(DepartureAddress address) {
        mParam.driverQuery.query(address, new IDriverDataCallback() {
            @Override
            public void onReady(DepartureAddress departureAddress, List<DDriver> list) {
                // Drops replies that come after the scene became invalid or that carry no address.
                if (isSceneValid == false) {
                    return;
                }
                if (departureAddress == null || departureAddress.getAddress() == null) {
                    return;
                }
                // Draws only if the reply's coordinates exactly equal the current departure; for
                // example, a reply for an earlier pin position after the user has moved the pin is
                // ignored, as is any reply while no departure is set.
                if (mCurrDepartureLocation != null) {
                    LatLng latLng = new LatLng(departureAddress.getAddress().latitude, departureAddress
                            .getAddress().longitude);
                    if (latLng.equals(mCurrDepartureLocation)) {
                        drawDriverMarkerList(list);
                    }
                }
            }
        });
    }

    /**
     * Diffs the new list against the drawn markers by DDriver equality. For example, with A and B
     * drawn and B' and C arriving, where B' equals B, A's marker is removed, B's marker takes B''s
     * icon and position, and C gets a new marker, leaving two entries.
     */
    private void drawDriverMarkerList(List<DDriver> list) {
        // A null list counts as empty, so every drawn marker is removed.
        if (list == null) {
            list = new ArrayList<>();
        }
        List<DriverMarker> nextDriverList = new ArrayList<>();
        for (DriverMarker driverMarker : mCurrentDriverList) {
            if (list.contains(driverMarker.driver)) {
                // Takes the incoming record rather than the old one, so the reused marker shows
                // its new icon and position.
                DDriver d = list.get(list.indexOf(driverMarker.driver));
                driverMarker.marker.setIcon(mMapView.getContext(), d.icon);
                driverMarker.marker.setPosition(d.latLng);
                driverMarker.driver = d;
                nextDriverList.add(driverMarker);
                // Removing the match leaves only new drivers for the next loop; this changes the
                // list the caller passed in.
                list.remove(d);
            } else {
                mMapView.getMap().remove(driverMarker.marker);
            }
        }
        for (final DDriver driver : list) {
            MarkerOptions markerOptions = createDriverMarkerOptions(driver);
            final DriverMarker driverMarker1 = new DriverMarker();
            driverMarker1.marker = mMapView.getMap().addMarker(markerOptions);
            driverMarker1.driver = driver;
            // Reads driverMarker1.driver at click time, so after a reuse the listener gets the
            // latest record; with no listener configured it returns false.
            driverMarker1.marker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mParam.driverClickedListener != null) {
                        return mParam.driverClickedListener.onDriverClicked
                                (marker, driverMarker1.driver);
                    } else {
                        return false;
                    }
                }
            });
            nextDriverList.add(driverMarker1);
        }
        // Swapping in the new list drops the entries whose markers were just removed.
        mCurrentDriverList = nextDriverList;
    }

    private MarkerOptions createDriverMarkerOptions(DDriver driver) {
        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions();
        // Anchor (0.5, 1) puts the icon's bottom centre on the driver's position.
        markerOptions.position(driver.latLng).anchor(0.5f, 1).icon(driver.icon).draggable(false)
                .zIndex(ZIndexUtil.getZIndex(70));
        return markerOptions;
    }

    @Override
    public void startPoiSelector(Activity activity, AddressParam param, int requestCode) throws AddressException {
        // Returns without opening the picker or storing the param while the scene is invalid.
        if (isSceneValid == false) {
            return;
        }
        L.i("drivermainpage", "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        // Stored before opening the picker, so sendHistory has the param once a result arrives.
        mAddressType = param.addressType;
        mAddressParam = param;

        mAddress.selectAddress(activity, param, requestCode);
    }

    @Override
    public void startPoiSelector(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        if (isSceneValid == false) {
            return;
        }
        L.i("drivermainpage", "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        mAddressType = param.addressType;
        mAddressParam = param;

        mAddress.selectAddress(fragment, param, requestCode);
    }

    @Override
    public void startCustomPoiSelector(Activity activity , AddressParam addressParam, int code, RpcRecSug customData) throws AddressException {
    }

    @Override
    public void startCustomPoiSelector(Fragment fragment, AddressParam addressParam, int code, RpcRecSug customData) throws AddressException {
    }

    @Override
    public void updateCarSlidingInterval(int value) {

    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding) {

    }

    @Override
    public void setCurrentBusinessConfig(BusinessConfig businessConfig, LatLng latLng, String coType, Padding padding, boolean IsForcePeorform) {

    }

    @Override
    public void drawBusinessFenceList(List<FenceInfo> fenceInfoList) {

    }

    @Override
    public void removeFence() {

    }

    @Override
    public <T extends DepartureBubble> T createBubble(Class clazz) {
        return mPin.createDepartureBubble(clazz);
    }

    @Override
    public void removeBubble() {
        mPin.removeDepartureBubble();
    }
}
