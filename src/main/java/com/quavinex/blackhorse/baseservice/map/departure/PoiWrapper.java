/*
 * Pairs an Address with a string tag and exposes some address fields through delegating getters.
 */
package com.quavinex.blackhorse.baseservice.map.departure;

import com.didi.ride.base.map.departure.Address;

public class PoiWrapper {
    private Address address;
    private String tag;

    public PoiWrapper(Address address, String tag){
        this.address = address;
        this.tag = tag;
    }

    /**
     * Creates an empty Address when none was given, so this getter never returns null. The getters
     * below read the field directly, so they need a non-null address, either passed in or created
     * here.
     */
    public Address getAddress(){
        if (address == null){
            address = new Address();
        }
        return address;
    }

    public String getTag() { return tag; }

    public int getCityId() {
        return address.cityId;
    }

    public double getLatitudeGaoDe() {
        return address.latitudeGaoDe;
    }

    public double getLongitudeGaoDe() {
        return address.longitudeGaoDe;
    }

    public String getCityName() {
        return address.cityName;
    }

    public String getDisplayName() {
        return address.getDisplayName();
    }
}
