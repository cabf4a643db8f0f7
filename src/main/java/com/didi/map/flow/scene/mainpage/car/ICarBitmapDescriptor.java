/*
 * Declares two BitmapDescriptor getters: a default one and another one.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.common.map.model.BitmapDescriptor;

public interface ICarBitmapDescriptor {

    BitmapDescriptor getDefaultBitmapDescriptor();

    BitmapDescriptor getBitmapDescriptor();
}
