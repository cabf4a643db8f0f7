package com.sdk.poibase.homecompany;

import com.sdk.poibase.model.RpcPoi;

/**
 * The user's home and company addresses as stored locally, with the switch that shows them.
 */
public class AddressModel {

    public RpcPoi home;
    public RpcPoi company;
    public boolean homeCompanySwitchOn;

    public AddressModel() {
    }

    public AddressModel(RpcPoi home, RpcPoi company, boolean homeCompanySwitchOn) {
        this.home = home;
        this.company = company;
        this.homeCompanySwitchOn = homeCompanySwitchOn;
    }
}
