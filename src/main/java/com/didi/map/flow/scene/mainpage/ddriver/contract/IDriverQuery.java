/*
 * Looks up drivers for an address and reports the result through the given callback.
 */
package com.didi.map.flow.scene.mainpage.ddriver.contract;

import com.didi.map.model.DepartureAddress;

public interface IDriverQuery {

    void query(DepartureAddress address, IDriverDataCallback dataCallback);
}
