/*
 * Exposes the raining animation under the comps package. It adds only a Context constructor and
 * inherits all drawing and animation from RainingView.
 */
package com.didi.bike.components.weather.onecar.comps;

import android.content.Context;

import com.didi.bike.components.weather.onecar.weight.IWeatherView;
import com.didi.bike.components.weather.onecar.weight.RainingView;

public class WeatherRainingView extends RainingView implements IWeatherView {

    public WeatherRainingView(Context context) {
        super(context);
    }
}
