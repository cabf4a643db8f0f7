/*
 * Runs the car main page on top of MainPageScene: enter builds and shows a CarSliding component,
 * and each departure address change re-renders it at the new coordinate, after a 2000 ms delay
 * when the address carries a fence bubble. Pin bubbles are swapped for a SingleDepartureBubble,
 * which uses the station card text in green while the station card dialog shows its data list page
 * with non-empty bubble text. The POI selector calls record the AddressParam that sendHistory and
 * the station card update read later. Station and departure-recommendation cards are updated or
 * closed from departure data through singleton managers, and business fence polygons share one tag
 * so leave can remove them together.
 */
package com.didi.map.flow.scene.mainpage.car;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.flow.R;
import com.didi.map.flow.card.MapFlowCardManger;
import com.didi.map.flow.card.entity.IMapFlowCardDialogListener;
import com.didi.map.flow.card.entity.MapFlowControllCallback;
import com.didi.map.flow.card.entity.MapFlowInputConfig;
import com.didi.map.flow.card.parking.DepartureRecCardView;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.station.MapStationCardController;
import com.didi.map.flow.station.model.StationControllCallback;
import com.didi.map.flow.station.view.StationCardParentView;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;
import com.didi.sdk.map.mappoiselect.gray.GrayMarkerController;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class CarMainPageScene extends MainPageScene<MainPageSceneParam> implements ICarMainPageController {
    /**
     * Every polygon from drawBusinessFenceList is added under this tag, so leave() and an empty
     * fence list can remove all of them with one call.
     */
    private static final String BUSINESS_FENCE_POLYGON_TAG = "businessFencePolygon";
    private MapElementDrawScene mapElementDrawScene;
    private AddressParam mAddressParam;
    private IDidiAddressApi mAddress;
    private IPoiBaseApi mPoiBaseApi;
    private CarSliding mCarSliding;
    /**
     * Interval last applied by updateCarSlidingInterval. enter() does not set it, and a normalized
     * interval is always above 1000, so the first update call always rebuilds the component.
     */
    private int mLastCarSlidingInterval = -1;
    /**
     * Static, so all scene instances share it. A negative value shows the drag bubble on every
     * drag start, a positive value shows it that many more times, and zero never shows it. Zero
     * stays zero because the constructor reloads only a non-zero value.
     */
    private static int mDragBubbleTimes = -1;
    /**
     * Last coordinate handed to the sliding component. onResume and updateCarSlidingInterval
     * render it again, and it is null until the first successful startRenderSliding.
     */
    private LatLng mRenderLatlng;
    /**
     * Delayed render from the fence-bubble case, kept so the next address change can cancel it
     * before it fires.
     */
    private Runnable mPendingRenderRunnable;
    /**
     * Passed to updateStationView in upDateStationV2Card, so station card events come back here
     * and drive the pin's fence and bubble.
     */
    private StationCardParentView.OnStationCardDataListener stationCardListener = new StationCardParentView.OnStationCardDataListener() {
        @Override
        public void onSelectFunctionArea(StationV2FunctionAreaList result, StationV2FunctionArea area) {
            if (!isSceneValid) {
                return;
            }
            if (mPin != null) {
                // 画围栏
                mPin.setStationFunctionAreaFence(result, area, null, -1);
            }
        }

        @Override
        public void upDateDepartureBubble(boolean isUsingNewSyleForStation) {
            // Unlike the other two callbacks, this one runs without an isSceneValid check.
            if (mPin != null) {
                // 移除gis的 bubble
                mPin.removeDepartureBubble(true);
                // 显示 SingleDepartureBubble
                SingleDepartureBubble singleDepartureBubble = (SingleDepartureBubble) mPin
                        .createDepartureBubble(SingleDepartureBubble.class);
                if (singleDepartureBubble != null) {
                    // The station text and green color need both the caller's flag and the
                    // forced-station state; otherwise the generic drag tip is shown in the
                    // bubble's own color.
                    if (isUsingNewSyleForStation && CarMainPageScene.this.isForceUseStationBubble()) {
                        singleDepartureBubble.setText(MapStationCardController.getInstance().getBubbleText());
                        singleDepartureBubble.setTextColor("#FF219E81");
                    } else {
                        singleDepartureBubble.setText(mParam.context.getText(R.string.mfv_drag_bubble_tip));
                    }
                    singleDepartureBubble.show();
                }
            }
        }

        @Override
        public void onStationDialogShow() {
            // When the station bubble is not forced, the pin's current bubble is left alone.
            if (CarMainPageScene.this.isForceUseStationBubble()) {
                if (mPin != null) {
                    // 移除gis的 bubble
                    mPin.removeDepartureBubble(true);
                    // 显示 SingleDepartureBubble
                    SingleDepartureBubble singleDepartureBubble = (SingleDepartureBubble) mPin
                            .createDepartureBubble(SingleDepartureBubble.class);
                    if (singleDepartureBubble != null) {
                        singleDepartureBubble.setText(MapStationCardController
                                .getInstance().getBubbleText());
                        singleDepartureBubble.setTextColor("#FF219E81");
                        singleDepartureBubble.show();
                    }
                }
            }
        }
    };
    /**
     * Registered with MapFlowCardManger each time upDateDepartureRecCard shows the recommendation
     * card.
     */
    private IMapFlowCardDialogListener departureRecCardListener = new IMapFlowCardDialogListener() {
        @Override
        public void onCardDialogShow(View cardView) {
            // cardType stays empty unless the shown view is a DepartureRecCardView.
            String cardType = "";
            if (cardView != null && cardView instanceof DepartureRecCardView) {
                cardType = ((DepartureRecCardView)cardView).getTopTitle();
            }
            MapFlowOmegaUtils.trackMapFlowCardShow(cardType, 1,
                    mParam,
                    DepartureLocationStore.getInstance().getDepartureAddress());
        }

        @Override
        public void onCardDialogDissmiss() {
            if (!isSceneValid) {
                return;
            }
            // A dismissed card also drops the gray marker and clears the store's show state, so
            // the card is not treated as still shown.
            mPin.removeGrayMarker();
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };
    /**
     * Handed to the pin in enter(), which lets the pin request drawing or removal of a parking
     * line and report its gray marker state.
     */
    private GrayMarkerController.DepartureParkingCallBack mDepartureParkingCallBack = new GrayMarkerController.DepartureParkingCallBack() {

        @Override
        public void onGetParkingLine(RpcPoi poi) {
            // When getParkLineParam returns null, no line is drawn. mapElementDrawScene is created
            // in the constructor, so it is set here.
            ParkLineParam param = MapFlowViewCommonUtils.getParkLineParam(mParam, poi);
            if (param != null) {
                MapElementDrawInputConfig config = new MapElementDrawInputConfig();
                config.mContext = mParam.context;
                config.parkLineParam = param;
                mapElementDrawScene.enter(config);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            if (mapElementDrawScene != null) {
                mapElementDrawScene.leave();
            }
        }

        @Override
        public void onrayMarkerState(boolean grayMarkerState) {
            // Only a marker turning on schedules the auto-close; turning off does nothing.
            if (grayMarkerState) {
                checkAutCloseGrayMarker();
            }
        }
    };

    /**
     * Posts a task that removes the gray marker after 5000 ms, unless the departure_rec_type card
     * dialog is showing at that moment. departureStartDragging clears every pending handler
     * message, so a drag started within those 5 seconds cancels this removal.
     */
    private void checkAutCloseGrayMarker() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MapFlowCardManger.getInstance().isDialogShow("departure_rec_type")) {
                        return;
                    }
                    mPin.removeGrayMarker();
                }
            }, 5 * 1000);
        }
    }

    public CarMainPageScene(MainPageSceneParam param, MapView mapView, ComponentManager manager) {
        super(param, mapView, manager);
        mapElementDrawScene = new MapElementDrawScene(mapView.getMap(), "main_page");
        mAddress = DidiAddressApiFactory.createDidiAddress(param.context);
        mPoiBaseApi = PoiBaseApiFactory.createDidiApi(param.context);
        // Once the shared counter reaches zero it is not reloaded, so later scene instances also
        // skip the drag bubble.
        if (mDragBubbleTimes != 0) {
            mDragBubbleTimes = MapFlowApolloUtils.getDragBubbleDisplayMode();
        }
    }

    @Override
    protected void sendHistory(RpcPoiBaseInfo history) {
        if (mAddressParam.isGlobalRequest){
            mPoiBaseApi.recordClickPoi(mAddressParam, history, null);
        } else {
            mPoiBaseApi.sendHistory(mAddressParam, history, null);
        }

    }

    @Override
    public String getID() {
        return "CAR_MAINPAGE_SCENE_ID";
    }

    @Override
    public void enter() {
        super.enter();
        // Runs after super.enter() and uses mPin from the base scene.
        mPin.setDepartureParkingCallBack(mDepartureParkingCallBack);
        DepartureUtil.log(TAG, "enter()");
        DepartureController.resetMapDragTimes();
        // Intervals of 1000 ms or less fall back to 5000. For example, 800 becomes 5000 and 3000
        // stays 3000.
        int interval = mParam.slidingInterval > 1000 ? mParam.slidingInterval : 5000;
        CarSlidingParam param = new CarSlidingParam(mMapView.getMap(), mParam.bitmap,
                mParam.bizId, mParam.capacities, interval);
        mCarSliding = mManager.createCarSlidingComponent(param);
        mCarSliding.show();
    }

    @Override
    public void leave() {
        // Undoes what enter and the scene drew: it resets the drag counter, destroys the sliding
        // component, removes business fences and leaves the draw scene.
        DepartureUtil.log(TAG, "leave()");
        DepartureController.resetMapDragTimes();
        super.leave();
        if (mCarSliding != null) {
            mCarSliding.destroy();
            mCarSliding = null;
        }
        if (mMapView != null) {
            Map map = mMapView.getMap();
            if (map != null) {
                map.removeElementGroupByTag(BUSINESS_FENCE_POLYGON_TAG);
            }
        }

        if (mapElementDrawScene != null) {
            mapElementDrawScene.leave();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The component was only hidden in onPause, so it is shown again and re-rendered at the
        // last coordinate.
        if (mCarSliding != null) {
            mCarSliding.show();
            mCarSliding.render(mRenderLatlng);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCarSliding != null) {
            mCarSliding.hide();
        }
    }

    @Override
    protected void departureStartDragging() {
        if (mHandler != null) {
            // Passing null removes every pending callback on this handler, including a delayed
            // sliding render and the gray marker auto-close.
            mHandler.removeCallbacksAndMessages(null);
        }
        boolean actionCurrent = false;
        // Traced with a counter of 2: the first drag shows the bubble and leaves 1, the second
        // shows it and leaves 0, and later drags show nothing. A counter of -1 shows it every time
        // and never changes.
        if (mDragBubbleTimes < 0) {
            actionCurrent = true;
        } else if (mDragBubbleTimes > 0) {
            mDragBubbleTimes--;
            actionCurrent = true;
        }
        if (actionCurrent) {
            SingleDepartureBubble singleDepartureBubble = (SingleDepartureBubble) mPin
                    .createDepartureBubble(SingleDepartureBubble.class);
            if (singleDepartureBubble != null) {
                if (isForceUseStationBubble()) {
                    singleDepartureBubble.setText(MapStationCardController.getInstance().getBubbleText());
                    singleDepartureBubble.setTextColor("#FF219E81");
                } else {
                    singleDepartureBubble.setText(mParam.context.getText(R.string.mfv_drag_bubble_tip));
                }
                singleDepartureBubble.show();
            }
        }
    }

    @Override
    protected void departureAddressChanged(final DepartureAddress departureAddress) {
        // Addresses that are null or have no address object are ignored entirely, including the
        // location tracking.
        if (departureAddress != null &&
                departureAddress.address != null) {
            // Cancelling first stops an older address's delayed render from overwriting the
            // position of this newer address.
            if (mHandler != null && mPendingRenderRunnable != null) {
                mHandler.removeCallbacks(mPendingRenderRunnable);
                mPendingRenderRunnable = null;
            }
            if (departureAddress.fenceInfo != null
                    && !TextUtils.isEmpty(departureAddress.fenceInfo.fenceId)
                    && !TextUtils.isEmpty(departureAddress.fenceInfo.fenceBubbleDesc)) { // 有围栏气泡时，延迟一段时间再渲染车辆
                if (mPin != null) {
                    // 移除gis的 bubble
                    mPin.removeDepartureBubble(true);
                    // 显示 SingleDepartureBubble
                    SingleDepartureBubble singleDepartureBubble = (SingleDepartureBubble) mPin
                            .createDepartureBubble(SingleDepartureBubble.class);
                    if (singleDepartureBubble != null) {
                        if (isForceUseStationBubble()) {
                            singleDepartureBubble.setText(MapStationCardController.getInstance().getBubbleText());
                            singleDepartureBubble.setTextColor("#FF219E81");
                        } else {
                            // The fence bubble uses orange text with the fence description unless
                            // the station bubble is forced.
                            singleDepartureBubble.setTextColor("#FC9153");
                            singleDepartureBubble.setText(departureAddress.fenceInfo.fenceBubbleDesc);
                        }
                        singleDepartureBubble.show();
                    }
                }
                // Without a handler, the fence case never renders the sliding component for this
                // address.
                if (mHandler != null) {
                    mPendingRenderRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Captures departureAddress; a later address change removes this
                            // before it runs.
                            startRenderSliding(departureAddress);
                        }
                    };
                    mHandler.postDelayed(mPendingRenderRunnable, 2000);
                }
            } else {
                // Without a fence bubble, the pin's bubble is removed and cars render immediately.
                if (mPin != null) {
                    mPin.removeDepartureBubble(true);
                }
                startRenderSliding(departureAddress);
            }
            // 打点当前定位点
            MapFlowOmegaUtils.trackCurrentLocation(departureAddress.address);
        }
    }

    /**
     * Skips coordinates where latitude or longitude is exactly 0, for example (39.9, 0), and does
     * nothing without a sliding component. mRenderLatlng changes only when a render actually
     * happens.
     */
    private void startRenderSliding(DepartureAddress departureAddress) {
        Address address = departureAddress.address;
        if (address.latitude != 0 && address.longitude != 0 && mCarSliding != null) {
            mRenderLatlng = new LatLng(address.latitude, address.longitude);
            mCarSliding.render(mRenderLatlng);
        }
    }

    @Override
    protected Float getDefaultZoomLevel() {
        if (mMapView != null) {
            return BestViewUtil.getDefaultZoomLevel(mMapView.getMapVendor(), mMapView.getContext());
        }
        // Fixed 18 when there is no map view to ask BestViewUtil about.
        return 18f;
    }

    @Override
    public void startPoiSelector(Activity activity, AddressParam param, int requestCode)
            throws AddressException {
        if (!isSceneValid) {
            return;
        }
        L.i("carmainpage", "startPoiSelector activity param.addressType: "
                + param.addressType + ", requestCode: "
                + requestCode);
        mAddressType = param.addressType;
        mAddressParam = param;
        mAddress.selectAddress(activity, param, requestCode);
    }

    @Override
    public void startPoiSelector(Fragment fragment, AddressParam param, int requestCode)
            throws AddressException {
        if (!isSceneValid) {
            return;
        }
        L.i("carmainpage", "startPoiSelector fragment param.addressType: "
                + param.addressType + ", requestCode: "
                + requestCode);
        mAddressType = param.addressType;
        mAddressParam = param;
        mAddress.selectAddress(fragment, param, requestCode);

    }

    @Override
    public void startCustomPoiSelector(Activity activity, AddressParam param,
                                       int requestCode,
                                       RpcRecSug recSug) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        L.i("carmainpage", "startPoiSelector activity param.addressType: "
                + param.addressType + ", requestCode: "
                + requestCode);
        mAddressType = param.addressType;
        mAddressParam = param;
        mAddress.selectCustomAddress(activity, param, requestCode, recSug);
    }

    @Override
    public void startCustomPoiSelector(Fragment fragment, AddressParam param, int requestCode,
                                       RpcRecSug recSug) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        L.i("carmainpage", "startPoiSelector fragment param.addressType: "
                + param.addressType + ", requestCode: " + requestCode);
        mAddressType = param.addressType;
        mAddressParam = param;
        mAddress.selectCustomAddress(fragment, param, requestCode, recSug);
    }

    @Override
    public <T extends DepartureBubble> T createBubble(Class clazz) {
        if (isForceUseStationBubble()) {
            return null;
        }
        return mPin.createDepartureBubble(clazz);
    }

    @Override
    public void removeBubble() {
        if (isForceUseStationBubble()) {
            return;
        }
        mPin.removeDepartureBubble();
    }

    @Override
    public void resetToCurrentLatlng(final Padding padding, boolean isClick) {
        // After the base reset, any pending capacity request of the sliding component is removed.
        // The one-argument overload below does the same.
        super.resetToCurrentLatlng(padding, isClick);
        if (mCarSliding != null) {
            mCarSliding.removeCapicityRequest();
        }
    }

    @Override
    public void resetToCurrentLatlng(final Padding padding) {
        super.resetToCurrentLatlng(padding);
        if (mCarSliding != null) {
            mCarSliding.removeCapicityRequest();
        }
    }

    @Override
    public void doBestView(Padding padding) {

    }

    @Override
    public void updateCarSlidingInterval(int interval) {
        if (!isSceneValid) {
            return;
        }
        if (interval <= 1000) {
            interval = 5000;
        }
        if (mLastCarSlidingInterval != interval) {
            mLastCarSlidingInterval = interval;
            CarSlidingParam param = new CarSlidingParam(mMapView.getMap(), mParam.bitmap,
                    mParam.bizId, mParam.capacities, interval);
            mCarSliding = mManager.createCarSlidingComponent(param);
            mCarSliding.show();
            // The new component renders at the last known coordinate, which may still be null.
            mCarSliding.render(mRenderLatlng);
        }
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding useBestViewPadding) {
        if (mPin != null) {
            // The pin receives this scene's default zoom level together with the padding.
            mPin.setStationFencePoi(stationFencePoi, useBestViewPadding, getDefaultZoomLevel());
        }
    }

    @Override
    public void removeFence() {
        if (mPin != null) {
            mPin.removeAndHideCurrentFence();
        }
    }

    /**
     * True only while the station card dialog shows its data list page and the bubble text is
     * non-empty. It gates createBubble, removeBubble and the green station text everywhere.
     */
    private boolean isForceUseStationBubble() {
        return MapStationCardController.getInstance().isDialogShowAndDataListPage() && !TextUtils.isEmpty(MapStationCardController
                .getInstance().getBubbleText());
    }

    @Override
    protected void upDateStationV2Card(DepartureAddress departureAddress, RpcPoiBaseInfo info, Context context) {
        // With station data and a context, the card view is refreshed using mAddressParam from the
        // last POI selector call. Otherwise any open station dialog is closed and the controller
        // is cleared.
        if (departureAddress.stationV2Info != null && context != null) {
            MapStationCardController.getInstance().getCardParentView(context)
                    .updateStationView(mAddressParam, mParam, departureAddress.stationV2Info, info,
                    stationCardListener);
        } else {
            // 判断是否有站点卡片处于弹出状态，已经弹出则去移除掉。
            if (MapStationCardController.getInstance().getCardConfig() != null) {
                StationControllCallback stationControllCallback =
                        MapStationCardController.getInstance().getCardConfig().stationControllCallback;
                if (stationControllCallback != null
                        && stationControllCallback.isStationCardDialogShow()) {
                    stationControllCallback.onCloseStationCardDialog();
                }
            }
            MapStationCardController.getInstance().clear();
        }
    }

    @Override
    protected void upDateDepartureRecCard(DepartureAddress departureAddress, Context context) {
        // Shows or refreshes the recommendation card and registers this scene's listener. Without
        // the flag, an open dialog is closed through its callback; otherwise the cached card view
        // is cleared. The "departure_rec_type" key is the same one checkAutCloseGrayMarker checks.
        if (departureAddress.isShowDepartureRecCard) {
            MapFlowCardManger.getInstance().getDepartureRecCardView(context)
                    .updateViewAndData(departureAddress.departureRecInfor, mParam);
            MapFlowCardManger.getInstance().setDepartureRecCardListener(departureRecCardListener);
        } else {
            MapFlowCardManger.getInstance();
            MapFlowInputConfig inputConfig = MapFlowCardManger.getInstance()
                    .getMapFlowInputConfig("departure_rec_type");
            if (inputConfig != null) {
                MapFlowControllCallback cardControllCallback = inputConfig.getMapFlowControllCallback();
                if (cardControllCallback != null && cardControllCallback.isCardDialogShow()) {
                    cardControllCallback.onCloseCardDialog();
                } else {
                    MapFlowCardManger.getInstance().clearCardView("departure_rec_type");
                }
            } else {
                MapFlowCardManger.getInstance().clearCardView("departure_rec_type");
            }
        }
    }

    @Override
    public void setCurrentBusinessConfig(BusinessConfig config, LatLng newDepartureAddress, String coType,
                                         Padding padding, boolean isForcePeorform) {
        // The business config is always passed to the pin. Only when a forced run is requested is
        // the operation set to "change_product" before forcePerformTask runs with the scene's zoom
        // level.
        if (mPin != null) {
            mPin.setBusinessConfig(config);
            if (isForcePeorform) {
                mPin.setPinOperation("change_product");
                mPin.forcePerformTask(true, newDepartureAddress, coType, mParam.zoomlevel, padding);

            }
        }
    }

    @Override
    public void drawBusinessFenceList(List<FenceInfo> fenceList) {
        if (mMapView != null) {
            Map map = mMapView.getMap();
            if (map != null) {
                if (fenceList != null && !fenceList.isEmpty()) {
                    for (FenceInfo fenceInfo : fenceList) {
                        if (fenceInfo.polygon != null && !fenceInfo.polygon.isEmpty()) {
                            List<LatLng> points = new ArrayList<>(fenceInfo.polygon.size());
                            for (FenceLatLng latLng : fenceInfo.polygon) {
                                points.add(new LatLng(latLng.lat, latLng.lng));
                            }
                            PolygonOptions options = new PolygonOptions().addAll(points);
                            if (fenceInfo.fenceStyle != null) {
                                // Color.parseColor and Integer.parseInt throw on malformed style
                                // strings; such a fence is still drawn with the default style.
                                try {
                                    options.fillColor(Color.parseColor(fenceInfo.fenceStyle.fenceFillColor))
                                            .strokeColor(Color.parseColor(fenceInfo.fenceStyle.fenceStrokeColor))
                                            .strokeWidth(Integer.parseInt(fenceInfo.fenceStyle.fenceStrokeWidth));
                                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                                    L.i("carmainpage", "invalid fence style: " + e.getMessage());
                                }
                            }
                            // Fences get z-index 10 through ZIndexUtil whether or not their style
                            // parsed.
                            options.zIndex(ZIndexUtil.getZIndex(10));
                            map.addPolygon(BUSINESS_FENCE_POLYGON_TAG, options);
                        }
                    }
                } else {
                    map.removeElementGroupByTag(BUSINESS_FENCE_POLYGON_TAG);
                }
            }
        }
    }
}
