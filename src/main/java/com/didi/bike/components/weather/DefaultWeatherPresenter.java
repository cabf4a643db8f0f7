/*
 * Shows a rain animation and hint text when the weather service reports rain for the current
 * business and scene. onCreate registers with the service, prefetches, and immediately evaluates
 * the current scene config. A config that passes every check starts the view, publishes a hint
 * through the shared WeatherHintModel, and may schedule dismissTask. onDestroy unregisters,
 * cancels the pending dismiss, stops the view and clears the hint.
 */
package com.didi.bike.components.weather;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.weather.WeatherService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.weather.onecar.comps.AbsWeatherPresenter;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.sdk.util.BusinessTypeUtil;

public class DefaultWeatherPresenter extends AbsWeatherPresenter implements WeatherService.WeatherListener {

    /**
     * Fades the animation out and clears the hint, so any observer of the shared model hides it
     * too.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            TechServices.getLocationService().log("WeatherPresenter", "dismiss the view");
            view.fadeOut();
            hintModel.hint.postValue(null);
        }
    };

    private int sceneType;
    private String bizId;
    /**
     * Last config that was shown; a later query result with the same id and dismiss time is
     * skipped.
     */
    private WeatherScene.SceneConfig currentConfig;
    private WeatherHintModel hintModel;


    public DefaultWeatherPresenter(Context context, String bizId, int sceneType) {
        super(context);
        this.bizId = bizId;
        this.sceneType = sceneType;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The model is obtained for the activity, so other components observing hint see the same
        // value.
        hintModel = ViewModelHelper.getViewModel(getActivity(), WeatherHintModel.class);
        AmmoxServiceManager.getInstance().getService(WeatherService.class).addListener(this);
        AmmoxServiceManager.getInstance().getService(WeatherService.class).prefetch(context);
        showWeather();
    }

    private void showWeather() {
        // Converts the business type string into the numeric id the service expects; this local
        // shadows the field of the same name.
        int bizId = BusinessTypeUtil.getBusinessType(this.bizId);
        int sceneId = mapSceneId(sceneType);

        TechServices.getLocationService().log("WeatherPresenter", "sceneId:" + sceneId + " , bizId:" + bizId);

        WeatherScene.SceneConfig config = AmmoxServiceManager.getInstance().getService(WeatherService.class).queryWeather(bizId, sceneId);
        if (config == null) {
            TechServices.getLocationService().log("WeatherPresenter", "scene config is empty");
            return;
        }
        // type 1: rain
        if (config.getType() != 1) {
            TechServices.getLocationService().log("WeatherPresenter", "type is not rain");
            return;
        }

        // SceneConfig.equals compares only id and dismissTime, so a config differing just in
        // status is also ignored.
        if (currentConfig != null && currentConfig.equals(config)) {
            TechServices.getLocationService().log("WeatherPresenter", "same config, ignored.");
            return;
        }

        currentConfig = config;
        TechServices.getLocationService().log("WeatherPresenter", "start show animator");
        view.start();
        hintModel.hint.postValue(CityConfigManager.getInstance().getWeatherHint(context, currentConfig.getType()));

        view.getView().removeCallbacks(null);
        if (config.getDismissTime() > 0) {
            // Seconds to milliseconds, e.g. a dismiss time of 5 posts dismissTask after 5000 ms;
            // zero or negative schedules nothing and the animation runs until destroy.
            long delay = config.getDismissTime() * 1000;
            TechServices.getLocationService().log("WeatherPresenter", "dismiss the view in " + delay);
            view.getView().postDelayed(dismissTask, delay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AmmoxServiceManager.getInstance().getService(WeatherService.class).removeListener(this);
        // Cancelling the pending dismiss keeps dismissTask from running after the presenter has
        // been destroyed.
        view.getView().removeCallbacks(dismissTask);
        view.stop();
        hintModel.hint.postValue(null);
    }

    /**
     * Translates the host's scene type to the service's scene id: 1001 gives 1, 1005 gives 2, 1010
     * gives 3, and any other value yields -1.
     */
    private int mapSceneId(int nativeSceneId) {
        switch (nativeSceneId) {
            case 1001:
                return 1;
            case 1005:
                return 2;
            case 1010:
                return 3;
        }

        return -1;
    }

}
