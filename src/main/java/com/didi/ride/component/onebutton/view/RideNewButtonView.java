/*
 * Inflates ride_new_button_view and exposes it through both IRideOneButtonView and OneButtonView.
 * Each setter shows its widget when given non-empty text or true, and hides it with GONE
 * otherwise. The click handlers look up mListener only at click time, so the listener can be set
 * before or after the texts. The OneButtonView methods just delegate to the IRideOneButtonView
 * ones.
 */
package com.didi.ride.component.onebutton.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class RideNewButtonView implements IRideOneButtonView, OneButtonView {

    private final View mRootView;
    private final TextView mBtnPositive;
    private final TextView mBtnNegative;
    private final TextView mBtnValuationRules;
    private final TextView mTvTips;

    /**
     * A single listener slot shared by all three click handlers; when it is null, clicks are
     * ignored.
     */
    private IRideOneButtonView.RideOneButtonViewListener mListener;

    public RideNewButtonView(Context context, ViewGroup root) {
        // Passing false keeps the inflated root detached from the parent, which then only supplies
        // layout params; getView hands out this root.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_new_button_view, root, false);
        mBtnPositive = (TextView) mRootView.findViewById(R.id.btn_positive);
        mBtnNegative = (TextView) mRootView.findViewById(R.id.btn_negative);
        mBtnValuationRules = (TextView) mRootView.findViewById(R.id.btn_rules);
        mTvTips = (TextView) mRootView.findViewById(R.id.tv_tips);

        mBtnValuationRules.setVisibility(View.GONE);// 默认不显示
        mTvTips.setVisibility(View.GONE);// 默认不显示
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setButtonText(String positive, String negative) {
        // A click handler is attached only when the label is non-empty, and each call with text
        // replaces the previous handler. A button whose text was empty on every call therefore has
        // no handler from this class.
        if (!TextUtils.isEmpty(positive)) {
            mBtnPositive.setText(positive);
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickPositiveButton();
                    }
                }
            });
        } else {
            mBtnPositive.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negative)) {
            mBtnNegative.setText(negative);
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickNegativeButton();
                    }
                }
            });
        } else {
            mBtnNegative.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTips(String tip) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tip.
        if(!TextUtils.isEmpty(tip)){
            mTvTips.setText(tip);
            mTvTips.setVisibility(View.VISIBLE);
        } else {
            mTvTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void setValuationRulesVisible(boolean isVisible) {
        mBtnValuationRules.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Passing false does not remove a handler set by an earlier true call; it only makes the
        // button GONE.
        if (isVisible) {
            mBtnValuationRules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickValuationRules();
                    }
                }
            });
        }
    }

    @Override
    public void setRideOneButtonViewListener(IRideOneButtonView.RideOneButtonViewListener listener) {
        mListener = listener;
    }
    // The same view under the presenters' button contract (OneButtonView).

    @Override
    public void setButtonTexts(String positiveText, String negativeText) {
        setButtonText(positiveText, negativeText);
    }

    @Override
    public void setRulesVisible(boolean visible) {
        setValuationRulesVisible(visible);
    }

    @Override
    public void setListener(final ButtonListener listener) {
        // A null ButtonListener clears mListener instead of being wrapped, so the wrapper never
        // calls through null. Otherwise each of the three clicks maps to its matching
        // ButtonListener method.
        setRideOneButtonViewListener(listener == null ? null : new IRideOneButtonView.RideOneButtonViewListener() {
            @Override
            public void onClickPositiveButton() {
                listener.onPositiveClick();
            }

            @Override
            public void onClickNegativeButton() {
                listener.onNegativeClick();
            }

            @Override
            public void onClickValuationRules() {
                listener.onRulesClick();
            }
        });
    }
}
