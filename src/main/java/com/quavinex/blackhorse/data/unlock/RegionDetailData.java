/*
 * Serializable holder pairing an address and a search coordinate with an UnlockSearchDest; any
 * non-null field must also be serializable.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.sdk.address.address.entity.Address;
import com.didi.bike.services.map.base.BHLatLng;

import java.io.Serializable;

public class RegionDetailData implements Serializable {

    public Address address;
    public BHLatLng searchLatlng;

    public UnlockSearchDest unlockSearchDest;

}
