/*
 * Contract for weather effect views: start, stop, and disappear with an animation, all exposed as
 * an IView.
 */
package com.didi.bike.components.weather.onecar.weight;

import com.didi.onecar.base.IView;

public interface IWeatherView extends IView {
    void startAnimator();
    void stopAnimator();
    @SuppressWarnings("UnnecessaryInterfaceModifier")
    public void disapperWithAnimator();
}
