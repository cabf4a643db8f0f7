/*
 * Reuses TripsViewModel's paging and merging but fetches trips with a TripsRepairReq instead of a
 * TripsReq.
 */
package com.quavinex.blackhorse.biz.trips;

import com.didi.bike.ammox.biz.kop.Request;
import com.quavinex.blackhorse.data.sidemenu.TripsRepairReq;
import com.quavinex.blackhorse.data.sidemenu.TripsRsp;

public class TripsRepairViewModel extends TripsViewModel {

    @Override
    protected Request<TripsRsp> createRequest() {
        return new TripsRepairReq();
    }

}
