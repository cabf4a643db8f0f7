/*
 * Asks the server for unpaid platform orders in the current city and sub-channel, and halts the
 * unlock chain with a "platform_order_recover" request when one is returned. Every other outcome
 * calls proceed. The reply arrives in a callback, so the chain pauses until the request succeeds
 * or fails.
 */
package com.didi.ride.biz.unlock.process;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.readyunlock.data.PlatformUnPayModel;
import com.didi.bike.readyunlock.data.PlatformUnPayReq;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class PlatformUnPayProcessor extends UnlockProcessor {

    public PlatformUnPayProcessor(RideAbsUnlockHandler unlockComponent) {
        super(unlockComponent);
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        PlatformUnPayReq platformUnPayReq = new PlatformUnPayReq();
        platformUnPayReq.cityId = BizServices.getLocation().getCurrentCity().cityId;
        platformUnPayReq.subChannel = ((BaseUnlockComponent) unlockComponent).getSubChannel();
        BizServices.getKop().request(platformUnPayReq, new KopCallback<ArrayList>() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                // A null or empty list means there is no unpaid order.
                if (arrayList == null || arrayList.size() <= 0) {
                    proceed(getBundle());
                    return;
                }
                // 只取数组中的第一个对象
                try {
                    // The untyped list holds Gson LinkedTreeMap entries, so the entry is written
                    // back to JSON and parsed again into the typed model.
                    PlatformUnPayModel platformUnPayModel = JsonUtils.fromJson(JsonUtils.toJson((LinkedTreeMap) arrayList.get(0)), PlatformUnPayModel.class);
                    if (TextUtils.isEmpty(platformUnPayModel.encodeOrderId)) {
                        proceed(getBundle());
                        return;
                    }
                    // The model is added to the chain's own bundle, so the request carries what
                    // earlier steps put there plus "key_other_order".
                    getBundle().putSerializable("key_other_order", platformUnPayModel);
                    unlockComponent.sendBundle("platform_order_recover", getBundle());

                } catch (Exception e) {
                    // A first element that is not a map, a failed parse, or a null model all end
                    // here, and the unlock continues.
                    proceed(getBundle());
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Request failures are not shown to the user; the chain just moves on.
                proceed(getBundle());
            }
        });
    }

    @Override
    public int getStepType() {
        return 17;
    }
}
