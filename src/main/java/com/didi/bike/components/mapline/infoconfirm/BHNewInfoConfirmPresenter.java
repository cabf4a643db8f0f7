/*
 * Centers the map on the user's last known location when the screen opens. onCreate prepares and
 * clears the map line layer, then posts a center target with the value 19f to the fragment's
 * ResetMapViewModel, and draws no lines or markers.
 */
package com.didi.bike.components.mapline.infoconfirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.app.BusinessContext;

public class BHNewInfoConfirmPresenter extends BHBaseMapLinePresenter {
    public BHNewInfoConfirmPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupMapLine();
        // Clearing after setup leaves the manager with none of its earlier lines or markers.
        getMapLineManager().clear();
        showCurrentLocation();
    }

    private void showCurrentLocation() {
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        LatLng latLng = new LatLng(locationInfo.latitude, locationInfo.longitude);
        ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);

        // No area points are passed, so the view is set from the single location and the 19f value
        // rather than from bounds.
        viewModel.getRegionTarget().postValue(MapRegionTarget.ofCenter(latLng, 19f));
    }

}
