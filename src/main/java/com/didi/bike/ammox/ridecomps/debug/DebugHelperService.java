/*
 * Service contract for debug helpers: it records split-lock positions as longitude, latitude and
 * type, returns them as a list, and tells callers whether to show them.
 */
package com.didi.bike.ammox.ridecomps.debug;

import android.app.Application;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;
import com.didi.bike.services.data.SplitLockPositionInfo;

import java.util.List;

@ServiceCollection
public interface DebugHelperService extends AmmoxService {

    void init(Application app);

    boolean needShowSplitLockLocation();

    void setSpiltLockLocation(double longitude, double latitude, int type);

    List<SplitLockPositionInfo> getPositionInfo();

    void showDokit();
}
