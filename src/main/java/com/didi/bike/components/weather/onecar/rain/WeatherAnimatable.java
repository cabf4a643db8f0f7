/*
 * Component view contract for a weather animation that can be started, stopped and faded out.
 */
package com.didi.bike.components.weather.onecar.rain;

import com.didi.onecar.base.ComponentView;

public interface WeatherAnimatable extends ComponentView {

    void start();

    void stop();

    void fadeOut();

}
