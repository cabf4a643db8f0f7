/*
 * Receives a query result: the location queried and the car infos found, or a failure without
 * details.
 */
package com.didi.map.flow.scene.mainpage.rent.main.constract;

import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;

public interface IRentMainDataCallback {
    void onSuccess(DIDILocation loc, ArrayList<RentSelectCarInfo> datas);

    void onFailure();
}
