/*
 * Checks for an unpaid platform order before unlock. It sends a PlatformUnPayReq with the current
 * city id and the handler's sub channel. When the first returned item has a non-empty
 * encodeOrderId, the model is stored under "key_other_order" and the chain navigates to
 * "platform_order_recover". Empty data, a parse error, an empty order id or a failed request all
 * proceed, so this step never stops the chain on an error.
 */
package com.didi.bike.readyunlock.processor;

import android.text.TextUtils;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.PlatformUnPayModel;
import com.didi.bike.readyunlock.data.PlatformUnPayReq;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.JsonUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.quavinex.blackhorse.baseservice.map.MapService;

import java.util.ArrayList;

public class CheckPlatformUnpayProcessorRide extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckPlatformUnpayProcessorRide";

    public CheckPlatformUnpayProcessorRide(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        PlatformUnPayReq req = new PlatformUnPayReq();

        // The MapService and its location info must be available, and the cast requires the
        // handler to be a NewRideUnlockHandler.
        req.cityId = ServiceManager.getInstance().getService(handler.context, MapService.class).getLocationInfo().cityId;
        req.subChannel = ((NewRideUnlockHandler) handler).getSubChannel();

        // 仅取第一条数据
        HttpManager.getInstance().request(req, new HttpCallback<ArrayList>() {
            @Override
            public void onSuccess(ArrayList data) {
                if (data != null && data.size() > 0) {
                    try {
                        // Items arrive as Gson LinkedTreeMap, so the first one is turned back into
                        // JSON and parsed as PlatformUnPayModel. Any cast or parse error lands in
                        // the catch below and proceeds.
                        PlatformUnPayModel model = JsonUtil.fromJson(JsonUtil.toJson((LinkedTreeMap) data.get(0)), PlatformUnPayModel.class);
                        if (!TextUtils.isEmpty(model.encodeOrderId)) {
                            getBundle().putSerializable("key_other_order", model);
                            handler.navigate("platform_order_recover", getBundle());
                        } else {
                            proceed(getBundle());
                        }
                    } catch (Exception e) {
                        proceed(getBundle());
                    }
                } else {
                    proceed(getBundle());
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                proceed(getBundle());
            }
        });

    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 17;
    }
}
