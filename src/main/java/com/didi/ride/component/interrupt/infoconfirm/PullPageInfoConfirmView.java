/*
 * Pull-page confirmation view that shows endurance, the starting price with an optional discount,
 * a promotion line and a confirm button, using the ReadyUnlockModel from the bound Bundle. The
 * component chooses useBatteryLayout, which decides whether endurance uses the base class's
 * battery style. Price-area clicks go to onPriceAreaClick. Confirm clicks go to onConfirm,
 * followed by analytics events that depend on the app environment. The confirm and price-area
 * handlers are set even when the Bundle holds no model.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.components.unlock.UnlockInfoCallback;
import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;

public class PullPageInfoConfirmView extends BaseInfoConfirmView {

    private final View rootView;
    /**
     * When true, endurance goes through bindBatteryInfo; when false, only the number is shown.
     */
    private final boolean useBatteryLayout;

    private InfoConfirmListener listener;

    public PullPageInfoConfirmView(Context context, ViewGroup parent, boolean useBatteryLayout) {
        super(context);
        this.useBatteryLayout = useBatteryLayout;
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.bh_layout_pull_page_info_confirm, parent, false);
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
        final ViewGroup infoArea = (ViewGroup) rootView.findViewById(R.id.info_area);
        final UnlockInfoView enduranceLayout = (UnlockInfoView) rootView.findViewById(R.id.endurance_layout);
        final UnlockInfoView moneyLayout = (UnlockInfoView) rootView.findViewById(R.id.money_layout);
        final TextView promotionText = (TextView) rootView.findViewById(R.id.promotion_text);

        // data must not be null, because getSerializable is called on it without a check.
        ReadyUnlockModel model = (ReadyUnlockModel) data.getSerializable("key_bundle_unlock_data");

        if (model != null) {
            // Endurance of zero or less leaves the endurance row at its layout default in both
            // modes.
            if (model.endurance > 0) {
                if (useBatteryLayout) {
                    bindBatteryInfo(enduranceLayout, model);
                } else {
                    enduranceLayout.setValue(String.valueOf(model.endurance));
                }
            }

            moneyLayout.setLabel(context.getResources().getString(R.string.ride_starting_price, model.startTime));
            //有折扣，显示折扣价格，价格显色
            if (!TextUtils.isEmpty(model.startDiscountFee)) {
                moneyLayout.setValue(model.startDiscountFee);
                moneyLayout.setValueColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
                moneyLayout.setUnitColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
                if (!TextUtils.isEmpty(model.startFee)) {
                    moneyLayout.setSubValue(TextSpanUtils.applyBold("{" + context.getResources().getString(R.string.ride_unit_china)
                            + model.startFee + "}"));
                }
            } else {
                // Without a discount, the regular fee is shown only when it is non-empty;
                // otherwise the value stays at its layout default.
                if (!TextUtils.isEmpty(model.startFee)) {
                    moneyLayout.setValue(model.startFee);
                }
            }

            // The promotion line is updated only when the card tip calls onDismiss. Until then it
            // keeps its layout visibility.
            moneyLayout.loadCardTip(model.req, new UnlockInfoCallback() {
                @Override
                public void onDismiss() {
                    // Stops early when the root view no longer has a context.
                    if (getView().getContext() == null) return;
                    // Non-empty promotion text is shown in the highlight color. Empty text hides
                    // the line with GONE, so it takes no space.
                    if (!TextUtils.isEmpty(model.promotionText)) {
                        promotionText.setText(TextSpanUtils.applyColor(
                                model.promotionText, context.getResources().getColor(R.color.ride_color_FF8F4E)));
                        promotionText.setVisibility(View.VISIBLE);
                    } else {
                        promotionText.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Set outside the model check, so the arrow and the price-area click exist even without
        // unlock data.
        moneyLayout.setArrow(context.getResources().getDrawable(R.drawable.ride_unlock_discount_info_icon));
        moneyLayout.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPriceAreaClick();
                }
            }
        });

        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is notified first. The tracing below runs only when a model was
                    // bound.
                    listener.onConfirm();

                    if (model != null) {
                        // The independent-app environment sends one event with mile, pct and case
                        // 4. Any other environment sends a different event keyed by bike id,
                        // battery and endurance. Both events set coupon and discount to 1 when the
                        // matching text is non-empty and to 0 otherwise.
                        if (BizServices.getAppEnvService().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                            EbikeTrace.create("bicy_p_scanulNew_conf_ck")
                                    .put("mile", model.endurance)
                                    .put("pct", model.battery)
                                    .put("type", 1)
                                    .put("coupon", TextUtils.isEmpty(model.promotionText) ? 0 : 1)
                                    .put("discount", TextUtils.isEmpty(model.startDiscountFee) ? 0 : 1)
                                    .put("case", 4)
                                    .commit(context);
                        } else {
                            EbikeTrace.create("ebike_p_scanResult_confirm_ck")
                                    .put("ebike_number", model.bikeId)
                                    .put("ebike_percentage", model.battery)
                                    .put("ebike_endurance", model.endurance)
                                    .put("coupon", TextUtils.isEmpty(model.promotionText) ? 0 : 1)
                                    .put("discount", TextUtils.isEmpty(model.startDiscountFee) ? 0 : 1)
                                    .put("sw_type", 1)
                                    .put("btn_channel", 0)
                                    .put("case", 4)
                                    .commit(context);
                        }

                        // Sent in both environments after the environment-specific event. type
                        // records model.popupWindow, and source maps the current unlock-handler
                        // priority through mapOrderStatus.
                        RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                                .putString("helmet_id", model.helmetLockId)
                                .putInt("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                                .putInt("page", 2)
                                .putInt("business", 2)
                                .putInt("type", model.popupWindow)
                                .putInt("form", 3)
                                .send();
                    }
                }

            }
        });
    }

}
