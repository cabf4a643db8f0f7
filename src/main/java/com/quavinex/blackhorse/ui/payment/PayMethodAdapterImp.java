/*
 * Adapter that shows PayMethod entries as PayMethodView rows through the MethodAdapter contract.
 * It works on a private copy of the given list. geSelectedData scans that copy for the flagged
 * method, and getView reuses or creates a row and sets its icon, name and selection.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.view.View;

import com.quavinex.blackhorse.data.pay.PayMethod;
import com.quavinex.blackhorse.ui.widgets.pay.MethodAdapter;
import com.quavinex.blackhorse.ui.widgets.pay.PayMethodView;

import java.util.ArrayList;

public class PayMethodAdapterImp extends MethodAdapter<PayMethod> {

    private Context mContext;
    private ArrayList<PayMethod> mData;

    /**
     * Copies the given list; adding or removing items on the caller's list afterwards does not
     * change this adapter.
     */
    public PayMethodAdapterImp(ArrayList<PayMethod> data, Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PayMethod getData(int index) {
        return mData.get(index);
    }

    /**
     * Yields the first method with selected set, or null if the list is empty or nothing is
     * selected.
     */
    public PayMethod geSelectedData() {
        if (getCount() != 0) {
            for (PayMethod method : mData) {
                if (method.selected) {
                    return method;
                }
            }
        }

        return null;
    }

    @Override
    public View getView(View convertView, int index, PayMethod data) {
        PayMethodView payMethodView;
        // A recycled view is cast without a type check, so it must be a PayMethodView.
        if (convertView != null) {
            payMethodView = (PayMethodView) convertView;
        } else {
            payMethodView = new PayMethodView(mContext);
        }
        payMethodView.setIcon(data.icon);
        payMethodView.setText(data.name);
        payMethodView.setSelected(data.selected);
        return payMethodView;
    }
}
