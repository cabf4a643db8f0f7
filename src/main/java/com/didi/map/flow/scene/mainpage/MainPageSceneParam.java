/*
 * Carries the inputs MainPageScene reads: context, pin info, location and pin listeners, padding,
 * zoom and flags.
 */
package com.didi.map.flow.scene.mainpage;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;

public class MainPageSceneParam {
    public Context context;
    public IDeparturePinInfo pin;
    public LocationHelper.LocationListener locchange;
    public IPinPoiChangedListener poichange;
    public BusinessConfig config;
    public IPaddingGetter pad;
    public ICarBitmapDescriptor bitmap;
    /**
     * enter overwrites this with the scene's default zoom before the pin is built.
     */
    public Float zoomlevel;
    public int slidingInterval;
    public IBizIdGetter bizId;
    public ICapacitiesGetter capacities;
    public boolean isRoaming = false;
    /**
     * Copied onto the pin when enter builds it.
     */
    public boolean isCancelLocationRequest = false;
}
