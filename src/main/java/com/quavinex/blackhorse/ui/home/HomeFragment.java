package com.quavinex.blackhorse.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideVehiclePosition;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.impl.map.location.MapLocationManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener;
import com.quavinex.blackhorse.biz.home.bh.BadgeCount;
import com.quavinex.blackhorse.biz.home.bh.HomeViewModel;
import com.quavinex.blackhorse.biz.home.bh.NearbyVehicleManager;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.biz.home.bh.OrderHolder;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.order.OrderRecoveryManager;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BHDialogHelper;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyGuideFragment;
import com.quavinex.blackhorse.ui.home.popup.PopupManager;
import com.quavinex.blackhorse.ui.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：地图上的附近车辆和运营区域，侧边栏、搜索、扫码入口，车辆预约，首页弹窗，未完成订单的恢复和紧急联系人提示。
 * 首页的弹窗按 centered 居中或从底部弹出。
 */
@ServiceInfo(name = "entrance")
public class HomeFragment extends BaseFragment {

    /** A fix farther than this (metres) from where the home data was loaded loads it again. */
    private static final double RELOAD_DISTANCE = 100;

    private MapService mapService;
    private HomeViewModel viewModel;
    private final PopupManager popupManager = new PopupManager();
    private NearbyBikeMarkerProvider bikeMarkers;
    /** Where the home data was last loaded for this view; null until its first fix. */
    private RideLatLng loadedAt;
    /** The map's zoom as this home first showed it; a view made again puts the camera back at the rider with it. */
    private Double homeZoom;

    private final ILocation.ILocationChangedListener locationListener = new ILocation.ILocationChangedListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location != null) {
                onLocation(new RideLatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    };

    /**
     * A page closed over the home may clear the map once its view has gone, after the home drew (the search page's
     * onHide): the home, unless it is leaving too, then draws its vehicles and region again.
     */
    private final FragmentManager.FragmentLifecycleCallbacks pageClosed = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (f.getId() == getId() && !isRemoving()) {
                mapService.refresh();
                mapService.addMarkerSet(bikeMarkers);
                BadgeCount city = viewModel.getCityEvent().getValue();
                if (city != null) {
                    showRegions(city.count);
                    loadVehicles(city.count);
                }
            }
        }
    };

    private final BroadcastReceiver emergencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startFragment(EmergencyGuideFragment.class);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.bh_home_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // only the home page that shows asks, not one covered by another page (or another home page)
        registerLocalReceiver(emergencyReceiver, IntentFactory.showEmergencyContactIntent.getAction());
        view.findViewById(R.id.bh_home_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 宿主 Activity 的 handleBack 打开侧边栏; the menu's pages load their data on the drawer-open
                // broadcast, as when the rider returns home to the open drawer
                ListenerHub.getInstance().handleBack();
                sendLocalBroadcast(IntentFactory.drawerOpenIntent);
            }
        });
        view.findViewById(R.id.bh_home_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // as the search page's scan entry: a signed-out user signs in first
                if (ServiceManager.getInstance().getService(getContext(), LoginService.class).checkAccount(null)) {
                    BizRouter.getInstance().showScannerPage(new Bundle());
                } else {
                    BizServices.getShare().login();
                }
            }
        });
        view.findViewById(R.id.bh_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizRouter.getInstance().showSearchPage(SearchFragment.FROM_MAP);
            }
        });

        // The main screen's MapFragment made the map (one for the home and the ride pages) and keeps
        // it hidden; the home page shows it beneath its entries.
        View mapView = mapService.getMapView();
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
        }
        mapService.getMyLocation().addLocationListener(locationListener);

        bikeMarkers = new NearbyBikeMarkerProvider(getContext(), null, -1, new NearbyBikeMarkerProvider.BikeSelectListener() {
            @Override
            public void onBikeSelected(RideVehiclePosition bikePosition) {
                bookVehicle(bikePosition);
            }
        });
        // a view made again (Back from a page over the home) draws its vehicles anew: the page may have cleared the map,
        // leaving the marker set's view holding markers that no longer show
        mapService.refresh();
        mapService.addMarkerSet(bikeMarkers);
        getParentFragmentManager().registerFragmentLifecycleCallbacks(pageClosed, false);

        observeViewModel();
        // a home page made after the device was located (the one rebuilt on sign-in) loads for its last known place, and
        // so does a view made again on Back (the load its earlier view asked for may never have reached it)
        loadedAt = null;
        RideLatLng lastKnown = MapLocationManager.getCurrentLatLng(getContext());
        if (lastKnown != null) {
            onLocation(lastKnown);
        }
        // a page over the home (the book page) leaves its camera on the map: a view made again goes back to the rider
        if (homeZoom == null) {
            homeZoom = mapService.getMap().getCameraPosition().zoom;
        } else if (lastKnown != null) {
            mapService.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lastKnown.latitude, lastKnown.longitude), homeZoom.floatValue()));
        }
        viewModel.loadOrderState(getContext(), false);
    }

    private void observeViewModel() {
        viewModel.getCityEvent().observe(getViewLifecycleOwner(), new Observer<BadgeCount>() {
            @Override
            public void onChanged(BadgeCount badgeCount) {
                if (badgeCount == null) {
                    return;
                }
                showRegions(badgeCount.count);
                loadVehicles(badgeCount.count);
                popupManager.onHomeLoaded(viewModel, badgeCount, HomeFragment.this);
                viewModel.loadMarketingConfig(getContext(), "bh-hm-popup-window");
            }
        });
        viewModel.getHomePopupWindow().observe(getViewLifecycleOwner(), new Observer<MarketingConfigData.HomePopupWindow>() {
            @Override
            public void onChanged(MarketingConfigData.HomePopupWindow popup) {
                popupManager.showHomePopup(viewModel, popup, HomeFragment.this);
            }
        });
        // each view takes the answer of its own order check: the order a former view resumed may have ended since
        viewModel.getOrderState().observeUnsticky(getViewLifecycleOwner(), new Observer<OrderHolder>() {
            @Override
            public void onChanged(OrderHolder holder) {
                if (holder != null && holder.enabled && holder.bhOrder != null) {
                    OrderRecoveryManager.getInstance().doRecovery(getContext(), holder.bhOrder);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locating starts only while the home page is the resumed page (MapLocationManager's
        // check), which it is not yet when the map's lifecycle starts.
        LocationListener locationService = mapService.getLocationService();
        if (locationService != null) {
            locationService.onStateChanged(true);
        }
        if (viewModel.shouldPromptEmergencyContact(getContext())) {
            viewModel.loadEmergencyContacts(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        mapService.getMyLocation().removeLocationListener(locationListener);
        unregisterLocalReceiver(emergencyReceiver);
        getParentFragmentManager().unregisterFragmentLifecycleCallbacks(pageClosed);
        super.onDestroyView();
    }

    /**
     * The first fix, and each fix that has moved away from where the data was loaded, loads the
     * city config and regions of the place; the vehicles follow them.
     */
    private void onLocation(RideLatLng location) {
        if (loadedAt != null && MapUtil2.distance(loadedAt, location) < RELOAD_DISTANCE) {
            return;
        }
        loadedAt = location;
        viewModel.setCurrentLocation(location);
        viewModel.loadHomeDataForced(getContext(), mapService.getLocationInfo().cityId, location.latitude, location.longitude);
    }

    /**
     * A new place replaces the drawn regions, since drawing a tag already on the map only
     * recolours it.
     */
    private void showRegions(int cityId) {
        mapService.clearRegions();
        ArrayList<RideLatLng[]> regions = viewModel.getOperationRegionCoordinates(getContext(), cityId, 2);
        if (regions != null) {
            mapService.drawRoute("tag_region", regions, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
        }
    }

    private void loadVehicles(int cityId) {
        final RideLatLng location = loadedAt;
        if (location == null) {
            return;
        }
        NearbyVehicleManager.getInstance().loadNearbyVehicles(getContext(), location.latitude, location.longitude, cityId,
                new NearbyVehicleManager.NearbyVehicleCallback() {
                    @Override
                    public void onSuccess(RideNearbyVehicle nearbyVehicle) {
                        if (getView() == null || nearbyVehicle == null) {
                            return;
                        }
                        List<RideVehiclePosition> positions = new ArrayList<>();
                        if (nearbyVehicle.vehiclePosInfoList != null) {
                            positions.addAll(nearbyVehicle.vehiclePosInfoList);
                        }
                        // the nearest vehicle carries the "nearest" hint
                        bikeMarkers.setSelectedIndex(positions.indexOf(viewModel.findNearestVehicle(nearbyVehicle.vehiclePosInfoList)));
                        bikeMarkers.setItems(positions);
                    }

                    @Override
                    public void onFailure() {
                        if (getView() != null) {
                            bikeMarkers.setItems(null);
                        }
                    }
                });
    }

    /**
     * A tapped vehicle opens its booking page where the city books vehicles.
     */
    private void bookVehicle(RideVehiclePosition vehicle) {
        if (!OpRegionManager.getInstance().isBookSupported(getContext())) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("key_vehicle_id", vehicle.getVehicleId());
        BizRouter.getInstance().showBookPage(args);
    }

    /**
     * 居中（centered）时同 BaseFragment 的弹窗，否则从底部弹出，点外部可取消。
     */
    public DialogHandle showDialog(DialogDelegate delegate, boolean centered) {
        return centered ? createDialogWithListener(delegate) : attachListener(delegate);
    }

    public DialogInterface showDialog(DialogViewProvider provider, boolean centered) {
        if (centered) {
            return showDialog(provider);
        }
        return new BHDialogHelper(getContext(), getChildFragmentManager()).showBottomDialog(provider);
    }
}
