/*
 * Shows a clickable tip on a parking-spot marker for the HTW search and reacts when that tip is
 * tapped. After onCreate fetches HTWSearchViewModel from the host, each string posted to its
 * message LiveData is taken as a marker tag. showParkingSpotWindow builds styled text, registers a
 * click listener for that tag and then shows the tip. A click maps the tag back to an index into
 * the view model's current search result and, when it is in range, asks the view model to show the
 * map for that marker and turns off the marker's info window.
 */
package com.didi.bike.components.mapinfowindow.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.HTWSearchViewModel;
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.bike.utils.SpanBuilder;
import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;

public class HTWSearchInfoWindowPresenter extends AbsInfoWindowPresenter {

    private HTWSearchViewModel searchViewModel;

    public HTWSearchInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchViewModel = ViewModelHelper.getViewModel(getHost(), HTWSearchViewModel.class);

        /*
         * show message
         */
        searchViewModel.getMessageLiveData().observe(getHost(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // The message is passed through unchanged and serves as the marker tag.
                showParkingSpotWindow(message);
            }
        });
    }

    private void showParkingSpotWindow(final String tag) {
        TipModel tipModel = new TipModel();

        SpanBuilder spanBuilder = new SpanBuilder(context);
        // The text comes from a string resource, set in the small map-window size and the black
        // map-window colour.
        spanBuilder.appendStringRes(R.string.ride_park_spot_view_click,
                R.dimen.ride_map_window_text_size_small,
                R.color.ride_map_window_black);
        tipModel.setText(spanBuilder.build());
        // The content is the tag of the marker that the tip is shown on.
        tipModel.setContent(tag);

        // The anonymous listener captures tag, so each marker's callback resolves its own index.
        view.setMarkerListener(tag, new Map.MapEventListener() {
            @Override
            public void onInfoWindowClick(MapMarker marker) {
                // The result is read at click time, not when the tip was shown, so it reflects the
                // latest search result.
                NearbyParkingSpotsResult spotsResult = searchViewModel.getSearchResultLiveData().getValue();
                // Stripping the prefix gives the index: park_tag3 becomes 3.
                int pos = Integer.valueOf(tag.replace("park_tag", ""));
                // A null result or an index at or past the size of parkingSpots makes the click do
                // nothing.
                if (spotsResult != null && spotsResult.parkingSpots.size() > pos) {
                    searchViewModel.showMap(marker);
                    // The window is hidden, cleared and then disabled, so this marker no longer
                    // offers the tip after the map is shown.
                    marker.hideInfoWindow();
                    marker.clearInfoWindow();
                    marker.setInfoWindowEnabled(false);
                }
            }

            @Override
            public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

            }
        });

        view.showInfo(tipModel);
    }
}
