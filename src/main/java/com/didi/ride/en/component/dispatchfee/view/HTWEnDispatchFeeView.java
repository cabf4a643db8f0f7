/*
 * Inflates the dispatch fee layout, fills the fee and reduction texts from a model, and shows a
 * member row with a level text and badge only for rights members. A click on the pay button goes
 * to whichever listener was set last. Clicks made before any listener is set do nothing.
 */
package com.didi.ride.en.component.dispatchfee.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.ride.R;
import com.didi.ride.en.component.dispatchfee.model.EnDispatchFeeReductionModel;

/**
 * 单子结束后，结算费用页面
 */
public class HTWEnDispatchFeeView implements IEnDispatchFeeView {
    private View mRoot;

    private TextView mDispatchFeeReason;
    private TextView mDispatchFeePrice;
    private TextView mDispatchFeeReductionReason;

    // 仅权益会员才展示
    private ViewGroup mMemberLayout;
    private ImageView mMemberIcon;
    private TextView mDispatchRightToast;

    private TextView mDispatchFeeGotoPay;

    private OnPayClickedListener mOnPayClickedListener;

    public HTWEnDispatchFeeView(Context context, ViewGroup parent) {
        initView(context, parent);
    }

    private void initView(Context context, ViewGroup rootView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout params and the inflated view
        // is not added to it here.
        mRoot = inflater.inflate(R.layout.htw_dispatch_fee_view, rootView, false);

        mDispatchFeeReason = mRoot.findViewById(R.id.dispatch_fee_reason);
        mDispatchFeePrice = mRoot.findViewById(R.id.dispatch_fee_price);
        mDispatchFeeReductionReason = mRoot.findViewById(R.id.dispatch_fee_reduction_reason);
        mDispatchFeeGotoPay = mRoot.findViewById(R.id.dispatch_fee_goto_pay);
        mMemberLayout = mRoot.findViewById(R.id.member_title_layout);
        mMemberIcon = mRoot.findViewById(R.id.member_title_icon);
        mDispatchRightToast = mRoot.findViewById(R.id.member_title_text);
        // The member row stays hidden until a model qualifies for it.
        mMemberLayout.setVisibility(View.GONE);
        mDispatchFeeGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so it can be set at any time after
                // construction.
                if (mOnPayClickedListener != null) {
                    mOnPayClickedListener.onGotoPayClicked();
                }
            }
        });
    }

    @Override
    public void setDispatchFeeContent(EnDispatchFeeReductionModel model) {
        mDispatchFeeReason.setText(model.dispatchFeeReason);
        mDispatchFeePrice.setText(model.dispatchFeePrice);
        mDispatchFeeReductionReason.setText(model.reductionReason);

        // Every check must pass: a root with a context, a non-empty rightsToast, and newUserOrVip
        // equal to MEMBER_RIGHT. Otherwise the row is hidden, which also hides a row that an
        // earlier model had shown.
        if (getView() != null && getView().getContext() != null && !TextUtils.isEmpty(model.rightsToast) && model.newUserOrVip == EnDispatchFeeReductionModel.MEMBER_RIGHT) {
            mMemberLayout.setVisibility(View.VISIBLE);
            // Puts the level string before the toast. For example, vipLevel 3 passes "3" as the
            // resource argument, and rightsToast is then appended after it.
            mDispatchRightToast.setText(String.format("%s%s", getView().getContext().getString(R.string.ride_member_level_text, String.valueOf(model.vipLevel)), model.rightsToast));
            // Glide loads badgeUrl into the icon using the root view's context.
            Glide.with(getView().getContext()).load(model.badgeUrl).into(mMemberIcon);
        } else {
            mMemberLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnGotoPayListener(OnPayClickedListener onGotoPayListener) {
        mOnPayClickedListener = onGotoPayListener;
    }

    @Override
    public View getView() {
        return mRoot;
    }
}
