/*
 * A no-op DebugHelperService registered at priority 2. Every void method does nothing,
 * needShowSplitLockLocation answers false, and getPositionInfo returns null.
 */
package com.didi.bike.ammox.ridecomps.debug;

import android.app.Application;
import android.content.Context;

import com.didi.bike.services.data.SplitLockPositionInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;

@ServiceProvider(priority = 2, value = DebugHelperService.class)
public class DebugServiceEmptyImpl implements DebugHelperService {
    @Override
    public void init(Application app) {

    }

    @Override
    public boolean needShowSplitLockLocation() {
        // Callers that check this flag skip showing split-lock locations entirely.
        return false;
    }

    @Override
    public void setSpiltLockLocation(double longitude, double latitude, int type) {

    }

    @Override
    public List<SplitLockPositionInfo> getPositionInfo() {
        // This returns null, not an empty list, so callers must check the result before iterating.
        return null;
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
