/*
 * Builds the content view for an insurance dialog, made of a message, a checkbox and a link.
 * Inflation happens in the constructor, so getContentView and isCheck work right away.
 * setOnClickListener must be called before setupView, because setupView copies the stored listener
 * onto the link at that moment and later changes are not applied.
 */
package com.didi.ride.component.unlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.ride.R;

public class Below14InsuranceView {

    private Context mContext;

    private View mContentView;

    private TextView mContentText;

    private CheckBox mCheckBox;

    private TextView mJumpUrl;

    private View.OnClickListener mListener;

    public Below14InsuranceView(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.ride_layout_below_insurance_dialog, null);
        mContentText = mContentView.findViewById(R.id.title);
        mCheckBox = mContentView.findViewById(R.id.check_box);
        mJumpUrl = mContentView.findViewById(R.id.link_url);
    }

    public void setupView(String content) {
        mContentText.setText(content);
        mJumpUrl.setOnClickListener(mListener);
    }

    /**
     * Reads the checkbox live, so the result reflects the user's current choice each time it is
     * called.
     */
    public boolean isCheck() {
        return mCheckBox.isChecked();
    }

    public View getContentView() {
        return mContentView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

}
