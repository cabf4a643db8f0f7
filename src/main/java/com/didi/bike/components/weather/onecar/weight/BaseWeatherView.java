/*
 * Base View for weather effects. Starting and disappearing do nothing here and are overridden by
 * subclasses such as RainingView. stopAnimator notifies the optional WeatherAnimationListener so
 * an owner learns when an effect ends. getView returns the view itself.
 */
package com.didi.bike.components.weather.onecar.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseWeatherView extends View implements IWeatherView {

    /**
     * Optional; while it is null, stopAnimator notifies no one.
     */
    private WeatherAnimationListener animationListener;

    public BaseWeatherView(Context context) {
        super(context);
    }

    public BaseWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(WeatherAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void startAnimator() {

    }

    /**
     * Subclasses that override this should call super so the listener still fires, as RainingView
     * does.
     */
    @Override
    public void stopAnimator() {
        if (animationListener != null) {
            animationListener.onStopAnimator();
        }
    }

    @Override
    public void disapperWithAnimator() {

    }

    @Override
    public View getView() {
        return this;
    }

    public interface WeatherAnimationListener {
        void onStopAnimator();
    }
}
