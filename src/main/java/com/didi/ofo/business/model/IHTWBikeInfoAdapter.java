/*
 * Lets a model turn itself into a BikeInfo; OfoBicycle implements it.
 */
package com.didi.ofo.business.model;

import com.didi.ride.biz.data.bike.BikeInfo;

public interface IHTWBikeInfoAdapter {
    public BikeInfo toBikeInfo();
}
