/*
 * Adapter that shows PayDetailItem entries as PayDetailItemView rows through the MethodAdapter
 * contract. It keeps a private copy of the given list. getCount and getData index into that copy,
 * and getView either reuses a passed-in view or builds a new one, then fills it from the item.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.view.View;

import com.quavinex.blackhorse.data.pay.PayDetailItem;
import com.quavinex.blackhorse.ui.widgets.pay.MethodAdapter;
import com.quavinex.blackhorse.ui.widgets.pay.PayDetailItemView;

import java.util.ArrayList;

public class PayDetailAdapterImp extends MethodAdapter<PayDetailItem> {

    private Context mContext;
    private ArrayList<PayDetailItem> mData;

    /**
     * The list is copied so later changes to the caller's list do not change what is shown.
     */
    public PayDetailAdapterImp(ArrayList<PayDetailItem> data, Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PayDetailItem getData(int index) {
        return mData.get(index);
    }

    @Override
    public View getView(View convertView, int index, PayDetailItem data) {
        PayDetailItemView payDetailItemView;
        // A non-null convertView is cast directly, so it must have come from this adapter.
        if (convertView != null) {
            payDetailItemView = (PayDetailItemView) convertView;
        } else {
            payDetailItemView = new PayDetailItemView(mContext);
        }

        // Label, value, clickability and large-text flag are all set on each call, so a reused
        // view never keeps an earlier item's state.
        payDetailItemView.setData(data.label, data.value, data.isClick(), data.isTextLarge);
        return payDetailItemView;
    }
}
