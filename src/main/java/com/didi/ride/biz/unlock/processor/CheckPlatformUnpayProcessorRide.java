/*
 * Before unlocking, asks the server whether the user has an outstanding platform order, then
 * either stops the chain to show a recovery view or hands the shared Bundle to the next processor.
 * The request carries the cached city and the handler's sub-channel. The request is asynchronous,
 * so the chain only advances from the callback once a response or failure arrives. An empty list,
 * a failed conversion, a blank encodeOrderId or a failed request all let unlocking continue.
 */
package com.didi.ride.biz.unlock.processor;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.readyunlock.data.PlatformUnPayModel;
import com.didi.bike.readyunlock.data.PlatformUnPayReq;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * 检查是否有平台欠费单
 */
public class CheckPlatformUnpayProcessorRide extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckPlatformUnpayProcessorRide";

    public CheckPlatformUnpayProcessorRide(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        PlatformUnPayReq lockReq = new PlatformUnPayReq();
        lockReq.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        // The handler must be a NewRideUnlockHandler here, as the cast requires.
        lockReq.subChannel = ((NewRideUnlockHandler) mUnlockHandler).getSubChannel();
        AmmoxBizService.getKopService().performRequest(lockReq, new HttpCallback<ArrayList>() {
            @Override
            public void onSuccess(ArrayList resp) {
                if (resp != null && resp.size() > 0) {
                    try {
                        Object obj = resp.get(0);
                        // The untyped list holds Gson's LinkedTreeMap per element. The first
                        // element is serialised back to JSON and parsed into the typed model;
                        // later elements are ignored.
                        LinkedTreeMap map = (LinkedTreeMap) obj;
                        String json = JsonUtil.jsonFromObject(map);
                        PlatformUnPayModel m = JsonUtil.objectFromJson(json, PlatformUnPayModel.class);
                        if (!TextUtils.isEmpty(m.encodeOrderId)) {
                            getData().putSerializable("key_other_order", m);
                            // No doNext follows, so the chain stays on this processor while the
                            // recovery view is shown, with the model stored in the shared Bundle
                            // under key_other_order.
                            mUnlockHandler.showView("platform_order_recover", getData());
                        } else {
                            doNext(getData());
                        }
                    } catch (Exception e) {
                        // Any exception in the cast, conversion or field read is treated like "no
                        // unpaid order".
                        doNext(getData());
                    }
                } else {
                    doNext(getData());
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // A failed lookup does not block unlocking.
                doNext(getData());
            }
        });
    }

    @Override
    public int getId() {
        return 17;
    }
}
