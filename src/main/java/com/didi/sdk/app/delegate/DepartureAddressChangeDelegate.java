/*
 * Abstract callback that receives the new departure Address when it changes.
 */
package com.didi.sdk.app.delegate;

import com.didi.sdk.address.address.entity.Address;

public abstract class DepartureAddressChangeDelegate {

    public abstract void onAddressChanged(Address address);

}
