/*
 * Inflates ride_one_button_view and drives only its positive and negative buttons. The tips and
 * rules setters are empty, so those parts of both interfaces have no effect here. Click handlers
 * are attached once in the constructor and read mListener at click time. The root's padding
 * depends on how many buttons are shown, and the OneButtonView methods delegate to the
 * IRideOneButtonView ones.
 */
package com.didi.ride.component.onebutton.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;

public class RideOneButtonView implements IRideOneButtonView, OneButtonView {

    /**
     * Kept only to convert the 10 dp padding to pixels in setButtonText.
     */
    private Context mContext;
    private final View mRootView;
    private final TextView mPositiveButton;
    private final TextView mNegativeButton;

    private IRideOneButtonView.RideOneButtonViewListener mListener;

    public RideOneButtonView(Context context, ViewGroup root) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_one_button_view, root, false);
        mPositiveButton = (TextView) mRootView.findViewById(R.id.button_positive);
        mNegativeButton = (TextView) mRootView.findViewById(R.id.button_negative);

        // Set once here rather than in setButtonText, so a button keeps its handler even while
        // hidden, and a later listener change needs no re-binding.
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickPositiveButton();
                }
            }
        });

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickNegativeButton();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setButtonText(String positiveText, String negativeText) {
        if (!TextUtils.isEmpty(positiveText)) {
            mPositiveButton.setVisibility(View.VISIBLE);
            mPositiveButton.setText(positiveText);
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            mNegativeButton.setVisibility(View.VISIBLE);
            mNegativeButton.setText(negativeText);
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }

        // 两个按钮都显示时，上下左右各留10dp
        if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            int padding = PixUtil.dip2px(mContext, 10.0F);
            mRootView.setPadding(padding, padding, padding, padding);
        } else {
            mRootView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Empty, so tips passed by a presenter are not shown in this layout.
     */
    @Override
    public void setTips(String tip) {

    }

    @Override
    public void setValuationRulesVisible(boolean isVisible) {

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
        // Null clears the listener. Otherwise the rules callback is wired too, but it is never
        // triggered because this view attaches no rules handler.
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
