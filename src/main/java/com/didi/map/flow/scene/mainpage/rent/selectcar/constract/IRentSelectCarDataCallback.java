/*
 * Receives the result of a rental item query: on success a center location and the item list,
 * otherwise a bare failure call.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar.constract;

import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;

public interface IRentSelectCarDataCallback {
    /**
     * 数据返回成功，这里应该要返回中心点
     */
    void onSuccess(DIDILocation center, ArrayList<RentSelectCarInfo> arrayList);

    void onFailure();
}
