/*
 * Weather presenter that adds nothing. onCreate only defers upward, so destroy still stops any
 * attached view.
 */
package com.didi.bike.components.weather.onecar.comps;

import android.content.Context;
import android.os.Bundle;

public class EmptyWeatherPresenter extends AbsWeatherPresenter {

    public EmptyWeatherPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
