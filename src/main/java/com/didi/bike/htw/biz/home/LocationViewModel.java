/*
 * Keeps location state for a screen: an Integer status live value, a Result2 live value, a
 * LocationInfo that callers replace through setCallback, and an integer mode. Mode starts at -1,
 * so getMode returns -1 until setMode is first called. setMode stores its argument as the mode
 * whatever the parameter's name.
 */
package com.didi.bike.htw.biz.home;

import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.result.Result2;

public class LocationViewModel extends BaseViewModel {
    private BHLiveData<Integer> statusLiveData = newLiveData();
    private BHLiveData<Result2> dataLiveData = newLiveData();
    private LocationInfo callback = new LocationInfo();

    private int mode = -1;

    public BHLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public int getMode() {
        return mode;
    }

    public void setCallback(final LocationInfo callback) {
        this.callback = callback;
    }

    public void setMode(int locationInfo) {
        this.mode = locationInfo;
    }
}
