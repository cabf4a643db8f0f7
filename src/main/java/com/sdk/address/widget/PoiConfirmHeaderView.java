package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header of the drop-off confirm page: the city on the left and the address on the right, in
 * one row. Tapping either opens the address page again (the fragment sets the listeners).
 */
public class PoiConfirmHeaderView extends LinearLayout {

    public TextView cityView;
    public TextView addressTextView;

    public PoiConfirmHeaderView(Context context) {
        this(context, null);
    }

    public PoiConfirmHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        cityView = new TextView(context);
        cityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cityView.setPadding(0, 0, padding, 0);
        addView(cityView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addressTextView = new TextView(context);
        addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addressTextView.setSingleLine(true);
        addView(addressTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setCityDisplayName(String city) {
        cityView.setText(city);
    }

    public void setAddressTextName(String address) {
        addressTextView.setText(address);
    }
}
