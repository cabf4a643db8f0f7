/*
 * Main-page scene parameters extended with driving hooks: the query that loads driving data, a
 * supplier of the request interval in milliseconds, a listener for marker and info-window taps,
 * and a city-selection listener.
 */
package com.didi.map.flow.scene.mainpage.driving;

import com.didi.map.flow.scene.global.ICitySelectedListener;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingClickedListener;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingQuery;
import com.didi.map.flow.scene.mainpage.driving.constract.IRequestIntervalGetter;

public class DrivingMainPageSceneParam extends MainPageSceneParam {

    public IDrivingQuery drivingQuery;

    public IRequestIntervalGetter drivingRequestIntervalGetter;

    public IDrivingClickedListener drivingClickedListener;

    public ICitySelectedListener drivingCitySelectedListener;
}
