/*
 * Inflates a message row with a details button and a close icon, and fills the message text and
 * button label from an InfoFlowModel. It forwards the two clicks to the listener set through
 * setRideInfoFlowViewListener. Clicks that arrive before a listener is set are dropped.
 */
package com.didi.ride.component.infoflow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.infoflow.model.InfoFlowModel;

public class RideInfoFlowView implements IRideInfoFlowView {

    private final View mRootView;
    private final TextView mTvContent;
    private final TextView mBtnView;
    private RideInfoFlowViewListener mListener;


    public RideInfoFlowView(Context context, ViewGroup container) {
        // The view is not attached to container, so the caller must add getView() itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_info_flow_view, container, false);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mBtnView = (TextView) mRootView.findViewById(R.id.btn_view);
        // Kept as a local rather than a field because only its click handler uses it.
        ImageView btnClose = (ImageView) mRootView.findViewById(R.id.btn_close);
        mBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickDetails();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickClose();
                }
            }
        });

    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void updateView(InfoFlowModel infoFlowModel) {
        // A null model returns early and leaves the current texts unchanged.
        if (infoFlowModel == null || mRootView == null) {
            return;
        }

        mTvContent.setText(infoFlowModel.content);
        mBtnView.setText(infoFlowModel.btnText);
    }

    @Override
    public void setRideInfoFlowViewListener(RideInfoFlowViewListener listener) {
        // The click handlers read this field on every click, so a replacement listener takes
        // effect on the next click.
        mListener = listener;
    }
}
