/*
 * Inflates the booking rule layout and fills six text views from a BookRuleModel. It forwards taps
 * on the confirm button and the underlined rule text to one listener. The click handlers read
 * mListener at tap time, so the listener can be set after construction. Taps made while no
 * listener is set are dropped. updateView copies the model fields as they are, with no formatting.
 */
package com.didi.ride.component.bookrule.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.bookrule.model.BookRuleModel;

public class RideBookRuleView implements IRideBookRuleView {
    private final TextView mTvFeeTitle;
    private final TextView mTvFeeContent;
    private final TextView mTvScanTitle;
    private final TextView mTvScanContent;
    private final TextView mTvCancelTitle;
    private final TextView mTvCancelContent;
    private final TextView mFeeRule;
    private final View mRootView;
    /**
     * Null until setRideBookRuleViewListener is called, and each call replaces the previous
     * listener.
     */
    private RideBookRuleViewListener mListener;

    public RideBookRuleView(Context context, ViewGroup container) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_book_rule_view, container, false);
        mTvFeeTitle = mRootView.findViewById(R.id.tv_fee_title);
        mTvFeeContent = mRootView.findViewById(R.id.tv_fee_content);
        mTvScanTitle = mRootView.findViewById(R.id.tv_scan_title);
        mTvScanContent = mRootView.findViewById(R.id.tv_scan_content);
        mTvCancelTitle = mRootView.findViewById(R.id.tv_cancel_title);
        mTvCancelContent = mRootView.findViewById(R.id.tv_cancel_content);
        // The tappable rule text is a separate view from mTvScanContent, and updateView never
        // changes its text.
        mFeeRule = mRootView.findViewById(R.id.tv_scan_content_rule);
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG alone, which is
        // what draws the rule text underlined.
        mFeeRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The confirm button is only needed to attach its click handler, so it is not kept in a
        // field.
        TextView btnConfirm = mRootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a tap before any listener is set a no-op instead of a
                // crash.
                if (mListener != null) {
                    mListener.onClickConfirm();
                }
            }
        });

        mFeeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRule();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void updateView(BookRuleModel model) {
        // A null model keeps whatever text is already shown. mRootView is final and set in the
        // constructor, so it is never null here.
        if (model == null || mRootView == null) {
            return;
        }

        // A null field in the model shows as empty text, because TextView treats null as an empty
        // string.
        mTvFeeTitle.setText(model.feeTitle);
        mTvFeeContent.setText(model.feeContent);

        mTvScanTitle.setText(model.scanTitle);
        mTvScanContent.setText(model.scanContent);

        mTvCancelTitle.setText(model.cancelTitle);
        mTvCancelContent.setText(model.cancelContent);
    }

    @Override
    public void setRideBookRuleViewListener(RideBookRuleViewListener listener) {
        // Passing null detaches the listener, so later taps are ignored.
        mListener = listener;
    }
}
