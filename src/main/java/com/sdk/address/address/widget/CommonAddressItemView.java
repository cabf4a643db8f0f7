package com.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * One row of the common-address page (home or company): the name, the address line, and a delete
 * button. A row with a saved address is expandable: a long press opens it to show the delete
 * button, and {@link #collapse()} closes it. In delete state (the page's edit mode) an expandable
 * row shows the delete button until {@link #exitDeleteState()}.
 */
public class CommonAddressItemView extends LinearLayout {

    private final LinearLayout mContent;
    private final TextView mNameView;
    private final TextView mAddressView;
    private final TextView mDeleteButton;
    private boolean mExpandable;
    private boolean mExpanded;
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
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mExpandable || mExpanded) {
                    return false;
                }
                mExpanded = true;
                updateDeleteButton();
                return true;
            }
        });

        mDeleteButton = new TextView(context);
        mDeleteButton.setText(R.string.poi_one_address_delete);
        mDeleteButton.setTextColor(Color.WHITE);
        mDeleteButton.setBackgroundColor(0xFFE5533F);
        mDeleteButton.setGravity(Gravity.CENTER);
        mDeleteButton.setPadding(padding, padding, padding, padding);
        mDeleteButton.setVisibility(GONE);
        addView(mDeleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the address's name, and its display name (else its address) below. */
    public void setCommonAddress(RpcCommonPoi address) {
        mNameView.setText(address == null ? null : address.name);
        String line = null;
        if (address != null) {
            line = TextUtils.isEmpty(address.displayName) ? address.address : address.displayName;
        }
        mAddressView.setText(line);
        mAddressView.setVisibility(TextUtils.isEmpty(line) ? GONE : VISIBLE);
    }

    /** Whether the row holds a saved address that may be opened for deletion; off closes it. */
    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
        if (!expandable) {
            mExpanded = false;
        }
        updateDeleteButton();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Closes a row opened by a long press. */
    public void collapse() {
        mExpanded = false;
        updateDeleteButton();
    }

    /** Enters or leaves delete state; an expandable row shows its delete button while in it. */
    public void setDeleteState(boolean deleteState) {
        mDeleteState = deleteState;
        updateDeleteButton();
    }

    public boolean getDeleteState() {
        return mDeleteState;
    }

    public void exitDeleteState() {
        setDeleteState(false);
    }

    /** A tap on the row, outside the delete button. */
    public void setDragClickListener(View.OnClickListener listener) {
        mContent.setOnClickListener(listener);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        mDeleteButton.setOnClickListener(listener);
    }

    private void updateDeleteButton() {
        mDeleteButton.setVisibility(mExpandable && (mExpanded || mDeleteState) ? VISIBLE : GONE);
    }
}
