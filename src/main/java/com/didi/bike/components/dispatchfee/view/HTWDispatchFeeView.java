/*
 * Inflates a dispatch-fee card and fills its reason, price and reduction text from a
 * DispatchFeeReductionModel. Taps on the pay button go to a listener set through
 * setOnGotoPayListener. The member row starts hidden and is shown only when the model has a
 * non-empty rights toast and newUserOrVip equals 2. In that case it shows a level line followed by
 * the toast and loads a badge image with Glide. The root is inflated without being attached, so
 * the caller must add getView() to a parent itself.
 */
package com.didi.bike.components.dispatchfee.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.bike.components.dispatchfee.model.DispatchFeeReductionModel;
import com.didi.bike.utils.SystemUtil;
import com.didi.ride.R;

public class HTWDispatchFeeView implements IDispatchFeeView {
    private TextView mDispatchFeeReductionReason;
    private TextView mDispatchFeePrice;
    private TextView mDispatchFeeReason;
    private TextView mDispatchFeeGotoPay;
    private ImageView mMemberIcon;
    private TextView mDispatchRightToast;
    private OnPayClickedListener mOnPayClickedListener;
    private View mRoot;
    private ViewGroup mMemberLayout;

    public HTWDispatchFeeView(Context context, ViewGroup parentView) {
        initView(context, parentView);
    }

    private void initView(Context context, ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false with the parent applies the parent's layout params but leaves attaching
        // the view to the caller.
        mRoot = inflater.inflate(R.layout.htw_dispatch_fee_view, parentView, false);
        mDispatchFeeReason = mRoot.findViewById(R.id.dispatch_fee_reason);
        mDispatchFeePrice = mRoot.findViewById(R.id.dispatch_fee_price);
        mDispatchFeeReductionReason = mRoot.findViewById(R.id.dispatch_fee_reduction_reason);
        mDispatchFeeGotoPay = mRoot.findViewById(R.id.dispatch_fee_goto_pay);
        mMemberLayout = mRoot.findViewById(R.id.member_title_layout);
        mMemberIcon = mRoot.findViewById(R.id.member_title_icon);
        mDispatchRightToast=mRoot.findViewById(R.id.member_title_text);
        mMemberLayout.setVisibility(View.GONE);
        // The handler reads the listener field at tap time, so a listener set after construction
        // still receives taps; with none set, a tap does nothing.
        mDispatchFeeGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPayClickedListener != null) {
                    mOnPayClickedListener.onGotoPayClicked();
                }
            }
        });
    }

    @Override
    public void setDispatchFeeContent(DispatchFeeReductionModel model) {
        mDispatchFeeReason.setText(model.dispatchFeeReason);
        mDispatchFeePrice.setText(model.dispatchFeePrice);
        mDispatchFeeReductionReason.setText(model.reductionReason);

        // All four checks must pass to show the row; if any fails the row is hidden, so a view
        // reused for a non-member model does not keep stale member content.
        if (getView() != null && getView().getContext() != null && !TextUtils.isEmpty(model.rightsToast) && model.newUserOrVip == 2) {
            mMemberLayout.setVisibility(View.VISIBLE);
            // The level resource string is formatted with vipLevel, and the toast is appended
            // directly after it; for example, vipLevel 3 gives that string for "3" followed by the
            // toast text.
            mDispatchRightToast.setText(String.format("%s%s",getView().getContext().getString(R.string.ride_member_level_text,String.valueOf(model.vipLevel)),model.rightsToast));
            // badgeUrl is converted with httpToHttps before Glide loads it into the member icon.
            Glide.with(getView().getContext()).load(SystemUtil.httpToHttps(model.badgeUrl)).into(mMemberIcon);

        } else {
            mMemberLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnGotoPayListener(OnPayClickedListener onPayClickedListener) {
        mOnPayClickedListener = onPayClickedListener;
    }

    @Override
    public View getView() {
        return mRoot;
    }
}
