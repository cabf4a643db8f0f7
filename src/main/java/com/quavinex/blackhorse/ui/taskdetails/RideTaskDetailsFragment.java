/*
 * Shows the parking-spot names that RideTaskDetailsViewModel publishes for the device's current
 * position, in a plain ListView. The view model is made in onCreate, the list and its observer are
 * wired in onViewCreated, and every onResume asks the view model to load again. Loaded data never
 * comes back through a return value: it arrives through the observed LiveData, and showSpots
 * replaces the adapter's contents with it. The empty view's text tells apart "no usable location"
 * from "loaded, but nothing near".
 */
package com.quavinex.blackhorse.ui.taskdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.biz.taskdetails.RideTaskDetailsViewModel;
import com.quavinex.blackhorse.data.home.NearbyParkingInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Task details page: lists the test parking spots near the current location, as loaded by
 * RideTaskDetailsViewModel. Arguments carry key_biz_type and key_current_biz.
 */
public class RideTaskDetailsFragment extends BaseFragment {

    private RideTaskDetailsViewModel viewModel;
    private ArrayAdapter<String> spotAdapter;
    private TextView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, before onViewCreated observes it and onResume loads through it, so both can
        // use it without a null check.
        viewModel = createViewModel(RideTaskDetailsViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_task_details;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setTitle(R.string.bh_task_details_title);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {
            }
        });
        emptyView = findView(R.id.task_spot_empty);
        ListView spotList = findView(R.id.task_spot_list);
        // The adapter owns its own growable list, starting empty; showSpots clears and refills it
        // rather than swapping adapters.
        spotAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        spotList.setAdapter(spotAdapter);
        // The ListView shows emptyView whenever the adapter holds no rows, so its text is the
        // message for an empty page.
        spotList.setEmptyView(emptyView);

        // Bound to the view's lifecycle, so the observer is dropped when the view is destroyed and
        // a new one is added if the view is created again.
        viewModel.getNearbySpots().observe(getViewLifecycleOwner(), new Observer<NearbyParkingInfo>() {
            @Override
            public void onChanged(NearbyParkingInfo info) {
                showSpots(info);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, not only the first, with force false.
        loadSpots(false);
    }

    private void loadSpots(boolean force) {
        MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        PositionInfo location = mapService == null ? null : mapService.getLocation();
        // Without a usable position nothing is requested, and the list keeps whatever rows it
        // already had.
        if (location == null || !location.isValid()) {
            emptyView.setText(R.string.bh_task_details_no_location);
            return;
        }
        viewModel.loadNearbySpots(getContext(), location.latitude, location.longitude, force);
    }

    private void showSpots(NearbyParkingInfo info) {
        List<String> names = new ArrayList<>();
        // A null result or a null spot list gives zero names, which leaves the empty view showing.
        if (info != null && info.nearbyParkingSpotList != null) {
            for (SpotParkZone spot : info.nearbyParkingSpotList) {
                // Falls back to the place name only when the spot name is null.
                names.add(spot.spotName != null ? spot.spotName : spot.spotPlaceName);
            }
        }
        // Set on every result so that a "no location" message left by loadSpots is replaced once
        // data arrives.
        emptyView.setText(R.string.bh_task_details_empty);
        spotAdapter.clear();
        spotAdapter.addAll(names);
    }
}
