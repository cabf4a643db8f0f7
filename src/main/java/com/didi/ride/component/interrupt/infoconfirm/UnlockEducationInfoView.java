/*
 * Fills an inline unlock info region with endurance and starting price from the unlock model in a
 * Bundle, and routes price-area clicks to the listener. The root starts hidden and becomes visible
 * only when setupView finds a model, so a Bundle without one leaves the region GONE. When built
 * with isFromSearch true, setupView also sends two exposure tracking events before filling the
 * fields.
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
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;

public class UnlockEducationInfoView extends AbsInfoConfirmView {

    private final View mRootView;
    private InfoConfirmListener mListener;
    /**
     * Fixed at construction; it only gates the exposure tracking in setupView.
     */
    private boolean isFromSearch;

    public UnlockEducationInfoView(Context context, ViewGroup parent, boolean isFromSearch) {
        super(context);
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.bh_layout_unlock_education_info_view, parent, false);
        // Hidden here; setupView shows it only after the fields have been filled from a model.
        this.mRootView.setVisibility(View.GONE);
        this.isFromSearch = isFromSearch;
    }

    /**
     * 返回组件的view。
     */
    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setInfoConfirmListener(InfoConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setupView(Bundle bundle) {

        if (isFromSearch) {
            BHTrace.Builder("ebike_p_scanSearchResult_sw");
        }
        ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");

        if (isFromSearch && readyUnlockModel != null) {
            // This exposure event carries the model's popupWindow as case and a fixed type of 6.
            BHTrace.Builder builder = BHTrace.Builder("ebike_p_scanSearchResult_sw");
            builder.addParams("case", readyUnlockModel.popupWindow);
            builder.addParams("type", 6);
            builder.send(mContext);

            // Mirrors the condition under which updateEnduranceInfo shows the battery layout, so
            // battery_tag is 1 exactly when the icon is displayed.
            boolean isShowBatteryIcon = (!TextUtils.isEmpty(readyUnlockModel.batteryIcon) && !TextUtils.isEmpty(readyUnlockModel.batteryText));

            // ab_type below is 2 whenever the Bundle contains the ride-cards key, even if its
            // value is null, and 1 otherwise.
            RideTrace.newBuilder("_intercept_sw", true)
                    .addParams("helmet_id", readyUnlockModel.helmetLockId)
                    .addParams("ab_type", (bundle.containsKey("key_ride_cards_data") ? 2 : 1))
                    .addParams("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                    .addParams("page", 2)
                    .addParams("business", 2)
                    .addParams("type", readyUnlockModel.popupWindow)
                    .addParams("form", 3)
                    .addParams("battery_tag", isShowBatteryIcon ? 1 : 0)
                    .addParams("battery", readyUnlockModel.endurance)
                    .send();
        }

        UnlockInfoView enduranceLayout = mRootView.findViewById(R.id.endurance_layout);
        UnlockInfoView moneyLayout = mRootView.findViewById(R.id.money_layout);
        if (readyUnlockModel != null) {
            // Always goes through the shared battery-icon routine, regardless of the endurance
            // value. The full-page view skips endurance of 0 or less and uses this routine only in
            // education mode.
            updateEnduranceInfo(enduranceLayout, readyUnlockModel);
            moneyLayout.setLabel(mContext.getResources().getString(R.string.ride_starting_price, readyUnlockModel.startTime));
            // Same price rules as the full-page view. A discount becomes the highlighted value
            // with startFee as a bold sub-value. Without a discount, startFee alone is the value.
            // With neither, the value is untouched.
            if (!TextUtils.isEmpty(readyUnlockModel.startDiscountFee)) {
                moneyLayout.setValue(readyUnlockModel.startDiscountFee);
                // 设置的是value的字体颜色
                moneyLayout.setValueColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
                if (!TextUtils.isEmpty(readyUnlockModel.startFee)) {
                    moneyLayout.setSubValue(SpanUtil.bold("{"
                            + mContext.getResources().getString(R.string.ride_unit_china) + readyUnlockModel.startFee + "}"));
                }
                moneyLayout.setUnitColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
            } else if (!TextUtils.isEmpty(readyUnlockModel.startFee)) {
                moneyLayout.setValue(readyUnlockModel.startFee);
            }

            // Passes no callback, so nothing reacts when the card tip is dismissed.
            moneyLayout.loadCardTip(readyUnlockModel.req, null);
            moneyLayout.setArrow(mContext.getResources().getDrawable(R.drawable.ride_unlock_discount_info_icon));
            // The listener is read at click time. Unlike the full-page view, this handler is
            // installed only when a model exists.
            moneyLayout.setValueAreaClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPriceAreaClick();
                    }
                }
            });
            // Shown last, after every field has been set.
            mRootView.setVisibility(View.VISIBLE);
        }
    }
}
