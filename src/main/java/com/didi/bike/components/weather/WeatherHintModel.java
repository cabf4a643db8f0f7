/*
 * Shared holder for the weather hint text; posting null clears the hint.
 */
package com.didi.bike.components.weather;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class WeatherHintModel extends BaseViewModel {

    public BHLiveData<String> hint = newLiveData();

}
