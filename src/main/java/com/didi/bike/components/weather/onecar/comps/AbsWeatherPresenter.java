/*
 * Base presenter for a WeatherAnimatable view. Creation simply defers to the superclass.
 * Destruction also calls stop() on the attached view, but only when a view is set.
 */
package com.didi.bike.components.weather.onecar.comps;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.weather.onecar.rain.WeatherAnimatable;
import com.didi.onecar.base.IPresenter;

public abstract class AbsWeatherPresenter extends IPresenter<WeatherAnimatable> {

    public AbsWeatherPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view.stop();
        }
    }
}
