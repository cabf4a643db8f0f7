/*
 * Chooses the view and presenter for a blocked unlock, keyed by the int stored under
 * key_interrupt_type in the shared Bundle. getView does more than build a view: it writes
 * interrupt_window_id and interrupt_confirm back into that same Bundle, so anything reading those
 * keys afterwards sees the choices made here, and it has to run first. The view is picked first by
 * type and then, for the types that fall through, by the serialized RideReadyUnlockResp stored
 * under key_unlock_combined_data. getPresenter switches to a nearby-ebike presenter only for the
 * ebike business with its Apollo recommend feature on.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.ebike.biz.appolo.EbikeRecommedNearByEBikesFeature;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.style.InterruptDiFaceErrorView;
import com.didi.ride.component.interrupt.style.InterruptErrorView;
import com.didi.ride.component.interrupt.style.InterruptMiddleIconView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.BHRecommendNearbyEbikesPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "intercept")
public class InterruptComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        // A missing type reads as 0. That value is matched against the InterceptType types like
        // any other, and if none matches, it falls through to the response checks.
        int interruptType = data.getInt("key_interrupt_type", 0);

        // The unfinished-order, unpaid-order and auth intercepts each return an InterruptErrorView
        // straight away, so the response read further down never affects them.
        if (interruptType == InterceptType.UNFINISH_ORDER_INTERCEPT.getType()) {
            data.putInt("interrupt_window_id", 5);
            data.putString("interrupt_confirm",
                    applicationContext.getString(R.string.ride_go_to_order));
            return new InterruptErrorView(applicationContext);
        } else if (interruptType == InterceptType.UNPAY_ORDER_INTERCEPT.getType()) {
            data.putInt("interrupt_window_id", 5);

            int unpayOrderNum = data.getInt("key_unpay_order_num", 0);
            // With more than one unpaid order the confirm label is ride_go_to_order; with 1, or 0
            // when the count is missing, it is ride_go_for_pay. For example, a count of 3 gives
            // ride_go_to_order and a count of 1 gives ride_go_for_pay.
            if (unpayOrderNum > 1) {
                data.putString("interrupt_confirm",
                        applicationContext.getString(R.string.ride_go_to_order));
            } else {
                data.putString("interrupt_confirm",
                        applicationContext.getString(R.string.ride_go_for_pay));
            }
            return new InterruptErrorView(applicationContext);
        } else if (interruptType == InterceptType.AUTH_INTERCEPT.getType()) {
            data.putInt("interrupt_window_id", 1);

            data.putString("interrupt_confirm",
                    applicationContext.getString(R.string.ride_go_auth));
            return new InterruptErrorView(applicationContext);
        } else if ((interruptType == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType())
                || (interruptType == InterceptType.POWER_SHORTAGE_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType())
                || (interruptType == InterceptType.SCENIC_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_DISABLE_BY_REPORT.getType())
                || (interruptType == InterceptType.HELMET_ABSENT_INTERCEPT.getType())) {
            // The vehicle, scenic and helmet group sets only the confirm label and no window id,
            // then falls through, so its view comes from the response checks below.
            data.putString("interrupt_confirm",
                    applicationContext.getString(R.string.ride_try_another));
        } else if (interruptType == InterceptType.NEED_FACE_RECOGNITION_INTERCEPT.getType()) {
            // Face recognition sets only the window id, leaves any existing interrupt_confirm in
            // the Bundle untouched, and falls through.
            data.putInt("interrupt_window_id", 49);
        } else if (interruptType == InterceptType.NEED_BIND_REALBODY_SDK_INTERCEPT.getType()) {
            // Real-body binding sets both keys but still falls through instead of returning.
            data.putInt("interrupt_window_id", 51);
            data.putString("interrupt_confirm",
                    applicationContext.getString(R.string.ride_go_bind));
        } else if (interruptType == InterceptType.NEED_GUARDIAN_RECOGNITION_INTERCEPT.getType()) {
            data.putInt("interrupt_window_id", 53);
            // Guardian recognition is the only type that gets an InterruptDiFaceErrorView.
            return new InterruptDiFaceErrorView(applicationContext);
        }

        // The cast assumes that whatever is stored under this key is a RideReadyUnlockResp; a
        // missing entry yields null, which is handled next.
        RideReadyUnlockResp resp = (RideReadyUnlockResp) data.getSerializable("key_unlock_combined_data");

        // Without a response or its interceptWindow there is nothing to choose an icon layout
        // from, so the plain error view is used.
        if (resp == null || resp.interceptWindow == null) {
            return new InterruptErrorView(applicationContext);
        }

        // These seven vehicle types always get the middle-icon layout once a window exists.
        // SCENIC, VEHICLE_DISABLE_BY_REPORT and HELMET_ABSENT share the confirm label above but
        // are left out here, so they get the icon only when the popup carries an image URL.
        // getPresenter repeats the same seven types, so the two lists have to stay in step.
        if ((interruptType == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType())
                || (interruptType == InterceptType.POWER_SHORTAGE_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType())
                || (interruptType == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType())
                ) {
            return new InterruptMiddleIconView(applicationContext, false);
        }

        // For every other type, a non-empty popup image URL selects the icon layout;
        // TextUtils.isEmpty treats null and "" alike, so either one leads to the error view.
        if (resp.interceptWindow.popupWindow != null
                && !TextUtils.isEmpty(resp.interceptWindow.popupWindow.imgUrl)) {
            //中间图标
            return new InterruptMiddleIconView(applicationContext, false);
        }

        return new InterruptErrorView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // The type is read again here rather than handed over from getView, so both methods see
        // the same key with the same 0 default.
        int type = data.getInt("key_interrupt_type", 0);

        RideAbsInterruptPresenter presenter = null;

        EbikeRecommedNearByEBikesFeature ebikeRecommedNearByEBikesFeature = BikeApollo.getFeature(EbikeRecommedNearByEBikesFeature.class);
        AmmoxTechService.getLogService().logd("morning", "apollo is ="+ ebikeRecommedNearByEBikesFeature.isRecommedOpen());
        AmmoxTechService.getLogService().logd("morning", "business is ="+ context.getBusinessInfo().getBusinessId());
        // All three conditions must hold: the business id is exactly "ebike", the recommend switch
        // is on, and the type is one of the seven vehicle types. For example, an ebike
        // POWER_SHORTAGE intercept gets the recommend presenter, while the same type under any
        // other business gets the base presenter.
        if ((TextUtils.equals(context.getBusinessInfo().getBusinessId(), "ebike"))
                && ebikeRecommedNearByEBikesFeature.isRecommedOpen() && ((type == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType())
                || (type == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType())
                || (type == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType())
                || (type == InterceptType.POWER_SHORTAGE_INTERCEPT.getType())
                || (type == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType())
                || (type == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType())
                || (type == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType()))) {
            // Both presenter choices take the whole BusinessContext, unlike the single-purpose
            // comps, which pass only its Android Context.
            presenter = new BHRecommendNearbyEbikesPresenter(context);
        } else {
            presenter = new RideAbsInterruptPresenter(context);
        }

        // Both branches are tagged with the intercept type as a string and the value 1, the same
        // second value as HTWOrderRecoverComp; NotifyComp passes 2.
        presenter.setParam(String.valueOf(type), 1);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        return context.getString(R.string.ride_interrupt_title);
    }
}
