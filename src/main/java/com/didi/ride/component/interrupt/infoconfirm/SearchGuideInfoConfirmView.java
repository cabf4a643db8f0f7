/*
 * Confirmation view for every scene other than the pull-page and overweight ones. It starts hidden
 * and becomes visible only after bindUnlockData finds a ReadyUnlockModel; it then shows endurance
 * through bindBatteryInfo and the starting price with any discount. When opened from the search
 * guide, it also sends exposure events. Only price-area clicks reach the listener; this view wires
 * no confirm or cancel button.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;

public class SearchGuideInfoConfirmView extends BaseInfoConfirmView {

    private final View rootView;

    private InfoConfirmListener listener;

    /**
     * Set once from the component's "key_is_from_search_guide" extra, and gates the exposure
     * traces.
     */
    private boolean fromSearchGuide;

    public SearchGuideInfoConfirmView(Context context, ViewGroup parent, boolean fromSearchGuide) {
        super(context);
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.bh_layout_unlock_education_info_view, parent, false);

        // Hidden until a model is bound, so a missing model keeps the view hidden.
        rootView.setVisibility(View.GONE);
        this.fromSearchGuide = fromSearchGuide;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setListener(InfoConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindUnlockData(Bundle data) {
        if (fromSearchGuide) {
            EbikeTrace.create("ebike_p_scanSearchResult_sw");
        }

        // data must not be null, because getSerializable is called on it without a check.
        final ReadyUnlockModel model = (ReadyUnlockModel) data.getSerializable("key_bundle_unlock_data");

        if (fromSearchGuide && model != null) {
            EbikeTrace.TraceBuilder uiTraceBuilder = EbikeTrace.create("ebike_p_scanSearchResult_sw");
            uiTraceBuilder.put("case", model.popupWindow);
            uiTraceBuilder.put("type", 6);
            uiTraceBuilder.commit(context);

            // battery_tag reports whether bindBatteryInfo will use the battery style, which needs
            // both icon and text to be non-empty.
            boolean hasBatteryData = !TextUtils.isEmpty(model.batteryIcon) && !TextUtils.isEmpty(model.batteryText);

            // ab_type is 2 whenever the Bundle contains the "key_ride_cards_data" key, whatever
            // its value, and 1 otherwise.
            boolean isAbTest = data.containsKey("key_ride_cards_data");

            RideTrace.EventBuilder uiTraceBuilder1 = RideTrace.createEventWithEnvPrefix("_intercept_sw", true);
            uiTraceBuilder1.putString("helmet_id", model.helmetLockId);
            uiTraceBuilder1.putInt("ab_type", isAbTest ? 2 : 1);
            uiTraceBuilder1.putInt("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()));
            uiTraceBuilder1.putInt("page", 2);
            uiTraceBuilder1.putInt("business", 2);
            uiTraceBuilder1.putInt("type", model.popupWindow);
            uiTraceBuilder1.putInt("form", 3);
            uiTraceBuilder1.putInt("battery_tag", hasBatteryData ? 1 : 0);
            uiTraceBuilder1.putInt("battery", model.endurance);
            uiTraceBuilder1.send();
        }

        final UnlockInfoView enduranceLayout = (UnlockInfoView) rootView.findViewById(R.id.endurance_layout);
        final UnlockInfoView moneyLayout = (UnlockInfoView) rootView.findViewById(R.id.money_layout);

        if (model != null) {
            // Unlike the pull-page view, endurance is always passed to bindBatteryInfo, even when
            // it is zero or less. In the plain case, zero endurance shows "0".
            bindBatteryInfo(enduranceLayout, model);

            moneyLayout.setLabel(context.getResources().getString(R.string.ride_starting_price, model.startTime));
            //有折扣，显示折扣价格
            if (!TextUtils.isEmpty(model.startDiscountFee)) {
                moneyLayout.setValue(model.startDiscountFee);
                moneyLayout.setValueColor(context.getResources().getColor(R.color.ride_color_FF8F4E));

                if (!TextUtils.isEmpty(model.startFee)) {
                    moneyLayout.setSubValue(TextSpanUtils.applyBold("{" + context.getResources().getString(R.string.ride_unit_china)
                            + model.startFee + "}"));
                }

                moneyLayout.setUnitColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
            } else {
                if (!TextUtils.isEmpty(model.startFee)) {
                    moneyLayout.setValue(model.startFee);
                }
            }

            // No dismiss callback is passed, because this view has no promotion line to update
            // after the card tip.
            moneyLayout.loadCardTip(model.req, null);

            moneyLayout.setArrow(context.getResources().getDrawable(R.drawable.ride_unlock_discount_info_icon));
            moneyLayout.setValueAreaClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceAreaClick();
                    }
                }
            });

            // Made visible last, after every field has been filled.
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
