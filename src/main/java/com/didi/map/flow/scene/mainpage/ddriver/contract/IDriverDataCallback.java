/*
 * Receives the list of drivers found for a departure address, handed back together with that
 * address.
 */
package com.didi.map.flow.scene.mainpage.ddriver.contract;

import com.didi.map.flow.scene.mainpage.ddriver.model.DDriver;
import com.didi.map.model.DepartureAddress;

import java.util.List;

public interface IDriverDataCallback {

    void onReady(DepartureAddress origin, final List<DDriver> list);

}
