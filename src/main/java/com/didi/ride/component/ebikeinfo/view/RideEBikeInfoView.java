/*
 * Fills two UnlockInfoView rows from values that presenters push in: one for endurance or booking
 * data, one for fees. Taps on the fee row's value area are forwarded to the listener if one is
 * set. setFeeInfo lays out the start-fee text and colours. setReadyBookFeeInfo reuses it and then
 * replaces the label, so both fee methods share the fee row's state.
 */
package com.didi.ride.component.ebikeinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.component.ebikeinfo.model.EstimateFeeModel;

public class RideEBikeInfoView implements IRideEBikeInfoView {
    private final Context mContext;
    private final View mRootView;
    private final UnlockInfoView mVgEnduranceInfo;
    private final UnlockInfoView mVgFeeInfo;

    /**
     * Set after construction through setRideEBikeInfoViewListener. It stays null until then, hence
     * the null check in the click handler.
     */
    private RideEBikeInfoViewListener mListener;

    public RideEBikeInfoView(Context context, ViewGroup container) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_e_bike_info_view, container, false);
        mVgEnduranceInfo = (UnlockInfoView) mRootView.findViewById(R.id.endurance_info);
        mVgFeeInfo = (UnlockInfoView) mRootView.findViewById(R.id.fee_info);
        mVgFeeInfo.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFeeRule();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setEnduranceInfo(int data) {
        if (mVgEnduranceInfo == null) { return;}
        // The raw value goes through FormatUtils.metersToKmCeil before being shown as plain text.
        mVgEnduranceInfo.setValue(String.valueOf(FormatUtils.metersToKmCeil(data)));
    }

    @Override
    public void setBookingInfo(String label, int value, String subValue, int unitId) {
        // Reuses both rows. The endurance row takes the given label, value and unit. The fee row
        // gets the booking-pay label and shows subValue as given.
        mVgEnduranceInfo.setLabel(label);
        mVgEnduranceInfo.setValue(value + "");
        mVgEnduranceInfo.setUnitRes(unitId);
        mVgFeeInfo.setLabel(mContext.getString(R.string.ride_booking_pay_fee));
        mVgFeeInfo.setValue(subValue);
    }


    @Override
    public void setFeeInfo(EstimateFeeModel model) {
        if (mVgFeeInfo == null || model == null) { return;}
        mVgFeeInfo.setLabel(mContext.getResources().getString(R.string.ride_starting_price, model.startTime));
        String startDiscountFee = null;
        String startFee = null;
        // A fee is formatted only when above zero, so a zero or negative fee counts as absent. For
        // example, startDiscountFee 0 and startFee 300 leave only startFee set and take the plain
        // branch below. With both at zero, nothing past the label changes.
        if (model.startDiscountFee > 0) {
            startDiscountFee = FormatUtils.formatCentsToYuan(model.startDiscountFee);
        }
        if (model.startFee > 0) {
            startFee = FormatUtils.formatCentsToYuan(model.startFee);
        }
        if (!TextUtils.isEmpty(startDiscountFee)) {
            //有优惠
            mVgFeeInfo.setValue(startDiscountFee);
            mVgFeeInfo.setValueColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
            mVgFeeInfo.setUnitColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
            if (!TextUtils.isEmpty(startFee)) {
                mVgFeeInfo.setSubValue(SpanUtil.bold("{"+mContext.getResources().getString(R.string.ride_unit_china) + startFee + "}"));
            }
        } else if (!TextUtils.isEmpty(startFee)) {
            //没优惠 只有原价
            mVgFeeInfo.setValue(startFee);
        }
    }

    @Override
    public void setReadyBookFeeInfo(EstimateFeeModel model) {
        if (mVgFeeInfo == null || model == null) { return;}
        // setFeeInfo runs first because it sets its own label. The label chosen below must be
        // applied after it, or it would be overwritten.
        setFeeInfo(model);
        String label;
        if (!TextUtils.isEmpty(model.chargeRateDesc)) {
            label = model.chargeRateDesc + mContext.getString(R.string.ride_ready_book_starting_limit_time, model.startTime);
        } else {
            label = mContext.getResources().getString(R.string.ride_ready_book_starting_price, model.startTime);
        }
        mVgFeeInfo.setLabel(label);
    }

    @Override
    public void setRideEBikeInfoViewListener(RideEBikeInfoViewListener listener) {
        mListener = listener;
    }

}
