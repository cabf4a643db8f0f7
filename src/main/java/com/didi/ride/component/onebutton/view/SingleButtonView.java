/*
 * Layout with a positive and a negative button only; tips and rules are not shown. Click handlers
 * are attached once in the constructor and forward to whatever listener is set, skipping the call
 * when none is. Buttons with empty labels are hidden, and the root gets padding only when both
 * buttons show.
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

public class SingleButtonView implements OneButtonView {

    private final View view;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private ButtonListener listener;
    /**
     * Kept only to convert 10dp to pixels in setButtonTexts.
     */
    private Context context;

    public SingleButtonView(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.ride_one_button_view, parent, false);
        positiveButton = (TextView) view.findViewById(R.id.button_positive);
        negativeButton = (TextView) view.findViewById(R.id.button_negative);

        // Clicks before setListener, or after a null listener is set, are dropped.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setButtonTexts(String positiveText, String negativeText) {
        // Null or empty text hides the button. Unlike NewButtonView, this does not touch the click
        // handlers.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // For example, both labels set (as RideBookingOneButtonPresenter does) gives 10dp of
        // padding on every side. A single label gives 0 padding.
        if(!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            int padding = PixUtil.dp2px(context, 10f);
            view.setPadding(padding, padding, padding, padding);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setTips(String tipsStr) {

    }

    @Override
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRulesVisible(boolean visible) {
        // do nothing
    }

}
