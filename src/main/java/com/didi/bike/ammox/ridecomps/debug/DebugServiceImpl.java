/*
 * An in-memory debug recorder registered at priority 8. Each setSpiltLockLocation call appends one
 * timestamped SplitLockPositionInfo to infoList, getPositionInfo returns that same list, and
 * needShowSplitLockLocation always answers true.
 */
package com.didi.bike.ammox.ridecomps.debug;

import android.app.Application;
import android.content.Context;

import com.didi.bike.services.data.SplitLockPositionInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider(priority = 8, value = DebugHelperService.class)
public class DebugServiceImpl implements DebugHelperService {
    /**
     * The list grows by one entry per recorded location, and nothing in this class removes
     * entries. getPositionInfo hands out this live reference.
     */
    public List<SplitLockPositionInfo> infoList = new ArrayList<>();
    private int mContainer;

    @Override
    public void init(Application app) {

    }

    @Override
    public boolean needShowSplitLockLocation() {
        return true;
    }

    @Override
    public void setSpiltLockLocation(double longitude, double latitude, int type) {
        SplitLockPositionInfo info =new SplitLockPositionInfo();
        // Parameters arrive longitude first, so latitude, the second argument, goes into lat and
        // longitude into lng.
        info.lat = latitude;
        info.lng = longitude;
        info.type = type;
        // Each entry is stamped with wall-clock milliseconds when it is recorded, so list order
        // matches call order.
        info.time = System.currentTimeMillis();
        infoList.add(info);
    }

    @Override
    public List<SplitLockPositionInfo> getPositionInfo() {
        return infoList;
    }

    @Override
    public void showDokit() {

    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }

}
