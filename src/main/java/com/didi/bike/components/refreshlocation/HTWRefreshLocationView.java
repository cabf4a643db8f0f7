/*
 * Inflates the refresh-location layout without attaching it to the given parent, and exposes it as
 * the component view. One click listener is shared by the refresh button and the help entry, so
 * that listener must tell the two apart by the clicked view.
 */
package com.didi.bike.components.refreshlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

/**
 * 刷新定位
 *
 */
public class HTWRefreshLocationView implements IRefreshLocationView {

    private final View mRootView;
    private final Context mContext;

    private TextView mConfirmBtn;
    private View.OnClickListener mListener;
    private TextView mHelpEntry;

    public HTWRefreshLocationView(Context context, ViewGroup rootView) {
        this.mContext = context;
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.htw_refresh_location_view,
                rootView, false);

        mConfirmBtn = (TextView) mRootView.findViewById(R.id.btn_refresh_location);
        mHelpEntry = (TextView) mRootView.findViewById(R.id.confirm_complain);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // A null listener is stored, but any listeners set earlier on both views stay in place.
        mListener = clickListener;
        if (mListener != null) {
            mConfirmBtn.setOnClickListener(mListener);
            mHelpEntry.setOnClickListener(mListener);
        }
    }
}
