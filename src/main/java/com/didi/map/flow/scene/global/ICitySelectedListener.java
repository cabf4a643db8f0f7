/*
 * Callback notified with the RpcCity the user has selected.
 */
package com.didi.map.flow.scene.global;

import com.sdk.poibase.model.city.RpcCity;

public interface ICitySelectedListener {
    void onCitySelected(RpcCity city);
}
