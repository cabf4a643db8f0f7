package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.CommonAddress;

/**
 * One row of the common-address page (home or company): the address's name, its address line when the
 * row is expandable, and a delete button. In delete state a tap on the row shows the button.
 */
public class CommonAddressItemView extends LinearLayout {

    private final LinearLayout mContent;
    private final TextView mNameView;
    private final TextView mAddressView;
    private final TextView mDeleteButton;
    private boolean mDeleteState;

    public CommonAddressItemView(Context context) {
        this(context, null);
    }

    public CommonAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        mContent = new LinearLayout(context);
        mContent.setOrientation(VERTICAL);
        mContent.setPadding(padding, padding, padding, padding);
        mNameView = new TextView(context);
        mNameView.setTextColor(0xFF333333);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mAddressView = new TextView(context);
        mAddressView.setTextColor(0xFF999999);
        mAddressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mContent.addView(mNameView);
        mContent.addView(mAddressView);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDeleteButton = new TextView(context);
        mDeleteButton.setText(R.string.one_address_delete);
        mDeleteButton.setTextColor(Color.WHITE);
        mDeleteButton.setBackgroundColor(0xFFE5533F);
        mDeleteButton.setGravity(Gravity.CENTER);
        mDeleteButton.setPadding(padding, padding, padding, padding);
        mDeleteButton.setVisibility(GONE);
        addView(mDeleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the address's name and its address line; null leaves the row empty. */
    public void setCommonAddress(CommonAddress address) {
        mNameView.setText(address == null ? null : address.getDisplayName());
        mAddressView.setText(address == null ? null : address.getBestAddress());
    }

    /** Whether the address line is shown (a row with an address set). */
    public void setExpandable(boolean expandable) {
        mAddressView.setVisibility(expandable ? VISIBLE : GONE);
    }

    /** Enters or leaves delete state; leaving it hides the delete button. */
    public void setDeleteState(boolean deleteState) {
        mDeleteState = deleteState;
        if (!deleteState) {
            hideDeleteButton();
        }
    }

    public boolean getDeleteState() {
        return mDeleteState;
    }

    public void showDeleteButton() {
        mDeleteButton.setVisibility(VISIBLE);
    }

    public void hideDeleteButton() {
        mDeleteButton.setVisibility(GONE);
    }

    public boolean isDeleteButtonShown() {
        return mDeleteButton.getVisibility() == VISIBLE;
    }

    /** A tap on the row, outside the delete button. */
    public void setDragClickListener(View.OnClickListener listener) {
        mContent.setOnClickListener(listener);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        mDeleteButton.setOnClickListener(listener);
    }
}
