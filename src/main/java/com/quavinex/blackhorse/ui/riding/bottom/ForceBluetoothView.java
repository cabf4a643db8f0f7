/*
 * Bottom panel that asks for Bluetooth before returning the bike. It takes no data (Void), so all
 * of its text comes from the layout. It gives the base class a positive view and a close view, and
 * returns null for the negative view.
 */
package com.quavinex.blackhorse.ui.riding.bottom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.ui.R;

/**
 * 强制蓝牙的Bottom view
 */
public class ForceBluetoothView extends AbsBottomView<Void> {
    private TextView positiveView;
    private View closeView;

    public ForceBluetoothView(Context context, Void data, DialogListener listener) {
        super(context, data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_return_lock_force_bluetooth;
    }

    @Override
    protected void bindViews(View rootView) {
        positiveView = (TextView) rootView.findViewById(R.id.positive);
        closeView = rootView.findViewById(R.id.close);
    }

    @Override
    protected View getNegativeView() {
        return null;
    }

    @Override
    protected View getPositiveView() {
        return positiveView;
    }

    @Override
    protected View getCancelView() {
        return closeView;
    }

    /**
     * Nothing to bind, because the data type is Void.
     */
    @Override
    protected void bindData(Void data) {

    }
}
