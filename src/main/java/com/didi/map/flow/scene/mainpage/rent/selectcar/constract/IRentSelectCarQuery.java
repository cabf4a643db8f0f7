/*
 * Starts a rental item query around a center location and reports through the given data callback.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar.constract;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface IRentSelectCarQuery {

    void doQuery(DIDILocation center, IRentSelectCarDataCallback dataCallback);
}
