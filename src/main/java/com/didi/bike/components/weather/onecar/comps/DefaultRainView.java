/*
 * Concrete RainView that only passes its Context to the RainView constructor and adds no
 * behaviour.
 */
package com.didi.bike.components.weather.onecar.comps;

import android.content.Context;

import com.didi.bike.components.weather.onecar.rain.RainView;

public class DefaultRainView extends RainView {

    public DefaultRainView(Context context) {
        super(context);
    }
}
