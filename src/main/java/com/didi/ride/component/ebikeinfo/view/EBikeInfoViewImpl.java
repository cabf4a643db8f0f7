/*
 * Inflates one layout with two UnlockInfoView rows, one for range and one for fees, and fills them
 * from the EBikeInfoView calls. Fee taps go to the most recently set listener. showFeeInfo fills
 * the fee label and prices. showReadyBookFee reuses it and then replaces the label.
 * showBookingInfo rewrites both rows directly.
 */
package com.didi.ride.component.ebikeinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.component.ebikeinfo.model.EBikeFeeInfo;

public class EBikeInfoViewImpl implements EBikeInfoView {

    private final Context context;

    private final View rootView;

    private final UnlockInfoView enduranceInfoView;

    private final UnlockInfoView feeInfoView;

    private OnFeeClickListener feeClickListener;

    public EBikeInfoViewImpl(Context context, ViewGroup parent) {
        this.context = context;
        // attachToRoot is false, so the inflated view is not added to parent here; callers get it
        // through getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_e_bike_info_view, parent, false);

        enduranceInfoView = rootView.findViewById(R.id.endurance_info);
        feeInfoView = rootView.findViewById(R.id.fee_info);
        feeInfoView.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; a tap before setFeeClickListener does nothing.
                if (feeClickListener != null) {
                    feeClickListener.onFeeClick();
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setEndurance(int endurance) {
        if (enduranceInfoView == null) {
            return;
        }
        enduranceInfoView.setValue(String.valueOf(FormatUtils.metersToKmCeil(endurance)));
    }

    @Override
    public void showBookingInfo(String label, int value, String feeValue, int enduranceUnitRes) {
        enduranceInfoView.setLabel(label);
        enduranceInfoView.setValue("" + value);
        enduranceInfoView.setUnitRes(enduranceUnitRes);
        feeInfoView.setLabel(context.getString(R.string.ride_booking_pay_fee));
        feeInfoView.setValue(feeValue);
    }

    @Override
    public void showFeeInfo(EBikeFeeInfo info) {
        if (feeInfoView == null || info == null) {
            return;
        }

        feeInfoView.setLabel(context.getResources().getString(R.string.ride_starting_price, info.startingPrice));
        // Zero or negative prices become null so later checks skip them. For example, with
        // extraPrice 0 and unitPrice 150, only the unit price is set as the value.
        String priceUnit = info.unitPrice > 0 ? FormatUtils.formatCentsToYuan(info.unitPrice) : null;
        String extraPrice = info.extraPrice > 0 ? FormatUtils.formatCentsToYuan(info.extraPrice) : null;

        //优先显示 extraPrice，unitPrice 作为副值
        if (!TextUtils.isEmpty(extraPrice)) {
            feeInfoView.setValue(extraPrice);
            // Only this branch sets the highlight color on the value and unit; the other branch
            // leaves any earlier colors as they were.
            feeInfoView.setValueColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
            feeInfoView.setUnitColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
            if (!TextUtils.isEmpty(priceUnit)) {
                // A sub value is set only when both prices are positive.
                String musicUnit = "{" + context.getResources().getString(R.string.ride_unit_china) + priceUnit + "}";
                feeInfoView.setSubValue(TextSpanUtils.applyBold(musicUnit));
            }
        } else if (!TextUtils.isEmpty(priceUnit)) {
            feeInfoView.setValue(priceUnit);
        }
    }

    @Override
    public void showReadyBookFee(EBikeFeeInfo info) {
        if (feeInfoView == null || info == null) {
            return;
        }
        // showFeeInfo runs first so the value and colors are set; its label is then overwritten
        // below.
        showFeeInfo(info);
        String label;
        // A non-empty time limit prefix selects the limited-time label text and is placed in front
        // of it.
        if (!TextUtils.isEmpty(info.timeLimitPrefix)) {
            label = info.timeLimitPrefix + context.getString(R.string.ride_ready_book_starting_limit_time, info.startingPrice);
        } else {
            label = context.getResources().getString(R.string.ride_ready_book_starting_price, info.startingPrice);
        }
        feeInfoView.setLabel(label);
    }

    @Override
    public void setFeeClickListener(OnFeeClickListener listener) {
        this.feeClickListener = listener;
    }
}
