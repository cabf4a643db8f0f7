/*
 * Inflates the end-service button layout and forwards taps on its button to the one registered
 * EndServiceClickListener. The view is built in the constructor, so getView and setContent work
 * right away, but clicks do nothing until setEndServiceClickListener is called.
 */
package com.didi.ride.en.component.endserviceentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.en.component.endserviceentrance.view.IEndServiceEntranceView;

public class RideEndServiceEntranceView implements IEndServiceEntranceView {

    private View mView;

    private TextView mBtnEndService;

    private IEndServiceEntranceView.EndServiceClickListener mListener;

    public RideEndServiceEntranceView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied until a container adds it.
        mView = LayoutInflater.from(context).inflate(R.layout.ride_en_end_service_entrance_view, null);
        mBtnEndService = (TextView) mView.findViewById(R.id.btn_end_service);
        mBtnEndService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving before a listener is set, or after it is cleared with null, are
                // silently dropped.
                if (mListener != null) {
                    mListener.onClickEndService();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setContent(CharSequence text) {
        mBtnEndService.setText(text);
    }

    @Override
    public void setEndServiceClickListener(IEndServiceEntranceView.EndServiceClickListener listener) {
        // Replaces any earlier listener, since only one is kept.
        this.mListener = listener;
    }
}
