package com.didi.sdk.address;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.fastframe.view.BaseActivity;

/**
 * Base of the address pages (address search, common addresses, city list): the fast-frame page with
 * its title bar, progress dialog and toasts, plus a text button at the right of the title bar and a
 * short message. Each page shows or hides the title bar itself.
 */
public class AddressBaseActivity extends BaseActivity {

    private TextView mRightButton;

    /** Shows a text button at the right of the title bar; a null text hides it. */
    public void setRightButton(String text, View.OnClickListener listener) {
        if (text == null) {
            if (mRightButton != null) {
                mRightButton.setVisibility(View.GONE);
                mRightButton.setOnClickListener(null);
            }
            return;
        }
        if (mRightButton == null) {
            mRightButton = new TextView(this);
            mRightButton.setTextColor(Color.parseColor("#333333"));
            mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mRightButton.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    getResources().getDisplayMetrics());
            mRightButton.setPadding(padding, 0, padding, 0);
            getTitleContainer().addView(mRightButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(View.VISIBLE);
    }

    /** A short message to the user. */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
