/*
 * Lazily created singleton that turns a POI base record into a point with its coordinate type and
 * stores it in the shared DepartureDB instance as the user-set location.
 */
package com.didi.map.flow;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.model.LatlngCotype;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Used to control map。
 * <br/> 该类用于地图控制
 */
public class MapFlowController {
    private static MapFlowController mControler = null;
    private MapFlowController() {
    }

    public static MapFlowController getInstance() {
        if (mControler == null) {
            mControler = new MapFlowController();
        }
        return mControler;
    }

    public void setBaseInfor(RpcPoiBaseInfo mBaseInfor) {
        // A null record is ignored and leaves the stored location unchanged.
        if (mBaseInfor != null) {
            LatLng mLatLng = new LatLng(mBaseInfor.lat, mBaseInfor.lng);
            LatlngCotype mLatlngCotype = new LatlngCotype();
            mLatlngCotype.latLng = mLatLng;
            // The coordinate type is stored with the point so later readers know which system lat
            // and lng are in.
            mLatlngCotype.coType = mBaseInfor.coordinate_type;
            DepartureDB.getInstance().setUserSetLatlngCotype(mLatlngCotype);
        }
    }
}
