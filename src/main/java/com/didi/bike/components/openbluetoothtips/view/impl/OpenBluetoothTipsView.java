/*
 * Bluetooth-tips banner that inflates its layout straight into the given parent and exposes the
 * inflated root. It starts hidden. setVisible only acts on a real change and then tells the
 * listener. Taps on the open button go to the listener. The listener can be set at any time, and
 * calls made before it is set are not reported.
 */
package com.didi.bike.components.openbluetoothtips.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.components.openbluetoothtips.view.IOpenBluetoothTipsView;
import com.didi.ride.R;

public class OpenBluetoothTipsView implements IOpenBluetoothTipsView {
    private View mVRoot;
    private boolean mLastVisible;

    private OpenBluetoothTipsListener mOpenBluetoothTipsListener;

    public OpenBluetoothTipsView(Context context, ViewGroup parent) {
        initView(context, parent);
    }

    private void initView(Context context, ViewGroup parent) {
        final LayoutInflater factory = LayoutInflater.from(context);
        int layoutId = R.layout.bike_open_bluetooth_tips_view;
        // Without a root flag the inflated layout is attached to parent, and the call returns
        // parent, not the new view. That is why the root is then looked up by id on parent.
        factory.inflate(layoutId, parent);
        mVRoot = parent.findViewById(R.id.vg_root);
        mVRoot.setVisibility(View.GONE);
        // Kept in step with the GONE state above, so a first setVisible(false) is a no-op with no
        // listener call.
        mLastVisible = false;
        TextView btnOpen = (TextView) mVRoot.findViewById(R.id.btn_open);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenBluetoothTipsListener != null) {
                    mOpenBluetoothTipsListener.onOpenBluetoothClick();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mVRoot;
    }

    @Override
    public void setVisible(boolean visible) {
        // Repeated calls with the same value return here, so the listener hears only real changes.
        // For example, true, true, false gives two callbacks.
        if (visible == mLastVisible) {
            return;
        }
        mVRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mOpenBluetoothTipsListener != null) {
            mOpenBluetoothTipsListener.onVisibleChange(visible);
        }
        // Updated after the listener runs, so a listener that calls setVisible with the same value
        // again would act a second time.
        mLastVisible = visible;
    }

    @Override
    public void setOpenBluetoothTipsListener(OpenBluetoothTipsListener listener) {
        mOpenBluetoothTipsListener = listener;
    }
}
