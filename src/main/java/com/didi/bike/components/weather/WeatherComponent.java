/*
 * Builds the weather component's view and presenter from the host's business type, scene type and
 * extras, gated by two remotely loaded feature switches. When the switch for the host's business
 * is on, the view is a DefaultRainView and the presenter a DefaultWeatherPresenter; otherwise the
 * view is null and the presenter an EmptyWeatherPresenter. bind adds no wiring of its own.
 */
package com.didi.bike.components.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.components.weather.onecar.comps.AbsWeatherPresenter;
import com.didi.bike.components.weather.onecar.comps.EmptyWeatherPresenter;
import com.didi.bike.components.weather.onecar.comps.DefaultRainView;
import com.didi.bike.components.weather.onecar.rain.WeatherAnimatable;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class WeatherComponent extends BaseComponent {

    /**
     * Loaded once per component instance; a null result is treated the same as a disabled switch.
     */
    private BikeWeatherConfig bikeConfig = ApolloFeatureLoader.loadFeature(BikeWeatherConfig.class);
    private EBikeWeatherConfig ebikeConfig = ApolloFeatureLoader.loadFeature(EBikeWeatherConfig.class);

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return createView(host, container);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {

    }

    protected WeatherAnimatable createView(ComponentHost host, ViewGroup container) {
        // The first branch matches either the first business type or an Htw flag in extras, so an
        // e-bike host carrying that flag is decided by bikeConfig, not ebikeConfig.
        if ("ofo".equals(host.businessType) || HtwHelper.isHtwFlag(host.extras)) {
            if (bikeConfig != null && bikeConfig.isEnabled()) {
                return new DefaultRainView(host.view.getContext());
            }
        } else if ("ebike".equals(host.businessType)) {
            if (ebikeConfig != null && ebikeConfig.isEnabled()) {
                return new DefaultRainView(host.view.getContext());
            }
        }
        return null;
    }

    protected AbsWeatherPresenter createPresenter(ComponentHost host) {
        Context context = host.view.getContext();
        Bundle bundle = host.extras;
        String bizId = host.businessType;
        int sceneType = host.sceneType;

        if ("ofo".equals(host.businessType)) {
            // Unlike createView, this branch requires the first business type and then either
            // scene type 1001 or the Htw flag; e.g. such a host in scene 1005 without the flag,
            // with bikeConfig on, gets a rain view but an EmptyWeatherPresenter.
            if (sceneType == 1001 || HtwHelper.isHtwFlag(bundle)) {
                if (bikeConfig != null && bikeConfig.isEnabled()) {
                    return createDefaultPresenter(context, bizId, sceneType);
                }
            }
        } else if ("ebike".equals(host.businessType)) {
            if (ebikeConfig != null && ebikeConfig.isEnabled()) {
                return createDefaultPresenter(context, bizId, sceneType);
            }
        }

        return new EmptyWeatherPresenter(host.view.getContext());
    }

    private AbsWeatherPresenter createDefaultPresenter(Context context, String bizId, int sceneType) {
        return new DefaultWeatherPresenter(context, bizId, sceneType);
    }
}
