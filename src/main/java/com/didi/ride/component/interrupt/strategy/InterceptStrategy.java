/*
 * Turns an unlock intercept type code, read from the Bundle under "key_interrupt_type", into a
 * view and a presenter for the interrupt window. createView picks the view class and also writes
 * "interrupt_window_id" and "interrupt_confirm" into the same Bundle, so the Bundle it receives is
 * changed in place and carries those values onward. createPresenter reads the same code and, for
 * seven vehicle-state types, may return a presenter that recommends nearby ebikes. getTitle
 * returns one title for every type.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ebike.biz.config.NearbyEbikesConfig;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.interrupt.dialogs.DualErrorInterrupt;
import com.didi.ride.component.interrupt.dialogs.SingleErrorInterrupt;
import com.didi.ride.component.interrupt.dialogs.TipsInterrupt;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.BHRecommendNearbyEbikesPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "intercept")
public class InterceptStrategy implements InterruptHandler {
    /**
     * Types with an early return get a fixed view. The vehicle group, face recognition, realbody
     * binding and any unmatched code fall through to the response check below, and get
     * SingleErrorInterrupt unless that check picks TipsInterrupt.
     */
    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle data) {
        int type = data.getInt("key_interrupt_type", 0);
        if (type == InterceptType.UNFINISH_ORDER_INTERCEPT.getType()) {
            //未完成订单拦截
            data.putInt("interrupt_window_id", 5);
            data.putString("interrupt_confirm", context.getString(R.string.ride_go_to_order));
            return new SingleErrorInterrupt(context);
        } else if (type == InterceptType.UNPAY_ORDER_INTERCEPT.getType()) {
            //欠款订单拦截
            data.putInt("interrupt_window_id", 5);
            // With key_unpay_order_num at 2 or more the button uses ride_go_to_order; with 1, or
            // with the key missing (0), it uses ride_go_for_pay.
            int orderCount = data.getInt("key_unpay_order_num", 0);
            String btnTxt = orderCount > 1 ? context.getString(R.string.ride_go_to_order) : context.getString(R.string.ride_go_for_pay);
            data.putString("interrupt_confirm",btnTxt);
            return new SingleErrorInterrupt(context);
        } else if (type == InterceptType.AUTH_INTERCEPT.getType()) {
            //认证拦截
            data.putInt("interrupt_window_id", 1);
            data.putString("interrupt_confirm", context.getString(R.string.ride_go_auth));
            return new SingleErrorInterrupt(context);
        } else if (type == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType()
                || type == InterceptType.POWER_SHORTAGE_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType()
                || type == InterceptType.SCENIC_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_DISABLE_BY_REPORT.getType()
                || type == InterceptType.HELMET_ABSENT_INTERCEPT.getType()) {
            // Only the confirm text is set here and no window id is written, so these types
            // continue to the response check.
            data.putString("interrupt_confirm", context.getString(R.string.ride_try_another));
        } else if (type == InterceptType.NEED_FACE_RECOGNITION_INTERCEPT.getType()) {
            // Only the window id is written, with no confirm text, and the code then falls through
            // like the vehicle group.
            data.putInt("interrupt_window_id", 49);
        } else if (type == InterceptType.NEED_BIND_REALBODY_SDK_INTERCEPT.getType()) {
            //人脸识别绑定拦截
            data.putInt("interrupt_window_id", 51);
            data.putString("interrupt_confirm", context.getString(R.string.ride_go_bind));
        } else if (type == InterceptType.NEED_GUARDIAN_RECOGNITION_INTERCEPT.getType()) {
            //人脸识别监护人拦截
            data.putInt("interrupt_window_id", 53);
            return new DualErrorInterrupt(context);
        }
        // The combined unlock response is optional; when it or its interceptWindow is null, every
        // fall-through type ends in SingleErrorInterrupt.
        RideReadyUnlockResp rideReadyUnlockResp = (RideReadyUnlockResp) data.getSerializable(
                "key_unlock_combined_data");
        if (rideReadyUnlockResp != null && rideReadyUnlockResp.interceptWindow != null) {
            // These are seven of the ten vehicle-group types listed above. SCENIC,
            // VEHICLE_DISABLE_BY_REPORT and HELMET_ABSENT are left out, so they get TipsInterrupt
            // only through the image check below.
            if (type == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType()
                    || type == InterceptType.POWER_SHORTAGE_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType()) {
                return new TipsInterrupt(context, false);
            } else if (rideReadyUnlockResp.interceptWindow.popupWindow != null
                    && !TextUtils.isEmpty(rideReadyUnlockResp.interceptWindow.popupWindow.imgUrl)) {
                // This covers any other fall-through type whose popup window has a non-empty image
                // URL, for example face recognition with imgUrl set.
                return new TipsInterrupt(context, false);
            }
        }
        return new SingleErrorInterrupt(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle data) {
        int type = data.getInt("key_interrupt_type", 0);
        RideAbsInterruptPresenter presenter;

        // The feature config is loaded on each call, and the two log lines only record its switch
        // and the business id.
        NearbyEbikesConfig config = ApolloFeatureLoader.loadFeature(NearbyEbikesConfig.class);
        TechServices.getLocationService()
                .log("morning", "apollo is =" + config.isOpen());
        TechServices.getLocationService()
                .log("morning", "business is =" + context.getBusinessInfo()
                        .getBusinessId());

        // All three must hold: the business id equals "ebike" (TextUtils.equals accepts a null
        // id), the switch is on, and the type is one of the seven from createView's response
        // check. For example, business "bike" with POWER_SHORTAGE gets the plain presenter.
        if (TextUtils.equals(context.getBusinessInfo()
                .getBusinessId(), "ebike") && config.isOpen() && (type == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType()
                || type == InterceptType.POWER_SHORTAGE_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType()
                || type == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType())) {
            presenter = new BHRecommendNearbyEbikesPresenter(context);
        } else {
            presenter = new RideAbsInterruptPresenter(context);
        }

        // The raw code is passed as a string together with 1, where the notify, location
        // permission and agreement strategies pass 2.
        presenter.setInterruptType(String.valueOf(type), 1);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        return context.getString(R.string.ride_interrupt_title);
    }

}
