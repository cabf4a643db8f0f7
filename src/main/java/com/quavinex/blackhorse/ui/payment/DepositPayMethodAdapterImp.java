/*
 * Adapter that turns a list of PayMethod entries into DepositPayMethodView rows for a
 * MethodAdapter-based list. The constructor copies the given list, and getCount, getData and
 * getView all read that copy. geSelectedData lets callers find which entry is marked selected.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.view.View;

import com.quavinex.blackhorse.data.pay.PayMethod;
import com.quavinex.blackhorse.ui.widgets.pay.DepositPayMethodView;
import com.quavinex.blackhorse.ui.widgets.pay.MethodAdapter;

import java.util.ArrayList;

public class DepositPayMethodAdapterImp extends MethodAdapter<PayMethod> {

    private Context mContext;
    private ArrayList<PayMethod> mData;

    /**
     * Copies the list so later adds or removes on the caller's list do not change the rows; the
     * PayMethod objects themselves are still shared.
     */
    public DepositPayMethodAdapterImp(ArrayList<PayMethod> data, Context context) {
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
     * Returns the first entry whose selected flag is set, or null when the list is empty or no
     * entry is selected. If several are flagged, list order decides.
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
        DepositPayMethodView payMethodView;
        // A recycled view is cast without checking, so any convertView passed here must be a
        // DepositPayMethodView.
        if (convertView != null) {
            payMethodView = (DepositPayMethodView) convertView;
        } else {
            payMethodView = new DepositPayMethodView(mContext);
        }
        payMethodView.setIcon(data.icon);
        payMethodView.setText(data.name);
        payMethodView.setSelected(data.selected);
        return payMethodView;
    }
}
