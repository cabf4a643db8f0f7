/*
 * Requests the city configuration for a location and turns the outcome into live data for the home
 * screen: a CityConfigModel with the city id and whether dispatch is fee-free, an error flag, and
 * the stream message type. loadCityConfig stores the city id and then hands a callback to
 * CityConfigManager. When the request starts, the callback also reads the stream message type, and
 * on success it publishes a city-config event.
 */
package com.didi.bike.ebike.biz.home;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.msgboard.StreamMessageManager;
import com.quavinex.blackhorse.biz.msgboard.StreamMessageType;
import com.didi.bike.ebike.data.config.CityConfig;
import com.didi.onecar.base.BaseEventPublisher;

public class CityConfigViewModel extends BaseViewModel {

    private BHLiveData<Boolean> errorLiveData = createLiveData();
    private BHLiveData<CityConfigModel> cityConfigLiveData = createLiveData();
    private BHLiveData<StreamMessageType> streamMessageLiveData = createLiveData();

    public void loadCityConfig(final Context context, final int cityId, double latitude, double longitude) {
        // Saved before the request is made, so the stored id changes even when the request later
        // fails.
        AmmoxTechService.getStorageService().put("key_city_id", cityId);
        CityConfigManager.getInstance().requestCityConfig(context, cityId, latitude, longitude, new CityConfigManager.Callback() {
            @Override
            public void onStart() {

                loadStreamMessage(context);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
                errorLiveData.postValue(true);
            }


            @Override
            public void onSuccess(CityConfig cityConfig) {


                CityConfigModel cityConfigModel = new CityConfigModel();
                cityConfigModel.cityId = cityId;
                // Only 0 and 1 are mapped. Any other value, such as 2, posts null so observers see
                // no usable config, and the event below is still published.
                if (cityConfig.dispatchFeeFree == 0) {
                    cityConfigModel.isDispatchFeeFree = false;
                    cityConfigLiveData.postValue(cityConfigModel);
                } else if (cityConfig.dispatchFeeFree == 1) {
                    cityConfigModel.isDispatchFeeFree = true;
                    cityConfigLiveData.postValue(cityConfigModel);
                } else {
                    cityConfigLiveData.postValue(null);
                }
                BaseEventPublisher.getPublisher().publish("bh_event_city_config_get", (Object) null);
            }

            @Override
            public void onFail() {
                // A failure keeps any config already held and posts null only when nothing is
                // held; a value posted but not yet delivered is not visible to getValue here.
                if (cityConfigLiveData.getValue() == null) {
                    cityConfigLiveData.postValue(null);
                }
            }
        });
    }

    public BHLiveData<Boolean> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<CityConfigModel> getCityConfigLiveData() {
        return cityConfigLiveData;
    }

    public void loadStreamMessage(Context context) {
       StreamMessageType messageType = StreamMessageManager.getInstance().getStreamMessageType(context);
        postStreamMessage(messageType);
    }

    private void postStreamMessage(StreamMessageType type) {
        streamMessageLiveData.postValue(type);
    }
}
