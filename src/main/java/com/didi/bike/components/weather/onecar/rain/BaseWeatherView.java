/*
 * Plain View implementing WeatherAnimatable with no drawing of its own: start and fadeOut do
 * nothing, and stop only notifies an optional listener that the animation ended. Subclasses such
 * as RainView override these and call super.stop() to keep that notification.
 */
package com.didi.bike.components.weather.onecar.rain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseWeatherView extends View implements WeatherAnimatable {

    private AnimationListener animationListener;

    public BaseWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWeatherView(Context context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override
    public void fadeOut() {

    }

    @Override
    public View getView() {
        return this;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

}
