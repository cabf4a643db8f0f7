/*
 * Implements IMFEStoreService by passing each call to the shared BaseSharePreferencesManger
 * instance together with the Hummer SDK application context. Maps are saved as Gson JSON text and
 * read back as that raw string.
 */
package com.valrelin.adapter.psnger.store;

import com.didi.hummer.HummerSDK;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.function.store.BaseSharePreferencesManger;
import com.valrelin.service.IMFEStoreService;

import java.util.Map;

@ServiceProvider(IMFEStoreService.class)
public class MFEStoreService implements IMFEStoreService {
    @Override // com.valrelin.service.IMFEStoreService
    public boolean exist(String key) {
        return BaseSharePreferencesManger.getInstance().exist(HummerSDK.appContext, key);
    }

    @Override // com.valrelin.service.IMFEStoreService
    public void setData(String key, Map<String, Object> valueJsonString) {
        // The map is turned into Gson JSON, so getData later returns this JSON text and callers
        // must parse it themselves.
        String jsonString = new Gson().toJson(valueJsonString);
        BaseSharePreferencesManger.getInstance().putString(HummerSDK.appContext, key, jsonString);
    }

    @Override // com.valrelin.service.IMFEStoreService
    public String getData(String key) {
        // A key that is not present gives the empty string rather than null.
        return BaseSharePreferencesManger.getInstance().getString(HummerSDK.appContext, key, "");
    }

    @Override // com.valrelin.service.IMFEStoreService
    public void remove(String key) {
        BaseSharePreferencesManger.getInstance().remove(HummerSDK.appContext, key);
    }
}
