/*
 * Shows a map info window for the bike search results, driven by the search view model. Once
 * onCreate has fetched BHSearchViewModel from the host, every change of its loading flag picks one
 * of two tips: the nearest parking spot when the model holds coordinates, otherwise a
 * no-parking-spot notice. Both tips go to the inherited view through showInfo, each with a content
 * string that names where the tip belongs.
 */
package com.didi.bike.components.mapinfowindow.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;

public class BHSearchInfoWindowPresenter extends AbsInfoWindowPresenter {

    private BHSearchViewModel searchViewModel;

    public BHSearchInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the observer is registered, since the observer callback reads this
        // field.
        searchViewModel = ViewModelHelper.getViewModel(getHost(), BHSearchViewModel.class);

        searchViewModel.getLoadingFlag().observe(getHost(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // The loading value itself is ignored: any emission, true or false, re-checks
                // whether the model has coordinates.
                if (searchViewModel.hasLatLngs()) {
                    showNearestParkingSpot();
                } else {
                    showNoParkingSpot();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 展示最近停车点
     *
     */
    private void showNearestParkingSpot() {
        int nearestIndex = searchViewModel.getNearestIndex();
        // A negative index means there is no nearest spot, and this method then shows nothing.
        if (nearestIndex >= 0) {
            TipModel infoModel = new TipModel();
            infoModel.setDefaultText(context.getString(R.string.ride_search_fragment_search_nearest_parking_spot));
            // The content is built from the index, so index 2 gives search_result_tag2.
            infoModel.setContent("search_result_tag" + nearestIndex);
            view.showInfo(infoModel);
        }
    }

    /**
     * 展示暂无停车点信息窗
     */
    private void showNoParkingSpot() {
        TipModel tipModel = new TipModel();
        tipModel.setDefaultText(context.getString(R.string.ride_search_fragment_search_no_parking_spot));
        // A fixed content string is used here because there is no result index to attach.
        tipModel.setContent("tag_search_start");
        view.showInfo(tipModel);
    }
}
